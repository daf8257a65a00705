package unnamed;

import javax.microedition.lcdui.Graphics;

// Turret that turns toward a tapped point and fires at it
public final class Turret extends GameObject {
    private int shotWidth;
    private int shotHeight;
    private int aimIndex;
    private int lastAimIndex;
    private static int[] aimFrames = new int[] { 37, 100, 38, 101, 31, 94, 32, 95, 33, 96, 34, 97, 35, 98, 36, 99 };
    /**
     * 360 degrees split over 16 aim frames gives 22 degrees per frame.
     */
    private static int angleStep = 360 / aimFrames.length;
    private SpriteSet indicator;
    private SpriteSheet sheet;
    private int[] aimOffset = new int[4];

    public Turret(GameController gameController, SpriteSheet anims, SpriteSheet glowSheet) {
        super(gameController, anims);
        this.level = 400000;
        this.indicator = new SpriteSet(mapRef);
        this.sheet = glowSheet;
        this.state = 60;
        this.radius = GameSettings.turretRange;
    }

    public final void paint(Graphics g) {
        if (!this.isDone) {
            mapRef.drawFrame(g, 32,
                GameSettings.cursorColumn * GameSettings.tileWidth - GameSettings.camera.offsetX + (GameSettings.tileWidth >> 1),
                GameSettings.cursorRow * GameSettings.tileHeight - GameSettings.camera.offsetY + (GameSettings.tileHeight >> 1), 20);
        } else {
            // Turns the turret one frame per paint toward the tapped angle; the shot offset is
            // read only once it faces it.
            if (this.isSelected && this.parent.getPower() != 6 && this.parent != null) {
                this.aimIndex = GameUtil.stepTowardAngle(this.aimIndex, this.lastAimIndex, aimFrames.length);
                mapRef.drawFrame(g, aimFrames[this.aimIndex],
                    this.posX - GameSettings.camera.offsetX + (GameSettings.tileWidth >> 1),
                    this.posY - GameSettings.camera.offsetY + (GameSettings.tileHeight >> 1), 0);
                if (this.aimIndex == this.lastAimIndex) {
                    mapRef.getFrameBounds(aimFrames[this.aimIndex], this.aimOffset, 0);
                }
            } else {
                mapRef.drawFrame(g, aimFrames[this.aimIndex],
                    this.posX - GameSettings.camera.offsetX + (GameSettings.tileWidth >> 1),
                    this.posY - GameSettings.camera.offsetY + (GameSettings.tileHeight >> 1), 0);
                mapRef.getFrameBounds(aimFrames[this.aimIndex], this.aimOffset, 0);
                this.indicator.getSprite(12).draw(g,
                    this.posX - GameSettings.camera.offsetX + (GameSettings.tileWidth >> 1) + this.aimOffset[0],
                    this.posY - GameSettings.camera.offsetY + (GameSettings.tileHeight >> 1) + this.aimOffset[1], 0, true);
            }
        }

        // An explosion is added on every paint while selected and aimed, not just once.
        if (this.isSelected && this.lastAimIndex == this.aimIndex && this.parent.getPower() != 6) {
            mapRef.getFrameBounds(aimFrames[this.aimIndex], this.aimOffset, 0);
            Animator explosionAnim = new Animator(this.sheet, 1);
            Explosion explosion = new Explosion(this.posX + this.aimOffset[0] + (GameSettings.tileWidth >> 1),
                this.posY + this.aimOffset[1] + (GameSettings.tileHeight >> 1),
                this.shotWidth, this.shotHeight, explosionAnim);
            owner.addEffect(explosion, this);
        }
    }

    public final void update() {
        if (!this.isDone) {
            // The cursor tile is active only if its background layer 2 code is 24 and the map
            // reports no occupied tile.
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
            int angle = ChaseActor.angleBetween(this.posX + (mapRef.getFrameWidth(50) >> 1),
                this.posY + (mapRef.getFrameHeight(50) >> 1), px, py);
            // Turns the tap angle into an aim frame index; an angle of 45 gives 45 / 22 = 2, and
            // 352..359 wrap to 0. The tap point itself is kept as the shot's end point.
            this.lastAimIndex = angle / angleStep % aimFrames.length;
            this.shotWidth = px;
            this.shotHeight = py;
        }
        return hit;
    }

    public final int getType() {
        return 60;
    }

    public final int getCost() {
        return 4;
    }
}
