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
    JDialog localJDialog = Torrofen.buildHelpDialog(owner);
    localJDialog.pack();
    Point localPoint = owner.getMainFrame().getLocation();
    localPoint.translate(223, 53);
    localJDialog.setLocation(localPoint);
    localJDialog.setVisible(true);
  }
}
