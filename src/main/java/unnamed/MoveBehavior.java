/*
 * Slides a parent control in one of four directions, optionally after a delay and while fading in.
 * filter reads the settings from a byte stream, initialize then works out the limits and the
 * distance per tick, and step, called once per tick, moves the parent and sets done once the limit
 * is reached. Calls must come in that order, since initialize uses the step and mode that filter
 * sets.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class MoveBehavior extends BasePanel {
	/**
	 * From step: 0 moves right, 1 left, 2 down, 3 up; any other value leaves the parent where it
	 * is.
	 */
	private int mode;
	private int fixedStep;
	private int step;
	private int distance;
	private int limitMode;
	private int limitX;
	private int limitY;
	private int delay;
	private int delayCounter;
	private boolean fade;
	private int fadeStep;

	public MoveBehavior() {
		// Default used only until filter overwrites it.
		this.step = 5;
	}

	/**
	 * Works out the distance moved per tick from the mode, fixedStep and step read by filter.
	 */
	public final void initialize() {
		super.initialize();
		this.delayCounter = this.delay;
		// With limitMode 1 the limits are the parent's width and height.
		if (this.limitMode == 1 && this.parent.getParent() != null) {
			this.limitX = this.parent.getParent().getWidth();
			this.limitY = this.parent.getParent().getHeight();
		} else {
			this.limitX = Config.screenWidth;
			this.limitY = Config.screenHeight;
		}
		if (this.fixedStep == 0) {
			// With fixedStep 0, step is the number of ticks to the limit: limitX 240, absoluteX 40
			// and step 5 give (240 - 40) / 5 = 40 pixels per tick, so five ticks; modes 1 and 3
			// instead measure the distance needed to move the whole parent off the left or top
			// edge.
			switch (this.mode) {
				case 0: {
					this.distance = (this.limitX - this.absoluteX) / this.step;
					break;
				}
				case 2: {
					this.distance = (this.limitY - this.absoluteY) / this.step;
					break;
				}
				case 1: {
					this.distance = (this.absoluteX + this.parent.getWidth()) / this.step;
					break;
				}
				case 3: {
					this.distance = (this.absoluteY + this.parent.getHeight()) / this.step;
					break;
				}
			}
		} else {
			// A nonzero fixedStep moves step pixels per tick.
			this.distance = this.step;
		}
		if (this.fade) {
			// Fading starts from alpha 0 and step adds fadeStep each tick after the delay; no
			// bound on alpha is applied here.
			this.parent.setAlpha(0);
		}
	}

	public final void step() {
		// wait out the start delay
		if (this.delayCounter > 0) {
			--this.delayCounter;
			return;
		}
		if (this.fade) {
			this.parent.setAlpha(this.parent.getAlpha() + this.fadeStep);
		}
		switch (this.mode) {
			case 0: {
				int x = this.parent.getX() + this.distance;
				if (this.limitMode == 1) {
					// The last move is still applied before done is set, so the parent ends at or
					// past the limit; limit mode 1 compares the parent-relative x, the other mode
					// the absolute x against the screen width.
					if (x < this.limitX) {
						this.parent.setX(x);
					} else {
						this.parent.setX(x);
						this.setDone(true);
					}
				} else if (Util.getAbsoluteX(this.parent) + this.distance < this.limitX) {
					this.parent.setX(x);
				} else {
					this.parent.setX(x);
					this.setDone(true);
				}
				break;
			}
			case 2: {
				int y = this.parent.getY() + this.distance;
				// Downward moves compare the parent's own y with limitY in both limit modes.
				if (y < this.limitY) {
					this.parent.setY(y);
				} else {
					this.parent.setY(y);
					this.setDone(true);
				}
				break;
			}
			case 1: {
				int x = this.parent.getX() - this.distance;
				if (this.limitMode == 1) {
					// Leftward movement is finished once x passes minus the parent's width,
					// leaving it wholly off the left side.
					if (x > -this.parent.getWidth()) {
						this.parent.setX(x);
					} else {
						this.parent.setX(x);
						this.setDone(true);
					}
				} else if (Util.getAbsoluteX(this.parent) - this.distance > -this.parent.getWidth()) {
					this.parent.setX(x);
				} else {
					this.parent.setX(x);
					this.setDone(true);
				}
				break;
			}
			case 3: {
				int y = this.parent.getY() - this.distance;
				if (this.limitMode == 1) {
					if (y > -this.parent.getHeight()) {
						this.parent.setY(y);
					} else {
						this.parent.setY(y);
						this.setDone(true);
					}
				} else if (Util.getAbsoluteY(this.parent) - this.distance > -this.parent.getHeight()) {
					this.parent.setY(y);
				} else {
					this.parent.setY(y);
					this.setDone(true);
				}
				break;
			}
		}
	}

	/**
	 * Fixed record layout: five unsigned bytes, a boolean, then a signed 2-byte fade step. The stream
	 * is closed and null is returned, so callers cannot keep reading from it.
	 */
	public final ByteArrayInputStream filter(ByteArrayInputStream in) throws IOException {
		this.mode = Util.readUnsigned(in, 1);
		this.fixedStep = Util.readUnsigned(in, 1);
		this.step = Util.readUnsigned(in, 1);
		this.limitMode = Util.readUnsigned(in, 1);
		this.delay = Util.readUnsigned(in, 1);
		this.fade = Util.readBoolean(in);
		this.fadeStep = Util.readInt(in, 2);
		in.close();
		return null;
	}
}
