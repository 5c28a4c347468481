package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToggleShapeTypeListener implements ActionListener
{
  private Torrofen owner;

  ToggleShapeTypeListener(Torrofen owner)
  {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent e)
  {
    String nextType="";
    owner.refreshCanvas(owner.layerField.getText(),1);
    // Cycles POINT, LINE, ARC, CIRCLE and back to POINT. Any other value restarts at POINT, so nextType
    // is never empty here.
    if (owner.typeField.getText().equals("POINT"))      nextType="LINE";
    else if (owner.typeField.getText().equals("LINE"))  nextType="ARC";
    else if (owner.typeField.getText().equals("ARC"))   nextType="CIRCLE";
    else if (owner.typeField.getText().equals("CIRCLE"))nextType="POINT";
    else nextType="POINT";
    if (nextType.length()==0)
    {
      owner.typeField.setText("-");
    }
    else
    {
      owner.typeField.setText(nextType);
    }
    // All geometry and parameter fields are cleared after the type changes, and entityIndexField is reset
    // to "-".
    owner.entityIndexField.setText("-");
    owner.startXField.setText("");
    owner.startYField.setText("");
    owner.endXField.setText("");
    owner.endYField.setText("");
    owner.pointField.setText("");
    owner.searchRadiusField.setText("");
    owner.searchStartAngleField.setText("");
    owner.searchEndAngleField.setText("");
    owner.angleField.setText("");
    owner.offsetField.setText("");
    owner.lengthField.setText("");
    owner.radiusField.setText("");
  }
}
