/*
 * Runs a flame-throwing tower in two phases. Before placement (isDone false), paint draws a
 * preview at the cursor tile, and update marks it active only on a free tile of code 24. After
 * placement, isHit turns a point into a target aim frame and a shot end point. Each paint then
 * turns the turret one step toward that frame. Once it faces a target whose kind is not 6, paint
 * adds an Explosion effect running from the muzzle to the point.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// Flame thrower: turns toward its target's point and streams flame at it
public final class Turret extends GameObject {
    private int shotTargetX;
    private int shotTargetY;
    private int aimIndex;
    private int lastAimIndex;
    /**
     * Sixteen frame ids, one per aim sector, indexed by aimIndex and lastAimIndex.
     */
    private static int[] aimFrames = new int[] { 37, 100, 38, 101, 31, 94, 32, 95, 33, 96, 34, 97, 35, 98, 36, 99 };
    /**
     * 360 / 16 is 22 in integer arithmetic, so each sector spans 22 degrees rather than 22.5.
     */
    private static int angleStep = 360 / aimFrames.length;
    private SpriteSet indicator;
    private SpriteSheet effectSheet;
    /**
     * Filled by getFrameBounds; only entries 0 and 1 are read, as the muzzle offset from the
     * turret centre.
     */
    private int[] aimOffset = new int[4];

    public Turret(GameController controller, SpriteSheet sheet, SpriteSheet effectSheet) {
        super(controller, sheet);
        // Values for this tower type: damage 400000, worth 60 (the same as the upgrade price) and
        // the range diameter from GameSettings.
        this.damage = 400000;
        this.indicator = new SpriteSet(weaponSheet);
        this.effectSheet = effectSheet;
        this.worth = 60;
        this.rangeDiameter = GameSettings.turretRange;
    }

    public final void paint(Graphics g) {
        if (!this.isDone) {
            // Placement preview: frame 32 centred on the cursor tile in screen space, with anchor
            // 20.
            weaponSheet.drawFrame(g, 32,
                GameSettings.cursorColumn * GameSettings.tileWidth - GameSettings.camera.offsetX + (GameSettings.tileWidth >> 1),
                GameSettings.cursorRow * GameSettings.tileHeight - GameSettings.camera.offsetY + (GameSettings.tileHeight >> 1), 20);
        } else {
            // Turns the turret one frame per paint toward the target angle; the shot offset is
            // read only once it faces it.
            if (this.isSelected && this.target.getKind() != 6 && this.target != null) {
                this.aimIndex = GameUtil.stepTowardAngle(this.aimIndex, this.lastAimIndex, aimFrames.length);
                weaponSheet.drawFrame(g, aimFrames[this.aimIndex],
                    this.posX - GameSettings.camera.offsetX + (GameSettings.tileWidth >> 1),
                    this.posY - GameSettings.camera.offsetY + (GameSettings.tileHeight >> 1), 0);
                if (this.aimIndex == this.lastAimIndex) {
                    weaponSheet.getFrameBounds(aimFrames[this.aimIndex], this.aimOffset, 0);
                }
            } else {
                // When not turning toward a target, this draws the current aim and indicator
                // sprite 12 at the muzzle, reading the offset on every paint.
                weaponSheet.drawFrame(g, aimFrames[this.aimIndex],
                    this.posX - GameSettings.camera.offsetX + (GameSettings.tileWidth >> 1),
                    this.posY - GameSettings.camera.offsetY + (GameSettings.tileHeight >> 1), 0);
                weaponSheet.getFrameBounds(aimFrames[this.aimIndex], this.aimOffset, 0);
                this.indicator.getSprite(12).draw(g,
                    this.posX - GameSettings.camera.offsetX + (GameSettings.tileWidth >> 1) + this.aimOffset[0],
                    this.posY - GameSettings.camera.offsetY + (GameSettings.tileHeight >> 1) + this.aimOffset[1], 0, true);
            }
        }

        // While selected and facing the shot point, every paint adds one Explosion. It runs from
        // the muzzle (turret centre plus aimOffset, in world coordinates) to the stored point,
        // which keeps the flame streaming.
        if (this.isSelected && this.lastAimIndex == this.aimIndex && this.target.getKind() != 6) {
            weaponSheet.getFrameBounds(aimFrames[this.aimIndex], this.aimOffset, 0);
            Animator explosionAnim = new Animator(this.effectSheet, 1);
            Explosion explosion = new Explosion(this.posX + this.aimOffset[0] + (GameSettings.tileWidth >> 1),
                this.posY + this.aimOffset[1] + (GameSettings.tileHeight >> 1),
                this.shotTargetX, this.shotTargetY, explosionAnim);
            owner.addEffect(explosion, this);
        }
    }

    public final void update() {
        if (!this.isDone) {
            // Placement is valid only on a background tile of code 24 (third argument 2) that the
            // map does not report as occupied.
            if (owner.getGameMap().getBackground().getTile(GameSettings.cursorColumn, GameSettings.cursorRow, 2) != 24
                || GameController.getInstance().getGameMap().isTileOccupied()) {
                this.isActive = false;
            } else {
                this.isActive = true;
            }
        }
    }

    public final boolean isHit(int px, int py) {
        boolean hit = super.isHit(px, py);
        if (hit) {
            // The angle is measured from the turret's centre, found from frame 50's size, to the
            // point.
            int angle = ChaseActor.angleBetween(this.posX + (weaponSheet.getFrameWidth(50) >> 1),
                this.posY + (weaponSheet.getFrameHeight(50) >> 1), px, py);
            // Turns the angle into an aim frame index; an angle of 45 gives 45 / 22 = 2, and
            // 352..359 wrap to 0. The point itself is kept as the shot's end point.
            this.lastAimIndex = angle / angleStep % aimFrames.length;
            this.shotTargetX = px;
            this.shotTargetY = py;
        }
        return hit;
    }

    public final int getUpgradePrice() {
        return 60;
    }

    public final int getMaxShots() {
        return 4;
    }
}
