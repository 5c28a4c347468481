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
    // Shows the second help image with its width reduced by 3 pixels, then scrolls the help view
    // back to the top-left corner.
    ImageIcon j=new ImageIcon(getClass().getResource("/torrofen/help2.png"));
    owner.helpImageLabel.setIcon(j);
    owner.helpImageLabel.setPreferredSize(new Dimension(j.getIconWidth()-3,j.getIconHeight()));
    owner.helpScrollPane.getViewport().setViewPosition(new Point(0,0));
  }
}
