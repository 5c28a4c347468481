package torrofen;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

/**
 * Window listener for the main frame. Every activation reloads the config, shows the post file name
 * and title, and may run the startup dialog sequence.
 */
final class MainWindowAdapter
  extends WindowAdapter
{
  
  
  private Torrofen owner;
  
  MainWindowAdapter(Torrofen torrofen)
  {
    super();
    owner = torrofen;
  }
  
  
  
  
  @Override
  public final void windowActivated(WindowEvent e)
  {
    // The first activation only sets the flag. Focus moves to the search field from the second
    // activation on.
    if (Torrofen.activatedBefore) {
      owner.searchField.requestFocus();
    } else {
      Torrofen.activatedBefore = true;
    }
    // The config is re-read on every activation, not only at startup.
    new ConfigLoader().loadConfig();
    if (owner.titleField.getText().length() < 1) {
      owner.titleField.setText(Torrofen.defaultTitle);
    }
    owner.showConfigName();
    // Unregistered copy: show the startup dialogs and the help page
    if (!Torrofen.licenseKey.equals("OK" + Torrofen.getMachineId(owner))) {
      // The startup dialogs run only while fontDialog is still null, so they repeat on each
      // activation until that field is set.
      if (owner.fontDialog == null)
      {
        Torrofen.showLicenseNotice(owner);
        
        JDialog registerDialog = Torrofen.buildRegisterDialog(owner);
        registerDialog.pack();
        registerDialog.setLocationRelativeTo(null);
        
        registerDialog.setVisible(true);
        JDialog fontDialog = owner.createFontDialog();
        fontDialog.pack();
        fontDialog.setLocationRelativeTo(null);
        
        fontDialog.setVisible(true);
        owner.scaleLabel.setFont(new Font(Torrofen.defaultFontName(), Font.PLAIN, 10));
        owner.delayLabel.setFont(new Font(Torrofen.defaultFontName(), Font.PLAIN, 10));
        owner.headerLabel.setFont(new Font(Torrofen.defaultFontName(), Font.PLAIN, 12));
        JDialog helpDialog = Torrofen.buildHelpDialog(owner);
        helpDialog.pack();
        
        helpDialog.setLocationRelativeTo(null);
        

        ImageIcon helpIcon = new ImageIcon(getClass().getResource("/torrofen/help1.png"));
        owner.helpImageLabel.setIcon(helpIcon);
        // The label is sized 3 pixels narrower than the image, and the view is scrolled to the
        // top-left corner.
        owner.helpImageLabel.setPreferredSize(new Dimension(helpIcon.getIconWidth() - 3, helpIcon.getIconHeight()));
        owner.helpScrollPane.getViewport().setViewPosition(new Point(0, 0));
        // helpDialog is modal only around this showing and is set back to modeless afterwards.
        owner.helpDialog.setModal(true);
        helpDialog.setVisible(true);
        owner.helpDialog.setModal(false);
      }
    }
  }
  
  @Override
  public final void windowDeactivated(WindowEvent e) {}
  
  @Override
  public final void windowDeiconified(WindowEvent e) {}
  
  @Override
  public final void windowClosing(WindowEvent e)
  {
    Torrofen.confirmExit(owner);
  }
}
