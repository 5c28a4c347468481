/*
 * Prepares the memory dialog, sizes it to its preferred size with pack and shows it 10 pixels
 * right and down from the main window's top-left corner.
 */
package torrofen;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

final class ShowDialogListener3 implements ActionListener {
	//メインウィンドウの位置から少しずらして表示
	private Torrofen owner;

	ShowDialogListener3(Torrofen owner0) {
		owner = owner0;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.prepareMemoryDialog();

		JDialog dialog = owner.getMemoryDialog();
		dialog.pack();

		Point location = owner.getMainFrame().getLocation();
		location.translate(10, 10);
		dialog.setLocation(location);
		dialog.setVisible(true);
		
	}
}
