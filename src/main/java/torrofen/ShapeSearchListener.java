/*
 * Clears the selection, refreshes the canvas for the current layer, then asks for a line length
 * and an arc or circle radius and passes both to EntitySearch.startSearch with a graphics context
 * on the shared canvas image.
 */
package torrofen;

import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShapeSearchListener implements ActionListener
{  
  private Torrofen owner;

  ShapeSearchListener(Torrofen owner)
  {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent e)
  {
    String answer;
    Double length,radius;
    Torrofen.selectionField.setText("");
    ShapeCanvas2.selectedIndices.clear();
    owner.refreshCanvas(owner.layerField.getText(),1);
    Graphics2D g;
    g = Torrofen.canvasImage.createGraphics();
    EntitySearch search = new EntitySearch();
    answer = owner.showDialog("微少形状検索　線の長さ", "図形情報", 10, 280, owner.lengthField.getText());
    length = Double.valueOf(0);
    radius = Double.valueOf(0);
    try
    {
      // An answer that does not parse, including a null one, becomes 0, so the search always
      // receives two numbers.
      length=Double.parseDouble(answer);
    }
    catch(Exception ex) { length=Double.valueOf(0); }
    // The second prompt appears even if the first value failed to parse, and it defaults to
    // searchRadiusField's text.
    answer = owner.showDialog("微少形状検索　円弧、円のＲの大きさ", "図形情報", 10, 280, owner.searchRadiusField.getText());
    try
    {
      radius=Double.parseDouble(answer);
    }
    catch(Exception ex) { radius=Double.valueOf(0); }
    search.startSearch(g, length, radius);
  }
}
