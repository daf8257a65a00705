package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * The menu toolkit's registry of images and fonts by id (separate from ScaledImageCache). The screens
 * register them before a .menuex file is read; an id never set (or -1) gives null. No frames are
 * registered in this game, so getFrame always gives null.
 */
public final class ImageCache
{
  /**
   * Made on the first call to getInstance and then shared by every caller.
   */
  private static ImageCache instance;

  private Hashtable images = new Hashtable();

  private Hashtable fonts = new Hashtable();

  public static ImageCache getInstance()
  {
    if (instance == null)
      instance = new ImageCache();
    return instance;
  }

  public Image getImage(int id)
  {
    // Keys are Integer objects, and Hashtable compares them by value, so a fresh Integer with the
    // same id finds the stored entry.
    return (Image) images.get(new Integer(id));
  }

  public void setImage(int id, Image image)
  {
    // Hashtable refuses a null value, so an entry cannot be cleared by passing null.
    images.put(new Integer(id), image);
  }

  public Font getFont(int id)
  {
    return (Font) fonts.get(new Integer(id));
  }

  public void setFont(int id, Font font)
  {
    fonts.put(new Integer(id), font);
  }

  public Frame getFrame(int id)
  {
    // No frame is ever stored, so this is always null.
    return null;
  }
}
