/*
 * A placeable game object. Before it is placed, update marks it active only on a suitable free
 * tile, and paint draws it at the cursor. Once placed, isHit launches a ChaseActor at the current
 * target when more than 3 seconds have passed since the last launch, and restarts both animations.
 * paint then plays the back animation while the object is selected and queues the projectile near
 * its end; otherwise it plays the front animation or draws a still frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Placeable object that, after being put down, shoots a ChaseActor at its target when hit, at most
 * once every 3 seconds.
 */
public final class TimedBomb extends GameObject {
  /**
   * The clock starts at construction, so the first launch needs more than 3 seconds after
   * creation.
   */
  private long startTime = System.currentTimeMillis();
  private SpriteSheet effectSheet;
  /**
   * Holds the latest launched projectile until the next launch replaces it.
   */
  private ChaseActor projectile;

  public TimedBomb(GameController controller, SpriteSheet sprites, SpriteSheet effectSheet) {
    super(controller, sprites);
    this.spriteBack = new Animator(sprites, 2);
    this.spriteFront = new Animator(sprites, 3);
    // The worth matches the price returned by getUpgradePrice.
    this.worth = 80;
    this.rangeDiameter = GameSettings.timedBombRange;
    this.effectSheet = effectSheet;
    this.spriteFront = new Animator(sprites, 3);
    this.spriteBack = new Animator(sprites, 2);
  }

  public final void paint(Graphics g) {
    if (this.isDone) {
      if (this.isSelected && !this.spriteBack.isFinished()) {
        // Adding half a tile moves the drawing point from the tile's corner to its centre.
        this.spriteBack.draw(
            g,
            this.posX
                - GameSettings.camera.offsetX
                + (GameSettings.tileWidth >> 1),
            this.posY
                - GameSettings.camera.offsetY
                + (GameSettings.tileHeight >> 1),
            0,
            false);
        // The projectile joins the missile list only on the frame two before the end of the back
        // animation.
        if (this.spriteBack.getFrameIndex() == this.spriteBack.getFrameTotal() - 2
            && this.projectile != null
            && this.projectile != null) {
          GameController.getInstance().getMissiles().addElement(this.projectile);
        }

      } else {
        if (this.spriteBack.isFinished() && !this.spriteFront.isFinished()) {
          this.spriteFront.draw(
              g,
              this.posX
                  - GameSettings.camera.offsetX
                  + (GameSettings.tileWidth >> 1),
              this.posY
                  - GameSettings.camera.offsetY
                  + (GameSettings.tileHeight >> 1),
              0,
              false);
        } else {
          // Frame 8 is the still image shown when neither animation is running.
          this.weaponSheet.drawFrame(
              g,
              8,
              this.posX
                  - GameSettings.camera.offsetX
                  + (GameSettings.tileWidth >> 1),
              this.posY
                  - GameSettings.camera.offsetY
                  + (GameSettings.tileHeight >> 1),
              20);
        }
      }
    } else {
      // Before placement, the position comes from the cursor's column and row times the tile size.
      this.weaponSheet.drawFrame(
          g,
          8,
          GameSettings.cursorColumn * GameSettings.tileWidth
              - GameSettings.camera.offsetX
              + (GameSettings.tileWidth >> 1),
          GameSettings.cursorRow * GameSettings.tileHeight
              - GameSettings.camera.offsetY
              + (GameSettings.tileHeight >> 1),
          20);
    }
  }

  public final void update() {
    if (!this.isDone) {
      // Placement is allowed only on tiles whose layer-2 value is 24, and only while the cursor tile
      // is free.
      if (GameController.getInstance().getGameMap().getBackground().getTile(GameSettings.cursorColumn, GameSettings.cursorRow, 2)
              == 24
          && !GameController.getInstance().getGameMap().isTileOccupied()) {
        this.isActive = true;
      } else {
        this.isActive = false;
      }
    }
  }

  public final boolean isHit(int x, int y) {
    boolean hit;
    if (hit = super.isHit(x, y)) {
      // The timestamp is updated only when a projectile launches, so hits within 3 seconds of a
      // launch return true without firing.
      if (this.target != null && System.currentTimeMillis() - this.startTime > 3000L) {
        this.projectile = new ChaseActor(this.weaponSheet, this.effectSheet);
        // The projectile starts half a tile right of and half a tile above posX and posY.
        this.projectile.start(
            this.posX + (GameSettings.tileWidth >> 1),
            this.posY - (GameSettings.tileHeight >> 1),
            this.target);
        this.spriteBack.reset();
        this.spriteFront.reset();
        this.startTime = System.currentTimeMillis();
      }
    }

    return hit;
  }

  public final int getUpgradePrice() {
    return 80;
  }
}
