/*
 * Moves a point between two ends along a straight line plus an arc that rises and then falls,
 * using 14-bit fixed point. setup records the ends and the arc height. computeSteps splits the
 * trip into as many unit steps as the largest of dx, dy and the arc's total vertical travel.
 * advance applies those steps, rising for the first half and falling after, then projects the new
 * x onto the straight line through both ends. checkReached and isDone report a landing only after
 * the fall has begun, and setup must run before advance.
 */
package unnamed;

public final class LineTraversal {

    private int startX = 400;
    private int startY = 200;
    private int endX = 200;
    private int endY = 200;
    private int elapsed = 0;
    private int peakHeight = 30;
    private int arcHeight = 0;
    private int offsetX = startX;
    private int offsetY = startY;
    private int lift = 0;
    private int stepX = 0;
    private int stepY = 0;
    private int liftStep = 0;
    private int fallStep = 0;
    private int stepsLeft = 0;
    private int liftDecay = 0;
    private int fallGain = 0;
    private boolean rising = true;
    private int stepCount;
    private int halfSteps;
    private boolean landed = false;
    private int resultX;
    private int resultY;
    private int slope;
    private int intercept;

    public final int getX() {
        // offsetX and offsetY accumulate fixed-point steps. Shifting right by 14 turns them into
        // whole pixels that are added to the start.
        return startX + (offsetX >> 14);
    }

    public final int getY() {
        // Lift is subtracted, so a growing lift moves the point up the screen.
        return startY + (offsetY >> 14) - (lift >> 14);

    }

    public final boolean isDone() {
        // The point counts as done only after the peak and once it is below endY.
        if ((!rising) && getY() > endY) {
            return true;
        }

        return false;
    }

    public final void setup(int xa, int ya, int xb, int yb, int delta, SpriteSheet sheet, int curveSpan) {

        // the arc is never lower than the height difference of both ends
        if (Math.abs(ya - yb) > delta) {
            // Example: with ya 200, yb 100 and delta 30, the difference of 100 is larger than
            // delta, so delta becomes 105.
            delta = Math.abs(ya - yb) + 5;
        }
        
        new Animator(sheet, 0);
        rising = true;
        landed = false;
        startX = xa;
        resultX = xa;
        startY = ya;
        resultY = ya;
        offsetX = xa;
        offsetY = ya;
        lift = 0;
        elapsed = 0;
        arcHeight = delta;
        
        // straight line through both ends, 14 bit fixed point slope
    	if( xa != xb)    
            slope = ((ya - yb) << 14) / (xa - xb); 
        
        // The intercept makes resultY equal yb at xb. Example: from (400,200) to (200,100) the
        // slope is (100<<14)/200 = 8192, which is one half, and the intercept is 100 - 100 = 0.
        intercept = yb - (((slope * xb) >> 14));
        
        peakHeight = 0 + arcHeight;
        
        endX = xb;
        endY = yb;

        // With a base of 0, computeSteps treats twice peakHeight as the top of the arc.
        computeSteps(startX, endX, startY, endY, peakHeight, 0);
    }

    // Splits the movement into equal steps along the longest of the distances
    private void computeSteps(int fromX, int toX, int fromY, int toY, int peak, int base) {
        // top lies twice the peak above the base, so rise and fall are equal. Example: peak 30, dx
        // 200, dy 100 gives top 60 and verticalTravel 120. The dx branch then sets 200 steps,
        // stepX 16384 (one pixel), stepY 8192, liftStep (60<<14)/100 = 9830 and liftDecay 98.
        int top = peak + (peak - base);
        int dx = Math.abs(toX - fromX);
        int dy = Math.abs(toY - fromY);
        int rise = Math.abs(top - base);
        int fall = Math.abs(top - base);
        int verticalTravel = rise + fall;

        // The largest of the three distances sets the step count, and on a tie the earlier branch
        // wins.
        if (dx >= dy && dx >= verticalTravel) {
            stepsLeft = dx;
            stepX = (dx << 14) / dx; 
            stepY = (dy << 14) / dx; 
            liftStep = (rise << 14) / (dx / 2); 
            fallStep = (fall << 14) / (dx / 2); 
            liftDecay = 2 * liftStep / stepsLeft;
            fallGain = 2 * fallStep / stepsLeft;
        } else if (dy >= dx && dy >= verticalTravel) {
            stepsLeft = dy;
            stepX = (dx << 14) / dy; 
            stepY = (dy << 14) / dy; 
            liftStep = (rise << 14) / (dy / 2); 
            fallStep = (fall << 14) / (dy / 2); 
            liftDecay = 2 * liftStep / stepsLeft;
            fallGain = 2 * fallStep / stepsLeft;
        } else if (verticalTravel >= dx && verticalTravel >= dy) {
            stepsLeft = verticalTravel;
            stepX = (dx << 14) / verticalTravel; 
            stepY = (dy << 14) / verticalTravel; 
            liftStep = (rise << 14) / (verticalTravel / 2); 
            fallStep = (fall << 14) / (verticalTravel / 2); 
            liftDecay = 2 * liftStep / stepsLeft;
            fallGain = 2 * fallStep / stepsLeft;
        }

        // Step sizes come from absolute distances, so the direction is applied only here by
        // negating them.
        if (toX < fromX) {
            stepX = 0 - stepX;
        }

        if (toY < fromY) {
            stepY = 0 - stepY;
        }

        // halfSteps marks the step at which rising turns into falling.
        halfSteps = stepsLeft / 2;
        stepCount = 0;
    }

    // Runs four passes of the given number of steps
    public final void advance(int amount) {
        // The outer loop always runs four passes, so a call moves four times amount steps; for
        // example, amount 3 gives 12 steps.
        for (int pass = 2; pass < 6; pass++) {
            for (int step = 0; step < amount; step++) {
                offsetX += stepX;
                offsetY += stepY;
                // Once rising is cleared it stays false until the next setup, so from then on
                // every step falls.
                if (stepCount < halfSteps && rising) {
                    lift += liftStep;
                    liftStep -= liftDecay;
                } else {
                    rising = false;
                    lift -= liftStep;
                    liftStep += fallGain;
                }
                stepsLeft--;
                stepCount++;
            }
        }
        resultX = getX();
        // resultY is the straight-line y at the current x, without lift. checkReached compares
        // this point with the arced position.
        resultY = ((slope * resultX) >> 14) + intercept;
    }

    public final int getResultX() {
        return resultX;
    }

    public final int getResultY() {
        return resultY;
    }

    // Once falling, remembers whether the point on the line was reached
    public final boolean checkReached() {
        // A hit is counted when the arced point comes within 10 pixels of the line point.
        if ((!rising) && !landed) {
            // Once set true by a hit, landed stays true until the next setup.
            landed = GameUtil.isWithinRadius(resultX, resultY, 10, getX(), getY());
        }
        return landed;
    }
}
