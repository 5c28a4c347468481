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
    Torrofen.messageMode = "1";
    String localObject1;
    int i;
    int j;
    // Newlines are shown as a literal \n in the prompt and converted back below.
    String str = owner.promptInput("検索文字", "", 10, 10, owner.searchText.replace("\n", "\\n"));
    if (str != null)
    {
      localObject1 = str.replace("\\n", "\n");
      owner.searchText = localObject1;
      // The search starts at the end of the current selection, so repeating it moves to the next
      // match.
      j = Torrofen.textArea.getSelectionEnd();
      try
      {
        i = Torrofen.textArea.getText().indexOf(localObject1, j);
      }
      catch (RuntimeException localRuntimeException)
      {
        return;
      }
      // Wrap around to the start of the text
      if (i < 0) {
        i = Torrofen.textArea.getText().indexOf(localObject1);
      }
      if (i < 0)
      {
        Torrofen.messageMode = "1";
        owner.promptInput("見つかりません", "", 10, 10, "msg_mode");
      } else {
        String str1 = Torrofen.textArea.getText().substring(0, i);
        // Counts the newlines before the match, giving the match's zero-based line index.
        int k = str1.length() - str1.replace("\n", "").length();
        Document localDocument = Torrofen.textArea.getDocument();
        Element localElement1 = localDocument.getDefaultRootElement();
        try
        {
          // Scrolls to three lines above the match. For matches within the first three lines the
          // lookup throws and scrolling is skipped, but the match is still selected.
          Element localElement2 = localElement1.getElement(k - 3);
          Rectangle localRectangle = Torrofen.textArea.modelToView(localElement2.getStartOffset());
          localRectangle.setSize(10, owner.textScroll.getViewport().getViewRect().height);
          Torrofen.textArea.scrollRectToVisible(localRectangle);
          Torrofen.textArea.setCaretPosition(localElement2.getStartOffset());
        }
        catch (Exception localException) {}
        Torrofen.textArea.requestFocus();
        Torrofen.textArea.select(i, i + localObject1.length());
      }
    }
  }
}
