package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Trap extends GameObject {

    private SpriteSheet projectileType;
    private long lastShotTime;
    private int touchX;
    private int touchY;
    private int offsetX;
    private int offsetY;

    /**
     * Placement preview first; after isDone it fires projectiles toward the last touch point.
     */
    public Trap(GameController mapController, SpriteSheet imageHelper, SpriteSheet projectileImage) {
        super(mapController, imageHelper);
        this.projectileType = projectileImage;
        spriteFront = new Animator(imageHelper, 1, 1);
        spriteBack = new Animator(imageHelper, 0, 0);

        // projectile spawn offset, read from frame 7
        int[] id = new int[4];
        mapRef.getFrameBounds(7, id, 0);
        this.offsetX = id[0];
        this.offsetY = id[1];

        level = 2000000;
        state = 100;
        radius = GameSettings.trapRange;
    }

    /**
     * Before isDone, frame 3 is drawn at the cursor tile as a preview. Once placed, the front
     * animation plays to the end. After that, a selected trap whose parent power is not 6 shows
     * the back sprite and rewinds the front animation. Otherwise it shows static frame 3.
     */
    public final void paint(Graphics g) {
        if (isDone) {

            if (isSelected || spriteFront.isFinished()) {

                if ((isSelected && parent != null) && this.parent.getPower() != 6) {

                    if (isSelected && this.parent.getPower() != 6) {

                        spriteBack.draw(g,
                                posX - GameSettings.camera.offsetX + (GameSettings.tileWidth >> 1),
                                posY - GameSettings.camera.offsetY + (GameSettings.tileHeight >> 1),
                                0,
                                false);
                        spriteFront.reset();
                    }

                } else {

                    mapRef.drawFrame(g, 3,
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
            mapRef.drawFrame(g, 3,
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
        // parent is dereferenced without a null check, so it must be set whenever isSelected is
        // true. Shots are at most one per 2000 ms.
        if (isSelected && this.parent.getPower() != 6) {
            if ((System.currentTimeMillis() - lastShotTime) > 2000) {
                lastShotTime = System.currentTimeMillis();
                LineTraversal traversal = new LineTraversal();
                // Shots start at the tile centre plus the frame-7 offset and aim at the point
                // stored by isHit.
                traversal.setup(posX + (GameSettings.tileWidth >> 1) + offsetX,
                        posY + (GameSettings.tileHeight >> 1) + offsetY,
                        touchX, touchY, 50, projectileType, 0);

                owner.addEffect(new Overlay(projectileType, traversal), this);
            }
        }
    }

    /**
     * The touch point is recorded only on a hit; it becomes the next projectile target.
     */
    public final boolean isHit(int mouseX, int mouseY) {
        if (super.isHit(mouseX, mouseY)) {
            this.touchX = mouseX;
            this.touchY = mouseY;
            return true;
        }
        return false;
    }

    public final boolean isSelectedFlag() {
        boolean selected = super.isSelectedFlag();
        if (!selected && null != this.parent) {
            return false;
        }
        return selected;
    }

    public final int getType() {
        return 100;
    }

    public final int getCost() {
        return 4;
    }
}
