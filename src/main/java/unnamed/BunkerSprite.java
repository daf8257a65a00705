/*
 * An Actor of kind 4 that passes 300 to its base constructor, is worth 150 score and 5 money, and
 * on each act call moves toward its target using speedLevel2 as its step. While it has health it
 * draws a unit-sheet frame chosen by its direction. Once health is gone it draws two effect
 * animations instead, and isAlive stays true until both animations have finished.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BunkerSprite extends Actor {

    /**
     * Effect animations 6 and 3 of the effects sheet, drawn on top of each other after death.
     */
    private Animator extraDeathAnim;
    private Animator deathAnim;

    public BunkerSprite(SpriteSheet soldiers,
            SpriteSheet vehicles,
            SpriteSheet effects,
            MapController map) {
        super(300, soldiers, vehicles, effects, map);
        kind = 4;
        scoreReward = 150;
        moneyReward = 5;
        this.deathAnim = new Animator(effects, 3);
        this.extraDeathAnim = new Animator(effects, 6);
        step = GameSettings.speedLevel2;
    }

    public final void draw(Graphics g) {
        // While the death animations play, both are drawn at the same point and the direction
        // frame is skipped.
        if (!hasHealth()) {
            // Subtracting the camera offset turns world coordinates into screen coordinates. The
            // same conversion is used for every frame drawn here.
            this.deathAnim.draw(g, x - GameSettings.camera.offsetX, y - GameSettings.camera.offsetY,
                    0, false);
            this.extraDeathAnim.draw(g, x - GameSettings.camera.offsetX, y - GameSettings.camera.offsetY, 0, false);
            return;
        }

        // Directions 4, 1 and 2 draw frames 7, 8 and 9; any other direction draws frame 7 with
        // option 1.
        if (4 == direction) {
            unitSheet.drawFrame(g, 7, x - GameSettings.camera.offsetX, y - GameSettings.camera.offsetY, 0);
        } else if (1 == direction) {
            unitSheet.drawFrame(g, 8, x - GameSettings.camera.offsetX, y - GameSettings.camera.offsetY, 0);
        } else if (2 == direction) {
            unitSheet.drawFrame(g, 9, x - GameSettings.camera.offsetX, y - GameSettings.camera.offsetY, 0);
        } else {
            unitSheet.drawFrame(g, 7, x - GameSettings.camera.offsetX, y - GameSettings.camera.offsetY, 1);
        }
    }

    public final void act() {
        moveTowardTarget();
    }

    public final boolean isAlive() {
        // A sprite with no health still counts as alive while either death animation is
        // unfinished.
        if (hasHealth() || (!deathAnim.isFinished() || !extraDeathAnim.isFinished())) {
            return true;
        }

        return false;
    }

    public final int getWidth() {
        // Directions 1 and 2 share frame 9 for size although direction 1 draws frame 8; other
        // directions use a fixed 40 by 40 box.
        if (4 == direction) {
            return unitSheet.getFrameWidth(7);
        } else if (1 == direction || 2 == direction) {
            return unitSheet.getFrameWidth(9);
        }

        return 40;
    }

    public final int getHeight() {
        if (4 == direction) {
            return unitSheet.getFrameHeight(7);
        } else if (1 == direction || 2 == direction) {
            return unitSheet.getFrameHeight(9);
        }

        return 40;
    }
}
