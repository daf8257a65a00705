package unnamed;

/**
 * Straight-line mover from a start point to an end point (ChaseActor's legs, Explosion's flame
 * puff): each advance moves n pixels along the line and stops on the end point, setting done.
 */
public final class Rect
{
  public boolean done;
  private int startX;
  private int startY;
  private int endX;
  private int endY;
  private int length;
  private int travelled;

  public void setup(int x0, int y0, int x1, int y1)
  {
    this.startX = x0;
    this.startY = y0;
    this.endX = x1;
    this.endY = y1;
    // Truncated to a whole pixel. From (0,0) to (30,40) the length is 50.
    this.length = (int) Math.sqrt((x1 - x0) * (x1 - x0) + (y1 - y0) * (y1 - y0));
    this.travelled = 0;
    this.done = false;
  }

  public void advance(int n)
  {
    this.travelled += n;
    // Overshoot is clamped, so the mover stops exactly on the end point. With a zero length, even
    // advance(0) sets done.
    if (this.travelled >= this.length)
    {
      this.travelled = this.length;
      this.done = true;
    }
  }

  public int getX()
  {
    // A zero length goes straight to the end point and avoids dividing by zero. Multiplying before
    // dividing keeps precision: with end x 30, length 50 and travelled 25, x = 30 * 25 / 50 = 15.
    return this.length == 0 ? this.endX : this.startX + (this.endX - this.startX) * this.travelled / this.length;
  }

  public int getY()
  {
    return this.length == 0 ? this.endY : this.startY + (this.endY - this.startY) * this.travelled / this.length;
  }
}
