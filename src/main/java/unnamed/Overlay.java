package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The mortar's shell: first moves along its arc and, once it arrives, plays a
 * seven-frame animation that damages overlapping actors.
 */
public final class Overlay extends Effect {
  private Animator blast;
  private LineTraversal arc;
  private SpriteSheet sheet;

  public Overlay(SpriteSheet sheet, LineTraversal arc) {
    this.sheet = sheet;
    this.arc = arc;
    this.blast = new Animator(sheet, 7);
  }

  public final boolean update(Graphics g, Vector effects, Vector actors) {
    if (this.arc.checkReached()) {
      this.blast.draw(g, this.arc.getX() - GameSettings.camera.offsetX, this.arc.getY() - GameSettings.camera.offsetY, 0, false);
      // Damage is applied only while the animation is below frame 7; later frames are drawn
      // without hitting anything.
      if (this.blast.getCurrentFrame() < 7) {
        int width = this.sheet.getFrameWidth(this.blast.getFrameValue());
        int height = this.sheet.getFrameHeight(this.blast.getFrameValue());
        int left = this.sheet.getOffsetX(this.blast.getFrameValue()) + this.arc.getX();
        int top = this.sheet.getOffsetY(this.blast.getFrameValue()) + this.arc.getY();

        for (int index = actors.size() - 1; index >= 0; --index) {
          Actor actor;
          int actorWidth = (actor = (Actor) actors.elementAt(index)).getWidth();
          int actorHeight = actor.getHeight();
          // Actor positions are centre based, so half the size is subtracted to get the top-left
          // corner for the rectangle test.
          int actorLeft = actor.getX() - (actorWidth >> 1);
          int actorTop = actor.getTopY() - (actorHeight >> 1);
          if (!(actor instanceof HudPanel) && GameUtil.rectIntersects(left, top, width, height, actorLeft, actorTop, actorWidth, actorHeight)) {
            // The amount is large enough to finish any actor hit; air units (HudPanel) are left out
            // by the check above.
            actor.damage(2000000);
          }
        }
      }

      if (this.blast.isFinished()) {
        // The effect removes itself from the effects list and lowers the owner's shot count by
        // one, so this runs once per shell.
        effects.removeElement(this);
        this.owner.setShotCount(this.owner.getShotCount() - 1);
        return true;
      }
    } else {
      this.sheet.drawFrame(g, 0, this.arc.getX() - GameSettings.camera.offsetX, this.arc.getY() - GameSettings.camera.offsetY, 20);
      this.sheet.drawFrame(g, 40, this.arc.getResultX() - GameSettings.camera.offsetX, this.arc.getResultY() - GameSettings.camera.offsetY, 0);
      GameCanvas.getInstance();
      // While the canvas is in state 13 (the pause popup), the marker stops advancing.
      if (GameCanvas.getState() != 13) {
        this.arc.advance(4);
      }
    }

    return false;
  }
}
