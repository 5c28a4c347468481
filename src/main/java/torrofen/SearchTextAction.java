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
    String text;
    int found;
    int start;
    // Newlines are shown as a literal \n in the prompt and converted back below.
    String input = owner.showDialog("検索文字", "", 10, 10, owner.findText.replace("\n", "\\n"));
    if (input != null)
    {
      text = input.replace("\\n", "\n");
      owner.findText = text;
      // The search starts at the end of the current selection, so repeating it moves to the next
      // match.
      start = Torrofen.editorTextArea.getSelectionEnd();
      try
      {
        found = Torrofen.editorTextArea.getText().indexOf(text, start);
      }
      catch (RuntimeException ex)
      {
        return;
      }
      // Wrap around to the start of the text
      if (found < 0) {
        found = Torrofen.editorTextArea.getText().indexOf(text);
      }
      if (found < 0)
      {
        Torrofen.dialogResult = "1";
        owner.showDialog("見つかりません", "", 10, 10, "msg_mode");
      } else {
        String before = Torrofen.editorTextArea.getText().substring(0, found);
        // Counts the newlines before the match, giving the match's zero-based line index.
        int lineCount = before.length() - before.replace("\n", "").length();
        Document doc = Torrofen.editorTextArea.getDocument();
        Element root = doc.getDefaultRootElement();
        try
        {
          // Scrolls to three lines above the match. For matches within the first three lines the
          // lookup throws and scrolling is skipped, but the match is still selected.
          Element line = root.getElement(lineCount - 3);
          Rectangle rect = Torrofen.editorTextArea.modelToView(line.getStartOffset());
          rect.setSize(10, owner.textScroll.getViewport().getViewRect().height);
          Torrofen.editorTextArea.scrollRectToVisible(rect);
          Torrofen.editorTextArea.setCaretPosition(line.getStartOffset());
        }
        catch (Exception ex) {}
        Torrofen.editorTextArea.requestFocus();
        Torrofen.editorTextArea.select(found, found + text.length());
      }
    }
  }
}
