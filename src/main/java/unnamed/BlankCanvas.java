/*
 * Canvas subclass whose paint method draws nothing at all.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final class BlankCanvas extends Canvas
{
  protected final void paint(Graphics g)
  {
  }
}
