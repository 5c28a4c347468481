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
    Runtime runtime = Runtime.getRuntime();
    try
    {
      if (Torrofen.externalCommand.length() < 1)
      {
        JDialog dialog = owner.createEditorDialog();
        dialog.pack();
        Point location = owner.getMainFrame().getLocation();
        location.translate(223, 53);
        dialog.setLocation(location);
        
        dialog.setVisible(true);
        // Here the file is loaded before editFilePath is set, the reverse of the order in
        // RunFileAction.
        new FileLoader(Torrofen.programFilePath);
        Torrofen.editFilePath = Torrofen.programFilePath;
      }
      else
      {
        // *FILE* is replaced by the quoted last-file path, as one argument. Exec errors are swallowed.
        runtime.exec(Torrofen.commandWords(Torrofen.externalCommand, "\"" + Torrofen.programFilePath + "\""));
        System.out.println(Torrofen.externalCommand.replace("*FILE*", "\"" + Torrofen.programFilePath + "\""));
      }
    } catch (Exception ex) {}
  }
}
