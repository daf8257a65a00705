package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Ground weapon of menu kind 95 (price 150, range GameSettings.barrierRange). Its attack is not told
 * by any caller; chosen here: while it has a target it hits it directly on every update with
 * level (350000, the damage ItemMenu's info card shows for it), drawing weapons sequence 11;
 * idle and as a preview it shows weapons frame 41. GameController never lets it lock onto an air
 * unit.
 */
public final class Barrier extends GameObject
{
  public Barrier(GameController owner, SpriteSheet sheet)
  {
    super(owner, sheet);
    this.spriteFront = new Animator(sheet, 11);
    this.level = 350000;
    this.radius = GameSettings.barrierRange;
    this.state = 150;
  }

  public final void paint(Graphics g)
  {
    if (!this.isDone)
      this.mapRef.drawFrame(g, 41, GameSettings.cursorColumn * GameSettings.tileWidth - GameSettings.camera.offsetX + (GameSettings.tileWidth >> 1), GameSettings.cursorRow * GameSettings.tileHeight - GameSettings.camera.offsetY + (GameSettings.tileHeight >> 1), 20);
    else if (this.isSelected)
      this.spriteFront.draw(g, this.posX - GameSettings.camera.offsetX + (GameSettings.tileWidth >> 1), this.posY - GameSettings.camera.offsetY + (GameSettings.tileHeight >> 1), 0, true);
    else
      this.mapRef.drawFrame(g, 41, this.posX - GameSettings.camera.offsetX + (GameSettings.tileWidth >> 1), this.posY - GameSettings.camera.offsetY + (GameSettings.tileHeight >> 1), 0);
  }

  public final void update()
  {
    if (!this.isDone)
      this.isActive = this.owner.getGameMap().getBackground().getTile(GameSettings.cursorColumn, GameSettings.cursorRow, 2) == 24 && !this.owner.getGameMap().isTileOccupied();
    if (this.isSelected && this.parent != null)
      this.parent.damage(this.level);
  }

  public final int getType()
  {
    return 150;
  }
}
