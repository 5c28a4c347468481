package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * ダイアログを表示するリスナー
 */
final class ShowDialogListener2 implements ActionListener
{
    private Torrofen editor;

    ShowDialogListener2(Torrofen editor)
    {
        this.editor = editor;

    }
    public final void actionPerformed(final ActionEvent e)
    {
        // pack() before setVisible sizes the dialog to its contents.
        JDialog mojiDialog = editor.createFontDialog();
        mojiDialog.pack();
        mojiDialog.setVisible(true);        
    }
}
