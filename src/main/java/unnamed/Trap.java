package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Trap extends GameObject {

    private SpriteSheet effectSheet;
    private long lastShotTime;
    private int targetX;
    private int targetY;
    private int offsetX;
    private int offsetY;

    /**
     * Placement preview first; after isDone it fires projectiles toward the last target point.
     */
    public Trap(GameController controller, SpriteSheet sheet, SpriteSheet effectSheet) {
        super(controller, sheet);
        this.effectSheet = effectSheet;
        spriteFront = new Animator(sheet, 1, 1);
        spriteBack = new Animator(sheet, 0, 0);

        // projectile spawn offset, read from frame 7
        int[] bounds = new int[4];
        weaponSheet.getFrameBounds(7, bounds, 0);
        this.offsetX = bounds[0];
        this.offsetY = bounds[1];

        damage = 2000000;
        worth = 100;
        rangeDiameter = GameSettings.trapRange;
    }

    /**
     * Before isDone, frame 3 is drawn at the cursor tile as a preview. Once placed, the front
     * animation plays to the end. After that, a selected trap whose target kind is not 6 shows
     * the back sprite and rewinds the front animation. Otherwise it shows static frame 3.
     */
    public final void paint(Graphics g) {
        if (isDone) {

            if (isSelected || spriteFront.isFinished()) {

                if ((isSelected && target != null) && this.target.getKind() != 6) {

                    if (isSelected && this.target.getKind() != 6) {

                        spriteBack.draw(g,
                                posX - GameSettings.camera.offsetX + (GameSettings.tileWidth >> 1),
                                posY - GameSettings.camera.offsetY + (GameSettings.tileHeight >> 1),
                                0,
                                false);
                        spriteFront.reset();
                    }

                } else {

                    weaponSheet.drawFrame(g, 3,
                            posX - GameSettings.camera.offsetX + (GameSettings.tileWidth >> 1),
                            posY - GameSettings.camera.offsetY + (GameSettings.tileHeight >> 1),
                            0);

                }
            } else {

                spriteFront.draw(g,
                        posX - GameSettings.camera.offsetX + (GameSettings.tileWidth >> 1),
                        posY - GameSettings.camera.offsetY + (GameSettings.tileHeight >> 1),
                        0,
                        false);
            }

        } else {
            weaponSheet.drawFrame(g, 3,
                    (GameSettings.cursorColumn * GameSettings.tileWidth) - GameSettings.camera.offsetX + (GameSettings.tileWidth >> 1),
                    (GameSettings.cursorRow * GameSettings.tileHeight) - GameSettings.camera.offsetY + (GameSettings.tileHeight >> 1),
                    Graphics.TOP | Graphics.LEFT);

        }
    }

    public final void update() {

        // While unplaced, isActive is true only when layer 2 at the cursor holds tile 24 and the
        // map reports no occupant.
        if (!this.isDone) {
            int cell = owner.getGameMap().getBackground().getTile(GameSettings.cursorColumn, GameSettings.cursorRow, 2);
            if (24 == cell && !(GameController.getInstance()).getGameMap().isTileOccupied()) {
                isActive = true;
            } else {
                isActive = false;
            }
        }
        // target is dereferenced without a null check, so it must be set whenever isSelected is
        // true. Shots are at most one per 2000 ms.
        if (isSelected && this.target.getKind() != 6) {
            if ((System.currentTimeMillis() - lastShotTime) > 2000) {
                lastShotTime = System.currentTimeMillis();
                LineTraversal traversal = new LineTraversal();
                // Shots start at the tile centre plus the frame-7 offset and aim at the point
                // stored by isHit.
                traversal.setup(posX + (GameSettings.tileWidth >> 1) + offsetX,
                        posY + (GameSettings.tileHeight >> 1) + offsetY,
                        targetX, targetY, 50, effectSheet, 0);

                owner.addEffect(new Overlay(effectSheet, traversal), this);
            }
        }
    }

    /**
     * The point is recorded only on a hit; it becomes the next projectile target.
     */
    public final boolean isHit(int x, int y) {
        if (super.isHit(x, y)) {
            this.targetX = x;
            this.targetY = y;
            return true;
        }
        return false;
    }

    public final boolean isSelectedFlag() {
        boolean selected = super.isSelectedFlag();
        if (!selected && null != this.target) {
            return false;
        }
        return selected;
    }

    public final int getUpgradePrice() {
        return 100;
    }

    public final int getMaxShots() {
        return 4;
    }
}
