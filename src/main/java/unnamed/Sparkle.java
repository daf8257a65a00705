/*
 * Draws a burst of twenty sparkle animations scattered over a rectangle, each appearing after its
 * own random delay and playing once. spawn builds the per-sparkle arrays and resets the clock.
 * draw starts the clock on its first call and shows each sparkle once its delay has passed,
 * shifted by the camera. isFinished reports when every animation is on its last frame. spawn must
 * run before draw or isFinished, which read the arrays it creates.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// Particle sparkle effect
public final class Sparkle {
    private Animator[] sparkles; // sparkle animators
    private int[] sparkX;        // x positions
    private int[] sparkY;        // y positions
    private long[] sparkDelay;   // delay before sparkle appears
    private boolean[] sparkVisible; // whether sparkle is visible
    private long startTime = 0L;
    private int sparkSequence;      // sequence index of the sparkle animation
    private SpriteSheet sheet;
    private int count;           // 20 sparkles per spawn

    public Sparkle(SpriteSheet sheet, int numSparkles) {
        this.sheet = sheet;
        this.sparkSequence = 3;
    }

    public final void spawn(int level, int x, int y, int w, int h) {
        if (this.startTime != 0L) {
            // Zeroing startTime makes the next draw restart the delay clock for the new burst.
            this.startTime = 0L;
        }
        count = 20;
        this.sparkles = new Animator[count];
        this.sparkX = new int[count];
        this.sparkY = new int[count];
        this.sparkDelay = new long[count];
        this.sparkVisible = new boolean[count];
        for (int i = 0; i < count; i++) {
            this.sparkles[i] = new Animator(sheet, sparkSequence);
            this.sparkX[i] = x + GameUtil.randomInRange(0, w - 5);
            this.sparkY[i] = y + GameUtil.randomInRange(0, h - 5);
            // Each delay lies between 1000 and 4000 ms, counted from the first draw after spawn.
            this.sparkDelay[i] = GameUtil.randomInRange(1000, 4000);
        }
    }

    public final void draw(Graphics g) {
        if (this.startTime == 0L) {
            this.startTime = System.currentTimeMillis();
        }
        for (int i = 0; i < count; i++) {
            if (System.currentTimeMillis() - this.startTime > this.sparkDelay[i]) {
                // Visibility latches once set; drawing without looping stops at the last frame,
                // after which the sparkle is skipped.
                this.sparkVisible[i] = true;
            }
            if (this.sparkVisible[i] && !this.sparkles[i].isFinished()) {
                this.sparkles[i].draw(g,
                    this.sparkX[i] - GameSettings.camera.offsetX,
                    this.sparkY[i] - GameSettings.camera.offsetY, 0, false);
            }
        }
    }

    public final boolean isFinished() {
        for (int i = 0; i < this.sparkles.length; i++) {
            if (!this.sparkles[i].isFinished()) {
                return false;
            }
        }
        return true;
    }
}
