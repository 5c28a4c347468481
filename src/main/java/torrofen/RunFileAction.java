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
    Runtime localRuntime = Runtime.getRuntime();
    File localFile = new File(owner.thirdConditionField.getText());
    try
    {
      // With no external command set, the file loads in the app after the file dialog is shown.
      // Otherwise *FILE* is replaced by the quoted path, as one argument, and executed.
      if (Torrofen.externalCommand.length() < 1)
      {
        JDialog localJDialog1 = owner.createEditorDialog();
        localJDialog1.pack();
        Point localPoint1 = owner.getMainFrame().getLocation();
        localPoint1.translate(223, 53);
        localJDialog1.setLocation(localPoint1);
        
        localJDialog1.setVisible(true);
        Torrofen.editFilePath = localFile.toString();
        new FileLoader(Torrofen.editFilePath);
      }
      else
      {
        localRuntime.exec(Torrofen.commandWords(Torrofen.externalCommand, "\"" + localFile.toString() + "\""));
        System.out.println(Torrofen.externalCommand.replace("*FILE*", "\"" + localFile.toString() + "\""));
      }
    } catch (Exception localException) {}
  }
}
