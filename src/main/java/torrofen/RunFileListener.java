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
    private Torrofen owner;
    
    RunFileListener(Torrofen owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(final ActionEvent e)
    {
        java.lang.Runtime runtime = java.lang.Runtime.getRuntime();
        // The path is read once here and used for the *FILE* substitution below.
        File file = new File(Torrofen.ncFileField.getText());
        try
        {
            // 実行コマンド未設定の時はビューアで開く
            if (Torrofen.viewerCommand.length()<1)
            {
                JDialog dialog = owner.createEditorDialog();
                dialog.pack();
                Point location = owner.getMainFrame().getLocation();
                // Places the editor 223 pixels right of and 53 below the main window's top-left
                // corner.
                location.translate(223,53);
                dialog.setLocation(location);
                dialog.setVisible(true);
                new FileLoader(Torrofen.ncFileField.getText());
                // Records which file the editor shows.
                Torrofen.editFilePath = Torrofen.ncFileField.getText();
                return;
            }

         
            // Every *FILE* is replaced by the quoted path from ncFileField, as one argument.
            runtime.exec(Torrofen.commandWords(Torrofen.viewerCommand,"\""+file.toString()+"\""));
            System.out.println(Torrofen.viewerCommand.replace("*FILE*","\""+file.toString()+"\""));
            
        }
        catch (Exception ex)
        {
        }
    }
}
