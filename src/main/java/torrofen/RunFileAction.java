package torrofen;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JDialog;

final class RunFileAction
  implements ActionListener
{
  
  
  private Torrofen owner;
  
  RunFileAction(Torrofen torrofen)
  {
    owner = torrofen;
  }
  
  
  @Override
  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    Runtime runtime = Runtime.getRuntime();
    File file = new File(owner.thirdConditionField.getText());
    try
    {
      // With no external command set, the file loads in the built-in editor once it is shown.
      // Otherwise *FILE* is replaced by the quoted path, as one argument, and executed.
      if (Torrofen.externalCommand.length() < 1)
      {
        JDialog dialog = owner.createEditorDialog();
        dialog.pack();
        Point location = owner.getMainFrame().getLocation();
        location.translate(223, 53);
        dialog.setLocation(location);
        
        dialog.setVisible(true);
        Torrofen.editFilePath = file.toString();
        new FileLoader(Torrofen.editFilePath);
      }
      else
      {
        runtime.exec(Torrofen.commandWords(Torrofen.externalCommand, "\"" + file.toString() + "\""));
        System.out.println(Torrofen.externalCommand.replace("*FILE*", "\"" + file.toString() + "\""));
      }
    } catch (Exception ex) {}
  }
}
