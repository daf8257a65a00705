/*
 * Base type for objects the player places on the map, such as the guns, mines and the core built
 * in MapController. It keeps the map position of the tile's top-left corner, money worth, damage,
 * upgrade level, range and state flags, while subclasses supply paint, update and the upgrade
 * price. render draws a placement preview at the cursor until the object is marked done, then the
 * sprite frame for its upgrade level, and always calls the subclass paint last.
 * MapController.tryPlace commits an object by calling markDone, setSelected(false) and
 * setPosX/setPosY before adding it to the tower list.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class GameObject implements Positioned {
	protected int worth;
	protected int damage;
	/**
	 * Map pixels, not screen pixels: tryPlace stores cursorColumn * tileWidth here, and getScreenX
	 * subtracts the camera offset.
	 */
	public int posX;
	protected int posY;
	private int upgradeLevel;
	protected Animator spriteFront;
	protected Animator spriteBack;
	protected SpriteSheet weaponSheet;
	/**
	 * Full width of the range circle in pixels; both the preview and isHit halve it to get the
	 * radius.
	 */
	protected int rangeDiameter;
	/**
	 * Stays false while the object follows the cursor; render switches from the preview to the
	 * placed sprite once it is true.
	 */
	protected boolean isDone;
	protected boolean isSelected;
	/**
	 * Chooses the preview colour in render, and MapController places the object only while this is
	 * true.
	 */
	protected boolean isActive;
	protected GameController owner;
	Actor target;
	private boolean isLocked;
	private int shotCount;

	public GameObject(GameController owner, SpriteSheet weaponSheet) {
		this.worth = 0;
		this.damage = 1;
		this.upgradeLevel = 0;
		this.rangeDiameter = 150;
		this.isDone = false;
		this.isSelected = false;
		this.isActive = false;
		this.isLocked = false;
		this.owner = owner;
		this.weaponSheet = weaponSheet;
	}

	public abstract void paint(Graphics g);

	public abstract void update();

	public abstract int getUpgradePrice();

	public final int getY() {
		return this.posY;
	}

	public final void render(Graphics graphics) {
		// A Mine always takes the placed branch, even before it is done, so it never shows the
		// cursor preview or range circle; Core and Mine draw no weaponSheet frame here and are
		// left to their own paint.
		if (this.isDone || this instanceof Mine) {
			if (this instanceof Core || this instanceof Mine) {
				graphics.setColor(16777215);
			} else if (this.upgradeLevel == 0) {
				// Placed objects draw a weaponSheet frame chosen by upgradeLevel: 0 and 1 pick those
				// frames, any other value picks frame 2, all centred in their tile.
				this.weaponSheet.drawFrame(graphics, 0, this.posX - GameSettings.camera.offsetX + (GameSettings.tileWidth >> 1), this.posY - GameSettings.camera.offsetY + (GameSettings.tileHeight >> 1), 20);
				graphics.setColor(16777215);
			} else if (this.upgradeLevel == 1) {
				this.weaponSheet.drawFrame(graphics, 1, this.posX - GameSettings.camera.offsetX + (GameSettings.tileWidth >> 1), this.posY - GameSettings.camera.offsetY + (GameSettings.tileHeight >> 1), 20);
				graphics.setColor(16777215);
			} else {
				this.weaponSheet.drawFrame(graphics, 2, this.posX - GameSettings.camera.offsetX + (GameSettings.tileWidth >> 1), this.posY - GameSettings.camera.offsetY + (GameSettings.tileHeight >> 1), 20);
				graphics.setColor(16777215);
			}
		} else {
			// placement preview: cursor tile and range circle
			if (this.isActive) {
				graphics.setColor(65280);
			} else {
				graphics.setColor(16711680);
			}
			// The preview is drawn at the cursor tile rather than at posX/posY, because the
			// position is only set when the object is placed.
			this.weaponSheet.drawFrame(graphics, 0, GameSettings.cursorColumn * GameSettings.tileWidth - GameSettings.camera.offsetX + (GameSettings.tileWidth >> 1), GameSettings.cursorRow * GameSettings.tileHeight - GameSettings.camera.offsetY + (GameSettings.tileHeight >> 1), 20);
			// Range circle has diameter rangeDiameter, centred on the tile; the default 150 gives
			// a circle 150 pixels wide.
			graphics.drawArc(GameSettings.cursorColumn * GameSettings.tileWidth - GameSettings.camera.offsetX + (GameSettings.tileWidth >> 1) - (this.rangeDiameter >> 1), GameSettings.cursorRow * GameSettings.tileHeight - GameSettings.camera.offsetY + (GameSettings.tileHeight >> 1) - (this.rangeDiameter >> 1), this.rangeDiameter, this.rangeDiameter, 0, 360);
		}
		// Runs after both branches, so subclasses draw on top of the frame or preview.
		this.paint(graphics);
	}

	public boolean isActiveFlag() {
		return this.isActive;
	}

	public void markDone(boolean flag) {
		this.isDone = true;
	}

	public boolean isSelectedFlag() {
		return this.isSelected;
	}

	public void setSelected(boolean flag) {
		this.isSelected = flag;
	}

	public final Actor getTarget() {
		return this.target;
	}

	public final void setTarget(Actor actor) {
		this.target = actor;
	}

	public void setDamage(int damage) {
		this.damage = damage;
	}

	/**
	 * MapController.isTileOccupied compares this value with the cursor tile minus the same offset,
	 * so a tower's match does not depend on the scroll.
	 */
	public int getScreenX() {
		return this.posX - GameSettings.camera.offsetX;
	}

	public int getScreenY() {
		return this.posY - GameSettings.camera.offsetY;
	}

	public final SpriteSheet getWeaponSheet() {
		return this.weaponSheet;
	}

	public final int getRangeDiameter() {
		return this.rangeDiameter;
	}

	public boolean activate() {
		return this.isSelectedFlag();
	}

	public final void setWorth(int worth) {
		this.worth = worth;
	}

	public final int getWorth() {
		return this.worth;
	}

	public final void setUpgradeLevel(int value) {
		this.upgradeLevel = value;
	}

	public final int getUpgradeLevel() {
		return this.upgradeLevel;
	}

	/**
	 * Integer halving: worth 5 gives 2.
	 */
	public final int getHalfWorth() {
		return this.worth >> 1;
	}

	public final void setRangeDiameter(int rangeDiameter) {
		this.rangeDiameter = rangeDiameter;
	}

	public final int getDamage() {
		return this.damage;
	}

	public final boolean isLocked() {
		return this.isLocked;
	}

	public final void lock(boolean flag) {
		this.isLocked = true;
	}

	public final void setShotCount(int value) {
		this.shotCount = value;
	}

	public final int getShotCount() {
		return this.shotCount;
	}

	/**
	 * Default of zero for objects that do not limit their shots; subclasses may override it.
	 */
	public int getMaxShots() {
		return 0;
	}

	/**
	 * Hit test uses half of rangeDiameter as the distance from the tile centre, the same circle drawn in
	 * the preview.
	 */
	public boolean isHit(int x, int y) {
		return GameUtil.isWithinRadius(this.posX + (GameSettings.tileWidth >> 1), this.posY + (GameSettings.tileHeight >> 1), this.rangeDiameter >> 1, x, y);
	}

	public void setPosX(int x) {
		this.posX = x;
	}

	public void setPosY(int y) {
		this.posY = y;
	}
}
