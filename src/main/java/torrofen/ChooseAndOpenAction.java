package torrofen;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

final class ChooseAndOpenAction
  implements ActionListener
{
  
  
  private Torrofen owner;
  
  ChooseAndOpenAction(Torrofen torrofen)
  {
    owner = torrofen;
  }
  
  @Override
  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    // The chooser starts at the current file. Only chooserResult 0 opens anything.
    JFileChooser chooser = owner.showFileChooser(Torrofen.editFilePath, 0);
    if (Torrofen.chooserResult == JFileChooser.APPROVE_OPTION)
    {
      String path = chooser.getSelectedFile().getPath();
      // editFilePath is updated before loading, so the next chooser starts from this file.
      Torrofen.editFilePath = path;
      JDialog dialog = owner.createEditorDialog();
      dialog.pack();
      Point location = owner.getMainFrame().getLocation();
      location.translate(223, 53);
      dialog.setLocation(location);
      
      dialog.setVisible(true);
      new FileLoader(path);
    }
  }
}
