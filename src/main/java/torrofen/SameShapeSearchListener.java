/*
 * Runs an EntitySearch for the type in typeField on the shared canvas image and shows the returned
 * count in searchResultArea. LINE searches by entityIndexField's text, ARC by radius and start and
 * end angles, CIRCLE by radius, and POINT takes no parameters. The graphics context is created
 * from canvasImage for the search and disposed afterwards.
 */
package torrofen;

import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SameShapeSearchListener implements ActionListener
{
  private Torrofen owner;

  SameShapeSearchListener(Torrofen owner)
  {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent e)
  {
    Graphics2D g;
    String type;
    int count=0;
    // The previous selection is cleared before searching. An unrecognised type leaves count at 0, so
    // the label then shows "0".
    ShapeCanvas2.selectedIndices.clear();
    owner.refreshCanvas(owner.layerField.getText(),1);
    type=owner.typeField.getText();
    g = Torrofen.canvasImage.createGraphics();
    EntitySearch search = new EntitySearch();
    // Empty numeric fields are set to "0" first, so the Double.valueOf calls below read 0 rather
    // than an empty string.
    if (owner.searchRadiusField.getText().length() == 0) owner.searchRadiusField.setText("0");
    if (owner.searchStartAngleField.getText().length() == 0) owner.searchStartAngleField.setText("0");
    if (owner.searchEndAngleField.getText().length() == 0) owner.searchEndAngleField.setText("0");
    if (owner.lengthField.getText().length() == 0) owner.lengthField.setText("0");
    if (owner.radiusField.getText().length() == 0) owner.radiusField.setText("0");
    if (type.equals("LINE"))
    {
      count=search.selectByIndex(g, owner.entityIndexField.getText());
    }
    else if (type.equals("ARC"))
    {
      count=search.selectArcs(g, (Double.valueOf(owner.searchRadiusField.getText())), (Double.valueOf(owner.searchStartAngleField.getText())), (Double.valueOf(owner.searchEndAngleField.getText())));
    }
    else if (type.equals("CIRCLE"))
    {
      count=search.selectCircles(g, (Double.valueOf(owner.searchRadiusField.getText())));
    }
    else if (type.equals("POINT"))
    {
      count=search.selectPoints(g);
    }
    g.dispose();
    // For example, a CIRCLE search returning 3 shows "CIRCLE = 3".
    Torrofen.searchResultArea.setText(type +" = "+count);
  }
}
