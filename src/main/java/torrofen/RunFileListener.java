package torrofen;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JDialog;

/**
 * ファイル実行ボタンのリスナー
 */
final class RunFileListener implements ActionListener
{
    private Torrofen editor;
    
    RunFileListener(Torrofen editor)
    {
        this.editor = editor;
    }

    public final void actionPerformed(final ActionEvent e)
    {
        java.lang.Runtime run = java.lang.Runtime.getRuntime();
        // The path is read once here and used for the *FILE* substitution below.
        File excuteFile = new File(Torrofen.ncFileField.getText());
        try
        {
            // 実行コマンド未設定の時はビューアで開く
            if (Torrofen.viewerCommand.length()<1)
            {
                JDialog dialog = editor.createEditorDialog();
                dialog.pack();
                Point loco = editor.getMainFrame().getLocation();
                // Places the viewer 223 pixels right of and 53 below the main window's top-left
                // corner.
                loco.translate(223,53);
                dialog.setLocation(loco);
                dialog.setVisible(true);
                new FileLoader(Torrofen.ncFileField.getText());
                // Records which file the viewer shows.
                Torrofen.editFilePath = Torrofen.ncFileField.getText();
                return;
            }

         
            // Every *FILE* is replaced by the quoted path from ncFileField, as one argument.
            run.exec(Torrofen.commandWords(Torrofen.viewerCommand,"\""+excuteFile.toString()+"\""));
            System.out.println(Torrofen.viewerCommand.replace("*FILE*","\""+excuteFile.toString()+"\""));
            
        }
        catch (Exception ex)
        {
        }
    }
}
