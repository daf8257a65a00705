package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The air strike (menu kind 97, paid from the WaveManager air-strike stock): a column of vehicles frame 0,
 * as many as fit down the screen, that sweeps the map from left to right one tile width per
 * update; strikeX is its x, and while the game is in state 23 GameController kills every enemy left
 * of it and removes the Core once it has left the map. It always counts as active, so it moves
 * without a target. setSegmentCount also fills GameController's ParticleSpawner with one explosion
 * per segment at random spots across the screen; state 23 ends when they have played.
 */
public final class Core extends GameObject
{
  /**
   * The strike position is static, so there is a single strike x. Each new Core resets it to 0.
   */
  public static int strikeX;
  private SpriteSheet vehicles;
  private int segments;

  public Core(GameController owner, SpriteSheet sheet, SpriteSheet vehicles)
  {
    super(owner, sheet);
    this.vehicles = vehicles;
    strikeX = 0;
  }

  public final void setSegmentCount(int n)
  {
    this.segments = n;
    int h = this.vehicles.getFrameHeight(0);
    // The reset comes before the spawns. Segment i then gets one explosion in the strip from y i*h
    // to (i+1)*h across the screen width.
    GameController.getInstance().getEffectManager().reset(0, 0, 0, 0, 0);
    for (int i = 0; i < n; i++)
      GameController.getInstance().getEffectManager().spawn(0, i * h, GameSettings.screenWidth, h);
  }

  public final boolean activate()
  {
    return true;
  }

  public final void paint(Graphics g)
  {
    int h = this.vehicles.getFrameHeight(0);
    for (int i = 0; i < this.segments; i++)
      this.vehicles.drawFrame(g, 0, this.posX - GameSettings.camera.offsetX, i * h + (h >> 1), 0);
  }

  public final void update()
  {
    // Moves one tile width per update, whatever the frame time. strikeX follows so GameController
    // can read it.
    this.posX += GameSettings.tileWidth;
    strikeX = this.posX;
  }

  public final int getUpgradePrice()
  {
    return 5000;
  }
}
