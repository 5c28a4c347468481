package torrofen;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

/**
 * ヘルプを開く時用のリスナー
 */
final class ShowHelp5Listener implements ActionListener
{
    private Torrofen owner;
    
    ShowHelp5Listener(Torrofen owner)
    {
        this.owner = owner;
        
    }

    public final void actionPerformed(final ActionEvent e)
    {
        // The image is loaded from the classpath. The label is 3 pixels narrower than the image,
        // and the view returns to the top-left so the new page starts at its beginning.
        ImageIcon icon = new ImageIcon(getClass().getResource("/torrofen/help5.png"));        
        owner.helpImageLabel.setIcon(icon);
        owner.helpImageLabel.setPreferredSize(new Dimension(icon.getIconWidth()-3,icon.getIconHeight()));
        owner.helpScrollPane.getViewport().setViewPosition(new Point(0,0));
    }
}
