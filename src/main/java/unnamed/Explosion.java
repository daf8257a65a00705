/*
 * Moves an explosion along a straight path, drawing it each frame and damaging any actor its
 * current frame overlaps. Once the path ends or an actor is hit, it stops moving and dealing
 * damage and only plays out its animation. When that animation finishes, the effect removes itself
 * from the effects list and lowers its owner's shot count by one.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Explosion extends Effect {
    private Rect path = new Rect();
    private Animator renderer;
    /**
     * Once true, the effect neither moves nor damages and only waits for the animation to finish.
     */
    private boolean done = false;

    public Explosion(int startX, int startY, int endX, int endY, Animator renderer) {
        this.renderer = renderer;
        this.path.setup(startX, startY, endX, endY);
    }

    /**
     * Returns true only on the update where the effect removes itself from effects; every other
     * update returns false.
     */
    public final boolean update(Graphics graphics, Vector effects, Vector actors) {
        if (this.done) {
            this.renderer.draw(graphics, this.path.getX() - GameSettings.camera.offsetX, this.path.getY() - GameSettings.camera.offsetY, 0, false);
            if (this.renderer.isFinished()) {
                effects.removeElement(this);
                this.owner.setShotCount(this.owner.getShotCount() - 1);
                return true;
            }
        } else {
            if (this.renderer.getCurrentFrame() > 2) {
                this.renderer.draw(graphics, this.path.getX() - GameSettings.camera.offsetX, this.path.getY() - GameSettings.camera.offsetY, 0);
            } else {
                this.renderer.draw(graphics, this.path.getX() - GameSettings.camera.offsetX, this.path.getY() - GameSettings.camera.offsetY, 0, false);
            }
            // The puff moves 9 pixels toward its end point on every update until the mover reports
            // done, which marks the explosion done.
            this.path.advance(9);

            if (this.path.done) {
                this.done = true;
            }
            // Any actor overlapping the current frame takes damage and ends the explosion.
            for (int i = actors.size() - 1; i >= 0; --i) {
                Actor actor = (Actor)actors.elementAt(i);
                int width = actor.getWidth();
                int height = actor.getHeight();
                // The actor's box is centred on getX and getTopY: a width of 20 at x 100 gives a
                // left edge of 90.
                int dstX = actor.getX() - (width >> 1);
                int dstY = actor.getTopY() - (height >> 1);
                int animFrame = this.renderer.getCurrentFrame();
                int elementIndex = this.renderer.getFrameValue();
                int frameW = this.renderer.getSheet().getFrameWidth(elementIndex);
                int frameH = this.renderer.getSheet().getFrameHeight(elementIndex);
                // The explosion box is centred on the path position shifted by the sheet's offset
                // for the current sequence frame, using that frame's own width and height.
                int explTopX = this.path.getX() + this.renderer.getSheet().offsetX(this.renderer.getSequence(), animFrame) - (frameW >> 1);
                int explTopY = this.path.getY() + this.renderer.getSheet().offsetY(this.renderer.getSequence(), animFrame) - (frameH >> 1);
                if (GameUtil.rectIntersects(dstX, dstY, width, height, explTopX, explTopY, frameW, frameH)) {
                    actor.damage(400000);
                    // The loop keeps going after a hit, so every actor overlapping on this frame
                    // takes damage, not only the first.
                    this.done = true;
                }
            }
        }
        return false;
    }
}
