package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Land mine (menu kind 98, paid from the WaveManager mine stock), placed on a free path tile (layer-2
 * code 25 or 28). A ground enemy on its tile triggers it; the mine then hits that enemy once with
 * damage (chosen: 2000000, the mortar blast's damage), plays effects sequence 3 and reports
 * isArmed() false when that has played, so GameController drops it. Weapons frame 42 is the mine.
 * It cannot be upgraded in practice: its upgrade price getUpgradePrice() is the menu's 15000, and
 * selling refunds nothing (worth 0).
 */
public final class Mine extends GameObject
{
  private Animator blast;
  private boolean armed;
  private boolean exploded;

  public Mine(GameController owner, SpriteSheet sheet, SpriteSheet effects)
  {
    super(owner, sheet);
    // Effects sequence 3 is the blast played once the mine goes off.
    this.blast = new Animator(effects, 3);
    this.damage = 2000000;
  }

  public final void initPlacement()
  {
    this.armed = true;
  }

  public final boolean isArmed()
  {
    return this.armed;
  }

  public final boolean isTriggeredBy(int x, int y)
  {
    // The trigger area is the tile rectangle at posX, posY. An exploded mine cannot trigger again.
    return this.armed && !this.exploded && GameUtil.rectContains(this.posX, this.posY, GameSettings.tileWidth, GameSettings.tileHeight, x, y);
  }

  public final void paint(Graphics g)
  {
    // Disarming happens here in paint, so the mine is dropped only after a paint has seen the
    // blast finish.
    if (!this.exploded)
      this.weaponSheet.drawFrame(g, 42, this.posX - GameSettings.camera.offsetX + (GameSettings.tileWidth >> 1), this.posY - GameSettings.camera.offsetY + (GameSettings.tileHeight >> 1), 0);
    else if (this.blast.isFinished())
      this.armed = false;
    else
      this.blast.draw(g, this.posX - GameSettings.camera.offsetX + (GameSettings.tileWidth >> 1), this.posY - GameSettings.camera.offsetY + (GameSettings.tileHeight >> 1), 0, false);
  }

  public final void update()
  {
    if (!this.isDone)
    {
      // Until it is placed, the mine follows the cursor tile and is placeable only on layer-2
      // codes 25 or 28 that are not occupied.
      int code = this.owner.getGameMap().getBackground().getTile(GameSettings.cursorColumn, GameSettings.cursorRow, 2);
      this.isActive = (code == 25 || code == 28) && !this.owner.getGameMap().isTileOccupied();
    }
    // Damage is dealt once, because exploded is set right after and this test checks it.
    if (this.isSelected && this.target != null && !this.exploded)
    {
      this.target.damage(this.damage);
      this.exploded = true;
    }
  }

  public final int getUpgradePrice()
  {
    // A fixed price, independent of any level.
    return 15000;
  }
}
