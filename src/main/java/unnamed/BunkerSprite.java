package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BunkerSprite extends Actor {

    private Animator aliveTopSprite;
    private Animator aliveBottomSprite;

    public BunkerSprite(SpriteSheet arrivalParticle,
            SpriteSheet bunkerSprite,
            SpriteSheet bunkerDeathParticle,
            MapController constants) {
        // 300 is passed to the Actor constructor, together with the three sheets and the map
        // controller.
        super(300, arrivalParticle, bunkerSprite, bunkerDeathParticle, constants);
        power = 4;
        cooldown = 150;
        level = 5;
        this.aliveBottomSprite = new Animator(bunkerDeathParticle, 3);
        this.aliveTopSprite = new Animator(bunkerDeathParticle, 6);
        step = GameSettings.speedLevel2;
    }

    public final void draw(Graphics g) {
        // While the death animations play, both are drawn at the same point and the target-type
        // frame is skipped.
        if (!hasHealth()) {
            this.aliveBottomSprite.draw(g, x - GameSettings.camera.offsetX, y - GameSettings.camera.offsetY,
                    0, false);
            this.aliveTopSprite.draw(g, x - GameSettings.camera.offsetX, y - GameSettings.camera.offsetY, 0, false);
            return;
        }

        // Target types 4, 1 and 2 draw frames 7, 8 and 9; any other type draws frame 7 with option
        // 1.
        if (4 == direction) {
            tileSheet.drawFrame(g, 7, x - GameSettings.camera.offsetX, y - GameSettings.camera.offsetY, 0);
        } else if (1 == direction) {
            tileSheet.drawFrame(g, 8, x - GameSettings.camera.offsetX, y - GameSettings.camera.offsetY, 0);
        } else if (2 == direction) {
            tileSheet.drawFrame(g, 9, x - GameSettings.camera.offsetX, y - GameSettings.camera.offsetY, 0);
        } else {
            tileSheet.drawFrame(g, 7, x - GameSettings.camera.offsetX, y - GameSettings.camera.offsetY, 1);
        }
    }

    public final void act() {
        moveTowardTarget();
    }

    public final boolean isAlive() {
        // Stays alive until health is gone and both death animations have finished, so it is
        // removed only after they end.
        if (hasHealth() || (!aliveBottomSprite.isFinished() || !aliveTopSprite.isFinished())) {
            return true;
        }

        return false;
    }

    public final int getWidth() {
        // Types 1 and 2 share frame 9 for size although type 1 draws frame 8; other types use a
        // fixed 40 by 40 box.
        if (4 == direction) {
            return tileSheet.getFrameWidth(7);
        } else if (1 == direction || 2 == direction) {
            return tileSheet.getFrameWidth(9);
        }

        return 40;
    }

    public final int getHeight() {
        if (4 == direction) {
            return tileSheet.getFrameHeight(7);
        } else if (1 == direction || 2 == direction) {
            return tileSheet.getFrameHeight(9);
        }

        return 40;
    }
}
