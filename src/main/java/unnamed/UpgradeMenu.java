/*
 * A three-slot popup for one placed weapon: slot 0 sells it, slot 1 only closes the popup, and
 * slot 2 buys an upgrade. setWeapon must be called first, because handleKey and updateSelection
 * read weapon directly; it also starts the selection on slot 1. Key input moves and fires the
 * selection through handleKey. Touch input goes through updateSelection, which picks the slot
 * under the point and fires at once. paint recomputes the same layout each frame, showing the
 * refund, the upgrade price and the range circle.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class UpgradeMenu {

    public GameObject weapon;
    /**
     * Menu width, three times the height of frame 18; used to keep the popup inside the screen
     * horizontally.
     */
    private int slotSpan;
    /**
     * Menu height, twice the height of frame 18; also the hit-test height of each slot.
     */
    private int slotSize;
    private int selection = 0;
    private int drawX;
    private int drawY;
    private SpriteSheet sprites;

    public UpgradeMenu(SpriteSheet sheet) {
        slotSize = sheet.getFrameHeight(18) + sheet.getFrameHeight(18);
        slotSpan = sheet.getFrameHeight(18) * 3;
        this.sprites = sheet;
        int[] bounds = new int[4];
        this.sprites.getFrameBounds(23, bounds, 0);
        selection = 0;
    }

    public final void handleKey(int keyCode, int gameAction) {
        // A gameAction of Integer.MAX_VALUE makes the call do nothing; updateSelection instead
        // passes Integer.MAX_VALUE as the key code, with Canvas.FIRE as the action.
        if (gameAction != Integer.MAX_VALUE) {
            // Selection is kept within 0..2 by allowing left only from 1 or 2 and right only from 0
            // or 1.
            if (GameUtil.isLeftKey(keyCode, gameAction) && (selection == 2 || selection == 1)) {
                selection--;
            }
            if (GameUtil.isRightKey(keyCode, gameAction) && (selection == 0 || selection == 1)) {
                selection++;
            }
            if (GameUtil.isFireKey(keyCode, gameAction)) {
                // Slot 0 sells the weapon, slot 2 upgrades it
                if (selection == 0) {
                    // Selling refunds half the weapon's worth, then removes the first locked tower
                    // from the tower list and the registry. Break is needed because removing
                    // shifts later elements.
                    GameController.getInstance().setMoney(GameController.getInstance().getMoney() + this.weapon.getWorth() / 2);
                    // The weapon is marked locked, and the loop then takes the first locked tower
                    // in the list, finding it by the flag rather than by reference; a worth of 20
                    // refunds 10.
                    this.weapon.lock(true);
                    for (int index = 0; index < GameController.getInstance().getTowers().size(); index++) {
                        GameObject tower;
                        if ((tower = (GameObject) GameController.getInstance().getTowers().elementAt(index)).isLocked()) {
                            GameController.getInstance().getTowers().removeElementAt(index);
                            if (EntityRegistry.getItems().contains(tower)) {
                                EntityRegistry.getItems().removeElement(tower);
                            }
                            break;
                        }
                    }
                } else if (selection != 1 && selection == 2) {
                    // These four lines only print the weapon's type to the console.
                    System.out.println(new StringBuffer().append("is weapon slower===updrade").append(this.weapon instanceof CursorHintControl).toString());
                    System.out.println(new StringBuffer().append("is weapon MMG===updrade==").append(this.weapon instanceof MachineGun).toString());
                    System.out.println(new StringBuffer().append("is weapon Mines===updrade").append(this.weapon instanceof Mine).toString());
                    System.out.println(new StringBuffer().append("is weapon fireBlower===updrade").append(this.weapon instanceof Turret).toString());
                    // Cost is getUpgradePrice() and is taken from money; at most two upgrades,
                    // tracked by upgradeLevel.
                    if (this.weapon.getUpgradePrice() <= GameController.getInstance().getMoney() && this.weapon.getUpgradeLevel() < 2) {
                        // Each upgrade doubles the worth, so the sale refund grows with it.
                        this.weapon.setWorth(this.weapon.getWorth() + this.weapon.getWorth());
                        // Example for MachineGun with 50 money: the first upgrade makes worth 40
                        // and money 30 and widens the range; the second makes worth 80, money 10
                        // and damage 184000; a third is refused by the level check.
                        this.weapon.setUpgradeLevel(this.weapon.getUpgradeLevel() + 1);
                        // The price is read again after worth and level change, so the charge is
                        // what getUpgradePrice returns at the new level; for MachineGun it is 20
                        // either way.
                        GameController.getInstance().setMoney(GameController.getInstance().getMoney() - this.weapon.getUpgradePrice());
                        if (this.weapon.getUpgradeLevel() == 1) {
                            // The first upgrade adds a quarter to the range, e.g. 80 becomes 100.
                            this.weapon.setRangeDiameter(this.weapon.getRangeDiameter() + (this.weapon.getRangeDiameter() >> 2));
                        } else if (this.weapon.getUpgradeLevel() == 2) {
                            if (this.weapon instanceof CursorHintControl) {
                                // The second upgrade halves the global hoverDelayMillis for
                                // CursorHintControl and doubles the damage of any other weapon.
                                GameSettings.hoverDelayMillis /= 2;
                            } else {
                                this.weapon.setDamage(this.weapon.getDamage() << 1);
                            }
                        }
                    }
                }
                // After any fire the game returns to the previous state, or else the one before
                // it, skipping states 17, 21 and 22; if both are among them, state 15 is used.
                if (GameController.getPreviousState() != 17 && GameController.getPreviousState() != 21 && GameController.getPreviousState() != 22) {
                    GameController.setState(GameController.getPreviousState());
                } else if (GameController.getLastState() != 17 && GameController.getLastState() != 21 && GameController.getLastState() != 22) {
                    GameController.setState(GameController.getLastState());
                } else {
                    GameController.setState(15);
                }
            }
        }
    }

    public final void paint(Graphics graphics) {
        if (weapon == null) {
            System.out.println("weapon is null please assign al weapon object");
            return;
        }
        // Placement clamps y against screenHeight and x against screenWidth; the y result is then
        // overwritten by the check below.
        if (weapon.getScreenY() - (slotSize >> 1) < 0) {
            drawY = weapon.getScreenY() + (slotSize >> 1);
        } else if (weapon.getScreenY() + (slotSize >> 1) > GameSettings.screenHeight) {
            drawY = weapon.getScreenY() - (slotSize >> 1);
        } else {
            drawY = weapon.getScreenY();
        }
        if (weapon.getScreenX() - (slotSpan >> 1) < 0) {
            drawX = weapon.getScreenX() + (slotSpan >> 1);
        } else if (weapon.getScreenX() + (slotSpan >> 1) > GameSettings.screenWidth) {
            drawX = weapon.getScreenX() - (slotSpan >> 1);
        } else {
            drawX = weapon.getScreenX();
        }
        // If fewer than slotSize pixels remain below the weapon, the menu is raised by twice
        // slotSize; otherwise it starts level with the weapon.
        if (GameSettings.screenHeight - weapon.getScreenY() < slotSize) {
            drawY = weapon.getScreenY() - (slotSize + slotSize);
        } else {
            drawY = weapon.getScreenY();
        }
        // Moving left one slot width puts the middle slot at the clamped x, with slots 0 and 2 on
        // either side.
        drawX -= sprites.getFrameWidth(23);
        // The row is then lowered one and a half tiles below the weapon.
        drawY += GameSettings.tileHeight + (GameSettings.tileHeight >> 1);
        // Anchor 20 is Graphics.TOP | Graphics.LEFT, so each slot is drawn from its top-left
        // corner.
        sprites.drawFrame(graphics, 23, drawX, drawY, 20);
        // Shows half the weapon's worth, the amount a sale refunds.
        GameSettings.textFont.drawString(graphics, new StringBuffer().append("").append(weapon.getHalfWorth()).toString(), drawX + ((sprites.getFrameWidth(44) >> 1) - (GameSettings.textFont.getStringWidth(new StringBuffer().append("").append(weapon.getHalfWorth()).toString()) >> 1)), drawY + ((sprites.getFrameHeight(44) >> 1) - (GameSettings.textFont.getHeight() >> 1)), 0);
        // Sell icon, frame 18, centred above slot 0.
        sprites.drawFrame(graphics, 18, drawX + (sprites.getFrameWidth(23) >> 1) - (sprites.getFrameWidth(18) >> 1), drawY - sprites.getFrameHeight(18), 20);
        if (selection == 0) {
            // Frame 17 is overlaid on whichever slot is selected.
            sprites.drawFrame(graphics, 17, drawX, drawY, 20);
        }
        drawX += sprites.getFrameWidth(23);
        sprites.drawFrame(graphics, 16, drawX, drawY, 20);
        if (selection == 1) {
            sprites.drawFrame(graphics, 17, drawX, drawY, 20);
        }
        drawX += sprites.getFrameWidth(23);
        // At upgrade level 2 the slot shows frame 45 and no price.
        if (weapon.getUpgradeLevel() == 2) {
            sprites.drawFrame(graphics, 45, drawX, drawY, 20);
            sprites.drawFrame(graphics, 20, drawX + (sprites.getFrameWidth(23) >> 1) - (sprites.getFrameWidth(19) >> 1), drawY - sprites.getFrameHeight(20), 20);
        } else {
            // The upgrade slot uses frame 23 when money covers the cost and frame 44 otherwise.
            if (weapon.getUpgradePrice() <= GameController.getInstance().getMoney()) {
                sprites.drawFrame(graphics, 23, drawX, drawY, 20);
                sprites.drawFrame(graphics, 19, drawX + (sprites.getFrameWidth(23) >> 1) - (sprites.getFrameWidth(19) >> 1), drawY - sprites.getFrameHeight(19), 20);
            } else {
                sprites.drawFrame(graphics, 44, drawX, drawY, 20);
                sprites.drawFrame(graphics, 20, drawX + (sprites.getFrameWidth(23) >> 1) - (sprites.getFrameWidth(19) >> 1), drawY - sprites.getFrameHeight(20), 20);
            }
            // The price text is centred in the slot using frame 44's size.
            GameSettings.textFont.drawString(graphics, new StringBuffer().append("").append(weapon.getUpgradePrice()).toString(), drawX + ((sprites.getFrameWidth(44) >> 1) - (GameSettings.textFont.getStringWidth(new StringBuffer().append("").append(weapon.getUpgradePrice()).toString()) >> 1)), drawY + ((sprites.getFrameHeight(44) >> 1) - (GameSettings.textFont.getHeight() >> 1)), 0);
        }
        if (selection == 2) {
            sprites.drawFrame(graphics, 17, drawX, drawY, 20);
        }
        // The range circle is centred half a frame-30 width right of and half a tile below the
        // weapon's screen position, with rangeDiameter as its width and height.
        graphics.setColor(16777215);
        // White circle showing the weapon range.
        graphics.drawArc(weapon.getScreenX() + (weapon.getWeaponSheet().getFrameWidth(30) >> 1) - (weapon.getRangeDiameter() >> 1), weapon.getScreenY() + (GameSettings.tileHeight >> 1) - (weapon.getRangeDiameter() >> 1), weapon.getRangeDiameter(), weapon.getRangeDiameter(), 0, 360);
    }

    public final void setWeapon(GameObject weapon) {
        this.weapon = weapon;
        System.out.println(new StringBuffer().append("wapon is ===").append(this.weapon instanceof Mine).toString());
        // Starting on slot 1 means a fire press with no movement changes nothing but the game
        // state.
        selection = 1;
        // drawX and drawY set here are recomputed by paint and updateSelection before they are
        // used.
        drawX = weapon.getScreenX();
        drawY = weapon.getScreenY();
        if (slotSpan >> 1 > drawX) {
            drawX -= slotSpan >> 1;
        }
    }

    /**
     * Repeats paint's layout so the hit boxes match what is drawn: with slot width w, slot 0 spans
     * drawX to drawX + w and slot 2 starts at drawX + 2w, each slotSize tall from the top of the
     * icon row.
     */
    public final void updateSelection(int x, int y) {
        if (weapon.getScreenY() - (slotSize >> 1) < 0) {
            drawY = weapon.getScreenY() + (slotSize >> 1);
        } else if (weapon.getScreenY() + (slotSize >> 1) > GameSettings.screenHeight) {
            drawY = weapon.getScreenY() - (slotSize >> 1);
        } else {
            drawY = weapon.getScreenY();
        }
        if (weapon.getScreenX() - (slotSpan >> 1) < 0) {
            drawX = weapon.getScreenX() + (slotSpan >> 1);
        } else if (weapon.getScreenX() + (slotSpan >> 1) > GameSettings.screenWidth) {
            drawX = weapon.getScreenX() - (slotSpan >> 1);
        } else {
            drawX = weapon.getScreenX();
        }
        if (GameSettings.screenHeight - weapon.getScreenY() < slotSize) {
            drawY = weapon.getScreenY() - (slotSize + slotSize);
        } else {
            drawY = weapon.getScreenY();
        }
        drawX -= sprites.getFrameWidth(23);
        drawY += GameSettings.tileHeight + (GameSettings.tileHeight >> 1);
        if (GameUtil.rectContains(drawX, drawY - sprites.getFrameHeight(18), sprites.getFrameWidth(23), slotSize, x, y)) {
            selection = 0;
        } else if (GameUtil.rectContains(drawX + 2 * sprites.getFrameWidth(23), drawY - sprites.getFrameHeight(18), sprites.getFrameWidth(23), slotSize, x, y)) {
            selection = 2;
        } else {
            // Any other point, including one outside the popup, selects slot 1, so the fire below
            // just closes it.
            selection = 1;
        }
        // Acts on the touched slot as if the fire action was pressed
        handleKey(Integer.MAX_VALUE, Canvas.FIRE);
    }
}
