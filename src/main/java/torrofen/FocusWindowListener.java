package torrofen;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * アクティベイトでテキストエリアにフォーカス
 */
final class FocusWindowListener extends WindowAdapter
{
    private Torrofen editor;

    FocusWindowListener(Torrofen editor)
    {
        this.editor = editor;
    }

    public final void windowActivated(final WindowEvent e)
    {
        // Every activation moves focus to the font preview text.
        editor.fontPreviewText.requestFocus();
    }
}
