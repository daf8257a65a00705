/*
 * Moves a homing projectile toward an Actor, then plays an impact animation where it stopped.
 * start places it on a LineTraversal arc aimed at the target's top edge. Each update does three
 * things: it swaps a dead target for a live one held by another missile, checks for a hit, and
 * then either turns one direction step through steer or advances along the arc or the straight
 * Rect line. The heading is one of 24 directions, 15 degrees apart, taken from the last move; it
 * picks the sprite frame that paint draws until arrival, after which paint shows the impact
 * animation until it finishes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ChaseActor
{
  private Actor target;
  private LineTraversal arc;
  private boolean turning;
  private boolean onArc;
  private Rect line = new Rect();
  private boolean arrived;
  private int frameIndex;
  /**
   * Sprite frame ids indexed by direction: index i covers headings from i*15 to i*15+14 degrees,
   * because angleStep is 360/24 = 15.
   */
  private static int[] angleFrames =  {
    16, 77, 17, 78, 18, 79, 19, 85, 20, 84,
    21, 83, 22, 82, 23, 81, 24, 80, 13, 74,
    14, 75, 15, 76
   };
  private static int directionCount = angleFrames.length;
  private static int angleStep = 360 / directionCount;
  private SpriteSheet sprites;
  private int lastX;
  private int lastY;
  private int posX;
  private int posY;
  private Animator impact;

  public ChaseActor(SpriteSheet sprites, SpriteSheet impactSheet)
  {
    this.sprites = sprites;
    this.impact = new Animator(impactSheet, 0);
  }

  public final void start(int startX, int startY, Actor target) {
    this.target = target;

    this.arc = new LineTraversal();
    this.onArc = true;
    this.arrived = false;

    // Starts on an arc toward the target's top edge; once steering begins it flies straight
    // lines.
    this.arc.setup(startX, startY, target.getX(), target.getTopY(), 100, null, 0);

    this.posX = startX;
    this.posY = startY;
    // -1 marks that no update has run yet; update uses it to fix the first heading.
    this.lastX = -1;
  }

  public final void paint(Graphics g) {
    if (this.arrived) {
      if (this.impact.isFinished()) {
        return;
      }
      this.impact.draw(g, this.posX - GameSettings.camera.offsetX, this.posY - GameSettings.camera.offsetY, 0, false);
    } else {
      this.sprites.drawFrame(g, angleFrames[ this.frameIndex], this.posX - GameSettings.camera.offsetX, this.posY - GameSettings.camera.offsetY, 0);
    }
  }

  public final void update() {
    if ((!this.arrived) && (!this.target.isAlive()))
    {
      if (GameController.getInstance().getMissiles().size() != 0) {
        int n = GameController.getInstance().getMissiles().size();
        // The last live target scanned, at the lowest index, wins.
        for (int i = n - 1; i >= 0; i--) {
          ChaseActor p = (ChaseActor)GameController.getInstance().getMissiles().elementAt(i);

          if (p.target != null && p.target.isAlive()) {
            this.target = p.target;
          }
        }
      }
      else {
        // With no missiles left at all, it counts as arrived where it is and switches to the
        // impact animation.
        this.arrived = true;
      }
    }
    if (!this.arrived) {
      int ownFrameW = getFrameWidth();
      int ownFrameH = getFrameHeight();

      int targetFrameW = this.target.getWidth();
      int targetFrameH = this.target.getHeight();

      // The own box is centred on the position. The target box is half the target's width and a
      // quarter of its height, shifted a quarter-size up and left from its x and top. Only the
      // corners of the target box are tested against the own box.
      if (GameUtil.rectIntersects(this.posX - (ownFrameW >> 1), this.posY - (ownFrameH >> 1), getFrameWidth(), getFrameHeight(), this.target.getX() - (targetFrameW >> 2), this.target.getTopY() - (targetFrameH >> 2), this.target.getWidth() >> 1, this.target.getHeight() >> 2))
      {
        this.arrived = true;
      }
      // A new heading is chosen only when the current path is used up. While turning, each update
      // spends its move on one direction step and the position does not change.
      if (!this.turning) {
        if ((this.onArc) && (this.arc.isDone()))
          steer();
        else if ((!this.onArc) && (this.line.done)) {
          steer();
        }
      }
      if (this.turning) {
        steer();
      } else if (this.onArc) {
        this.arc.advance(15);
        this.posX = this.arc.getX();
        this.posY = this.arc.getY();
      } else {
        this.line.advance(20);
        this.posX = this.line.getX();
        this.posY = this.line.getY();
      }
      if (!this.turning) {
        // The heading comes from the last step. For example, a move from (0,0) to (10,0) gives 0
        // degrees, index 0, and a move from (0,0) to (0,10) gives 90 degrees, index 6.
        this.frameIndex = (angleBetween(this.lastX, this.lastY, this.posX, this.posY) / angleStep % directionCount);
      }

      // On the first update there is no earlier position. Index 18 is 270/15, the value
      // angleBetween returns for a point straight above (dx 0, dy below 0).
      if (this.lastX == -1) {
        this.frameIndex = 18;
      }
      this.lastX = this.posX;
      this.lastY = this.posY;
    }
  }

  private void steer()
  {
    // Direction index toward the target's top. When it equals the current index the turn is
    // complete, and a fresh straight line is laid to where the target is now.
    int desiredFrame = angleBetween(this.posX, this.posY, this.target.getX(), this.target.getTopY()) / angleStep % directionCount;

    if (this.frameIndex == desiredFrame) {
      this.turning = false;
      this.onArc = false;
      this.line.setup(this.posX, this.posY, this.target.getX(), this.target.getTopY());
    }
    else {
      this.turning = true;
      // After any turn the arc is abandoned for good, and later movement uses the straight line.
      this.onArc = false;

      // Turns one index per update, the shorter way round the 24 directions.
      this.frameIndex = GameUtil.stepTowardAngle(this.frameIndex, desiredFrame, directionCount);
    }
  }

  public final boolean isArrived()
  {
    return this.arrived;
  }

  private int getFrameWidth() {
    return this.sprites.getFrameWidth( angleFrames[ this.frameIndex]);
  }

  private int getFrameHeight() {
    return this.sprites.getFrameHeight( angleFrames[ this.frameIndex]);
  }

  // fixed-point atan2 approximation, result in degrees 0..359
  public static int angleBetween(int x1, int y1, int x2, int y2)
  {
    int dx = x2 - x1;
    int dy = y2 - y1;
    // Vertical moves are handled apart, so the divisions below never see a zero denominator; dx 0
    // with dy 0 returns 90.
    if (dx == 0) {
      return dy < 0 ? 270 : 90;
    }

    int absDy = Math.abs(dy);
    int angle;
    if (dx >= 0) {
      // For example, dx 5, dy 5 gives 12873 - 0 = 12873, which becomes 44 degrees below; dy 0
      // gives 0.
      angle = 12873 - 12873 * (dx - absDy) / (dx + absDy);
    }
    else {
      // For example, dx -5, dy 5 gives 38619, which becomes 134 degrees.
      angle = 38619 - 12873 * (dx + absDy) / (absDy - dx);
    }

    if (dy < 0) {
      angle = -angle;
    }

    // Scales to whole degrees with an arithmetic shift that floors. For example, dx 5, dy -5 gives
    // -733761 >> 14 = -45, wrapped to 315; upward moves always end above 180.
    int deg = (angle * 57 >> 14);

    if (deg < 0) {
      deg += 360;
    }

    return deg;
  }

  public final Actor getTarget() {
    return this.target;
  }

  public final Animator getImpact() {
    return this.impact;
  }
}
