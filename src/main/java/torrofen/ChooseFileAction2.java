package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

final class ChooseFileAction2
  implements ActionListener
{
  
  
  private Torrofen owner;
  
  ChooseFileAction2(Torrofen torrofen)
  {
    owner = torrofen;
  }
  
  @Override
  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    // The path is copied only when chooserResult is 0. The path also becomes the starting location
    // for the next chooser.
    JFileChooser chooser = owner.showFileChooser(Torrofen.lastPath, 0);
    if (Torrofen.chooserResult == JFileChooser.APPROVE_OPTION)
    {
      owner.secondConditionField.setText(chooser.getSelectedFile().getPath());
      Torrofen.lastPath = chooser.getSelectedFile().getPath();
    }
  }
}
