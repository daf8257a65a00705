package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Enemy unit that walks toward its target each tick; once health is gone it keeps drawing its back
 * sprite until that animation ends.
 */
public final class HudPanel extends Actor {
	private Animator spriteFront;
	private Animator spriteBack;
	private int barHeight;

	public HudPanel(SpriteSheet spriteSheet, SpriteSheet frontSheet, SpriteSheet backSheet, MapController mapController) {
		super(600, spriteSheet, frontSheet, backSheet, mapController);
		power = 6;
		spriteFront = new Animator(frontSheet, 0);
		spriteBack = new Animator(backSheet, 3);
		barHeight = frontSheet.getFrameHeight(10);
		level = 5;
		cooldown = 250;
		step = GameSettings.speedLevel4;
	}

	public final void draw(Graphics graphics) {
		if (!hasHealth()) {
			// With no health the back sprite is lifted by half the bar height, the same offset
			// getTopY reports.
			spriteBack.draw(graphics, x - GameSettings.camera.offsetX, y - (barHeight >> 1) - GameSettings.camera.offsetY, 0, false);
		} else if (3 == direction) {
			spriteFront.draw(graphics, x - GameSettings.camera.offsetX, y - GameSettings.camera.offsetY, 1, true);
		} else {
			spriteFront.draw(graphics, x - GameSettings.camera.offsetX, y - GameSettings.camera.offsetY, 0, true);
		}
	}

	public final int getTopY() {
		return y - (barHeight >> 1);
	}

	public final void act() {
		moveTowardTarget();
	}

	/**
	 * Stays alive after losing health until the back animation finishes, so removal waits for it
	 * to play out.
	 */
	public final boolean isAlive() {
		return hasHealth() || !spriteBack.isFinished();
	}

	public final int getWidth() {
		return tileSheet.getFrameWidth(10);
	}

	public final int getHeight() {
		return tileSheet.getFrameHeight(10);
	}
}
