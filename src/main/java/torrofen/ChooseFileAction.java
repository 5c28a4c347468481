package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

final class ChooseFileAction
  implements ActionListener
{
  
  
  private Torrofen owner;
  
  ChooseFileAction(Torrofen torrofen)
  {
    owner = torrofen;
  }
  
  @Override
  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    JFileChooser localJFileChooser1 = owner.createFileChooser(Torrofen.chosenPath, 0);
    // The path is copied only when chooserState is 0. The path also becomes the starting location
    // for the next chooser.
    int i = Torrofen.chooserState;
    if (i == 0)
    {
      owner.pathFieldA.setText(localJFileChooser1.getSelectedFile().getPath());
      Torrofen.chosenPath = localJFileChooser1.getSelectedFile().getPath();
    }
  }
}
