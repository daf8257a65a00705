package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class MoveBehavior extends BasePanel {
	private int mode;
	private int axis;
	private int step;
	private int distance;
	private int target;
	private int limitX;
	private int limitY;
	private int delay;
	private int delayCounter;
	private boolean repeat;
	private int speed;

	public MoveBehavior() {
		this.step = 5;
	}

	/**
	 * Works out the distance moved per tick from the mode, axis and step read by filter.
	 */
	public final void initialize() {
		super.initialize();
		this.delayCounter = this.delay;
		// With target 1 the limits are the parent's width and height.
		if (this.target == 1 && this.parent.getParent() != null) {
			this.limitX = this.parent.getParent().getWidth();
			this.limitY = this.parent.getParent().getHeight();
		} else {
			this.limitX = Config.screenWidth;
			this.limitY = Config.screenHeight;
		}
		if (this.axis == 0) {
			switch (this.mode) {
				case 0: {
					// Modes 0 and 2 divide the remaining gap by step; for example a limit of 200
					// from start 50 with step 5 moves 30 per tick. A step of 0 read from data
					// throws on division.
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
			// A nonzero axis moves a fixed step pixels per tick.
			this.distance = this.step;
		}
		if (this.repeat) {
			this.parent.setAlpha(0);
		}
	}

	/**
	 * Moves one distance per tick and finishes on the tick that reaches or passes the limit; that
	 * last move is still applied, so the actor can overshoot.
	 */
	public final void step() {
		// wait out the start delay
		if (this.delayCounter > 0) {
			--this.delayCounter;
			return;
		}
		if (this.repeat) {
			this.parent.setAlpha(this.parent.getAlpha() + this.speed);
		}
		switch (this.mode) {
			case 0: {
				int n = this.parent.getX() + this.distance;
				if (this.target == 1) {
					if (n < this.limitX) {
						this.parent.setX(n);
					} else {
						this.parent.setX(n);
						this.registerForUpdate(true);
					}
				} else if (Util.getAbsoluteX(this.parent) + this.distance < this.limitX) {
					this.parent.setX(n);
				} else {
					this.parent.setX(n);
					this.registerForUpdate(true);
				}
				break;
			}
			case 2: {
				int n = this.parent.getY() + this.distance;
				if (n < this.limitY) {
					this.parent.setY(n);
				} else {
					this.parent.setY(n);
					this.registerForUpdate(true);
				}
				break;
			}
			case 1: {
				int n = this.parent.getX() - this.distance;
				if (this.target == 1) {
					if (n > -this.parent.getWidth()) {
						this.parent.setX(n);
					} else {
						this.parent.setX(n);
						this.registerForUpdate(true);
					}
				} else if (Util.getAbsoluteX(this.parent) - this.distance > -this.parent.getWidth()) {
					this.parent.setX(n);
				} else {
					this.parent.setX(n);
					this.registerForUpdate(true);
				}
				break;
			}
			case 3: {
				int n = this.parent.getY() - this.distance;
				if (this.target == 1) {
					if (n > -this.parent.getHeight()) {
						this.parent.setY(n);
					} else {
						this.parent.setY(n);
						this.registerForUpdate(true);
					}
				} else if (Util.getAbsoluteY(this.parent) - this.distance > -this.parent.getHeight()) {
					this.parent.setY(n);
				} else {
					this.parent.setY(n);
					this.registerForUpdate(true);
				}
				break;
			}
		}
	}

	/**
	 * Fixed record layout: five unsigned bytes, a boolean, then a signed 2-byte speed. The stream
	 * is closed and null is returned, so callers cannot keep reading from it.
	 */
	public final ByteArrayInputStream filter(ByteArrayInputStream byteArrayInputStream) throws IOException {
		this.mode = Util.readUnsigned(byteArrayInputStream, 1);
		this.axis = Util.readUnsigned(byteArrayInputStream, 1);
		this.step = Util.readUnsigned(byteArrayInputStream, 1);
		this.target = Util.readUnsigned(byteArrayInputStream, 1);
		this.delay = Util.readUnsigned(byteArrayInputStream, 1);
		this.repeat = Util.readBoolean(byteArrayInputStream);
		this.speed = Util.readInt(byteArrayInputStream, 2);
		byteArrayInputStream.close();
		return null;
	}
}
