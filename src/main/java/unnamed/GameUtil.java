/*
 * Static helpers for game code: bounded random numbers, rectangle and radius hit tests,
 * nearest-neighbour image scaling, percentage adjustment, keeping one byte array in a named record
 * store, sleeping, mapping key codes and game actions to directions and buttons, and stepping an
 * index round a circle. The helpers share no state other than one Random and a public flag.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class GameUtil
{
  private static Random random = new Random();

  public static boolean enabled = false;

  public static int randomInRange(int min, int max)
  {
    // Returns a value in [min, max). For example, min 3, max 7 gives 3 to 6. The outer abs is
    // needed because Math.abs(Integer.MIN_VALUE) stays negative. When max equals min the modulo
    // throws ArithmeticException.
    return min + Math.abs(Math.abs(random.nextInt()) % (max - min));
  }

  public static boolean rectContains(int rx, int ry, int rw, int rh, int px, int py)
  {
    // Edges are inclusive, so a rectangle of width rw spans rw + 1 pixel columns.
    return (px >= rx) && (px <= rx + rw) && (py >= ry) && (py <= ry + rh);
  }

  public static boolean rectIntersects(int rx1, int ry1, int rw1, int rh1, int rx2, int ry2, int rw2, int rh2)
  {
    // True only when one of the four corners of the second rectangle lies inside the first. A
    // first rectangle lying wholly inside the second, touching none of its corners, gives false.
    return (rectContains(rx1, ry1, rw1, rh1, rx2, ry2)) || (rectContains(rx1, ry1, rw1, rh1, rx2 + rw2, ry2)) || (rectContains(rx1, ry1, rw1, rh1, rx2, ry2 + rh2)) || (rectContains(rx1, ry1, rw1, rh1, rx2 + rw2, ry2 + rh2));
  }

  public static Image scaleImage(Image src, int destW, int destH) {
    int tSrcW = src.getWidth();
    int tSrcH = src.getHeight();

    int[] srcData = new int[src.getWidth() * src.getHeight()];

    src.getRGB(srcData, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());

    int[] destData = new int[destW * destH];

    for (int y = 0; y < destH; y++) {
      // Nearest-neighbour sampling with truncating division. For example, shrinking width 4 to 2
      // maps destination x 1 to source x 1*4/2 = 2.
      int sy = y * tSrcH / destH;

      for (int x = 0; x < destW; x++) {
        destData[(destW * y + x)] = srcData[(tSrcW * sy + x * tSrcW / destW)];
      }
    }

    // The true flag keeps the alpha channel of the copied pixels.
    Image out = Image.createRGBImage(destData, destW, destH, true);

    return out;
  }

  public static void saveRecord(String storeName, byte[] data) {
    try
    {
      // Deleting first leaves exactly one record after the add. A failed delete, such as for a
      // store that does not exist yet, is ignored.
      RecordStore.deleteRecordStore(storeName);
    }
    catch (Exception e) {
    }
    RecordStore store = null;
    try
    {
      store = RecordStore.openRecordStore(storeName, true);

      store.addRecord(data, 0, data.length);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // If opening failed, store is still null and the resulting exception is swallowed here.
      try { store.closeRecordStore(); } catch (Exception exception) {  }
    }
  }

  public static int applyPercent(int value, int percent)
  {
    // A negative percent always lowers the value. For example, (200, -10) gives 180 and (-200,
    // -10) gives -220, while (200, 10) gives 220. Division truncates, so (15, 10) gives 16.
    if (percent < 0) {
      percent = Math.abs(percent);
      return value - Math.abs(value) * percent / 100;
    }

    return value + value * percent / 100;
  }

  /**
   * Returns the first enumerated record or null.
   */
  public static byte[] loadRecord(String storeName)
  {
    try
    {
      // Opening without create makes a missing store throw, which the catch turns into null.
      RecordStore store = RecordStore.openRecordStore(storeName, false);

      if (store.getNumRecords() > 0) {
        RecordEnumeration records = store.enumerateRecords(null, null, false);

        if (records.hasNextElement()) {
          byte[] data = records.nextRecord();

          records.destroy();

          store.closeRecordStore();

          System.out.println("get to data base........................................................................ ::");

          return data;
        }
      }
      store.closeRecordStore();
    } catch (Exception e) {
      return null;
    }
    return null;
  }

  /**
   * Sleeps the calling thread for the given milliseconds.
   */
  public static void pause(int millis)
  {
    try {
      // An interrupt ends the sleep early without any signal to the caller.
      Thread.sleep(millis);
    }
    catch (InterruptedException e) {
    }
  }

  public static boolean isLeftSoftKey(int keyCode) {
    return keyCode == KeyCodes.LEFT_SOFT;
  }

  public static boolean isLeftKey(int keyCode, int gameAction) {
    return (gameAction == Canvas.LEFT) || (keyCode == Canvas.KEY_NUM4);
  }

  public static boolean isRightKey(int keyCode, int gameAction) {
    return (gameAction == Canvas.RIGHT) || (keyCode == Canvas.KEY_NUM6);
  }

  public static boolean isDownKey(int keyCode, int gameAction) {
    return (gameAction == Canvas.DOWN) || (keyCode == Canvas.KEY_NUM8);
  }

  public static boolean isFireKey(int keyCode, int gameAction) {
    // Fire also accepts the SELECT key code and raw code 103, besides FIRE and key 5.
    return (gameAction == Canvas.FIRE) || (keyCode == Canvas.KEY_NUM5) || (keyCode == KeyCodes.SELECT) || (keyCode == 103);
  }

  public static boolean isUpKey(int keyCode, int gameAction) {
    return (gameAction == Canvas.UP) || (keyCode == Canvas.KEY_NUM2);
  }

  public static boolean isRightSoftKey(int keyCode) {
    return keyCode == KeyCodes.RIGHT_SOFT;
  }

  /**
   * True when the point lies less than rangePx pixels from the centre.
   */
  public static boolean isWithinRadius(int centerX, int centerY, int rangePx, int pointX, int pointY)
  {
    // Compares squared distances to avoid a square root, and the test is strict. For example,
    // centre (0,0), range 5, point (3,4) gives 25 < 25, so false.
    if ((centerX - pointX) * (centerX - pointX) + (centerY - pointY) * (centerY - pointY) < rangePx * rangePx)
    {
      return true;
    }
    return false;
  }

  public static int stepTowardAngle(int currentAngle, int targetAngle, int circleSize)
  {
    int newAngle = currentAngle;

    if (currentAngle != targetAngle) {
      // Moves one unit the shorter way round and wraps into [0, circleSize). With size 24, current
      // 2 and target 22 differ by 20, which is not below 12, so the index goes down to 1. Current
      // 23 toward target 0 goes up and wraps to 0. An exact half-circle gap moves away from the
      // target's side: 12 toward 0 gives 13.
      if ((currentAngle > targetAngle) && (currentAngle - targetAngle < circleSize >> 1))
      {
        newAngle--;
      }
      else if (currentAngle > targetAngle) {
        newAngle++;
      } else if ((currentAngle < targetAngle) && (targetAngle - currentAngle < circleSize >> 1))
      {
        newAngle++;
      }
      else {
        newAngle--;
      }

      if (newAngle < 0) {
        newAngle += circleSize;
      }

      if (newAngle >= circleSize) {
        newAngle -= circleSize;
      }
    }
    return newAngle;
  }
}
