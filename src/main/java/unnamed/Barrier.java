package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Ground weapon of menu kind 95 (price 150, range GameSettings.barrierRange). Its attack is not told
 * by any caller; chosen here: while it has a target it hits it directly on every update with
 * damage (350000, the damage ItemMenu's info card shows for it), drawing weapons sequence 11;
 * idle and as a preview it shows weapons frame 41. GameController never lets it lock onto an air
 * unit.
 */
public final class Barrier extends GameObject
{
  public Barrier(GameController owner, SpriteSheet sheet)
  {
    super(owner, sheet);
    this.spriteFront = new Animator(sheet, 11);
    this.damage = 350000;
    this.rangeDiameter = GameSettings.barrierRange;
    this.worth = 150;
  }

  public final void paint(Graphics g)
  {
    // isDone false means the tower is still being placed, so it previews at the centre of the
    // cursor tile with anchor 20 (Graphics.TOP | LEFT). Once placed, it draws at its own position
    // with anchor 0.
    if (!this.isDone)
      this.weaponSheet.drawFrame(g, 41, GameSettings.cursorColumn * GameSettings.tileWidth - GameSettings.camera.offsetX + (GameSettings.tileWidth >> 1), GameSettings.cursorRow * GameSettings.tileHeight - GameSettings.camera.offsetY + (GameSettings.tileHeight >> 1), 20);
    else if (this.isSelected)
      this.spriteFront.draw(g, this.posX - GameSettings.camera.offsetX + (GameSettings.tileWidth >> 1), this.posY - GameSettings.camera.offsetY + (GameSettings.tileHeight >> 1), 0, true);
    else
      this.weaponSheet.drawFrame(g, 41, this.posX - GameSettings.camera.offsetX + (GameSettings.tileWidth >> 1), this.posY - GameSettings.camera.offsetY + (GameSettings.tileHeight >> 1), 0);
  }

  public final void update()
  {
    // While placing, isActive holds only if layer 2 of the cursor tile is 24 and that tile is
    // free. It is re-checked every update as the cursor moves.
    if (!this.isDone)
      this.isActive = this.owner.getGameMap().getBackground().getTile(GameSettings.cursorColumn, GameSettings.cursorRow, 2) == 24 && !this.owner.getGameMap().isTileOccupied();
    // Damage lands on every update, not once per shot, so the total dealt grows with the update
    // rate.
    if (this.isSelected && this.target != null)
      this.target.damage(this.damage);
  }

  public final int getUpgradePrice()
  {
    return 150;
  }
}
