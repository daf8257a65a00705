/*
 * A placeable machine-gun tower. Before markDone, paint previews it at the cursor tile and update
 * sets isActive from whether that tile accepts it. Afterwards, while isSelected is set, update
 * turns frame toward targetFrame through GameUtil.stepTowardAngle and damages target whenever the
 * gun is already aimed. isHit sets targetFrame from a touch point, and paint adds the muzzle flash
 * only when the gun faces a live target.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MachineGun extends GameObject {

    /**
     * Current facing, an index 0..15 shared by frameCodes and effectIds; update moves it toward
     * targetFrame.
     */
    private int frame;
    /**
     * Facing wanted by the last accepted touch, set by isHit; the gun fires only while frame
     * equals it.
     */
    private int targetFrame;
    private SpriteSet effect;
    private static int[] frameCodes = {54, 92, 55, 93, 56, 86, 49, 87, 50, 88, 51, 89, 52, 90, 53, 91};
    /**
     * Muzzle-effect sprite id for each facing, looked up through the effect SpriteSet.
     */
    private static int[] effectIds = {20, 27, 17, 28, 19, 21, 14, 22, 18, 23, 15, 24, 19, 25, 16, 26};
    /**
     * Degrees per frame: 360 / 16 = 22, so angles 0..21 map to frame 0 and 352..359 wrap to 0.
     */
    private static int angleStep = 360 / effectIds.length;
    /**
     * Scratch buffer filled by getFrameBounds; paint uses its first two entries as the effect's
     * offset from the turret centre.
     */
    private int[] offset = new int[4];

    public MachineGun(GameController controller, SpriteSheet sheet) {
        super(controller, sheet);
        this.owner = controller;
        damage = 92000;
        rangeDiameter = GameSettings.machineGunRange;
        effect = new SpriteSet(weaponSheet);
        // Selling through UpgradeMenu refunds half of this, so a gun with no upgrades returns 10.
        worth = 20;
    }

    public final void paint(Graphics graphics) {
        if (!isDone) {
            // Not placed yet: preview at the cursor tile
            weaponSheet.drawFrame(graphics, 49, GameSettings.cursorColumn * GameSettings.tileWidth - GameSettings.camera.offsetX + (GameSettings.tileWidth >> 1), GameSettings.cursorRow * GameSettings.tileHeight - GameSettings.camera.offsetY + (GameSettings.tileHeight >> 1), 20);
        } else if (target != null && target.hasHealth()) {
            // A live target draws the turret and, when aimed, the muzzle effect; otherwise only
            // the turret frame is drawn.
            weaponSheet.drawFrame(graphics, frameCodes[frame], posX - GameSettings.camera.offsetX + (GameSettings.tileWidth >> 1), posY - GameSettings.camera.offsetY + (GameSettings.tileHeight >> 1), 0);
            if (frame == targetFrame) {
                // Facing the target: draw the muzzle effect at the frame's offset
                weaponSheet.getFrameBounds(frameCodes[frame], offset, 0);
                effect.getSprite(effectIds[frame]).draw(graphics, posX - GameSettings.camera.offsetX + (GameSettings.tileWidth >> 1) + offset[0], posY - GameSettings.camera.offsetY + (GameSettings.tileHeight >> 1) + offset[1], 0, true);
            }
        } else {
            // With no target, or a dead one, the turret keeps its last facing and shows no flash.
            weaponSheet.drawFrame(graphics, frameCodes[frame], posX - GameSettings.camera.offsetX + (GameSettings.tileWidth >> 1), posY - GameSettings.camera.offsetY + (GameSettings.tileHeight >> 1), 0);
        }
    }

    public final void update() {
        if (!isDone) {
            // Placement is allowed only over a free layer-2 tile of 24.
            if (owner.getGameMap().getBackground().getTile(GameSettings.cursorColumn, GameSettings.cursorRow, 2) == 24 && !GameController.getInstance().getGameMap().isTileOccupied()) {
                isActive = true;
            } else {
                isActive = false;
            }
        }
        if (isSelected) {
            // Firing is tested before turning, so the call that brings frame onto targetFrame does
            // not fire; the next call does.
            if (frame == targetFrame) {
                target.damage(damage);
            }
            frame = GameUtil.stepTowardAngle(frame, targetFrame, frameCodes.length);
        }
    }

    public final boolean isHit(int x, int y) {
        boolean hit;
        if (hit = super.isHit(x, y)) {
            // Turn toward the point: angle from the sprite centre mapped to a frame index
            targetFrame = ChaseActor.angleBetween(posX + (weaponSheet.getFrameWidth(50) >> 1), posY + (weaponSheet.getFrameHeight(50) >> 1), x, y) / angleStep % frameCodes.length;
        }
        return hit;
    }

    public final boolean isActiveFlag() {
        return isActive;
    }

    /**
     * The argument is ignored; any call ends preview mode in both paint and update.
     */
    public final void markDone(boolean flag) {
        isDone = true;
    }

    public final boolean isSelectedFlag() {
        return isSelected;
    }

    public final void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public final void setPosX(int posX) {
        this.posX = posX;
    }

    public final void setPosY(int posY) {
        this.posY = posY;
    }

    public final int getScreenX() {
        return posX - GameSettings.camera.offsetX;
    }

    public final int getScreenY() {
        return posY - GameSettings.camera.offsetY;
    }

    public final int getUpgradePrice() {
        return 20;
    }
}
