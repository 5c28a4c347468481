package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * ダイアログを表示するリスナー
 */
final class ShowDialogListener2 implements ActionListener
{
    private Torrofen owner;

    ShowDialogListener2(Torrofen owner)
    {
        this.owner = owner;

    }
    public final void actionPerformed(final ActionEvent e)
    {
        // pack() before setVisible sizes the dialog to its contents.
        JDialog dialog = owner.createFontDialog();
        dialog.pack();
        dialog.setVisible(true);        
    }
}
