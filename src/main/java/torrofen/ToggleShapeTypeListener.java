package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToggleShapeTypeListener implements ActionListener
{
  private Torrofen editor;

  ToggleShapeTypeListener(Torrofen editor)
  {
    this.editor = editor;
  }

  public final void actionPerformed(ActionEvent e)
  {
    String syu="";
    editor.refreshCanvas(editor.layerField.getText(),1);
    // Cycles POINT, LINE, ARC, CIRCLE and back to POINT. Any other value restarts at POINT, so syu
    // is never empty here.
    if (editor.typeField.getText().equals("POINT"))      syu="LINE";
    else if (editor.typeField.getText().equals("LINE"))  syu="ARC";
    else if (editor.typeField.getText().equals("ARC"))   syu="CIRCLE";
    else if (editor.typeField.getText().equals("CIRCLE"))syu="POINT";
    else syu="POINT";
    if (syu.length()==0)
    {
      editor.typeField.setText("-");
    }
    else
    {
      editor.typeField.setText(syu);
    }
    // All geometry and parameter fields are cleared after the type changes, and entityIndexField is reset
    // to "-".
    editor.entityIndexField.setText("-");
    editor.startXField.setText("");
    editor.startYField.setText("");
    editor.endXField.setText("");
    editor.endYField.setText("");
    editor.pointField.setText("");
    editor.searchRadiusField.setText("");
    editor.searchStartAngleField.setText("");
    editor.searchEndAngleField.setText("");
    editor.angleField.setText("");
    editor.offsetField.setText("");
    editor.lengthField.setText("");
    editor.radiusField.setText("");
  }
}
