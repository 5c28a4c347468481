/*
 * Adds an empty shape block to the owner's approach text, asking for a layer first when the layer
 * field is empty; a beep sounds each time, even when no block is added.
 */
package torrofen;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddShapeListener implements ActionListener
{
  private Torrofen owner;

  AddShapeListener(Torrofen owner)
  {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent e)
  {
    // The field is read again after chooseLayer, so a block is appended only if the layer field is
    // non-empty by then.
    if (owner.layerField.getText().length() <= 0)
    {
      owner.chooseLayer();
    }
    Toolkit.getDefaultToolkit().beep();

    String layer;
    layer = owner.layerField.getText();
    if (layer.length() > 0)
    {
      owner.approachArea.append(
      "   {"                                        + Torrofen.lineSeparator +
      "   sq_no:" + (Torrofen.sequenceBase+owner.sequenceCounter)   + Torrofen.lineSeparator +
      "   layer:" + layer                      + Torrofen.lineSeparator +
      "   stype:2"                                  + Torrofen.lineSeparator +
      "   pstart:"                                  + Torrofen.lineSeparator +
      "   pline:"                                   + Torrofen.lineSeparator + 
      "   bcut:"                                    + Torrofen.lineSeparator + 
      "   turn:"                                    + Torrofen.lineSeparator + 
      "   offset:"                                  + Torrofen.lineSeparator +
      "   }"                                        + Torrofen.lineSeparator);
      // The counter steps by 3 per block: with sequenceCounter 0 the first sq_no is sequenceBase
      // and the next is sequenceBase+3.
      owner.sequenceCounter += 3;
    }
  }
}
