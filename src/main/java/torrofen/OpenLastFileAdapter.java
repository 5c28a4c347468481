package torrofen;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;

final class OpenLastFileAdapter
  extends MouseAdapter
{
  
  
  private Torrofen owner;
  
  OpenLastFileAdapter(Torrofen torrofen)
  {
    super();
    owner = torrofen;
  }
  
  @Override
  public final void mouseReleased(MouseEvent paramMouseEvent)
  {
    // The status is reset to "-" before either branch runs.
    owner.statusLabel.setText("-");
    Runtime localRuntime = Runtime.getRuntime();
    try
    {
      if (Torrofen.externalCommand.length() < 1)
      {
        JDialog localJDialog1 = owner.createEditorDialog();
        localJDialog1.pack();
        Point localPoint1 = owner.getMainFrame().getLocation();
        localPoint1.translate(223, 53);
        localJDialog1.setLocation(localPoint1);
        
        localJDialog1.setVisible(true);
        // Here the file is loaded before editFilePath is set, the reverse of the order in
        // RunFileAction.
        new FileLoader(Torrofen.programFilePath);
        Torrofen.editFilePath = Torrofen.programFilePath;
      }
      else
      {
        // *FILE* is replaced by the quoted last-file path, as one argument. Exec errors are swallowed.
        localRuntime.exec(Torrofen.commandWords(Torrofen.externalCommand, "\"" + Torrofen.programFilePath + "\""));
        System.out.println(Torrofen.externalCommand.replace("*FILE*", "\"" + Torrofen.programFilePath + "\""));
      }
    } catch (Exception localException) {}
  }
}
