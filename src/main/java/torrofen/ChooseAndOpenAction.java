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
    Object localObject1 = null;
    // The chooser starts at the current file. Only chooserResult 0 opens anything.
    JFileChooser localJFileChooser = owner.showFileChooser(Torrofen.editFilePath, 0);
    int i = Torrofen.chooserResult;
    if (i == 0)
    {
      String str = localJFileChooser.getSelectedFile().getPath();
      // editFilePath is updated before loading, so the next chooser starts from this file.
      Torrofen.editFilePath = str;
      JDialog localJDialog = owner.createEditorDialog();
      localJDialog.pack();
      Point localPoint = owner.getMainFrame().getLocation();
      localPoint.translate(223, 53);
      localJDialog.setLocation(localPoint);
      
      localJDialog.setVisible(true);
      FileLoader localFileLoader = new FileLoader(str);
    }
  }
}
