package torrofen;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddShapeListener implements ActionListener
{
  private Torrofen editor;

  AddShapeListener(Torrofen editor)
  {
    this.editor = editor;
  }

  public final void actionPerformed(ActionEvent e)
  {
    // With no layer set, chooseLayer is asked first. If the field is still empty afterwards
    // nothing is appended, though the beep sounds either way.
    if (editor.pathField.getText().length() <= 0)
    {
      Torrofen.chooseLayer(editor);
    }
    Toolkit.getDefaultToolkit().beep();

    String selLay;
    selLay = editor.pathField.getText();
    if (selLay.length() > 0)
    {
      editor.editorArea.append(
      "   {"                                        + Torrofen.newline +
      "   sq_no:" + (Torrofen.seqBase+editor.seqCounter)   + Torrofen.newline +
      "   layer:" + selLay                      + Torrofen.newline +
      "   stype:2"                                  + Torrofen.newline +
      "   pstart:"                                  + Torrofen.newline +
      "   pline:"                                   + Torrofen.newline + 
      "   bcut:"                                    + Torrofen.newline + 
      "   turn:"                                    + Torrofen.newline + 
      "   offset:"                                  + Torrofen.newline +
      "   }"                                        + Torrofen.newline);
      // Sequence numbers step by 3, e.g. base 100 with counter 0 gives 100, then 103, then 106.
      editor.seqCounter += 3;
    }
  }
}
