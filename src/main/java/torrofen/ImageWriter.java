package torrofen;

import java.awt.image.RenderedImage;
import java.io.File;

import javax.imageio.ImageIO;

public final class ImageWriter {
  
  
  
  /**
   * Writes the image on construction, using an ImageIO format name. Failures are printed, not
   * thrown.
   */
  public ImageWriter(RenderedImage image, String format, String path) {
    try { 
      ImageIO.write(image, format, new File(path));
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
