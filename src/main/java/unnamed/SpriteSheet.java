package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Reader of every .GT file (the game sheets and the fonts): frames with sizes and boxes, sequences
 * with durations, each frame drawn at its own pivot kept in the file. The placeholder sheets centre
 * frames on the given point, except where the callers pass a top-left corner (menu, popup, card and
 * banner frames of weapons-selection.GT and vehicales.GT, font glyphs) and the walking frames of the
 * enemies, which fill the 40x40 tile whose top-left corner is the unit's position. The last drawing
 * argument is a flag set of the sheet's own: bit 0 = mirror horizontally; the other bits (callers
 * pass 20 and 24) are ignored.
 *
 * The .GT format (big-endian, as DataInputStream reads it):
 *   short frameCount
 *   frameCount x { short x, y, w, h        the frame's region in the sheet image
 *                  short offX, offY        top-left of the frame relative to the drawing point
 *                  short bx, by, bw, bh }  the frame's box (getFrameBounds: offsets, layout sizes)
 *   short sequenceCount
 *   sequenceCount x { short steps; steps x { short frame, duration (ticks), dx, dy } }
 *   int imageLength, then imageLength bytes: the sheet image (PNG); 0 = no image, frames draw nothing
 * The flag of load(byte[], boolean) has no visible meaning and is not used.
 */
public final class SpriteSheet
{
  public int[] sequenceLengths;
  public int[][] sequenceFrames;
  public int[][] frameDurations;
  private int[][] frames;
  private int[][] stepOffsets;
  private Image image;

  /**
   * The whole resource as bytes, or null when it is missing.
   */
  public static byte[] readResource(String path)
  {
    try
    {
      InputStream in = SpriteSheet.class.getResourceAsStream(path);
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buf = new byte[1024];
      int n;
      // A missing resource makes in null; the resulting NullPointerException is caught below and
      // gives null.
      while ((n = in.read(buf)) > 0)
        out.write(buf, 0, n);
      in.close();
      return out.toByteArray();
    }
    catch (Exception e)
    {
      return null;
    }
  }

  public void load(byte[] data, boolean flag)
  {
    // A truncated or bad file is dropped silently: fields read so far stay set, and the rest keep
    // their earlier values.
    try
    {
      DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
      // Each frame row holds ten shorts: region x, y, w, h at 0-3, offset at 4-5, box at 6-9.
      frames = new int[in.readShort()][10];
      for (int i = 0; i < frames.length; i++)
        for (int j = 0; j < 10; j++)
          frames[i][j] = in.readShort();
      int count = in.readShort();
      sequenceLengths = new int[count];
      sequenceFrames = new int[count][];
      frameDurations = new int[count][];
      stepOffsets = new int[count][];
      for (int i = 0; i < count; i++)
      {
        int steps = sequenceLengths[i] = in.readShort();
        sequenceFrames[i] = new int[steps];
        frameDurations[i] = new int[steps];
        // The offsets are packed in pairs, with step j's dx at 2j and dy at 2j+1.
        stepOffsets[i] = new int[steps << 1];
        for (int j = 0; j < steps; j++)
        {
          sequenceFrames[i][j] = in.readShort();
          frameDurations[i][j] = in.readShort();
          stepOffsets[i][j << 1] = in.readShort();
          stepOffsets[i][(j << 1) + 1] = in.readShort();
        }
      }
      int length = in.readInt();
      // A length of 0 or less leaves image as it was (null on a fresh sheet), so drawFrame draws
      // nothing.
      if (length > 0)
        image = Image.createImage(data, data.length - length, length);
    }
    catch (IOException e)
    {
    }
  }

  /**
   * Only the image is dropped; the frame and sequence tables stay usable for sizes and boxes.
   */
  public void dispose()
  {
    image = null;
  }

  public int getAnimationCount()
  {
    return sequenceLengths.length;
  }

  public int getFrameWidth(int frame)
  {
    return frames[frame][2];
  }

  public int getFrameHeight(int frame)
  {
    return frames[frame][3];
  }

  public int getOffsetX(int frame)
  {
    return frames[frame][4];
  }

  public int getOffsetY(int frame)
  {
    return frames[frame][5];
  }

  /**
   * Copies the frame's box (x, y, w, h) into out from index on.
   */
  public void getFrameBounds(int frame, int[] out, int index)
  {
    // The box sits at entries 6-9; out needs room from index to index + 3.
    System.arraycopy(frames[frame], 6, out, index, 4);
  }

  public int offsetX(int sequence, int step)
  {
    return stepOffsets[sequence][step << 1];
  }

  public int offsetY(int sequence, int step)
  {
    return stepOffsets[sequence][(step << 1) + 1];
  }

  public void drawFrame(Graphics g, int frame, int x, int y, int flags)
  {
    // A sheet with no image in its file, or one already disposed, draws nothing.
    if (image == null)
      return;
    int[] f = frames[frame];
    // Mirrored, the offset flips about x. With offX 3, w 10 and x 100, the left edge is 87 instead
    // of 103.
    if ((flags & 1) != 0)
      g.drawRegion(image, f[0], f[1], f[2], f[3], Sprite.TRANS_MIRROR, x - f[4] - f[2], y + f[5], Graphics.TOP | Graphics.LEFT);
    else
      g.drawRegion(image, f[0], f[1], f[2], f[3], Sprite.TRANS_NONE, x + f[4], y + f[5], Graphics.TOP | Graphics.LEFT);
  }

  /**
   * Draws the frame of that step at the step's own offset (mirrored with the frame when bit 0 of
   * transform is set).
   */
  public void drawSequenceFrame(Graphics g, int sequence, int step, int x, int y, int transform)
  {
    int dx = offsetX(sequence, step);
    // The step's dx is negated when mirrored, so the whole sequence flips about x the same way
    // drawFrame flips a frame.
    drawFrame(g, sequenceFrames[sequence][step], (transform & 1) != 0 ? x - dx : x + dx, y + offsetY(sequence, step), transform);
  }
}
