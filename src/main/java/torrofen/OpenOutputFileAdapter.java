package torrofen;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

/**
 * 出力ＮＣファイルクリックイベントリスナ.  
 */
final class OpenOutputFileAdapter extends MouseAdapter {
	/**
	 * コンストラクタ.
	 * @param torrofen オーナクラス参照
	 */
	OpenOutputFileAdapter(final Torrofen torrofen) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void mouseClicked(final MouseEvent evt) {
		final 
		Runtime runtime = Runtime.getRuntime();
		final 
		File file = new File(Torrofen.ncFileField.getText());
		// "*FILE*" in the configured command is replaced by the output path without quotes, as one
		// argument even with blanks in it; any launch error is ignored silently.
		try {
			runtime.exec(Torrofen.commandWords(Torrofen.outputOpenCommand, file
						.toString()));
			System.out.println(Torrofen.outputOpenCommand.replace("*FILE*",
						file.toString()));
		} catch (Exception ex) {
		}
	}
}
