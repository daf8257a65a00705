package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base for placeable map objects; render draws either the placed object or, before placement, a
 * preview at the cursor.
 */
public abstract class GameObject implements Positioned {
	protected int state;
	protected int level;
	public int posX;
	protected int posY;
	private int substate;
	protected Animator spriteFront;
	protected Animator spriteBack;
	protected SpriteSheet mapRef;
	protected int radius;
	protected boolean isDone;
	protected boolean isSelected;
	protected boolean isActive;
	protected GameController owner;
	Actor parent;
	private boolean isLocked;
	private int extra;

	public GameObject(GameController owner, SpriteSheet mapRef) {
		this.state = 0;
		this.level = 1;
		this.substate = 0;
		this.radius = 150;
		this.isDone = false;
		this.isSelected = false;
		this.isActive = false;
		this.isLocked = false;
		this.owner = owner;
		this.mapRef = mapRef;
	}

	public abstract void paint(Graphics p0);

	public abstract void update();

	public abstract int getType();

	public final int getY() {
		return this.posY;
	}

	public final void render(Graphics graphics) {
		// Mines always take the placed branch, even before markDone, so they never show the cursor
		// preview.
		if (this.isDone || this instanceof Mine) {
			if (this instanceof Core || this instanceof Mine) {
				graphics.setColor(16777215);
			} else if (this.substate == 0) {
				// Placed objects draw a mapRef frame chosen by substate: 0 and 1 pick those
				// frames, any other value picks frame 2, all centred in their tile.
				this.mapRef.drawFrame(graphics, 0, this.posX - GameSettings.camera.offsetX + (GameSettings.tileWidth >> 1), this.posY - GameSettings.camera.offsetY + (GameSettings.tileHeight >> 1), 20);
				graphics.setColor(16777215);
			} else if (this.substate == 1) {
				this.mapRef.drawFrame(graphics, 1, this.posX - GameSettings.camera.offsetX + (GameSettings.tileWidth >> 1), this.posY - GameSettings.camera.offsetY + (GameSettings.tileHeight >> 1), 20);
				graphics.setColor(16777215);
			} else {
				this.mapRef.drawFrame(graphics, 2, this.posX - GameSettings.camera.offsetX + (GameSettings.tileWidth >> 1), this.posY - GameSettings.camera.offsetY + (GameSettings.tileHeight >> 1), 20);
				graphics.setColor(16777215);
			}
		} else {
			// placement preview: cursor tile and range circle
			if (this.isActive) {
				// Green when the cursor tile is valid for placement, red otherwise.
				graphics.setColor(65280);
			} else {
				graphics.setColor(16711680);
			}
			this.mapRef.drawFrame(graphics, 0, GameSettings.cursorColumn * GameSettings.tileWidth - GameSettings.camera.offsetX + (GameSettings.tileWidth >> 1), GameSettings.cursorRow * GameSettings.tileHeight - GameSettings.camera.offsetY + (GameSettings.tileHeight >> 1), 20);
			// Range circle has diameter radius, centred on the tile; the default radius 150 gives
			// a circle 150 pixels wide.
			graphics.drawArc(GameSettings.cursorColumn * GameSettings.tileWidth - GameSettings.camera.offsetX + (GameSettings.tileWidth >> 1) - (this.radius >> 1), GameSettings.cursorRow * GameSettings.tileHeight - GameSettings.camera.offsetY + (GameSettings.tileHeight >> 1) - (this.radius >> 1), this.radius, this.radius, 0, 360);
		}
		this.paint(graphics);
	}

	public boolean isActiveFlag() {
		return this.isActive;
	}

	/**
	 * The argument is ignored; this always sets isDone to true.
	 */
	public void markDone(boolean flag) {
		this.isDone = true;
	}

	public boolean isSelectedFlag() {
		return this.isSelected;
	}

	public void setSelected(boolean flag) {
		this.isSelected = flag;
	}

	public final Actor getParent() {
		return this.parent;
	}

	public final void setParent(Actor actor) {
		this.parent = actor;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getScreenX() {
		return this.posX - GameSettings.camera.offsetX;
	}

	public int getScreenY() {
		return this.posY - GameSettings.camera.offsetY;
	}

	public final SpriteSheet getMap() {
		return this.mapRef;
	}

	public final int getRadius() {
		return this.radius;
	}

	public boolean activate() {
		return this.isSelectedFlag();
	}

	public final void setState(int state) {
		this.state = state;
	}

	public final int getState() {
		return this.state;
	}

	public final void setSubstate(int value) {
		this.substate = value;
	}

	public final int getSubstate() {
		return this.substate;
	}

	/**
	 * Integer halving: state 5 gives 2.
	 */
	public final int getHalfState() {
		return this.state >> 1;
	}

	public final void setRadius(int radius) {
		this.radius = radius;
	}

	public final int getLevel() {
		return this.level;
	}

	public final boolean isLocked() {
		return this.isLocked;
	}

	/**
	 * The argument is ignored; once locked an object cannot be unlocked here.
	 */
	public final void lock(boolean flag) {
		this.isLocked = true;
	}

	public final void setExtra(int value) {
		this.extra = value;
	}

	public final int getExtra() {
		return this.extra;
	}

	public int getCost() {
		return 0;
	}

	/**
	 * Hit test uses half of radius as the distance from the tile centre, the same circle drawn in
	 * the preview.
	 */
	public boolean isHit(int x, int y) {
		return GameUtil.isWithinRadius(this.posX + (GameSettings.tileWidth >> 1), this.posY + (GameSettings.tileHeight >> 1), this.radius >> 1, x, y);
	}

	public void setPosX(int x) {
		this.posX = x;
	}

	public void setPosY(int y) {
		this.posY = y;
	}
}
