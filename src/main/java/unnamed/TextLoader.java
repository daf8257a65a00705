package unnamed;

import java.util.Vector;

/**
 * Reads a text table: resource "/<name>_<language>.txt", UTF-8, one entry a line, in index order
 * (language 0 English, 1 German, 2 French, 3 Russian).
 */
public final class TextLoader
{
  /**
   * Appends the entries to target, so an empty vector gets them at indices 0, 1, 2, ...
   */
  public final void load(Vector target, String name, int language)
  {
    String text = readText("/" + name + "_" + language + ".txt");
    // A missing table leaves target untouched, so the indices of anything appended later shift.
    if (text == null) {
      System.out.println("missing text table " + name + " " + language);
      return;
    }
    int start = 0;
    while (start < text.length()) {
      // A last line without a newline is still added, and a trailing newline adds no empty entry.
      // A '\r' before each newline stays in the entry.
      int end = text.indexOf('\n', start);
      if (end < 0) {
        end = text.length();
      }
      target.addElement(text.substring(start, end));
      start = end + 1;
    }
  }

  /**
   * The whole resource as a UTF-8 string, or null when it is missing.
   */
  static String readText(String path)
  {
    byte[] data = SpriteSheet.readResource(path);
    try {
      return data == null ? null : new String(data, "UTF-8");
    }
    catch (Exception e) {
      return null;
    }
  }
}
