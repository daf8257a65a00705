package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Turret that turns one frame per update toward the angle of the last hit point and fires only
 * while facing it.
 */
public final class MachineGun extends GameObject {

    private int frame;
    private int targetFrame;
    private SpriteSet effect;
    /**
     * Sixteen directional frame codes, one per angleStep sector; frame indexes both this table and
     * effectIds, so the two must stay the same length.
     */
    private static int[] frameCodes = {54, 92, 55, 93, 56, 86, 49, 87, 50, 88, 51, 89, 52, 90, 53, 91};
    private static int[] effectIds = {20, 27, 17, 28, 19, 21, 14, 22, 18, 23, 15, 24, 19, 25, 16, 26};
    /**
     * Degrees per frame: 360 / 16 = 22, so angles 0..21 map to frame 0 and 352..359 wrap to 0.
     */
    private static int angleStep = 360 / effectIds.length;
    private int[] offset = new int[4];

    public MachineGun(GameController controller, SpriteSheet sheet) {
        super(controller, sheet);
        this.owner = controller;
        level = 92000;
        radius = GameSettings.machineGunRange;
        effect = new SpriteSet(mapRef);
        state = 20;
    }

    public final void paint(Graphics graphics) {
        if (!isDone) {
            // Not placed yet: preview at the cursor tile
            Camera z1;
            Camera z2;
            mapRef.drawFrame(graphics, 49, GameSettings.cursorColumn * GameSettings.tileWidth - (z1 = GameSettings.camera).offsetX + (GameSettings.tileWidth >> 1), GameSettings.cursorRow * GameSettings.tileHeight - (z2 = GameSettings.camera).offsetY + (GameSettings.tileHeight >> 1), 20);
        } else if (parent != null && parent.hasHealth()) {
            Graphics graphics1 = graphics;
            MachineGun self3 = this;
            Camera z1;
            Camera z2;
            // A running parent draws the turret and, when aimed, the muzzle effect; otherwise only
            // the turret frame is drawn.
            self3.mapRef.drawFrame(graphics1, frameCodes[self3.frame], self3.posX - (z1 = GameSettings.camera).offsetX + (GameSettings.tileWidth >> 1), self3.posY - (z2 = GameSettings.camera).offsetY + (GameSettings.tileHeight >> 1), 0);
            if (self3.frame == self3.targetFrame) {
                // Facing the target: draw the muzzle effect at the frame's offset
                self3.mapRef.getFrameBounds(frameCodes[self3.frame], self3.offset, 0);
                Camera z3;
                Camera z4;
                self3.effect.getSprite(effectIds[self3.frame]).draw(graphics1, self3.posX - (z3 = GameSettings.camera).offsetX + (GameSettings.tileWidth >> 1) + self3.offset[0], self3.posY - (z4 = GameSettings.camera).offsetY + (GameSettings.tileHeight >> 1) + self3.offset[1], 0, true);
            }
        } else {
            Camera z1;
            Camera z2;
            mapRef.drawFrame(graphics, frameCodes[frame], posX - (z1 = GameSettings.camera).offsetX + (GameSettings.tileWidth >> 1), posY - (z2 = GameSettings.camera).offsetY + (GameSettings.tileHeight >> 1), 0);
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
            // Fires before turning, so a shot goes out only on the update that starts already
            // aimed, not on the update that reaches the target.
            if (frame == targetFrame) {
                MachineGun self2 = this;
                parent.damage(level);
            }
            MachineGun self3 = this;
            // Moves frame one step toward targetFrame around a ring of 16 frames.
            frame = GameUtil.stepTowardAngle(self3.frame, self3.targetFrame, frameCodes.length);
        }
    }

    public final boolean isHit(int x, int y) {
        boolean hit;
        if (hit = super.isHit(x, y)) {
            // Turn toward the point: angle from the sprite centre mapped to a frame index
            targetFrame = ChaseActor.angleBetween(posX + (mapRef.getFrameWidth(50) >> 1), posY + (mapRef.getFrameHeight(50) >> 1), x, y) / angleStep % frameCodes.length;
        }
        return hit;
    }

    public final boolean isActiveFlag() {
        return isActive;
    }

    public final void markDone(boolean z1) {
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
        Camera z1;
        return posX - (z1 = GameSettings.camera).offsetX;
    }

    public final int getScreenY() {
        Camera z1;
        return posY - (z1 = GameSettings.camera).offsetY;
    }

    public final int getType() {
        return 20;
    }
}
