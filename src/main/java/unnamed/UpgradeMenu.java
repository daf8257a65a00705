package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Three-slot popup under a weapon: slot 0 sells, slot 1 does nothing, slot 2 upgrades. The weapon
 * must be set before painting or touch handling.
 */
public final class UpgradeMenu {

    public GameObject weapon;
    private int slotSpan;
    private int slotSize;
    private int selection = 0;
    private int drawX;
    private int drawY;
    private SpriteSheet sprites;

    public UpgradeMenu(SpriteSheet sheet) {
        slotSize = sheet.getFrameHeight(18) + sheet.getFrameHeight(18);
        slotSpan = sheet.getFrameHeight(18) * 3;
        this.sprites = sheet;
        int[] is = new int[4];
        this.sprites.getFrameBounds(23, is, 0);
        selection = 0;
    }

    public final void handleTouch(int x, int y) {
        // Integer.MAX_VALUE in y marks a call that must be ignored.
        if (y != Integer.MAX_VALUE) {
            // Selection is kept within 0..2 by allowing left only from 1 or 2 and right only from 0
            // or 1.
            if (GameUtil.isLeftKey(x, y) && (selection == 2 || selection == 1)) {
                selection--;
            }
            if (GameUtil.isRightKey(x, y) && (selection == 0 || selection == 1)) {
                selection++;
            }
            if (GameUtil.isFireKey(x, y)) {
                // Slot 0 sells the weapon, slot 2 upgrades it
                if (selection == 0) {
                    UpgradeMenu self = this;
                    // Selling refunds half the weapon state, then removes the first locked tower
                    // from the tower list and the registry. Break is needed because removing
                    // shifts later elements.
                    GameController.getInstance().setMoney(GameController.getInstance().getMoney() + self.weapon.getState() / 2);
                    self.weapon.lock(true);
                    for (int index = 0; index < GameController.getInstance().getTowers().size(); index++) {
                        GameObject obj;
                        if ((obj = (GameObject) GameController.getInstance().getTowers().elementAt(index)).isLocked()) {
                            GameController.getInstance().getTowers().removeElementAt(index);
                            if (EntityRegistry.getItems().contains(obj)) {
                                EntityRegistry.getItems().removeElement(obj);
                            }
                            break;
                        }
                    }
                } else if (selection != 1 && selection == 2) {
                    UpgradeMenu self = this;
                    System.out.println(new StringBuffer().append("is weapon slower===updrade").append(self.weapon instanceof CursorHintControl).toString());
                    System.out.println(new StringBuffer().append("is weapon MMG===updrade==").append(self.weapon instanceof MachineGun).toString());
                    System.out.println(new StringBuffer().append("is weapon Mines===updrade").append(self.weapon instanceof Mine).toString());
                    System.out.println(new StringBuffer().append("is weapon fireBlower===updrade").append(self.weapon instanceof Turret).toString());
                    // Cost is getType() and is taken from money; at most two upgrades, tracked by
                    // substate.
                    if (self.weapon.getType() <= GameController.getInstance().getMoney() && self.weapon.getSubstate() < 2) {
                        // Each upgrade doubles the state, so the sale refund grows with it.
                        self.weapon.setState(self.weapon.getState() + self.weapon.getState());
                        self.weapon.setSubstate(self.weapon.getSubstate() + 1);
                        GameController.getInstance().setMoney(GameController.getInstance().getMoney() - self.weapon.getType());
                        if (self.weapon.getSubstate() == 1) {
                            // The first upgrade adds a quarter to the radius, e.g. 80 becomes 100.
                            self.weapon.setRadius(self.weapon.getRadius() + (self.weapon.getRadius() >> 2));
                        } else if (self.weapon.getSubstate() == 2) {
                            if (self.weapon instanceof CursorHintControl) {
                                // The second upgrade halves the global hoverDelayMillis for
                                // CursorHintControl and doubles level for any other weapon.
                                GameSettings.hoverDelayMillis /= 2;
                            } else {
                                self.weapon.setLevel(self.weapon.getLevel() << 1);
                            }
                        }
                    }
                }
                // Returns to the earlier state unless it is one of the menu states 17, 21 or 22;
                // then it tries the one before, and falls back to 15.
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
        // Near the bottom edge the panel moves up by two slot heights.
        if (GameSettings.screenHeight - weapon.getScreenY() < slotSize) {
            drawY = weapon.getScreenY() - (slotSize + slotSize);
        } else {
            drawY = weapon.getScreenY();
        }
        drawX -= sprites.getFrameWidth(23);
        drawY += GameSettings.tileHeight + (GameSettings.tileHeight >> 1);
        sprites.drawFrame(graphics, 23, drawX, drawY, 20);
        // Shows the weapon's half state, the amount a sale refunds.
        GameSettings.textFont.drawString(graphics, new StringBuffer().append("").append(weapon.getHalfState()).toString(), drawX + ((sprites.getFrameWidth(44) >> 1) - (GameSettings.textFont.getStringWidth(new StringBuffer().append("").append(weapon.getHalfState()).toString()) >> 1)), drawY + ((sprites.getFrameHeight(44) >> 1) - (GameSettings.textFont.getHeight() >> 1)), 0);
        sprites.drawFrame(graphics, 18, drawX + (sprites.getFrameWidth(23) >> 1) - (sprites.getFrameWidth(18) >> 1), drawY - sprites.getFrameHeight(18), 20);
        if (selection == 0) {
            sprites.drawFrame(graphics, 17, drawX, drawY, 20);
        }
        drawX += sprites.getFrameWidth(23);
        sprites.drawFrame(graphics, 16, drawX, drawY, 20);
        if (selection == 1) {
            sprites.drawFrame(graphics, 17, drawX, drawY, 20);
        }
        drawX += sprites.getFrameWidth(23);
        if (weapon.getSubstate() == 2) {
            sprites.drawFrame(graphics, 45, drawX, drawY, 20);
            sprites.drawFrame(graphics, 20, drawX + (sprites.getFrameWidth(23) >> 1) - (sprites.getFrameWidth(19) >> 1), drawY - sprites.getFrameHeight(20), 20);
        } else {
            // The upgrade slot uses frame 23 when money covers the cost and frame 44 otherwise.
            if (weapon.getType() <= GameController.getInstance().getMoney()) {
                sprites.drawFrame(graphics, 23, drawX, drawY, 20);
                sprites.drawFrame(graphics, 19, drawX + (sprites.getFrameWidth(23) >> 1) - (sprites.getFrameWidth(19) >> 1), drawY - sprites.getFrameHeight(19), 20);
            } else {
                sprites.drawFrame(graphics, 44, drawX, drawY, 20);
                sprites.drawFrame(graphics, 20, drawX + (sprites.getFrameWidth(23) >> 1) - (sprites.getFrameWidth(19) >> 1), drawY - sprites.getFrameHeight(20), 20);
            }
            GameSettings.textFont.drawString(graphics, new StringBuffer().append("").append(weapon.getType()).toString(), drawX + ((sprites.getFrameWidth(44) >> 1) - (GameSettings.textFont.getStringWidth(new StringBuffer().append("").append(weapon.getType()).toString()) >> 1)), drawY + ((sprites.getFrameHeight(44) >> 1) - (GameSettings.textFont.getHeight() >> 1)), 0);
        }
        if (selection == 2) {
            sprites.drawFrame(graphics, 17, drawX, drawY, 20);
        }
        graphics.setColor(16777215);
        // White circle showing the weapon range; the radius value is used as the diameter.
        graphics.drawArc(weapon.getScreenX() + (weapon.getMap().getFrameWidth(30) >> 1) - (weapon.getRadius() >> 1), weapon.getScreenY() + (GameSettings.tileHeight >> 1) - (weapon.getRadius() >> 1), weapon.getRadius(), weapon.getRadius(), 0, 360);
    }

    public final void setWeapon(GameObject weapon) {
        this.weapon = weapon;
        System.out.println(new StringBuffer().append("wapon is ===").append(this.weapon instanceof Mine).toString());
        // Opens on the neutral middle slot, so an accidental fire does nothing.
        selection = 1;
        drawX = weapon.getScreenX();
        drawY = weapon.getScreenY();
        if (slotSpan >> 1 > drawX) {
            drawX -= slotSpan >> 1;
        }
    }

    /**
     * Repeats the placement math from paint so that touch areas match the drawn slots.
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
            selection = 1;
        }
        // Acts on the touched slot as if the fire action (8) was pressed
        handleTouch(Integer.MAX_VALUE, 8);
    }
}
