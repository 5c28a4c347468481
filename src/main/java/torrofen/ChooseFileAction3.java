package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

final class ChooseFileAction3
  implements ActionListener
{
  
  
  private Torrofen owner;
  
  ChooseFileAction3(Torrofen torrofen)
  {
    owner = torrofen;
  }
  
  @Override
  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    // The path is copied only when chooserState is 0. The path also becomes the starting location
    // for the next chooser.
    JFileChooser localJFileChooser = owner.createFileChooser(Torrofen.chosenPath, 0);
    int i = Torrofen.chooserState;
    if (i == 0)
    {
      owner.filePathField.setText(localJFileChooser.getSelectedFile().getPath());
      Torrofen.chosenPath = localJFileChooser.getSelectedFile().getPath();
    }
  }
}
