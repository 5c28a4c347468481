package torrofen;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ClearSelectionAdapter
  extends MouseAdapter
{
  
  
  private Torrofen owner;
  
  ClearSelectionAdapter(Torrofen owner)
  {
    super();
    this.owner = owner;
  }
  
  @Override
  public final void mousePressed(MouseEvent e)
  {
    // Any press clears the canvas selection and its label, then repaints.
    ShapeCanvas2.selectedIndices.clear();
    Torrofen.searchResultArea.setText("");
    owner.redraw(0, 0);
  }
}
