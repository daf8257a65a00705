/*
 * Plays one sequence of a SpriteSheet frame by frame, using the sheet's per-sequence lengths,
 * frame lists and per-frame durations. The five-argument draw paints the frame and also advances
 * it, either looping or holding on the last frame. The four-argument draw only paints. isFinished
 * reports the hold on the last frame, and reset starts the sequence again.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Animator {
    private int frameIndex;
    private int tick;
    private SpriteSheet sheet;
    private int sequence;   // active animation

    public Animator(SpriteSheet sheet, int sequence) {
        this.sheet = sheet;
        this.sequence = sequence;
    }

    public final SpriteSheet getSheet() {
        return sheet;
    }

    /**
     * True while the last frame is current; without looping the index stays there, so this stays
     * true until reset.
     */
    public final boolean isFinished() {
        return sheet.sequenceLengths[sequence] - 1 == frameIndex;
    }

    public final void reset() {
        frameIndex = 0;
    }

    public final int getSequence() {
        return sequence;
    }

    public final int getFrameValue() {
        return sheet.sequenceFrames[sequence][frameIndex];
    }

    public final int getCurrentFrame() {
        return frameIndex;
    }

    public final int getFrameIndex() {
        return frameIndex;
    }

    public final int getFrameTotal() {
        return sheet.sequenceLengths[sequence];
    }

    public final void draw(Graphics g, int x, int y, int transform, boolean loop) {
        sheet.drawSequenceFrame(g, sequence, frameIndex, x, y, transform);
        GameCanvas.getInstance();
        // frames do not advance while screen state 13 or game state 29 is active
        if (GameCanvas.getState() != 13 && GameController.getState() != 29) {
            int duration = sheet.frameDurations[sequence][frameIndex];
            // A frame with duration 3 is drawn three times: tick goes 0, 1, 2, and the third draw
            // sees 2 + 1 >= 3 and advances. Durations of 0 or 1 advance on every draw.
            if (this.tick + 1 >= duration) {
                this.tick = 0;
                frameIndex++;
                if (frameIndex >= sheet.sequenceLengths[sequence]) {
                    if (loop) {
                        frameIndex = 0;
                    } else {
                        frameIndex = sheet.sequenceLengths[sequence] - 1;
                    }
                }
            } else {
                this.tick++;
            }
        }
    }

    public final void draw(Graphics g, int x, int y, int transform) {
        // Paints the current frame only; frameIndex and tick are left as they are.
        sheet.drawSequenceFrame(g, sequence, frameIndex, x, y, 0);
    }

    public Animator(SpriteSheet sheet, int sequence, int dummy) {
        this(sheet, sequence);
    }
}
