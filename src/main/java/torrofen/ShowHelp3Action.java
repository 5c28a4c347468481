package torrofen;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

final class ShowHelp3Action
  implements ActionListener
{
  
  
  private Torrofen owner;
  
  ShowHelp3Action(Torrofen torrofen)
  {
    owner = torrofen;
  }
  
  @Override
  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    // Shows the third help image 3 pixels narrower than the image, scrolled to the top-left.
    ImageIcon localImageIcon = new ImageIcon(getClass().getResource("/torrofen/help3.png"));
    owner.helpImageLabel.setIcon(localImageIcon);
    owner.helpImageLabel.setPreferredSize(new Dimension(localImageIcon.getIconWidth() - 3, localImageIcon.getIconHeight()));
    owner.helpScrollPane.getViewport().setViewPosition(new Point(0, 0));
  }
}
