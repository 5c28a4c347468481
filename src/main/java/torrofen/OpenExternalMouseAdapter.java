package torrofen;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

final class OpenExternalMouseAdapter
  extends MouseAdapter
{
  
  /**
   * The argument is ignored. The path and command come from static fields.
   */
  OpenExternalMouseAdapter(Torrofen torrofen) {}
  
  @Override
  public final void mouseClicked(MouseEvent paramMouseEvent)
  {
    Runtime runtime = Runtime.getRuntime();
    File file = new File(Torrofen.ncFileField.getText());
    try
    {
      // The path is inserted unquoted, unlike the run actions, as one argument. Errors are swallowed.
      runtime.exec(Torrofen.commandWords(Torrofen.outputOpenCommand, file.toString()));
      System.out.println(Torrofen.outputOpenCommand.replace("*FILE*", file.toString()));
    } catch (Exception ex) {}
  }
}
