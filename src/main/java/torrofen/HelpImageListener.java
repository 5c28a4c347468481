package torrofen;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

final class HelpImageListener implements ActionListener {
	private Torrofen owner;

	HelpImageListener(Torrofen owner0) {
		owner = owner0;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		ImageIcon icon;
		
        // The image is loaded from the classpath, so it has to be packaged under /torrofen.
        icon = new ImageIcon(this.getClass().getResource("/torrofen/help6.png"));
        
        owner.helpImageLabel.setIcon(icon);
        // The width is set 3 pixels narrower than the image.
        owner.helpImageLabel.setPreferredSize(new Dimension(icon.getIconWidth()-3,icon.getIconHeight()));
        // Scrolls back to the top-left so a new image is shown from its start.
        owner.helpScrollPane.getViewport().setViewPosition(new Point(0,0));
		
		
	}
}
