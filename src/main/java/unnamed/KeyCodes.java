package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

/**
 * Soft-key and select-key codes of the device. The defaults (-6, -7, -5) are the usual codes and
 * hold until init has looked at the canvas key names.
 */
public final class KeyCodes
{
  public static int LEFT_SOFT = -6;
  public static int RIGHT_SOFT = -7;
  public static int SELECT = -5;

  /**
   * Takes the codes whose key names read as soft key 1, soft key 2 or select; codes the canvas
   * does not know are skipped. The MIDlet is not needed for this.
   */
  public static void init(Canvas canvas, MIDlet midlet)
  {
    // Codes run from -1 down to -30, and a later match overwrites an earlier one, so the lowest
    // matching code wins.
    for (int code = -1; code >= -30; code--) {
      String name;
      try {
        // Unknown codes make getKeyName throw; a null name fails on toUpperCase. Both are skipped.
        name = canvas.getKeyName(code).toUpperCase();
      }
      catch (Exception e) {
        continue;
      }
      // The left test comes first, so a name holding SOFT with both 1 and 2 counts as left.
      if ((name.indexOf("SOFT") >= 0) && ((name.indexOf("1") >= 0) || (name.indexOf("LEFT") >= 0))) {
        LEFT_SOFT = code;
      }
      else if ((name.indexOf("SOFT") >= 0) && ((name.indexOf("2") >= 0) || (name.indexOf("RIGHT") >= 0))) {
        RIGHT_SOFT = code;
      }
      else if ((name.indexOf("SELECT") >= 0) || (name.indexOf("FIRE") >= 0)) {
        SELECT = code;
      }
    }
  }
}
