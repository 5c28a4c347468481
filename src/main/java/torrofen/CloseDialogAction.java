package torrofen;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Disposes the help dialog. The given string becomes the action's name.
 */
final class CloseDialogAction
  extends AbstractAction
{
  
  
  private Torrofen owner;
  
  CloseDialogAction(Torrofen torrofen, String paramString)
  {
    super(paramString);
    owner = torrofen;
  }
  
  @Override
  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    owner.helpDialog.dispose();
  }
}
