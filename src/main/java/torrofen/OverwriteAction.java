/*
 * Asks for confirmation before overwriting editFilePath with editorTextArea's text, then returns
 * focus to the editor.
 */
package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OverwriteAction implements ActionListener
{

	private Torrofen owner;
	OverwriteAction(Torrofen owner) {
		this.owner = owner;
	}

    public final void actionPerformed(ActionEvent e)
    {
            // dialogResult is set to a non-null value first. The write therefore happens unless
            // showDialog leaves it null, as on a cancel.
            Torrofen.dialogResult = "1";
						owner.showDialog("<br>　"+Torrofen.editFilePath+"　<br>", "上書きしますか？", 10, 10, "msg_mode");
						if (Torrofen.dialogResult != null)
						{
							Torrofen.writeFile(Torrofen.editFilePath, Torrofen.editorTextArea.getText());
						}
						Torrofen.editorTextArea.requestFocus();
	}
}
