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
    JFileChooser chooser = owner.showFileChooser(Torrofen.lastPath, 0);
    // The path is copied only when chooserResult is 0. The path also becomes the starting location
    // for the next chooser.
    if (Torrofen.chooserResult == JFileChooser.APPROVE_OPTION)
    {
      owner.firstConditionField.setText(chooser.getSelectedFile().getPath());
      Torrofen.lastPath = chooser.getSelectedFile().getPath();
    }
  }
}
