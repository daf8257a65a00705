package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Moves tile by tile along background tiles of a given code, keeping its pixel position and a
 * short record of recently visited tiles.
 */
public abstract class Actor implements Positioned {
    private MapController world;
    protected SpriteSheet spriteSheet;
    protected SpriteSheet tileSheet;
    protected Animator animUp;
    protected Animator animDown;
    protected Animator animLeft;
    protected Animator animRight;

    private boolean visible = false;
    private int curX = -1;
    private int curY = -1;
    private int prevY = -1;
    private int prevX = -1;
    private int tileX = 0;
    private int tileY = 0;
    protected int x = 0;
    protected int y = 0;
    private int targetX = 0;
    private int targetY = 0;
    protected int power = 0;
    private boolean moving = false;
    private boolean blocked = false;
    protected int step = 5;
    private int multiplier = 1;
    private int target = -1;
    private int maxHealth = 0;
    /**
     * Runs before the constructor body, so it takes maxHealth's default 0; the constructor sets
     * the real value.
     */
    private int health = this.maxHealth;
    protected int cooldown = 100;
    protected int level = 2;
    protected int direction = -1;
    private long lastTime;
    private int tileCode = 0;

    public Actor(int h, SpriteSheet sheet, SpriteSheet tiles, SpriteSheet anims, MapController world) {
        maxHealth = h;
        spriteSheet = sheet;
        tileSheet = tiles;
        new Animator(anims, 4);
        new Animator(anims, 6);
        new Animator(anims, 2);
        this.world = world;
        // Health is stored shifted left by 14 bits; full health is maxHealth << 14, and the bar
        // shifts it back before scaling.
        health = maxHealth << 14;
    }

    /**
     * Keeps only the last two tiles entered, so canMoveTo can refuse stepping straight back.
     */
    private void pushPosition(int x, int y) {
        prevY = curY;
        prevX = curX;
        curY = y;
        curX = x;
    }

    public abstract void draw(Graphics g);

    public abstract void act();

    public final void update() {
        if (cooldown > 1) {
            cooldown--;
        }
        act();
    }

    public final void render(Graphics g) {
        if (isAlive()) {
            draw(g);
            // The bar appears only once health drops below full and stays above zero.
            if (health != maxHealth << 14 && hasHealth()) {
                int sx = x - (spriteSheet.getFrameWidth(12) >> 1) - GameSettings.camera.offsetX + 1;
                int sy = y - (spriteSheet.getFrameHeight(12) >> 1) - GameSettings.camera.offsetY - 4;
                g.setColor(0xff0000);
                g.fillRect(sx, sy, 29, 4);
                // Multiplies before dividing so integer division keeps precision; with maxHealth
                // 10 and 5 units left, w is 5 * 30 / 10 = 15.
                int w = (health >> 14) * 30;
                w /= maxHealth;
                g.setColor(0xff00);
                g.fillRect(sx, sy + 1, w - 1, 4);
                g.setColor(0xffffff);
                g.drawRect(sx, sy, 30, 5); // hpOuterBarWidth
            }
        }
        if (lastTime == 0L) {
            lastTime = System.currentTimeMillis();
        }
    }

    public final int getY() {
        return y;
    }

    public final int getX() {
        return x;
    }

    public int getTopY() {
        return y;
    }

    public int getWidth() {
        return 40; // tileWidth
    }

    public int getHeight() {
        return 40; // tileHeight
    }

    public boolean isAlive() {
        return health > 0;
    }

    /**
     * The argument is ignored; health becomes -1, so isAlive and hasHealth both return false.
     */
    public final void kill(int i) {
        health = -1;
    }

    public final int getLevel() {
        return level;
    }

    public final int getCooldown() {
        return cooldown;
    }

    public final int getPower() {
        return power;
    }

    /**
     * Each call moves step pixels toward the target and snaps onto it once within two steps, so a
     * step larger than the gap never overshoots.
     */
    public final void moveTowardTarget() {
        boolean targetReached = direction == -1;
        if (!targetReached) {
            switch (direction) {
                case 1:
                    if (y - 2 * step < targetY) {
                        y = targetY;
                        targetReached = true;
                    } else {
                        y -= step;
                    }
                    break;
                case 2:
                    if (y + 2 * step > targetY) {
                        y = targetY;
                        targetReached = true;
                    } else {
                        y += step;
                    }
                    break;
                case 3:
                    if (x - 2 * step < targetX) {
                        x = targetX;
                        targetReached = true;
                    } else {
                        x -= step;
                    }
                    break;
                case 4:
                    if (x + 2 * step > targetX) {
                        x = targetX;
                        targetReached = true;
                    } else {
                        x += step;
                    }
            }
        }

        if (targetReached) {
            // With no direction yet, it tries direction 1 then 4, each first on tile code 25 then
            // 28, and keeps the code of the last attempt.
            if (direction == -1) {
                boolean moved = tryDirection(1, 25);
                tileCode = 25;
                if (!moved) {
                    moved = tryDirection(1, 28);
                    tileCode = 28;
                }
                if (!moved) {
                    moved = tryDirection(4, 25);
                    tileCode = 25;
                }
                if (!moved) {
                    moved = tryDirection(4, 28);
                    tileCode = 28;
                }
            } else if (!moving) {
                // Keeps the current heading first, then tries the other directions in order 1 to
                // 4.
                boolean moved = tryDirection(direction, tileCode);
                if (!moved) {
                    for (int dir = 1; dir <= 4; dir++) {
                        if (dir != direction && tryDirection(dir, tileCode)) {
                            moved = true;
                            break;
                        }
                    }
                }
                // With no free tile of the current code, it falls back to an adjacent tile with
                // code 27, trying below, left, then right, without recording the position.
                if (!moved) {
                    if (!isOutOfBounds(tileX, tileY + 1) && 27 == world.getBackground().getTile(tileY + 1, tileX, 2)) {
                        direction = 4;
                        tileY++;
                        moving = true;
                        updatePixelTarget();
                    } else if (!isOutOfBounds(tileX - 1, tileY) && 27 == world.getBackground().getTile(tileY, tileX - 1, 2)) {
                        tileX--;
                        moving = true;
                        direction = 1;
                        updatePixelTarget();
                    } else if (!isOutOfBounds(tileX + 1, tileY) && 27 == world.getBackground().getTile(tileY, tileX + 1, 2)) {
                        tileX++;
                        moving = true;
                        direction = 2;
                        updatePixelTarget();
                    }
                }
            }
        }
    }

    private boolean tryDirection(int dir, int code) {
        switch (dir) {
            case 1:
                if (canMoveTo(tileX - 1, tileY, code)) {
                    pushPosition(tileX - 1, tileY);
                    tileX--;
                    direction = 1;
                    updatePixelTarget();
                    return true;
                }
                break;
            case 2:
                if (canMoveTo(tileX + 1, tileY, code)) {
                    pushPosition(tileX + 1, tileY);
                    tileX++;
                    direction = 2;
                    updatePixelTarget();
                    return true;
                }
                break;
            case 3:
                if (canMoveTo(tileX, tileY - 1, code)) {
                    pushPosition(tileX, tileY - 1);
                    tileY--;
                    direction = 3;
                    updatePixelTarget();
                    return true;
                }
                break;
            case 4:
                if (canMoveTo(tileX, tileY + 1, code)) {
                    pushPosition(tileX, tileY + 1);
                    tileY++;
                    direction = 4;
                    updatePixelTarget();
                    return true;
                }
        }
        return false;
    }

    /**
     * Refuses tiles off the map, tiles whose background layer 2 code differs, and the two most
     * recently entered tiles.
     */
    private boolean canMoveTo(int col, int row, int code) {
        boolean ok = false;
        if (isOutOfBounds(col, row)) {
            return false;
        }
        if (code == world.getBackground().getTile(row, col, 2)) {
            int py = row;
            int px = col;
            if (!(prevY == py && prevX == px) && !(curY == py && curX == px)) {
                ok = true;
            }
        }
        return ok;
    }

    private static boolean isOutOfBounds(int col, int row) {
        return col < 0 || row < 0 || row >= GameSettings.columnCount || col >= GameSettings.rowCount; // numTilesX and numTilesY
    }

    private void updatePixelTarget() {
        // Pixel targets are built from tileY for x and tileX for y; moveTowardTarget depends on
        // this mapping as it stands.
        targetX = GameSettings.tileWidth * tileY; // tileWidth
        targetY = GameSettings.tileHeight * tileX; // tileHeight
    }

    public final int getStep() {
        return step;
    }

    public final void setStep(int s) {
        step = s;
    }

    public final int getMultiplier() {
        return multiplier;
    }

    public final void setTarget(int t) {
        target = t;
    }

    public final int getTarget() {
        return target;
    }

    public final int getTileX() {
        return tileX;
    }

    public final int getTileY() {
        return tileY;
    }

    public final void setTileX(int x) {
        tileX = x;
    }

    public final void setTileY(int y) {
        tileY = y;
    }

    public final void setX(int lx) {
        x = lx;
    }

    public final int getPixelX() {
        return x;
    }

    public final void setTargetX(int tx) {
        targetX = tx;
    }

    public final int getTargetX() {
        return targetX;
    }

    public final void setY(int ly) {
        y = ly;
    }

    public final int getPixelY() {
        return y;
    }

    public final void setTargetY(int ty) {
        targetY = ty;
    }

    public final boolean isMoving() {
        return moving;
    }

    public final void setVisible(boolean v) {
        visible = v;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void damage(int d) {
        if (d == -1) {
            health = 0;
        } else {
            health -= d;
        }
    }

    public final boolean hasHealth() {
        return health > 0;
    }
}
