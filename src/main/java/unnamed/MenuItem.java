package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One entry of the build menu (ItemMenu): its two icons, its price and its kind (91..96 weapons
 * paid in money, 97 air strike and 98 mine paid from the WaveManager stocks, -1 close).
 * Choices: draw shows the first icon while the item can be had (money >= price, or stock > 0 for
 * 97/98) and the second one otherwise; drawValue shows the price, or the stock for 97/98, centred
 * just above the given top edge; the close entry shows no value.
 */
public final class MenuItem
{
  private SpriteSheet sheet;
  private int icon;
  private int disabledIcon;
  private int cost;
  public int kind;

  public MenuItem(SpriteSheet sheet, int icon, int disabledIcon, int cost, int kind)
  {
    this.sheet = sheet;
    this.icon = icon;
    this.disabledIcon = disabledIcon;
    this.cost = cost;
    this.kind = kind;
  }

  public int getCost()
  {
    return this.cost;
  }

  private int getValue()
  {
    // Stocks are read on every call, so the value shown follows purchases without a refresh.
    if (this.kind == 97)
      return GameController.getInstance().getWaveManager().getAirStrikeCount();
    if (this.kind == 98)
      return GameController.getInstance().getWaveManager().getMineCount();
    return this.cost;
  }

  public void draw(Graphics g, int x, int y)
  {
    // Stock items ignore money. For the others, cost 300 with money 250 shows the disabled icon.
    boolean available = this.kind == 97 || this.kind == 98 ? getValue() > 0 : GameController.getInstance().getMoney() >= this.cost;
    this.sheet.drawFrame(g, available ? this.icon : this.disabledIcon, x, y, 20);
  }

  public void drawValue(Graphics g, int x, int y)
  {
    // Centred on the enabled icon's width: a 32 px icon at x=10 puts the text centre at 26. The
    // BOTTOM anchor sets the text above y.
    if (this.kind != -1)
      GameSettings.textFont.drawString(g, String.valueOf(getValue()), x + (this.sheet.getFrameWidth(this.icon) >> 1), y, Graphics.BOTTOM | Graphics.HCENTER);
  }
}
