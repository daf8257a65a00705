package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Draws an image with a flag set: flag 8 mirrors it left to right (GradualUpdate's right end cap
 * reuses the left cap images). The last argument is the anchor, 0 meaning top left. A null image is
 * skipped.
 */
public final class Renderer
{
  public static void drawImage(Graphics g, Image img, int x, int y, int flags, int anchor)
  {
    // Only bit 8 of the flags is read. An anchor of 0 is turned into TOP | LEFT explicitly.
    if (img != null)
      g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), (flags & 8) != 0 ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
  }
}
