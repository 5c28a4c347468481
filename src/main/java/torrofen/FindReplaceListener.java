/*
 * Replaces every occurrence of a search text in the editor with a replacement after the user
 * confirms the count. The search dialog is filled from the current selection, and both dialogs
 * accept "\n" typed as two characters for a line break.
 */
package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FindReplaceListener implements ActionListener {
//	ソースエディタ　検索置換え
	private Torrofen owner;

	FindReplaceListener(Torrofen owner0) {
		owner = owner0;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	 {
        int count=0;
		String selected="";
		 if(Torrofen.editorTextArea.getSelectedText()!=null)selected=Torrofen.editorTextArea.getSelectedText();
				// dialogResult is set to "1" before each dialog, and a null afterwards is read as
				// a cancel.
				Torrofen.dialogResult="1";
				// Line breaks are shown as a literal "\n" in the single-line dialog and turned
				// back into real breaks on the next line.
				String searchText = owner.showDialog("検索文字", "", 10, 10,selected.replace("\n", "\\n"));
				if (searchText == null) return;
				searchText=searchText.replace("\\n", "\n");
				owner.findText=searchText;
				Torrofen.dialogResult="1";
				String replacement = owner.showDialog("置換え文字", "", 10, 10,"");
				if (replacement == null) return;
				replacement=replacement.replace("\\n", "\n");
				owner.replaceText=replacement;
try{
	           // The count comes from the length lost by removing every match; a 20-char text that
	           // shrinks to 14 with "ab" gives (20-14)/2=3. An empty search text divides by zero
	           // and returns in the catch.
	           count = (Torrofen.editorTextArea.getText().length() - Torrofen.editorTextArea.getText().replace(searchText, "").length())/searchText.length();
            } catch (Exception ex2) {return;}
		
        
			if(count==0){Torrofen.dialogResult="1"; String message = "見つかりません";
				owner.showDialog(message, "", 10, 10,"msg_mode");
				}
			else {Torrofen.dialogResult="1";String message = "<br>　"+count+"件　置き換えますか？　<br>　手動置換えは、｢取消｣　<br>";
				owner.showDialog(message, "", 10, 10,"msg_mode");
				if(Torrofen.dialogResult == null)return;
				
				// The whole text is swapped in one replaceRange call rather than match by match.
				Torrofen.editorTextArea.replaceRange(Torrofen.editorTextArea.getText().replace(searchText,replacement),0,Torrofen.editorTextArea.getText().length());
				Torrofen.editorTextArea.requestFocus();
				
				       }
		
	}
}
