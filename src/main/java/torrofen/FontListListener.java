package torrofen;

import java.awt.Font;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 設定ダイアログのフォント種類選択欄のリスナー
 */
final class FontListListener implements ListSelectionListener
{
    private Torrofen owner;
    FontListListener(Torrofen owner)
    {
        this.owner = owner;

    }
    public final void valueChanged(final ListSelectionEvent arg0)
    {
        // The preview shows the selected family in plain style at 12 points.
        owner.fontPreviewText.setFont(new Font(owner.fontList.getSelectedValue(),Font.PLAIN,12));
    }
}
