package torrofen;

import java.awt.image.RenderedImage;
import java.io.File;

import javax.imageio.ImageIO;

public final class ImageWriter {
  
  
  
  /**
   * Writes the image on construction, using an ImageIO format name. Failures are printed, not
   * thrown.
   */
  public ImageWriter(RenderedImage paramRenderedImage, String paramString1, String paramString2) {
    try { 
      ImageIO.write(paramRenderedImage, paramString1, new File(paramString2));
    } catch (Exception localException) {
      localException.printStackTrace();
    }
  }
}
