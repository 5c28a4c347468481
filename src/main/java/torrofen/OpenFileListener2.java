package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

final class OpenFileListener2 implements ActionListener
{
  OpenFileListener2(Torrofen owner)
  {
  }

  public final void actionPerformed(ActionEvent e)
  {
    Runtime runtime = Runtime.getRuntime();
    Torrofen.openCommand = Torrofen.outputOpenCommand;
    File file = new File(Torrofen.ncFilePath);
    try
    {
      // The path, wrapped in double quotes, replaces *FILE* in both the command (as one argument)
      // and the console message. Launch failures are ignored.
      runtime.exec(Torrofen.commandWords(Torrofen.openCommand, "\"" + file.toString() + "\""));
      System.out.println(Torrofen.openCommand.replace("*FILE*", "\"" + file.toString() + "\""));
    }catch(Exception error){}
  }
}
