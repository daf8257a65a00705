/*
 * Builds, draws and drives a horizontal item bar at the bottom of the screen, and holds parallel
 * tables of item ids, labels, names, damages and ranges. buildMenu or buildSubMenu fills the items
 * and computes contentWidth, contentHeight and visibleCount, which draw and handlePointer then
 * read. Pointer taps are turned into left, right or fire actions and passed to handleKey.
 * handleKey moves the selection, and on fire it checks canSelect before creating the item on the
 * game map and switching the controller state. maxLevel is static, so it is shared by every menu
 * instance.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ItemMenu {
    private final SpriteSheet painter;
    private Animator tutorialHint;
    private Vector items = new Vector();
    /**
     * The ids, labels, names, damages, ranges and icon arrays run in parallel, so their entries must
     * stay in the same order and length.
     */
    private int[] ids = new int[]{30, 31, 32, 34, 35, 33, 36, 37};
    private String[] labels = new String[]{(String) GameCanvas.getInstance().getTexts().elementAt(23), (String) GameCanvas.getInstance().getTexts().elementAt(25), (String) GameCanvas.getInstance().getTexts().elementAt(26), (String) GameCanvas.getInstance().getTexts().elementAt(31), (String) GameCanvas.getInstance().getTexts().elementAt(27), (String) GameCanvas.getInstance().getTexts().elementAt(28), (String) GameCanvas.getInstance().getTexts().elementAt(29), (String) GameCanvas.getInstance().getTexts().elementAt(30)};
    private String[] names = new String[]{(String) GameCanvas.getInstance().getTexts().elementAt(53), (String) GameCanvas.getInstance().getTexts().elementAt(20), (String) GameCanvas.getInstance().getTexts().elementAt(54), (String) GameCanvas.getInstance().getTexts().elementAt(55), (String) GameCanvas.getInstance().getTexts().elementAt(56), (String) GameCanvas.getInstance().getTexts().elementAt(58), (String) GameCanvas.getInstance().getTexts().elementAt(57), (String) GameCanvas.getInstance().getTexts().elementAt(59)};
    private int[] damages = new int[]{92000, 0, 400000, 2000000, 350000, 350000, 350000, 350000};
    private int maxDamage = 350000;
    private int[] ranges = new int[]{200, 200, 200, 200, 250, 175, 250, 250};
    private int maxRange = 250;
    private int[] leftIcons = new int[]{0, 2, 4, 8, 6, 10, 24, 28};
    private int[] rightIcons = new int[]{1, 3, 5, 9, 7, 11, 25, 29};
    /**
     * Index into items, where entry 0 is the exit entry added first by both builders.
     */
    private int selected;
    private int infoX;
    private int infoY;
    private int titleX;
    private int titleY;
    private int itemWidth;
    private final int itemHeight;
    private int contentWidth;
    private int contentHeight;
    private int visibleCount;
    /**
     * Highest level reached through buildMenu, kept across rebuilds and menu instances.
     */
    public static int maxLevel = 0;

    /**
     * The layout fields are copied from the four values getFrameBounds writes for frame 0 and for
     * frame 24. itemHeight is final, so it can only be set here.
     */
    public ItemMenu(SpriteSheet painter) {
        this.painter = painter;
        this.items = new Vector();
        int[] frames = new int[4];
        this.tutorialHint = new Animator(this.painter, 1);
        painter.getFrameBounds(0, frames, 0);
        this.itemWidth = frames[0];
        this.titleY = frames[1];
        painter.getFrameBounds(24, frames, 0);
        this.titleX = frames[0];
        this.infoY = frames[1];
        this.itemHeight = frames[2];
        this.infoX = frames[3];
    }

    public final void draw(Graphics graphics) {
        // Nothing is drawn while the item count is above maxWaves.
        if (this.items.size() > GameSettings.maxWaves) {
            return;
        }
        graphics.setColor(0xff0000);
        // The horizontal centre is taken from screenWidth.
        int baseX = (GameSettings.screenWidth >> 1) - (this.contentWidth >> 1);
        // If the content is wider than the screen, the bar is pinned to the left and contentWidth
        // is clamped and stored. For example, 300 on a 240-wide screen becomes 240.
        if (this.contentWidth > GameSettings.screenWidth) {
            baseX = 0;
            this.contentWidth = GameSettings.screenWidth;
        }
        // The bar sits contentHeight plus menuBottomMargin above the screen bottom.
        int baseY = GameSettings.screenHeight - this.contentHeight - GameSettings.menuBottomMargin;
        // In scrolling mode a left arrow is drawn, using frame 14 when entry 0 is selected and
        // frame 13 otherwise. The visible slots are then recentred, because the shift binds after
        // the subtraction. With a screen of 240, visibleCount 4, frame width 40 and gap 5, this
        // gives (240 - 180) >> 1 = 30.
        if (this.items.size() > this.visibleCount) {
            int startX = GameSettings.menuItemGap;
            if (this.selected == 0) {
                this.painter.drawFrame(graphics, 14, startX, GameSettings.menuPaddingY + baseY, 24);
            } else {
                this.painter.drawFrame(graphics, 13, startX, GameSettings.menuPaddingY + baseY, 24);
            }
            baseX = GameSettings.screenWidth - this.visibleCount * (this.painter.getFrameWidth(1) + GameSettings.menuItemGap) >> 1;
        }
        // Items scrolled off to the left are skipped.
        for (int i = 0; i < this.items.size(); ++i) {
            // For example, with selected 5 and visibleCount 3, indices 0 to 2 are skipped and
            // drawing starts at index 3.
            if (this.selected - this.visibleCount >= 0 && i <= this.selected - this.visibleCount) continue;
            ((MenuItem)this.items.elementAt(i)).draw(graphics, GameSettings.menuItemGap + baseX, GameSettings.menuPaddingY + baseY);
            if (i == this.selected) {
                this.painter.drawFrame(graphics, 12, GameSettings.menuItemGap + baseX, GameSettings.menuPaddingY + baseY, 20);
            }
            // Values are drawn only for indices below maxWaves, at baseY without the vertical
            // padding.
            if (GameSettings.maxWaves > i) {
                ((MenuItem)this.items.elementAt(i)).drawValue(graphics, baseX + GameSettings.menuItemGap, baseY);
            }
            baseX += this.painter.getFrameWidth(1) + GameSettings.menuItemGap;
            // In scrolling mode, drawing stops once the next slot would run into the space kept
            // for the right arrow.
            if (this.items.size() <= this.visibleCount || baseX <= GameSettings.screenWidth - ((GameSettings.menuItemGap << 1) + this.painter.getFrameWidth(1) + this.painter.getFrameWidth(21))) continue;
            break;
        }
        if (this.items.size() > this.visibleCount) {
            int startX = GameSettings.screenWidth - (this.painter.getFrameWidth(21) + GameSettings.menuItemGap);
            // The right arrow uses frame 22 when the selection is at maxWaves - 1 and frame 21
            // otherwise.
            if (this.selected != GameSettings.maxWaves - 1) {
                this.painter.drawFrame(graphics, 21, startX, GameSettings.menuPaddingY + baseY, 24);
            } else {
                this.painter.drawFrame(graphics, 22, startX, GameSettings.menuPaddingY + baseY, 24);
            }
        }
    }

    public final void resetSelection(int index) {
        // Puts the selection on entry 1, the first entry after the exit entry.
        this.selected = 1;
    }

    public final int getSelected() {
        return this.selected;
    }

    public final Vector getItems() {
        return this.items;
    }

    public final Animator getTutorialHint() {
        return this.tutorialHint;
    }

    /**
     * Adds the exit entry and then one entry for each i from 1 to level - 1, in icon order 0, 1,
     * 2, 3, 5, 4 with kinds 91 to 96. For example, level 4 yields the exit entry plus kinds 91, 92
     * and 93. Levels above 7 add nothing more.
     */
    public final void buildMenu(int level) {
        this.items.removeAllElements();
        this.items.addElement(new MenuItem(this.painter, 15, 15, -1, -1));
        for (int i = 0; i < level; ++i) {
            if (i == 1) this.items.addElement(new MenuItem(this.painter, this.leftIcons[0], this.rightIcons[0], 20, 91));
            if (i == 2) this.items.addElement(new MenuItem(this.painter, this.leftIcons[1], this.rightIcons[1], 40, 92));
            if (i == 3) this.items.addElement(new MenuItem(this.painter, this.leftIcons[2], this.rightIcons[2], 60, 93));
            if (i == 4) this.items.addElement(new MenuItem(this.painter, this.leftIcons[3], this.rightIcons[3], 100, 94));
            if (i == 5) this.items.addElement(new MenuItem(this.painter, this.leftIcons[5], this.rightIcons[5], 80, 96));
            if (i != 6) continue;
            this.items.addElement(new MenuItem(this.painter, this.leftIcons[4], this.rightIcons[4], 150, 95));
        }
        // Width counts one frame-0 width per entry plus two gaps, while draw advances
        // frameWidth(1) plus a gap for each entry.
        this.contentWidth = this.items.size() * this.painter.getFrameWidth(0) + (GameSettings.menuItemGap << 1);
        this.contentHeight = this.painter.getFrameHeight(0) + (GameSettings.menuPaddingY << 1);
        // Each slot counts as the icon width plus three times menuItemGap, so fewer items fit than
        // the drawing spacing would allow.
        this.visibleCount = GameSettings.screenWidth / (this.painter.getFrameWidth(0) + GameSettings.menuItemGap + (GameSettings.menuItemGap << 1));
        // maxLevel only ever increases. Reaching a new level sets newWeaponPending, and reaching
        // maxWaves - 1 also sets allWeaponsUnlocked.
        if (maxLevel < level - 1) {
            maxLevel = level - 1;
            GameController.newWeaponPending = true;
            if (maxLevel == GameSettings.maxWaves - 1) {
                GameController.allWeaponsUnlocked = true;
            }
        }
    }

    /**
     * Always yields three entries: the exit entry plus the kind 97 and kind 98 items with icons 6
     * and 7.
     */
    public final void buildSubMenu(int level) {
        this.items.removeAllElements();
        this.items.addElement(new MenuItem(this.painter, 15, 15, -1, -1));
        for (int i = 0; i < 3; ++i) {
            if (i == 1) this.items.addElement(new MenuItem(this.painter, this.leftIcons[6], this.rightIcons[6], 5000, 97));
            if (i != 2) continue;
            this.items.addElement(new MenuItem(this.painter, this.leftIcons[7], this.rightIcons[7], 15000, 98));
        }
        this.contentWidth = this.items.size() * this.painter.getFrameWidth(0) + (GameSettings.menuItemGap << 1);
        this.contentHeight = this.painter.getFrameHeight(0) + (GameSettings.menuPaddingY << 1);
        this.visibleCount = GameSettings.screenWidth / (this.painter.getFrameWidth(0) + GameSettings.menuItemGap + (GameSettings.menuItemGap << 1));
    }

    /**
     * With consumeFlag false this only tests whether the item can be bought. With true it also
     * pays, either in money or from the mine stock. The air-strike stock is never consumed here.
     */
    public final boolean canSelect(boolean consumeFlag) {
        // Kinds 97 and 98 use stock counters; every other item is paid for.
        if (((MenuItem)this.items.elementAt(this.selected)).kind != 97 && ((MenuItem)this.items.elementAt(this.selected)).kind != 98) {
            // Money equal to the cost is enough.
            if (GameController.getInstance().getMoney() < ((MenuItem)this.items.elementAt(this.selected)).getCost()) {
                return false;
            }
            if (consumeFlag) {
                GameController.getInstance().setMoney(GameController.getInstance().getMoney() - ((MenuItem)this.items.elementAt(this.selected)).getCost());
            }
            return true;
        }
        // Kind 97 only needs a positive air-strike count, and nothing is taken from it.
        if (((MenuItem)this.items.elementAt(this.selected)).kind == 97 && GameController.getInstance().getWaveManager().getAirStrikeCount() > 0) {
            return true;
        }
        if (((MenuItem)this.items.elementAt(this.selected)).kind == 98 && GameController.getInstance().getWaveManager().getMineCount() > 0) {
            if (consumeFlag) {
                GameController.getInstance().getWaveManager().consumeMine();
            }
            return true;
        }
        return false;
    }

    public final void handlePointer(int pointerX, int pointerY) {
        int baseX = 0;
        int baseY = GameSettings.screenHeight - (this.contentHeight + GameSettings.menuBottomMargin);
        // A tap more than menuBottomMargin above the bar selects the exit entry and fires, which
        // leaves the menu.
        if (baseY - GameSettings.menuBottomMargin > pointerY) {
            this.selected = 0;
            this.handleKey(Integer.MAX_VALUE, Canvas.FIRE);
            return;
        }
        int menuWidth = this.items.size() * (this.painter.getFrameWidth(0) + GameSettings.menuItemGap);
        // When the content is within 20 pixels of the screen width, the edge zones act as left and
        // right arrows. The item area then starts after the left arrow plus three gaps.
        if (this.contentWidth + 20 >= GameSettings.screenWidth) {
            int rightBtnX = GameSettings.screenWidth - (this.painter.getFrameWidth(21) + GameSettings.menuItemGap);
            if (GameUtil.rectContains(baseX, baseY, this.painter.getFrameWidth(21) + (GameSettings.menuItemGap << 1), this.contentHeight, pointerX, pointerY)) {
                this.handleKey(Integer.MAX_VALUE, Canvas.LEFT);
                return;
            }
            if (GameUtil.rectContains(rightBtnX, baseY, this.painter.getFrameWidth(21) + GameSettings.menuItemGap, this.contentHeight, pointerX, pointerY)) {
                this.handleKey(Integer.MAX_VALUE, Canvas.RIGHT);
                return;
            }
            baseX += this.painter.getFrameWidth(21) + GameSettings.menuItemGap * 3;
        } else {
            baseX = (GameSettings.screenWidth >> 1) - (this.contentWidth >> 1);
        }
        if (GameUtil.rectContains(baseX, baseY, menuWidth, this.contentHeight, pointerX, pointerY)) {
            int offsetX = pointerX - baseX;
            // The slot is found by dividing the offset by the slot width. For example, an offset
            // of 100 with 40-wide frames and a gap of 5 gives index 2.
            int itemIndex = offsetX / (this.painter.getFrameWidth(0) + GameSettings.menuItemGap);
            if (this.items.size() < this.visibleCount - 1) {
                this.selected = itemIndex;
            } else if (this.selected > this.visibleCount - 1) {
                int diff = this.visibleCount - 1 - itemIndex;
                this.selected -= diff;
            } else {
                this.selected = itemIndex;
            }
            // A slot beyond the level's maximum menu index selects the exit entry instead and
            // leaves the menu.
            if (this.selected > GameController.getInstance().getWaveManager().getMaxMenuIndex(GameSettings.currentLevel)) {
                this.selected = 0;
                this.handleKey(Integer.MAX_VALUE, Canvas.FIRE);
                return;
            }
            // The flag is raised before firing, and handleKey clears it again once an item is
            // placed.
            MapController.isDebug = true;
            this.handleKey(Integer.MAX_VALUE, Canvas.FIRE);
        }
    }

    /**
     * Pressing select on entry 0 leaves the menu. On any other entry the item is created on the
     * map if canSelect passes. The air-strike item of either menu switches to state 23, and
     * every other item is placed and returns to state 15.
     */
    public final void handleKey(int keyCode, int gameAction) {
        // Left and right keep the selection within 0 to items.size() - 1.
        if (GameUtil.isLeftKey(keyCode, gameAction) && this.selected > 0) {
            --this.selected;
        }
        if (GameUtil.isRightKey(keyCode, gameAction) && this.selected < this.items.size() - 1) {
            ++this.selected;
        }
        if (GameUtil.isFireKey(keyCode, gameAction)) {
            if (this.selected == 0) {
                // The menu returns to state 14 only when both the last and the previous states
                // were 14; otherwise it goes to state 15.
                if (GameController.getLastState() == 14 && GameController.getPreviousState() == 14) {
                    GameController.setState(14);
                    return;
                }
                GameController.setState(15);
                return;
            }
            if (this.canSelect(false)) {
                GameController.getInstance().getGameMap().createSelected();
                if ((!GameController.pathMenuOpen && this.selected == 7) || (GameController.pathMenuOpen && this.selected == 1)) {
                    GameController.setState(23);
                    return;
                }
                // The new item is updated and then placed with a fire action, without waiting for
                // a key press.
                GameController.getInstance().getGameMap().getSelected().update();
                GameController.getInstance().getGameMap().tryPlace(Integer.MAX_VALUE, Canvas.FIRE);
                MapController.isDebug = false;
                GameController.setState(15);
                return;
            }
        }
    }

    public final String[] getLabels() {
        return this.labels;
    }

    public static int getMaxLevel() {
        // Returns one less than the stored maxLevel.
        return maxLevel - 1;
    }

    public final int[] getIds() {
        return this.ids;
    }

    public final int[] getDamages() {
        return this.damages;
    }

    public final int getMaxDamage() {
        return this.maxDamage;
    }

    public final int getMaxRange() {
        return this.maxRange;
    }

    public final int[] getRanges() {
        return this.ranges;
    }

    public final String[] getNames() {
        return this.names;
    }
}
