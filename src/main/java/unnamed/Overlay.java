package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Effect that first moves a marker along the viewport path and, once it arrives, plays a
 * seven-frame animation that damages overlapping actors.
 */
public final class Overlay extends Effect {
  private Animator effect;
  private LineTraversal viewport;
  private SpriteSheet stage;

  public Overlay(SpriteSheet stage, LineTraversal viewport) {
    this.stage = stage;
    this.viewport = viewport;
    this.effect = new Animator(stage, 7);
  }

  public final boolean update(Graphics g, Vector effects, Vector actors) {
    if (this.viewport.checkReached()) {
      this.effect.draw(g, this.viewport.getX() - GameSettings.camera.offsetX, this.viewport.getY() - GameSettings.camera.offsetY, 0, false);
      // Damage is applied only while the animation is below frame 7; later frames are drawn
      // without hitting anything.
      if (this.effect.getCurrentFrame() < 7) {
        int width = this.stage.getFrameWidth(this.effect.getFrameValue());
        int height = this.stage.getFrameHeight(this.effect.getFrameValue());
        int left = this.stage.getOffsetX(this.effect.getFrameValue()) + this.viewport.getX();
        int top = this.stage.getOffsetY(this.effect.getFrameValue()) + this.viewport.getY();

        for (int index = actors.size() - 1; index >= 0; --index) {
          Actor actor;
          int actorWidth = (actor = (Actor) actors.elementAt(index)).getWidth();
          int actorHeight = actor.getHeight();
          // Actor positions are centre based, so half the size is subtracted to get the top-left
          // corner for the rectangle test.
          int actorLeft = actor.getX() - (actorWidth >> 1);
          int actorTop = actor.getTopY() - (actorHeight >> 1);
          if (!(actor instanceof HudPanel) && GameUtil.rectIntersects(left, top, width, height, actorLeft, actorTop, actorWidth, actorHeight)) {
            // The amount is large enough to finish any actor hit; HudPanel instances are left out
            // by the check above.
            actor.damage(2000000);
          }
        }
      }

      if (this.effect.isFinished()) {
        // The effect removes itself from the effects list and lowers the owner's extra count by
        // one, so this runs once per overlay.
        effects.removeElement(this);
        this.owner.setExtra(this.owner.getExtra() - 1);
        return true;
      }
    } else {
      this.stage.drawFrame(g, 0, this.viewport.getX() - GameSettings.camera.offsetX, this.viewport.getY() - GameSettings.camera.offsetY, 20);
      this.stage.drawFrame(g, 40, this.viewport.getResultX() - GameSettings.camera.offsetX, this.viewport.getResultY() - GameSettings.camera.offsetY, 0);
      GameCanvas.getInstance();
      // While the canvas is in state 13 (the pause popup), the marker stops advancing.
      if (GameCanvas.getState() != 13) {
        this.viewport.advance(4);
      }
    }

    return false;
  }
}
