package torrofen;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.undo.UndoManager;

/**
 * ウィンドウを閉じる時に変更があれば確認ダイアログを出す
 */
final class ExitConfirmListener2 extends WindowAdapter
{
    private Torrofen owner;

    ExitConfirmListener2(Torrofen owner)
    {
        this.owner = owner;
    }

    public final void windowClosing(WindowEvent e)
    {
        if (Torrofen.undoManager.canUndo())
        {
            // YES_OPTION is 0, so No and closing the dialog both keep the editor open.
            int answer = JOptionPane.showConfirmDialog(null,"閉じますか？",
                "TK-CAM Editor　（変更があります）",
                JOptionPane.YES_NO_OPTION
            );
            if (answer!=JOptionPane.YES_OPTION)
            {
                // Stops the frame from closing on its own. Both closing paths call dispose()
                // themselves, so they do not depend on this setting.
                owner.editorFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            }
            else
            {
                // The state is cleared and a new UndoManager is created, so the next editor starts
                // with canUndo() false.
                owner.editorState = null;
                Torrofen.undoManager = new UndoManager();
                owner.editorFrame.dispose();
                owner.onEditorClosed();
            }

        }
        else
        {
            owner.editorState = null;
            Torrofen.undoManager = new UndoManager();
            owner.editorFrame.dispose();
            owner.onEditorClosed();
        }
    }
    public final void windowActivated(final WindowEvent e)
    {
        // Focus goes to the text area only if it exists.
        Torrofen.editorDeactivated = false;
        if (Torrofen.editorTextArea!=null)
            Torrofen.editorTextArea.requestFocus();
    }
}
