package unnamed;

/**
 * Globals of the menu toolkit: the screen size and format version set by the
 * loader (Util.loadContainer), the absolute paint offset kept by Control.paintAll, and whether
 * the animations step.
 */
public final class Config
{
  public static int screenWidth;

  public static int screenHeight;

  /**
   * Reset to 0 at a root's paintAll, then each nested control adds its own x.
   */
  public static int offsetX;

  public static int offsetY;

  public static boolean animate;

  public static int formatVersion;
}
