package torrofen;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JDialog;

/**
 * スタートファイル表示ランチリスナ.  
 */
final class LaunchFileListener implements ActionListener {
	/**
	 * オーナクラス参照.
	 */
	private Torrofen owner;

	/**
	 * コンストラクタ.
	 * @param torrofen オーナクラス参照
	 */
	LaunchFileListener(final Torrofen torrofen) {
		this.owner = torrofen;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void actionPerformed(final ActionEvent evt) {
		final Runtime runtime = Runtime.getRuntime();
		final 
		File file = new File(owner.startFileField.getText());

		try {
			// With no command configured, the built-in editor opens 223,53 from the main window
			// and loads the start file.
			if (Torrofen.externalCommand.length() < 1) {
				final JDialog dialog = owner.createEditorDialog();
				dialog.pack();
				final Point location = owner.getMainFrame()
					.getLocation();
				location.translate(223, 53);
				dialog.setLocation(location);
				dialog.setVisible(true);

				// The path is stored in editFilePath before the loader is created.
				Torrofen.editFilePath = file.toString();
				new FileLoader(Torrofen.editFilePath);
			} else {
				runtime.exec(Torrofen.commandWords(Torrofen.externalCommand, "\""
							+ file.toString() + "\""));
				// Here the path is wrapped in double quotes before replacing "*FILE*", and stays
				// one argument; launch errors are ignored.
				System.out.println(Torrofen.externalCommand.replace("*FILE*",
							"\"" + file.toString() + "\""));
			}
		} catch (Exception ex) {
		}
	}
}
