package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EntityUpdateAction
  implements ActionListener
{
  
  
  private Torrofen owner;
  
  EntityUpdateAction(Torrofen owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void actionPerformed(ActionEvent e)
  {
    try
    {
      int i;
      // An empty index or "-" skips editing, but the drawing is still reloaded from the text
      // field.
      if ((owner.entityIndexField.getText().length() > 0) && (!owner.entityIndexField.getText().equals("-")))
      {
        i = Integer.parseInt(owner.entityIndexField.getText());
        // Column 0 holds the entity type; it decides which fields apply
        if (DxfLoader.entities[i][0] == 1.0D)
        {
          // Type 1 writes columns 1, 2 and 6–8, leaving 3–5 unchanged.
          DxfLoader.entities[i][1] = Double.parseDouble(owner.entityXField.getText());
          DxfLoader.entities[i][2] = Double.parseDouble(owner.entityYField.getText());
          
          DxfLoader.entities[i][6] = Double.parseDouble(owner.entityLayerField.getText());
          DxfLoader.entities[i][7] = Double.parseDouble(owner.entityColorField.getText());
          DxfLoader.entities[i][8] = Double.parseDouble(owner.entityLinetypeField.getText());
        }
        else if (DxfLoader.entities[i][0] == 2.0D)
        {
          // Type 2 writes columns 1–4 from the start and end fields, plus columns 6–8.
          DxfLoader.entities[i][1] = Double.parseDouble(owner.entityXField.getText());
          DxfLoader.entities[i][2] = Double.parseDouble(owner.entityYField.getText());
          DxfLoader.entities[i][3] = Double.parseDouble(owner.entityEndXField.getText());
          DxfLoader.entities[i][4] = Double.parseDouble(owner.entityEndYField.getText());
          
          DxfLoader.entities[i][6] = Double.parseDouble(owner.entityLayerField.getText());
          DxfLoader.entities[i][7] = Double.parseDouble(owner.entityColorField.getText());
          DxfLoader.entities[i][8] = Double.parseDouble(owner.entityLinetypeField.getText());
        }
        else if (DxfLoader.entities[i][0] == 3.0D)
        {
          // Type 3 fills columns 3–5 from the radius and angle fields, not the end fields.
          DxfLoader.entities[i][1] = Double.parseDouble(owner.entityXField.getText());
          DxfLoader.entities[i][2] = Double.parseDouble(owner.entityYField.getText());
          DxfLoader.entities[i][3] = Double.parseDouble(owner.entityRadiusField.getText());
          
          DxfLoader.entities[i][4] = Double.parseDouble(owner.entityStartAngleField.getText());
          
          DxfLoader.entities[i][5] = Double.parseDouble(owner.entityEndAngleField.getText());
          
          DxfLoader.entities[i][6] = Double.parseDouble(owner.entityLayerField.getText());
          DxfLoader.entities[i][7] = Double.parseDouble(owner.entityColorField.getText());
          DxfLoader.entities[i][8] = Double.parseDouble(owner.entityLinetypeField.getText());
        }
        else if (DxfLoader.entities[i][0] == 4.0D)
        {
          // Type 4 writes columns 1, 2 and 3 (from the radius field), plus columns 6–8.
          DxfLoader.entities[i][1] = Double.parseDouble(owner.entityXField.getText());
        
          DxfLoader.entities[i][2] = Double.parseDouble(owner.entityYField.getText());
          DxfLoader.entities[i][3] = Double.parseDouble(owner.entityRadiusField.getText());
          
          DxfLoader.entities[i][6] = Double.parseDouble(owner.entityLayerField.getText());
          DxfLoader.entities[i][7] = Double.parseDouble(owner.entityColorField.getText());
          DxfLoader.entities[i][8] = Double.parseDouble(owner.entityLinetypeField.getText());
        }
        // Column 6 is truncated to an int and passed to registerLayer. An unknown type changes no
        // column but still reaches this call.
        Torrofen.registerLayer(owner, (int)DxfLoader.entities[i][6]);
      }
      new ShapeVertexBuilder(Torrofen.viewScale, Torrofen.viewOffsetX, Torrofen.viewOffsetY);
      owner.refreshCanvas(owner.layerField.getText(), 0);
    } catch (Exception ex) {
      // A bad index or number lands here. Columns written before the failing parse keep their new
      // values, and no reload happens.
      System.out.println("entities update error");
    }
  }
}
