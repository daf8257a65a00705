package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class MoveBehavior extends Behavior {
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
	 * Works out the distance moved per tick from the mode, axis and step read by readFrom.
	 */
	public final void onStart() {
		super.onStart();
		this.delayCounter = this.delay;
		// With target 1 both limits come from the parent width; the height is never used for
		// limitY.
		if (this.target == 1 && this.actor.getParent() != null) {
			this.limitX = this.actor.getParent().getWidth();
			this.limitY = this.actor.getParent().getWidth();
		} else {
			this.limitX = this.anchor.x;
			this.limitY = this.anchor.y;
		}
		if (this.axis == 0) {
			switch (this.mode) {
				case 0: {
					// Modes 0 and 2 divide the remaining gap by step; for example a limit of 200
					// from start 50 with step 5 moves 30 per tick. A step of 0 read from data
					// throws on division.
					this.distance = (this.limitX - this.startX) / this.step;
					break;
				}
				case 2: {
					this.distance = (this.limitY - this.startY) / this.step;
					break;
				}
				case 1: {
					this.distance = (this.startX + this.actor.getWidth()) / this.step;
					break;
				}
				case 3: {
					this.distance = (this.startY + this.actor.getHeight()) / this.step;
					break;
				}
			}
		} else {
			// A nonzero axis moves a fixed step pixels per tick.
			this.distance = this.step;
		}
		if (this.repeat) {
			this.actor.setProgress(0);
		}
	}

	/**
	 * Moves one distance per tick and finishes on the tick that reaches or passes the limit; that
	 * last move is still applied, so the actor can overshoot.
	 */
	public final void onTick() {
		// wait out the start delay
		if (this.delayCounter > 0) {
			--this.delayCounter;
			return;
		}
		if (this.repeat) {
			this.actor.setProgress(this.actor.getProgress() + this.speed);
		}
		switch (this.mode) {
			case 0: {
				int n = this.actor.getX() + this.distance;
				if (this.target == 1) {
					if (n < this.limitX) {
						this.actor.setX(n);
					} else {
						this.actor.setX(n);
						this.finish(true);
					}
				} else if (StreamReader.getAbsoluteX(this.actor) + this.distance < this.limitX) {
					this.actor.setX(n);
				} else {
					this.actor.setX(n);
					this.finish(true);
				}
				break;
			}
			case 2: {
				int n = this.actor.getY() + this.distance;
				// Mode 2 compares Y against limitX, not limitY.
				if (n < this.limitX) {
					this.actor.setY(n);
				} else {
					this.actor.setY(n);
					this.finish(true);
				}
				break;
			}
			case 1: {
				int n = this.actor.getX() - this.distance;
				if (this.target == 1) {
					if (n > -this.actor.getWidth()) {
						this.actor.setX(n);
					} else {
						this.actor.setX(n);
						this.finish(true);
					}
				} else if (StreamReader.getAbsoluteX(this.actor) - this.distance > -this.actor.getWidth()) {
					this.actor.setX(n);
				} else {
					this.actor.setX(n);
					this.finish(true);
				}
				break;
			}
			case 3: {
				int n = this.actor.getY() - this.distance;
				if (this.target == 1) {
					if (n > -this.actor.getHeight()) {
						this.actor.setY(n);
					} else {
						this.actor.setY(n);
						this.finish(true);
					}
				} else if (StreamReader.getAbsoluteY(this.actor) - this.distance > -this.actor.getHeight()) {
					this.actor.setY(n);
				} else {
					this.actor.setY(n);
					this.finish(true);
				}
				break;
			}
		}
	}

	/**
	 * Fixed record layout: five unsigned bytes, a boolean, then a signed 2-byte speed. The stream
	 * is closed and null is returned, so callers cannot keep reading from it.
	 */
	public final ByteArrayInputStream readFrom(ByteArrayInputStream byteArrayInputStream) throws IOException {
		this.mode = StreamReader.readUnsigned(byteArrayInputStream, 1);
		this.axis = StreamReader.readUnsigned(byteArrayInputStream, 1);
		this.step = StreamReader.readUnsigned(byteArrayInputStream, 1);
		this.target = StreamReader.readUnsigned(byteArrayInputStream, 1);
		this.delay = StreamReader.readUnsigned(byteArrayInputStream, 1);
		this.repeat = StreamReader.readBoolean(byteArrayInputStream);
		this.speed = StreamReader.readSigned(byteArrayInputStream, 2);
		byteArrayInputStream.close();
		return null;
	}
}
