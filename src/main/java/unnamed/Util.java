package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Static helper of the menu toolkit: stream readers,
 * tree search, design-to-screen scale, image drawing, and the .menuex loader.
 *
 * Choices made here (the callers do not decide them):
 * - numbers are big-endian; readInt is signed, readUnsigned unsigned, both n bytes;
 * - a boolean is one byte (non-zero is true), a colour is a 4-byte int 0xRRGGBB (-1 = none), a
 *   string is written as by DataOutputStream.writeUTF;
 * - int[], boolean[] and int[][] are ObjectSerializer tagged values (tags 8, 10, 9); any other tag
 *   gives null;
 * - skipEntry skips the control's name, a string;
 * - the scale factor is screen size * 1000 / reference size, and scale(v, s) = v * s / 1000;
 * - a .menuex stream is: one unsigned byte, the format version (Config.formatVersion), then the root
 *   element as an ObjectSerializer tagged value (tag 4, type 1005), read with TypeRegistry. The
 *   last argument of the loader is not used.
 */
public final class Util
{
  private static int scaleX = 1000;

  private static int scaleY = 1000;

  public static int readInt(ByteArrayInputStream in, int n) throws IOException
  {
    int v = readUnsigned(in, n);
    // Sign-extends the low n bytes, for n from 1 to 4. With n 2, the bytes FF FE give -2.
    int shift = 32 - (n << 3);
    return (v << shift) >> shift;
  }

  public static int readUnsigned(ByteArrayInputStream in, int n) throws IOException
  {
    int v = 0;
    for (int i = 0; i < n; i++)
    {
      int b = in.read();
      // Short input throws instead of letting -1 enter the value as 0xFF.
      if (b < 0)
        throw new IOException("end of stream");
      // Big-endian: each byte goes below the ones read so far; for n above 4 the high bytes fall
      // off.
      v = (v << 8) | b;
    }
    return v;
  }

  public static boolean readBoolean(ByteArrayInputStream in) throws IOException
  {
    return readUnsigned(in, 1) != 0;
  }

  public static int readColor(ByteArrayInputStream in) throws IOException
  {
    return readInt(in, 4);
  }

  public static String readString(ByteArrayInputStream in) throws IOException
  {
    // The DataInputStream wrapper reads a 2-byte length and then that many bytes from the same
    // stream.
    return new DataInputStream(in).readUTF();
  }

  public static int[] readIntArray(ByteArrayInputStream in) throws IOException
  {
    Object v = ObjectSerializer.readValue(in, null);
    // A value of another type gives null instead of throwing.
    return v instanceof int[] ? (int[]) v : null;
  }

  public static boolean[] readBooleanArray(ByteArrayInputStream in) throws IOException
  {
    Object v = ObjectSerializer.readValue(in, null);
    return v instanceof boolean[] ? (boolean[]) v : null;
  }

  public static int[][] readIntMatrix(ByteArrayInputStream in) throws IOException
  {
    Object v = ObjectSerializer.readValue(in, null);
    return v instanceof int[][] ? (int[][]) v : null;
  }

  public static void skipEntry(ByteArrayInputStream in) throws IOException
  {
    readString(in);
  }

  public static TreeNode getRoot(Control c)
  {
    while (c.getParent() != null)
      c = c.getParent();
    // Returns the topmost ancestor, or null when that ancestor is not a TreeNode.
    return c instanceof TreeNode ? (TreeNode) c : null;
  }

  /**
   * Depth-first search below node (node itself is not tested); null when no control has the id.
   */
  public static Control findComponent(TreeNode node, int id)
  {
    if (node == null)
      return null;
    for (int i = 0; i < node.childCount(); i++)
    {
      Control c = node.getChild(i);
      // A child's subtree is searched before its next sibling, so with repeated ids the first in
      // that order wins.
      if (c.getId() == id)
        return c;
      if (c instanceof TreeNode)
      {
        Control found = findComponent((TreeNode) c, id);
        if (found != null)
          return found;
      }
    }
    return null;
  }

  public static int getAbsoluteX(Control c)
  {
    int x = 0;
    // Sums the offsets of c and all of its ancestors, the root included.
    for (; c != null; c = c.getParent())
      x += c.getX();
    return x;
  }

  public static int getAbsoluteY(Control c)
  {
    int y = 0;
    for (; c != null; c = c.getParent())
      y += c.getY();
    return y;
  }

  public static int getScaleX()
  {
    return scaleX;
  }

  public static int getScaleY()
  {
    return scaleY;
  }

  public static int scale(int value, int scale)
  {
    // Truncates toward zero; 120 at scale 1500 gives 180.
    return value * scale / 1000;
  }

  /**
   * Fixed-point sine, 1.0 = 16384, of an angle in degrees.
   */
  public static int sin(int degrees)
  {
    // The cast truncates toward zero, so a result close below a whole value comes out one short;
    // sin(90) gives 16384.
    return (int) (Math.sin(Math.toRadians(degrees)) * 16384);
  }

  /**
   * Draws with its top-left corner at x, y; a null image is skipped.
   */
  public static void drawImage(Graphics g, Image img, int x, int y)
  {
    if (img != null)
      g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
  }

  public static int getImageWidth(Image img)
  {
    return img.getWidth();
  }

  public static int getImageHeight(Image img)
  {
    return img.getHeight();
  }

  public static int toRgb(int color)
  {
    // Dropping the top byte turns -1 (none) into 0xFFFFFF, so test for -1 before converting.
    return color & 0xFFFFFF;
  }

  /**
   * Reads a .menuex stream (see the class comment) and returns its root. The scale is set from the
   * reference (design) size and the screen size, and Config gets the screen size and the format
   * version.
   */
  public static Content loadContainer(byte[] data, int refW, int refH, int screenW, int screenH, boolean unused) throws IOException
  {
    ByteArrayInputStream in = new ByteArrayInputStream(data);
    // The version byte comes first, and the tagged root follows it directly.
    Config.formatVersion = readUnsigned(in, 1);
    Config.screenWidth = screenW;
    Config.screenHeight = screenH;
    Config.animate = true;
    // refW and refH must not be 0. A 240-wide design on a 360-wide screen gives 1500. Scale and
    // Config are set before readValue, so anything read sees them.
    scaleX = screenW * 1000 / refW;
    scaleY = screenH * 1000 / refH;
    return (Content) ObjectSerializer.readValue(in, TypeRegistry.getInstance());
  }

  /**
   * The init pass over a loaded tree: scale, size and reset every control top-down, then place
   * them (arrange runs each control's layout manager and constraint), then start the animations.
   */
  public static void initContainer(Control root)
  {
    // These are three full passes: every control is prepared before any arrange runs, and all are
    // placed before any start.
    prepare(root);
    place(root);
    start(root);
  }

  private static void prepare(Control c)
  {
    // Top-down, so a parent is scaled and laid out before its children.
    c.applyLayoutScale();
    c.resetPosition();
    c.layout();
    if (c instanceof TreeNode)
      for (int i = 0; i < ((TreeNode) c).childCount(); i++)
        prepare(((TreeNode) c).getChild(i));
  }

  private static void place(Control c)
  {
    c.arrange();
    if (c instanceof TreeNode)
      for (int i = 0; i < ((TreeNode) c).childCount(); i++)
        place(((TreeNode) c).getChild(i));
  }

  private static void start(Control c)
  {
    c.start();
    if (c instanceof TreeNode)
      for (int i = 0; i < ((TreeNode) c).childCount(); i++)
        start(((TreeNode) c).getChild(i));
  }
}
