package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A control of stream type 1014 with nothing of its own beyond the base record. Not used by the
 * game's menu files.
 */
public final class Spinner extends Control
{
  public Spinner(int id)
  {
    super(id);
  }

  /**
   * Nothing of its own to draw.
   */
  public final void paint(Graphics g)
  {
  }
}
