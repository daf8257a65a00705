package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A control of stream type 1000 with nothing of its own beyond the base record; it draws only what
 * the base record draws (fill, icon, border). Not used by the game's menu files.
 */
public final class TextItem extends Control
{
  public TextItem(int id)
  {
    super(id);
  }

  /**
   * Draws nothing beyond the base record.
   */
  public final void paint(Graphics g)
  {
  }
}
