package torrofen;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.Document;
import javax.swing.text.Element;

final class SearchTextAction
  implements ActionListener
{
  
  
  private Torrofen owner;
  
  SearchTextAction(Torrofen torrofen)
  {
    owner = torrofen;
  }
  
  @Override
  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    Torrofen.dialogResult = "1";
    String localObject1;
    int i;
    int j;
    // Newlines are shown as a literal \n in the prompt and converted back below.
    String str = owner.showDialog("検索文字", "", 10, 10, owner.findText.replace("\n", "\\n"));
    if (str != null)
    {
      localObject1 = str.replace("\\n", "\n");
      owner.findText = localObject1;
      // The search starts at the end of the current selection, so repeating it moves to the next
      // match.
      j = Torrofen.editorTextArea.getSelectionEnd();
      try
      {
        i = Torrofen.editorTextArea.getText().indexOf(localObject1, j);
      }
      catch (RuntimeException localRuntimeException)
      {
        return;
      }
      // Wrap around to the start of the text
      if (i < 0) {
        i = Torrofen.editorTextArea.getText().indexOf(localObject1);
      }
      if (i < 0)
      {
        Torrofen.dialogResult = "1";
        owner.showDialog("見つかりません", "", 10, 10, "msg_mode");
      } else {
        String str1 = Torrofen.editorTextArea.getText().substring(0, i);
        // Counts the newlines before the match, giving the match's zero-based line index.
        int k = str1.length() - str1.replace("\n", "").length();
        Document localDocument = Torrofen.editorTextArea.getDocument();
        Element localElement1 = localDocument.getDefaultRootElement();
        try
        {
          // Scrolls to three lines above the match. For matches within the first three lines the
          // lookup throws and scrolling is skipped, but the match is still selected.
          Element localElement2 = localElement1.getElement(k - 3);
          Rectangle localRectangle = Torrofen.editorTextArea.modelToView(localElement2.getStartOffset());
          localRectangle.setSize(10, owner.textScroll.getViewport().getViewRect().height);
          Torrofen.editorTextArea.scrollRectToVisible(localRectangle);
          Torrofen.editorTextArea.setCaretPosition(localElement2.getStartOffset());
        }
        catch (Exception localException) {}
        Torrofen.editorTextArea.requestFocus();
        Torrofen.editorTextArea.select(i, i + localObject1.length());
      }
    }
  }
}
