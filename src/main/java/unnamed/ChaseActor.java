package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ChaseActor
{
  private Actor target;
  private LineTraversal path;
  private boolean turning;
  private boolean useRoute;
  private Rect idleTimer = new Rect();
  private boolean arrived;
  private int frameIndex;
  private static int[] angleFrames =  {
    16, 77, 17, 78, 18, 79, 19, 85, 20, 84,
    21, 83, 22, 82, 23, 81, 24, 80, 13, 74,
    14, 75, 15, 76
   };
  /**
   * Sprite ids come in pairs per direction, so the 24 entries give 24 heading slots of 15 degrees
   * each.
   */
  private static int directionCount = angleFrames.length;
  private static int angleStep = 360 / directionCount;
  private SpriteSheet sprites;
  private int lastX;
  private int lastY;
  private int posX;
  private int posY;
  private Animator camera;

  public ChaseActor(SpriteSheet sprites, SpriteSheet cameraSheet)
  {
    this.sprites = sprites;
    this.camera = new Animator(cameraSheet, 0);
  }

  public final void start(int startX, int startY, Actor target) {
    this.target = target;

    this.path = new LineTraversal();
    this.useRoute = true;
    this.arrived = false;

    // Starts on a straight route toward the target's top edge; later frames may switch to the idle
    // timer once steering begins.
    this.path.setup(startX, startY, target.getX(), target.getTopY(), 100, null, 0);

    this.posX = startX;
    this.posY = startY;
    // A lastX of -1 marks the first update, which forces the initial heading frame instead of one
    // computed from a stale position.
    this.lastX = -1;
  }

  public final void paint(Graphics g) {
    if (this.arrived) {
      if (this.camera.isFinished()) {
        return;
      }
      this.camera.draw(g, this.posX - GameSettings.camera.offsetX, this.posY - GameSettings.camera.offsetY, 0, false);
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
            Actor enemy = p.target;
            this.target = enemy;
          }
        }
      }
      else {
        this.arrived = true;
      }
    }
    if (!this.arrived) {
      int ownFrameW = getFrameWidth();
      int ownFrameH = getFrameHeight();

      int targetFrameW = this.target.getWidth();
      int targetFrameH = this.target.getHeight();

      // The hit box is the target's upper-middle quarter, not its full frame, so arrival needs the
      // chaser near the target's top.
      if (GameUtil.rectIntersects(this.posX - (ownFrameW >> 1), this.posY - (ownFrameH >> 1), getFrameWidth(), getFrameHeight(), this.target.getX() - (targetFrameW >> 2), this.target.getTopY() - (targetFrameH >> 2), this.target.getWidth() >> 1, this.target.getHeight() >> 2))
      {
        this.arrived = true;
      }
      if (!this.turning) {
        if ((this.useRoute) && (this.path.isDone()))
          steer();
        else if ((!this.useRoute) && (this.idleTimer.done)) {
          steer();
        }
      }
      // While turning, the actor does not move; it rotates one frame per update until it faces the
      // target.
      if (this.turning) {
        steer();
      } else if (this.useRoute) {
        this.path.advance(15);
        this.posX = this.path.getX();
        this.posY = this.path.getY();
      } else {
        this.idleTimer.advance(20);
        this.posX = this.idleTimer.getX();
        this.posY = this.idleTimer.getY();
      }
      if (!this.turning) {
        int prevX = this.lastX;
        int prevY = this.lastY;

        // Heading comes from the actual movement since the last frame, for example 90 degrees / 15
        // = frame 6.
        this.frameIndex = (angleBetween(prevX, prevY, this.posX, this.posY) / angleStep % directionCount);
      }

      if (this.lastX == -1) {
        this.frameIndex = 18;
      }
      this.lastX = this.posX;
      this.lastY = this.posY;
    }
  }

  /**
   * Turns one frame at a time toward the target; once facing it, restarts the straight mover from
   * the current position.
   */
  private void steer()
  {
    int desiredFrame = angleBetween(this.posX, this.posY, this.target.getX(), this.target.getTopY()) / angleStep % directionCount;

    if (this.frameIndex == desiredFrame) {
      this.turning = false;
      this.useRoute = false;
      this.idleTimer.setup(this.posX, this.posY, this.target.getX(), this.target.getTopY());
    }
    else {
      this.turning = true;
      // After any turn the route is abandoned for good, and later movement uses the idle timer.
      this.useRoute = false;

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
    int gx = x2 - x1;
    int gy = y2 - y1;
    if (gx == 0) {
      return gy < 0 ? 270 : 90;
    }

    int t = 38619;
    int nabsdy = Math.abs(gy);
    int add;
    if (gx >= 0) {
      add = 12873 - 12873 * (gx - nabsdy) / (gx + nabsdy);
    }
    else {
      add = t - 12873 * (gx + nabsdy) / (nabsdy - gx);
    }

    if (gy < 0) {
      add = -add;
    }

    // Multiplying by 57 and shifting by 14 turns the fixed-point angle into whole degrees.
    int deg = (add * 57 >> 14);

    if (deg < 0) {
      deg += 360;
    }

    return deg;
  }

  public final Actor getTarget() {
    return this.target;
  }

  public final Animator getCamera() {
    return this.camera;
  }
}
