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
    ImageIcon icon = new ImageIcon(getClass().getResource("/torrofen/help3.png"));
    owner.helpImageLabel.setIcon(icon);
    owner.helpImageLabel.setPreferredSize(new Dimension(icon.getIconWidth() - 3, icon.getIconHeight()));
    owner.helpScrollPane.getViewport().setViewPosition(new Point(0, 0));
  }
}
