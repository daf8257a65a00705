package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Lowercases text only on devices whose runtime has both the Nokia IconCommand and CategoryBar
 * classes.
 */
public final class InputCaps {
   private static Boolean iconCommandSupported = null;
   private static Boolean categoryBarSupported = null;

   public static String toLowerCaseIfNeeded(String text) {
      // The check runs once, and the result is cached in the static fields.
      if (iconCommandSupported == null) {
         iconCommandSupported = new Boolean(hasIconCommand() && hasCategoryBar());
         BlankCanvas canvas;
         // This records whether a pointer is missing, found through a throwaway canvas; the
         // decision below does not use it.
         categoryBarSupported = !((Canvas)(canvas = new BlankCanvas())).hasPointerEvents() ? new Boolean(true) : new Boolean(false);
         new Boolean(!iconCommandSupported.booleanValue() && !categoryBarSupported.booleanValue());
      }

      if (iconCommandSupported) {
         text = text.toLowerCase();
      }

      return text;
   }

   private static boolean hasIconCommand() {
      try {
         Class.forName("com.nokia.mid.ui.IconCommand");
         return true;
      } catch (ClassNotFoundException e) {
         return false;
      }
   }

   private static boolean hasCategoryBar() {
      try {
         Class.forName("com.nokia.mid.ui.CategoryBar");
         return true;
      } catch (ClassNotFoundException e) {
         return false;
      }
   }
}
