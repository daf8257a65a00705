/*
 * Decides once, on the first call, whether text must be lower-cased: it must when two
 * device-specific UI classes can both be loaded. The first call also records whether a blank
 * canvas lacks pointer events, and later calls reuse the cached values.
 */
package unnamed;

public final class InputCaps {
   private static Boolean lowerCaseNeeded = null;
   private static Boolean pointerMissing = null;

   public static String toLowerCaseIfNeeded(String text) {
      if (lowerCaseNeeded == null) {
         lowerCaseNeeded = new Boolean(hasIconCommand() && hasCategoryBar());
         pointerMissing = !new BlankCanvas().hasPointerEvents() ? new Boolean(true) : new Boolean(false);
         new Boolean(!lowerCaseNeeded.booleanValue() && !pointerMissing.booleanValue());
      }

      if (lowerCaseNeeded) {
         text = text.toLowerCase();
      }

      return text;
   }

   /**
    * The class is looked up by name; ClassNotFoundException means it is absent.
    */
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
