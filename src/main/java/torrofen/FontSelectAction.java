package torrofen;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class FontSelectAction
  implements ActionListener
{
  
  
  private Torrofen owner;
  
  FontSelectAction(Torrofen torrofen)
  {
    owner = torrofen;
  }
  
  @Override
  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    try
    {
      // An empty name returns early. With nothing selected, the null value throws into the outer
      // catch, which shows the error and still continues to the restart notice.
      if (owner.fontList.getSelectedValue().toString().length() <= 0) {
        return;
      }
      Torrofen.fontName = owner.fontList.getSelectedValue();
      // Stored under FONT_NAME in the config file, so the change applies after a restart.
      new ConfigWriter("FONT_NAME", Torrofen.fontName, Torrofen.pathFile);
      Torrofen.applyFont(new Font(Torrofen.defaultFontName(), Font.PLAIN, 12));
      // Failures while relabelling are ignored because the setting is already saved.
      try {
        owner.scaleLabel.setFont(new Font(Torrofen.fontName, Font.PLAIN, 10));
        owner.delayLabel.setFont(new Font(Torrofen.fontName, Font.PLAIN, 10));
        owner.machiningMethodLabel.setFont(new Font(Torrofen.fontName, Font.PLAIN, 10));
        owner.finishCountLabel.setFont(new Font(Torrofen.fontName, Font.PLAIN, 10));
        owner.colorLabel.setFont(new Font(Torrofen.fontName, Font.PLAIN, 10));
      }
      catch (Exception ex1) {}
    } catch (Exception ex2) {
      JOptionPane.showMessageDialog(null, "エラー　システムフォント設定失敗");
    }
    

    owner.showDialog("<br>　ソフトウェアを再起動後に有効になります　<br>", "フォント設定", 200, 200, "msg_mode");
    // The dialog's controls stay disabled after closing.
    owner.fontDialog.dispose();
    owner.applyButton.setEnabled(false);
    owner.fontList.setEnabled(false);
    owner.cancelButton.setEnabled(false);
  }
}
