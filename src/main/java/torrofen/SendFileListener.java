package torrofen;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 事前設定転送処理
 */
final class SendFileListener implements ActionListener
{
    private Torrofen owner;

    SendFileListener(Torrofen owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(final ActionEvent e)
    {
        java.lang.Runtime runtime = java.lang.Runtime.getRuntime();
        String command=null;
        // The list shows each command before substitution, so the user sees the *FILE* and
        // *FILEDATA* placeholders.
        String choice = owner.showDialog(
            "<br>　転送先の番号を入力<br><br></center>"
            +"　(1) "+Torrofen.sendCommand1+"　<br>"
            +"　(2) "+Torrofen.sendCommand2+"　<br>"
            +"　(3) "+Torrofen.sendCommand3+"　<br>"
            +"　(4) "+Torrofen.sendCommand4+"　<br>"
            +"　(5) "+Torrofen.sendCommand5+"　<br>"
            +"　(6) "+Torrofen.sendCommand6+"　<br>"
            +"　(7)  "+Torrofen.sendCommand7+"　<br>"
            +"　(8)"+Torrofen.sendCommand8+"　<br>"
            +"　(9) "+Torrofen.sendCommand9+"　<br>"
            +"　(10) "+Torrofen.sendCommand10+"　<br><br>"
            +"　*FILE* = 参照パス　<br>"
            +"　*FILEDATA* = ファイルデータ　<br>"
            +"　転送先の編集はポストファイルで出来ます <br><br>"
            ,"ファイル転送",10,10,"" 
        );
        // Cancel returns null and nothing is sent.
        if (choice==null)
            return;
        // Only the exact strings "1" to "10" select a command. Anything else, such as " 1" or
        // "11", returns without sending.
        if (choice.equals("1"))
            command = Torrofen.sendCommand1;
        else if (choice.equals("2"))
            command = Torrofen.sendCommand2;
        else if (choice.equals("3"))
            command = Torrofen.sendCommand3;
        else if (choice.equals("4"))
            command = Torrofen.sendCommand4;
        else if (choice.equals("5"))
            command = Torrofen.sendCommand5;
        else if (choice.equals("6"))
            command = Torrofen.sendCommand6;
        else if (choice.equals("7"))
            command = Torrofen.sendCommand7;
        else if (choice.equals("8"))
            command = Torrofen.sendCommand8;
        else if (choice.equals("9"))
            command = Torrofen.sendCommand9;
        else if (choice.equals("10"))
            command = Torrofen.sendCommand10;
        else 
            return;
        
        String path = "\""+Torrofen.ncFileField.getText()+"\"";
        System.out.println(command.replace("*FILE*",path));
        
        // The whole file content goes into the command line, split into words like the command;
        // *FILE* is replaced within the words after that, so the quoted path stays one argument.
        if (command.indexOf("*FILEDATA*")>0)
            command = command.replace("*FILEDATA*",owner.readFileData(Torrofen.ncFileField.getText()));

        try
        {
            // A command of 0 or 1 characters is not run, but the beep still sounds.
            if (command.length()>1)
            {
                runtime.exec(Torrofen.commandWords(command,path));
            }
            // The beep sounds only when no exception was thrown before it.
            Toolkit.getDefaultToolkit().beep();
        }
        catch (Exception ex)
        {
            // A failure prints "SEND ERR" and gives no beep.
            System.out.println("SEND ERR");
        }        
    }
}
