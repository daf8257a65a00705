/*
 * Moves a map actor tile by tile along background codes read from the world, slides its pixel
 * position toward each chosen tile, and draws a health bar while it is hurt. update lowers the
 * score reward and then hands over to the subclass's act. render hands over to draw and adds the
 * bar. moveTowardTarget steps x or y toward targetX/targetY and, on arrival, picks the next tile
 * through tryDirection, canMoveTo and pushPosition, which all share the tile position and the two
 * recorded tiles. Health is held shifted left by 14 bits, so damage can be finer than one health
 * unit.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Actor implements Positioned {
    private MapController world;
    protected SpriteSheet spriteSheet;
    protected SpriteSheet unitSheet;
    protected Animator animUp;
    protected Animator animDown;
    protected Animator animLeft;
    protected Animator animRight;

    private boolean slowed = false;
    /**
     * curRow/curColumn and prevRow/prevColumn hold the last two tiles entered; -1 matches no real
     * tile, so before the first move canMoveTo excludes nothing.
     */
    private int curRow = -1;
    private int curColumn = -1;
    private int prevColumn = -1;
    private int prevRow = -1;
    private int tileRow = 0;
    private int tileColumn = 0;
    protected int x = 0;
    protected int y = 0;
    private int targetX = 0;
    private int targetY = 0;
    protected int kind = 0;
    private boolean enteringBunker = false;
    private boolean blocked = false;
    /**
     * Pixels moved per call of moveTowardTarget; it can be changed from outside through setStep.
     */
    protected int step = 5;
    private int slowStep = 1;
    private int savedStep = -1;
    private int maxHealth = 0;
    /**
     * Initialised while maxHealth is still 0; the constructor then sets the real, scaled value.
     */
    private int health = this.maxHealth;
    protected int scoreReward = 100;
    protected int moneyReward = 2;
    /**
     * 1 moves up (y falls), 2 down, 3 left (x falls), 4 right; -1 means no path has been chosen
     * yet.
     */
    protected int direction = -1;
    private long lastTime;
    /**
     * Background code of the path being followed, fixed at 25 or 28 by the first move in
     * moveTowardTarget.
     */
    private int tileCode = 0;

    public Actor(int h, SpriteSheet sheet, SpriteSheet units, SpriteSheet effects, MapController world) {
        maxHealth = h;
        spriteSheet = sheet;
        unitSheet = units;
        new Animator(effects, 4);
        new Animator(effects, 6);
        new Animator(effects, 2);
        this.world = world;
        // Health is stored times 16384 (shift by 14): a maxHealth of 10 gives 163840, so damage is
        // counted in 1/16384 of a health unit.
        health = maxHealth << 14;
    }

    /**
     * Called with the tile being entered, before tileRow/tileColumn change, so prev ends up as the
     * tile being left; canMoveTo refuses both, which keeps the actor from turning straight back.
     */
    private void pushPosition(int row, int column) {
        prevColumn = curColumn;
        prevRow = curRow;
        curColumn = column;
        curRow = row;
    }

    public abstract void draw(Graphics g);

    public abstract void act();

    public final void update() {
        // The reward drops by one per update and stops at 1: from 100 it reaches 1 after 99
        // updates.
        if (scoreReward > 1) {
            scoreReward--;
        }
        act();
    }

    public final void render(Graphics g) {
        if (isAlive()) {
            draw(g);
            // Full health equals maxHealth << 14 exactly, so the bar shows only once the actor is
            // hurt and still has health.
            if (health != maxHealth << 14 && hasHealth()) {
                int sx = x - (spriteSheet.getFrameWidth(12) >> 1) - GameSettings.camera.offsetX + 1;
                int sy = y - (spriteSheet.getFrameHeight(12) >> 1) - GameSettings.camera.offsetY - 4;
                g.setColor(0xff0000);
                g.fillRect(sx, sy, 29, 4);
                // Scales whole health units to 30 pixels: maxHealth 10 with health 4 << 14 gives 4
                // * 30 / 10 = 12. Multiplying before dividing keeps small ratios from rounding
                // down to 0.
                int w = (health >> 14) * 30;
                w /= maxHealth;
                g.setColor(0xff00);
                g.fillRect(sx, sy + 1, w - 1, 4);
                g.setColor(0xffffff);
                g.drawRect(sx, sy, 30, 5);
            }
        }
        // lastTime is stamped on the first render only and is not reset here.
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
        return 40;
    }

    public int getHeight() {
        return 40;
    }

    public boolean isAlive() {
        return health > 0;
    }

    /**
     * Sets health to -1 whatever the argument, so isAlive and hasHealth both turn false.
     */
    public final void kill(int i) {
        health = -1;
    }

    public final int getMoneyReward() {
        return moneyReward;
    }

    public final int getScoreReward() {
        return scoreReward;
    }

    public final int getKind() {
        return kind;
    }

    public final void moveTowardTarget() {
        // A direction of -1 counts as arrived, so the first call goes straight to choosing a tile.
        boolean targetReached = direction == -1;
        if (!targetReached) {
            switch (direction) {
                case 1:
                    // Snaps to the target once fewer than two steps remain, so the last move is
                    // between step and 2*step-1 pixels: with step 5, y 45 and targetY 32, y goes
                    // to 40, then 40 - 10 = 30 < 32 snaps it to 32.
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
            // The first move tries up and then right, on code 25 and then 28. Tries stop at the
            // first success, so tileCode ends as the code that worked. If all fail, direction
            // stays -1 and the search repeats on the next call.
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
            } else if (!enteringBunker) {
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
                // code 27, trying right, up, then down, without recording the position.
                if (!moved) {
                    if (!isOutOfBounds(tileRow, tileColumn + 1) && 27 == world.getBackground().getTile(tileColumn + 1, tileRow, 2)) {
                        direction = 4;
                        tileColumn++;
                        enteringBunker = true;
                        updatePixelTarget();
                    } else if (!isOutOfBounds(tileRow - 1, tileColumn) && 27 == world.getBackground().getTile(tileColumn, tileRow - 1, 2)) {
                        tileRow--;
                        enteringBunker = true;
                        direction = 1;
                        updatePixelTarget();
                    } else if (!isOutOfBounds(tileRow + 1, tileColumn) && 27 == world.getBackground().getTile(tileColumn, tileRow + 1, 2)) {
                        tileRow++;
                        enteringBunker = true;
                        direction = 2;
                        updatePixelTarget();
                    }
                }
            }
        }
    }

    /**
     * When canMoveTo allows, this moves the tile one step in dir, records it, and sets direction
     * and a new pixel target; otherwise it returns false and changes nothing.
     */
    private boolean tryDirection(int dir, int code) {
        switch (dir) {
            case 1:
                if (canMoveTo(tileRow - 1, tileColumn, code)) {
                    pushPosition(tileRow - 1, tileColumn);
                    tileRow--;
                    direction = 1;
                    updatePixelTarget();
                    return true;
                }
                break;
            case 2:
                if (canMoveTo(tileRow + 1, tileColumn, code)) {
                    pushPosition(tileRow + 1, tileColumn);
                    tileRow++;
                    direction = 2;
                    updatePixelTarget();
                    return true;
                }
                break;
            case 3:
                if (canMoveTo(tileRow, tileColumn - 1, code)) {
                    pushPosition(tileRow, tileColumn - 1);
                    tileColumn--;
                    direction = 3;
                    updatePixelTarget();
                    return true;
                }
                break;
            case 4:
                if (canMoveTo(tileRow, tileColumn + 1, code)) {
                    pushPosition(tileRow, tileColumn + 1);
                    tileColumn++;
                    direction = 4;
                    updatePixelTarget();
                    return true;
                }
        }
        return false;
    }

    /**
     * A tile is open only when it is inside the grid, its background code (third argument 2)
     * equals code, and it is neither of the two recorded tiles.
     */
    private boolean canMoveTo(int row, int column, int code) {
        boolean ok = false;
        if (isOutOfBounds(row, column)) {
            return false;
        }
        if (code == world.getBackground().getTile(column, row, 2)) {
            if (!(prevColumn == column && prevRow == row) && !(curColumn == column && curRow == row)) {
                ok = true;
            }
        }
        return ok;
    }

    private static boolean isOutOfBounds(int row, int column) {
        // Valid rows are 0 to rowCount-1 and valid columns 0 to columnCount-1, both taken from
        // GameSettings.
        return row < 0 || column < 0 || column >= GameSettings.columnCount || row >= GameSettings.rowCount;
    }

    private void updatePixelTarget() {
        // Pixel targets: x from the tile column, y from the tile row.
        targetX = GameSettings.tileWidth * tileColumn;
        targetY = GameSettings.tileHeight * tileRow;
    }

    public final int getStep() {
        return step;
    }

    public final void setStep(int s) {
        step = s;
    }

    public final int getSlowStep() {
        return slowStep;
    }

    public final void setSavedStep(int t) {
        savedStep = t;
    }

    public final int getSavedStep() {
        return savedStep;
    }

    public final int getTileRow() {
        return tileRow;
    }

    public final int getTileColumn() {
        return tileColumn;
    }

    public final void setTileRow(int row) {
        tileRow = row;
    }

    public final void setTileColumn(int column) {
        tileColumn = column;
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

    public final boolean isEnteringBunker() {
        return enteringBunker;
    }

    public final void setSlowed(boolean v) {
        slowed = v;
    }

    public final boolean isSlowed() {
        return slowed;
    }

    /**
     * d is taken from the scaled health, so 16384 removes one whole unit; -1 instead sets health
     * to 0.
     */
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
