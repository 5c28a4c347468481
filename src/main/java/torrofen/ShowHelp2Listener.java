/*
 * Loads the bundled help2.png into the owner's help label, setting the label to the image height
 * and image width minus 3, then returns the help pane's view to the origin.
 */
package torrofen;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

final class ShowHelp2Listener implements ActionListener
{
  private Torrofen owner;

  ShowHelp2Listener(Torrofen owner)
  {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent e)
  {
    ImageIcon icon=new ImageIcon(getClass().getResource("/torrofen/help2.png"));
    owner.helpImageLabel.setIcon(icon);
    owner.helpImageLabel.setPreferredSize(new Dimension(icon.getIconWidth()-3,icon.getIconHeight()));
    owner.helpScrollPane.getViewport().setViewPosition(new Point(0,0));
  }
}
