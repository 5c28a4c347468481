package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

/**
 * ファイルチューザーで選んだファイル名に拡張子を補って設定するリスナー
 */
final class ChooseSaveFileListener implements ActionListener
{
    private Torrofen owner;

    ChooseSaveFileListener(Torrofen owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(final ActionEvent e)
    {
        
        JFileChooser fc = owner.showFileChooser(Torrofen.ncFilePath,
                                                 1);

        if (Torrofen.chooserResult==JFileChooser.APPROVE_OPTION)
        {
            // The chosen path becomes ncFilePath, so the next chooser opens there.
            Torrofen.ncFilePath = fc.getSelectedFile().getPath();
            
            // The extension check ignores case. With extension "nc", "PART.NC" is kept and "part"
            // becomes "part.nc".
            if (Torrofen.ncFilePath.toLowerCase().
                endsWith("."+Torrofen.ncFileExtension.toLowerCase())==false)
                Torrofen.ncFilePath = Torrofen.ncFilePath + "."+Torrofen.ncFileExtension;
            Torrofen.ncFileField.setText(Torrofen.ncFilePath);
            Torrofen.ncFileField.setToolTipText(Torrofen.ncFilePath);
        }
    }
}
