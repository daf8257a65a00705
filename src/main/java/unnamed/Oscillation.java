package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class Oscillation extends EntityBase {

    private int rangeX;
    private int rangeY;
    private int angleStep;
    private int angle;
    private int mode;
    private boolean finished;
    private int remainX;
    private int remainY;
    private int decay;
    private boolean rescaleX;
    private boolean rescaleY;

    public Oscillation() {
        this.rangeX = 5;
        this.rangeY = 5;
        this.angleStep = 5;
        this.mode = 0;
        this.finished = false;
        this.decay = 1;
    }

    public final void initialize() {
        super.initialize();
        remainX = rangeX;
        remainY = rangeY;
    }

    /**
     * Moves the target around its base point along a sine wave; amplitude shrinks by decay per
     * step once finished is set.
     */
    public final void step() {
        Oscillation self = this;
        // sin is read as fixed point with 14 fraction bits, so remain * sin >> 14 stays within
        // plus or minus remain.
        int x = savedRight + (remainX * Util.sin(this.angle) >> 14);
        Oscillation self2 = this;
        int y = savedBottom + (remainY * Util.sin(this.angle) >> 14);
        // mode 0: y only, 1: x only, 2: both
        if (mode == 1 || mode == 2) {
            parent.setX(x);
        }
        if (mode == 0 || mode == 2) {
            parent.setY(y);
        }
        this.angle += angleStep;
        // Angle wraps after passing 360, so a value of exactly 360 is kept for one step.
        if (this.angle > 360) {
            this.angle -= 360;
        }
        if (finished) {
            boolean done = false;
            if (mode == 1 || mode == 2) {
                remainX -= decay;
                if (remainX <= 0) {
                    done = true;
                }
            }
            // In mode 2 the y result overwrites the x result, so both axes end only when remainY
            // runs out.
            if (mode == 0 || mode == 2) {
                remainY -= decay;
                if (remainY <= 0) {
                    done = true;
                } else {
                    done = false;
                }
            }
            // A decay of zero or less never ends the oscillation.
            if (done) {
                registerForUpdate(true);
            }
        }
    }

    /**
     * Reads fields in this fixed order and byte widths: 2, 2, 1, 2, boolean, signed 2, boolean,
     * boolean. Closes the stream and returns null.
     */
    public final ByteArrayInputStream filter(ByteArrayInputStream stream) throws IOException {
        int width = Util.readUnsigned(stream, 2);
        Oscillation self = this;
        rangeX = width;
        int height = Util.readUnsigned(stream, 2);
        Oscillation self2 = this;
        rangeY = height;
        int modeValue = Util.readUnsigned(stream, 1);
        Oscillation self3 = this;
        mode = modeValue;
        int step = Util.readUnsigned(stream, 2);
        Oscillation self4 = this;
        angleStep = step;
        boolean finishedValue = Util.readBoolean(stream);
        Oscillation self5 = this;
        finished = finishedValue;
        int decayValue = Util.readInt(stream, 2);
        Oscillation self6 = this;
        decay = decayValue;
        boolean rescaleXValue = Util.readBoolean(stream);
        Oscillation self7 = this;
        rescaleX = rescaleXValue;
        boolean rescaleYValue = Util.readBoolean(stream);
        Oscillation self8 = this;
        rescaleY = rescaleYValue;
        stream.close();
        return null;
    }

    public final void onFinished() {
        int maxX = Util.getScaleX();
        int maxY = Util.getScaleY();
        Oscillation self = this;
        // rescaleX rescales both ranges; rescaleY rescales decay against the bound of the
        // oscillating axis.
        if (rescaleX) {
            Oscillation self2 = this;
            int newRangeX = Util.scale(rangeX, maxX);
            Oscillation self3 = this;
            rangeX = newRangeX;
            Oscillation self4 = this;
            int newRangeY = Util.scale(rangeY, maxY);
            Oscillation self5 = this;
            rangeY = newRangeY;
        }
        Oscillation self2 = this;
        if (rescaleY) {
            Oscillation self3 = this;
            if (mode == 1) {
                Oscillation self4 = this;
                int newDecay = Util.scale(decay, maxX);
                Oscillation self5 = this;
                decay = newDecay;
                return;
            }
            Oscillation self4 = this;
            int newDecay = Util.scale(decay, maxY);
            Oscillation self5 = this;
            decay = newDecay;
        }
    }
}
