package torrofen;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * Opens the info dialog 223 px right of and 53 px below the main frame's top-left corner.
 */
final class LocationDialogAction
  implements ActionListener
{
  
  
  private Torrofen owner;
  
  LocationDialogAction(Torrofen torrofen)
  {
    owner = torrofen;
  }
  
  @Override
  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    JDialog dialog = Torrofen.buildHelpDialog(owner);
    dialog.pack();
    Point location = owner.getMainFrame().getLocation();
    location.translate(223, 53);
    dialog.setLocation(location);
    dialog.setVisible(true);
  }
}
