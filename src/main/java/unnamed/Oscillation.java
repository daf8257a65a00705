/*
 * Shakes a parent entity along a sine wave around savedX and savedY. filter loads the parameters
 * from a byte stream and applyLayoutScale may rescale them. initialize must follow both, since it
 * copies rangeX and rangeY into the remaining amplitudes. Each step moves the parent and advances
 * the angle, and with decaying set it shrinks the amplitudes until it marks itself done.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class Oscillation extends EntityBase {

    private int rangeX;
    private int rangeY;
    private int angleStep;
    private int angle;
    private int mode;
    private boolean decaying;
    private int remainX;
    private int remainY;
    private int decay;
    private boolean rescaleRanges;
    private boolean rescaleDecay;

    public Oscillation() {
        this.rangeX = 5;
        this.rangeY = 5;
        this.angleStep = 5;
        this.mode = 0;
        this.decaying = false;
        this.decay = 1;
    }

    public final void initialize() {
        super.initialize();
        remainX = rangeX;
        remainY = rangeY;
    }

    /**
     * Moves the target around its base point along a sine wave; amplitude shrinks by decay per
     * step while decaying is set.
     */
    public final void step() {
        // The product is shifted right by 14, treating sine values as fixed point with 16384 as
        // one; remainX 5 at full sine gives an offset of 5.
        int x = savedX + (remainX * Util.sin(this.angle) >> 14);
        int y = savedY + (remainY * Util.sin(this.angle) >> 14);
        // mode 0: y only, 1: x only, 2: both
        if (mode == 1 || mode == 2) {
            parent.setX(x);
        }
        if (mode == 0 || mode == 2) {
            parent.setY(y);
        }
        this.angle += angleStep;
        // Example: angle 358 plus step 5 gives 363, which wraps to 3.
        if (this.angle > 360) {
            this.angle -= 360;
        }
        if (decaying) {
            boolean done = false;
            if (mode == 1 || mode == 2) {
                remainX -= decay;
                if (remainX <= 0) {
                    done = true;
                }
            }
            // In mode 2 this check sets done either way, so only remainY decides when the effect
            // ends.
            if (mode == 0 || mode == 2) {
                remainY -= decay;
                if (remainY <= 0) {
                    done = true;
                } else {
                    done = false;
                }
            }
            if (done) {
                setDone(true);
            }
        }
    }

    /**
     * Reads fields in a fixed order and width: two bytes each for the ranges, one for mode, two
     * for angleStep, a flag, two bytes of decay, then the two rescale flags; it closes the stream
     * and returns null.
     */
    public final ByteArrayInputStream filter(ByteArrayInputStream stream) throws IOException {
        rangeX = Util.readUnsigned(stream, 2);
        rangeY = Util.readUnsigned(stream, 2);
        mode = Util.readUnsigned(stream, 1);
        angleStep = Util.readUnsigned(stream, 2);
        decaying = Util.readBoolean(stream);
        decay = Util.readInt(stream, 2);
        rescaleRanges = Util.readBoolean(stream);
        rescaleDecay = Util.readBoolean(stream);
        stream.close();
        return null;
    }

    public final void applyLayoutScale() {
        int scaleX = Util.getScaleX();
        int scaleY = Util.getScaleY();
        // rescaleRanges rescales both ranges; rescaleDecay rescales decay against the bound of the
        // oscillating axis.
        if (rescaleRanges) {
            rangeX = Util.scale(rangeX, scaleX);
            rangeY = Util.scale(rangeY, scaleY);
        }
        if (rescaleDecay) {
            if (mode == 1) {
                decay = Util.scale(decay, scaleX);
                return;
            }
            decay = Util.scale(decay, scaleY);
        }
    }
}
