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
    private Torrofen owner;

    RunProgramListener(Torrofen owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(final ActionEvent e)
    {
        owner.statusLabel.setText("-");
        java.lang.Runtime runtime = java.lang.Runtime.getRuntime();
        try
        {
            // 実行コマンド未設定の時はビューアで開く
            if (Torrofen.externalCommand.length()<1)
            {
                JDialog dialog = owner.createEditorDialog();
                dialog.pack();
                // Places the editor 223 pixels right of and 53 below the main window's top-left
                // corner.
                Point location = owner.getMainFrame().getLocation();
                location.translate(223,53);
                dialog.setLocation(location);
                dialog.setVisible(true);
                new FileLoader(Torrofen.programFilePath);
                // Records which file the editor shows.
                Torrofen.editFilePath = Torrofen.programFilePath;
                return;
            }
            // Every *FILE* is replaced by the quoted program path, e.g. "edit *FILE*" becomes edit
            // "C:\nc\a.nc", the quoted path one argument.
            runtime.exec(Torrofen.commandWords(Torrofen.externalCommand,"\""+Torrofen.programFilePath+"\""));
            System.out.println(Torrofen.externalCommand.replace("*FILE*","\""+Torrofen.programFilePath+"\""));
        }
        catch (Exception ex)
        {
        }
    }
}
