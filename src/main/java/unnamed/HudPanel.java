package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The air enemy (the helicopter): it flies toward its target each tick; once health is gone it
 * keeps drawing its death animation until that animation ends.
 */
public final class HudPanel extends Actor {
	private Animator flightAnim;
	private Animator deathAnim;
	private int frameHeight;

	public HudPanel(SpriteSheet soldiers, SpriteSheet vehicles, SpriteSheet effects, MapController map) {
		super(600, soldiers, vehicles, effects, map);
		kind = 6;
		flightAnim = new Animator(vehicles, 0);
		deathAnim = new Animator(effects, 3);
		frameHeight = vehicles.getFrameHeight(10);
		moneyReward = 5;
		scoreReward = 250;
		step = GameSettings.speedLevel4;
	}

	public final void draw(Graphics graphics) {
		if (!hasHealth()) {
			// With no health the back sprite is lifted by half the bar height, the same offset
			// getTopY reports.
			deathAnim.draw(graphics, x - GameSettings.camera.offsetX, y - (frameHeight >> 1) - GameSettings.camera.offsetY, 0, false);
		} else if (3 == direction) {
			flightAnim.draw(graphics, x - GameSettings.camera.offsetX, y - GameSettings.camera.offsetY, 1, true);
		} else {
			flightAnim.draw(graphics, x - GameSettings.camera.offsetX, y - GameSettings.camera.offsetY, 0, true);
		}
	}

	public final int getTopY() {
		return y - (frameHeight >> 1);
	}

	public final void act() {
		moveTowardTarget();
	}

	/**
	 * Stays alive after losing health until the death animation finishes, so removal waits for it
	 * to play out.
	 */
	public final boolean isAlive() {
		return hasHealth() || !deathAnim.isFinished();
	}

	public final int getWidth() {
		return unitSheet.getFrameWidth(10);
	}

	public final int getHeight() {
		return unitSheet.getFrameHeight(10);
	}
}
