package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

final class SaveAsListener implements ActionListener
{
  private Torrofen owner;

  SaveAsListener(Torrofen owner)
  {
    this.owner = owner;
  }

  /**
   * Saves only when chooserResult is 0. An existing regular file must be confirmed first, and a
   * null dialogResult means the dialog was cancelled.
   */
  public final void actionPerformed(ActionEvent e)
  {
    JFileChooser fc = owner.showFileChooser(Torrofen.editFilePath,1);
    File file;
    if (Torrofen.chooserResult == JFileChooser.APPROVE_OPTION)
    {
      file = new File(fc.getSelectedFile().getPath());
      if (file.exists() && file.isFile())
      {
        owner.showDialog("上書きしますか？", "TK-CAM Editor", 400, 300, "msg_mode");
        if (Torrofen.dialogResult == null) return;  //cancel
      }
       Torrofen.writeFile(fc.getSelectedFile().getPath(),Torrofen.editorTextArea.getText());
    }
  }
}
