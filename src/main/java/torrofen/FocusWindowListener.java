package torrofen;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * アクティベイトでテキストエリアにフォーカス
 */
final class FocusWindowListener extends WindowAdapter
{
    private Torrofen owner;

    FocusWindowListener(Torrofen owner)
    {
        this.owner = owner;
    }

    public final void windowActivated(final WindowEvent e)
    {
        // Every activation moves focus to the font preview text.
        owner.fontPreviewText.requestFocus();
    }
}
