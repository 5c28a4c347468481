package torrofen;

import java.awt.Font;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 設定ダイアログのフォント種類選択欄のリスナー
 */
final class FontListListener implements ListSelectionListener
{
    private Torrofen editor;
    FontListListener(Torrofen editor)
    {
        this.editor = editor;

    }
    public final void valueChanged(final ListSelectionEvent arg0)
    {
        // The preview shows the selected family in plain style at 12 points.
        editor.fontPreviewText.setFont(new Font((String)editor.fontList.getSelectedValue(),Font.PLAIN,12));
    }
}
