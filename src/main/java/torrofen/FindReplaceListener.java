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
        int icount=0;
		String int_str="";
		 if(Torrofen.editorTextArea.getSelectedText()!=null)int_str=Torrofen.editorTextArea.getSelectedText();
				// dialogResult is set to "1" before each dialog, and a null afterwards is read as
				// a cancel.
				Torrofen.dialogResult="1";
				// Newlines are shown as a literal \n in the one-line field and turned back into
				// newlines after input.
				String par0 = owner.showDialog("検索文字", "", 10, 10,int_str.replace("\n", "\\n"));
				if (par0 == null) return;
				par0=par0.replace("\\n", "\n");
				owner.findText=par0;
				Torrofen.dialogResult="1";
				String par = owner.showDialog("置換え文字", "", 10, 10,"");
				if (par == null) return;
				par=par.replace("\\n", "\n");
				owner.replaceText=par;
try{
	           // Example: a 20-character text that is 14 characters after removing a 2-character
	           // term gives 3 matches. An empty term divides by zero and returns here.
	           icount = (Torrofen.editorTextArea.getText().length() - Torrofen.editorTextArea.getText().replace(par0, "").length())/par0.length();
            } catch (Exception ex2) {return;}
		
        
			if(icount==0){Torrofen.dialogResult="1"; String act = "見つかりません";
				owner.showDialog(act, "", 10, 10,"msg_mode");
				}
			else {Torrofen.dialogResult="1";String act = "<br>　"+icount+"件　置き換えますか？　<br>　手動置換えは、｢取消｣　<br>";
				owner.showDialog(act, "", 10, 10,"msg_mode");
				if(Torrofen.dialogResult == null)return;
				
				// The whole text is swapped in one replaceRange call rather than one call per
				// match.
				Torrofen.editorTextArea.replaceRange(Torrofen.editorTextArea.getText().replace(par0,par),0,Torrofen.editorTextArea.getText().length());
				Torrofen.editorTextArea.requestFocus();
				
				       }
		
	}
}
