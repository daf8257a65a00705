package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CursorHintControl extends GameObject
{
  private boolean flashing = false;
  private boolean hovered;
  private long hoverStart = 0L;

  public CursorHintControl(GameController controller, SpriteSheet sheet) {
    super(controller, sheet);

    this.rangeDiameter = GameSettings.cursorHintRange;

    // The front and back animators use animations 9 and 10 of the same sheet.
    this.spriteFront = new Animator(sheet, 9, 9);
    this.spriteBack = new Animator(sheet, 10, 10);

    this.worth = 40;
  }

  public final void paint(Graphics g)
  {
    if (!this.isDone) {
      // Before isDone, frame 40 is drawn centred on the cursor's tile.
      this.weaponSheet.drawFrame(g, 40, GameSettings.cursorColumn * GameSettings.tileWidth - GameSettings.camera.offsetX + (GameSettings.tileWidth >> 1), GameSettings.cursorRow * GameSettings.tileHeight - GameSettings.camera.offsetY + (GameSettings.tileHeight >> 1), 20);
    }
    else if ((this.flashing) && (!this.spriteBack.isFinished())) {
      this.spriteBack.draw(g, this.posX - GameSettings.camera.offsetX + (GameSettings.tileWidth >> 1), this.posY - GameSettings.camera.offsetY + (GameSettings.tileHeight >> 1), 0, true);

      // Enemies are slowed once, near the end of the flash animation, only those under the hit
      // area that are not yet slowed and not air units (HudPanel): the speed is kept in savedStep
      // and set to slowStep (1).
      if (this.spriteBack.getFrameIndex() == this.spriteBack.getFrameTotal() - 2) {
        for (int i = 0; i < GameController.getInstance().getEnemies().size(); i++) {
          Actor e = (Actor)GameController.getInstance().getEnemies().elementAt(i);

          if ((!(e instanceof HudPanel)) && 
            (super.isHit(e.getPixelX(), e.getPixelY())) && 
            (!e.isSlowed())) {
            e.setSavedStep(e.getStep());
            e.setStep(e.getSlowStep());
            e.setSlowed(true);
          }
        }
      }
    } else {
      this.spriteFront.draw(g, this.posX - GameSettings.camera.offsetX + (GameSettings.tileWidth >> 1), this.posY - GameSettings.camera.offsetY + (GameSettings.tileHeight >> 1), 0, true);
    }
  }

  public final void update()
  {
    if (!this.isDone) {
      if (this.owner.getGameMap().getBackground().getTile(GameSettings.cursorColumn, GameSettings.cursorRow, 2) == 24)
      {
        if (!GameController.getInstance().getGameMap().isTileOccupied())
          this.isActive = true;
        else
          this.isActive = false;
      }
      else {
        this.isActive = false;
      }
    }

    if ((this.hovered) && (!this.flashing)) {
      long now = System.currentTimeMillis();

      // After the hover lasts longer than GameSettings.hoverDelayMillis ms, flashing starts and the timer
      // restarts for the flash phase.
      if (now - this.hoverStart > GameSettings.hoverDelayMillis) {
        this.flashing = true;
        this.hoverStart = System.currentTimeMillis();
      }
    }

    if (this.flashing) {
      long now = System.currentTimeMillis();

      // After 1.5 s of flashing, every slowed enemy is unmarked again and gets back the speed
      // kept in its savedStep.
      if (now - this.hoverStart > 1500L) {
        for (int j = 0; j < this.owner.getEnemies().size(); j++) {
          Actor e = (Actor)this.owner.getEnemies().elementAt(j);

          if (e.isSlowed()) {
            e.setSlowed(false);
            e.setStep(e.getSavedStep());
          }
        }
        this.spriteBack.reset();
        this.flashing = false;
        this.hovered = false;
        this.hoverStart = 0L;
      }
    }
  }

  /**
   * A hit test also records hover; the timer starts only on the first hit since the last reset, and
   * a miss resets it unless a flash is timing.
   */
  public final boolean isHit(int x, int y)
  {
    boolean isHit = super.isHit(x, y);

    this.hovered = isHit;

    if ((this.hoverStart == 0L) && (this.hovered))
      this.hoverStart = System.currentTimeMillis();
    else if ((!this.hovered) && (!this.flashing))
      this.hoverStart = 0L;
    return isHit;
  }

  public final int getUpgradePrice()
  {
    return 40;
  }
}
