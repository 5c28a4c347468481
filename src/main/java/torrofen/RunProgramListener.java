package torrofen;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * プログラム実行ボタンのリスナー
 */
final class RunProgramListener implements ActionListener
{
    private Torrofen editor;

    RunProgramListener(Torrofen editor)
    {
        this.editor = editor;
    }

    public final void actionPerformed(final ActionEvent e)
    {
        editor.statusLabel.setText("-");
        java.lang.Runtime run = java.lang.Runtime.getRuntime();
        try
        {
            // 実行コマンド未設定の時はビューアで開く
            if (Torrofen.externalCommand.length()<1)
            {
                JDialog dialog = editor.createEditorDialog();
                dialog.pack();
                // Places the viewer 223 pixels right of and 53 below the main window's top-left
                // corner.
                Point loco = editor.getMainFrame().getLocation();
                loco.translate(223,53);
                dialog.setLocation(loco);
                dialog.setVisible(true);
                new FileLoader(Torrofen.programFilePath);
                // Records which file the viewer shows.
                Torrofen.editFilePath = Torrofen.programFilePath;
                return;
            }
            // Every *FILE* is replaced by the quoted program path, e.g. "edit *FILE*" becomes edit
            // "C:\nc\a.nc", the quoted path one argument.
            run.exec(Torrofen.commandWords(Torrofen.externalCommand,"\""+Torrofen.programFilePath+"\""));
            System.out.println(Torrofen.externalCommand.replace("*FILE*","\""+Torrofen.programFilePath+"\""));
        }
        catch (Exception ex)
        {
        }
    }
}
