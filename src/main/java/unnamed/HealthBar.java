/*
 * Draws a moving actor from unitSheet, with the frame picked by direction: frame 1 for 4, 2 for 1,
 * 3 for 2, and frame 1 with transform 1 for any other direction. Once health is gone, it instead
 * draws the effects animation twice, side by side. isAlive stays true until that animation has
 * finished. Each act call only moves the actor toward its target.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class HealthBar extends Actor {
    private SpriteSheet atlas;
    private Animator sprite;

    public HealthBar(SpriteSheet soldiers, SpriteSheet vehicles, SpriteSheet effects, MapController map) {
        super(5000, soldiers, vehicles, effects, map);
        this.kind = 5;
        this.sprite = new Animator(effects, 3);
        this.atlas = effects;
        this.scoreReward = 500;
        this.moneyReward = 6;
        this.step = GameSettings.speedLevel5;
    }

    public final void draw(Graphics g) {
        if (!hasHealth()) {
            // The animation's own position is used for both copies, so calling draw twice may
            // advance it twice per frame depending on Animator.
            sprite.draw(g,
                    this.x - GameSettings.camera.offsetX,
                    this.y - GameSettings.camera.offsetY,
                    0, false);
            // The second copy is shifted right by the current frame's width, so the two copies sit
            // edge to edge.
            sprite.draw(g,
                    (this.x - GameSettings.camera.offsetX) + this.atlas.getFrameWidth(this.sprite.getFrameValue()),
                    this.y - GameSettings.camera.offsetY,
                    0, false);
            return;
        }

        if (4 == direction) {
            unitSheet.drawFrame(g, 1,
                    this.x - GameSettings.camera.offsetX,
                    this.y - GameSettings.camera.offsetY,
                    0);
        } else if (1 == direction) {
            unitSheet.drawFrame(g, 2,
                    this.x - GameSettings.camera.offsetX,
                    this.y - GameSettings.camera.offsetY,
                    0);
        } else if (2 == direction) {
            unitSheet.drawFrame(g, 3,
                    this.x - GameSettings.camera.offsetX,
                    this.y - GameSettings.camera.offsetY,
                    0);
        } else {
            unitSheet.drawFrame(g, 1,
                    this.x - GameSettings.camera.offsetX,
                    this.y - GameSettings.camera.offsetY,
                    1);
        }
    }

    public final void act() {
        moveTowardTarget();
    }

    public final boolean isAlive() {
        // Removal needs both conditions: no health left and the destruction animation finished.
        if (!hasHealth() && sprite.isFinished()) {
            return false;
        }
        return true;
    }

    /**
     * The width follows the frame drawn: frame 1 for direction 4, and frame 3 for both 1 and 2.
     * Any other direction falls back to a fixed 40.
     */
    public final int getWidth() {
        if (4 == this.direction) {
            return unitSheet.getFrameWidth(1);
        } else if (1 == this.direction || 2 == this.direction) {
            return this.unitSheet.getFrameWidth(3);
        }
        return 40;
    }

    public final int getHeight() {
        if (4 == direction) {
            return this.unitSheet.getFrameHeight(1);
        } else if (1 == direction || 2 == direction) {
            return this.unitSheet.getFrameHeight(3);
        }
        return 40;
    }
}
