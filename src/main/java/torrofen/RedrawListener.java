package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RedrawListener implements ActionListener
{
  private Torrofen owner;

  RedrawListener(Torrofen owner)
  {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent e)
  {
    // Delegates entirely to Torrofen.redraw for this listener's owner.
    owner.redraw(0, 0);
  }
}
