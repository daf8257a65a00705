package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Scrolling text panel of the credits screen: the text is wrapped to the panel width in the given
 * font and drawn line by line at the centre of each row with the given anchor (the caller passes
 * 65, HCENTER plus Font's vertical centre: centred lines), clipped to the panel. The arrow image
 * (a right-pointing arrow, as on the level select) is drawn turned up at the top centre and turned
 * down at the bottom centre; the text runs between them. UP and DOWN game actions scroll by one
 * line; drags scroll by the distance dragged. Choices: only drags are passed in (no press), so a
 * drag event that comes more than DRAG_GAP ms after the previous one starts a new drag; getHeight()
 * is the panel height less two arrow heights, so that CreditsScreen's bottom arrow tap area
 * (y + getHeight(), two arrow heights tall) covers the bottom arrow inside the panel.
 */
public final class ScrollPanel
{
  private static final int DRAG_GAP = 200;
  private String[] lines;
  private Font font;
  private int width;
  private int height;
  private Image arrow;
  private int anchor;
  private int scroll;
  private int lastDragY;
  private long lastDragTime;

  public ScrollPanel(String text, Font font, int width, int height, Image arrow, int anchor)
  {
    // Wrapped once here; different text needs a new panel.
    this.lines = font.wrapText(text, width, height);
    this.font = font;
    this.width = width;
    this.height = height;
    this.arrow = arrow;
    this.anchor = anchor;
  }

  public final int getWidth()
  {
    return this.width;
  }

  public final int getHeight()
  {
    // For a panel 200 px tall with 16 px arrows, the height is 200 - 32 = 168.
    return this.height - (this.arrow.getHeight() << 1);
  }

  private int getMaxScroll()
  {
    // 20 lines of 12 px against a 168 px view allow 240 - 168 = 72 px of scroll. Shorter text
    // gives 0, so it cannot scroll.
    int max = this.lines.length * this.font.getHeight() - getHeight();
    return max > 0 ? max : 0;
  }

  private void scrollBy(int dy)
  {
    this.scroll += dy;
    // The maximum is applied first and 0 last, so the scroll ends at 0 whenever the maximum is 0.
    if (this.scroll > getMaxScroll()) this.scroll = getMaxScroll();
    if (this.scroll < 0) this.scroll = 0;
  }

  public final void paint(Graphics g, int x, int y)
  {
    int top = y + this.arrow.getHeight();
    int lineHeight = this.font.getHeight();
    // The clip is saved and restored afterwards, so the arrows and anything drawn later are not
    // cut to the text area.
    int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
    g.clipRect(x, top, this.width, getHeight());
    for (int i = 0; i < this.lines.length; i++) {
      // Every line is drawn; the clip hides the ones outside the panel.
      int lineY = top + i * lineHeight - this.scroll;
      this.font.drawString(g, this.lines[i], x + (this.width >> 1), lineY + (lineHeight >> 1), this.anchor);
    }
    g.setClip(cx, cy, cw, ch);
    // ROT270 turns the right-pointing arrow upward, and ROT90 turns it downward for the bottom
    // edge.
    g.drawRegion(this.arrow, 0, 0, this.arrow.getWidth(), this.arrow.getHeight(), Sprite.TRANS_ROT270,
      x + (this.width >> 1), y, Graphics.HCENTER | Graphics.TOP);
    g.drawRegion(this.arrow, 0, 0, this.arrow.getWidth(), this.arrow.getHeight(), Sprite.TRANS_ROT90,
      x + (this.width >> 1), y + this.height, Graphics.HCENTER | Graphics.BOTTOM);
  }

  public final void press(int keyCode, int gameAction)
  {
    if (gameAction == Canvas.UP) scrollBy(-this.font.getHeight());
    else if (gameAction == Canvas.DOWN) scrollBy(this.font.getHeight());
  }

  public final void drag(int x, int y)
  {
    long now = System.currentTimeMillis();
    // Within 200 ms of the previous event the drag continues: moving the finger up 30 px scrolls
    // 30 px further down the text. Otherwise the event only records a new start.
    if (now - this.lastDragTime <= DRAG_GAP) scrollBy(this.lastDragY - y);
    this.lastDragY = y;
    this.lastDragTime = now;
  }
}
