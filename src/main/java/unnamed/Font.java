package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Bitmap font over a .GT sheet: glyph i of the sheet is character i of the charset, drawn with its
 * top-left at the pen position; the pen advances by the glyph's frame width. A character missing
 * from the charset (the default charset has no space) is a gap of half the font height.
 * Anchors as the callers pass them: 1 HCENTER, 8 RIGHT, else left; 64 means vertical centre in
 * this font (not MIDP's BASELINE), 32 BOTTOM, else top. setOffset shifts the text down by that many
 * pixels; setStyle keeps nothing, as the sheets hold a single glyph set. wrapText wraps to the width
 * only (the height argument does not cut lines, as callers use it to measure).
 */
public final class Font
{
  private SpriteSheet sheet = new SpriteSheet();
  private String charset;
  private int offset;

  public Font(byte[] data, String charset, boolean flag)
  {
    this.sheet.load(data, flag);
    this.charset = charset;
  }

  public int getHeight()
  {
    return this.sheet.getFrameHeight(0);
  }

  public int getCharWidth(char c)
  {
    int i = this.charset.indexOf(c);
    // A missing character is a gap of half the height: a 16 px font gives 8 px.
    return i < 0 ? getHeight() >> 1 : this.sheet.getFrameWidth(i);
  }

  public int getStringWidth(String s)
  {
    int w = 0;
    for (int i = 0; i < s.length(); i++)
      w += getCharWidth(s.charAt(i));
    return w;
  }

  public void setStyle(int style)
  {
  }

  public void setOffset(int offset)
  {
    this.offset = offset;
  }

  public void drawString(Graphics g, String s, int x, int y, int anchor)
  {
    if ((anchor & Graphics.HCENTER) != 0)
      x -= getStringWidth(s) >> 1;
    else if ((anchor & Graphics.RIGHT) != 0)
      x -= getStringWidth(s);
    if ((anchor & 64) != 0)
      y -= getHeight() >> 1;
    else if ((anchor & Graphics.BOTTOM) != 0)
      y -= getHeight();
    // The offset is added after anchoring, so it moves the text without changing where the anchor
    // placed it.
    y += this.offset;
    for (int i = 0; i < s.length(); i++)
    {
      int glyph = this.charset.indexOf(s.charAt(i));
      if (glyph >= 0)
        this.sheet.drawFrame(g, glyph, x - this.sheet.getOffsetX(glyph), y - this.sheet.getOffsetY(glyph), 0);
      // The pen also advances for missing characters, matching getStringWidth so centred and
      // right-aligned text lines up.
      x += getCharWidth(s.charAt(i));
    }
  }

  public String[] wrapText(String text, int width, int height)
  {
    return new WordWrapEnumerator(this, text, width).wrap(text, width);
  }

  public int wrapLines(String text, int width, int height)
  {
    return wrapText(text, width, height).length;
  }

  /**
   * Draws the lines as one block aligned in the box (x, y, w, h) by the anchor.
   */
  public void drawLines(Graphics g, String[] lines, int x, int y, int w, int h, int anchor)
  {
    if ((anchor & 64) != 0)
      y += h - lines.length * getHeight() >> 1;
    else if ((anchor & Graphics.BOTTOM) != 0)
      y += h - lines.length * getHeight();
    if ((anchor & Graphics.HCENTER) != 0)
      x += w >> 1;
    else if ((anchor & Graphics.RIGHT) != 0)
      x += w;
    for (int i = 0; i < lines.length; i++)
      drawString(g, lines[i], x, y + i * getHeight(), anchor & (Graphics.HCENTER | Graphics.RIGHT));
  }

  public void drawWrapped(Graphics g, String text, int x, int y, int w, int h, int anchor)
  {
    drawLines(g, wrapText(text, w, h), x, y, w, h, anchor);
  }
}
