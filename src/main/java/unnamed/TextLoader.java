package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

/**
 * Reads a text table: resource "/<name>_<language>.txt", UTF-8, one entry a line, in index order
 * (language 0 English, 1 German, 2 French, 3 Russian). A "\n" written in an entry stands for a line
 * break.
 */
public final class TextLoader
{
  /**
   * Appends the entries to target, so an empty vector gets them at indices 0, 1, 2, ...
   */
  public final void load(Vector target, String name, int language)
  {
    String text = readText("/" + name + "_" + language + ".txt");
    if (text == null) {
      System.out.println("missing text table " + name + " " + language);
      return;
    }
    int start = 0;
    while (start < text.length()) {
      int end = text.indexOf('\n', start);
      if (end < 0) {
        end = text.length();
      }
      String line = text.substring(start, end);
      if (line.endsWith("\r")) {
        line = line.substring(0, line.length() - 1);
      }
      int at;
      while ((at = line.indexOf("\\n")) >= 0) {
        line = line.substring(0, at) + "\n" + line.substring(at + 2);
      }
      target.addElement(line);
      start = end + 1;
    }
  }

  /**
   * The whole resource as a UTF-8 string, or null when it is missing.
   */
  static String readText(String path)
  {
    try {
      InputStream is = "".getClass().getResourceAsStream(path);
      if (is == null) {
        return null;
      }
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      byte[] buf = new byte[512];
      int n;
      while ((n = is.read(buf)) > 0) {
        bos.write(buf, 0, n);
      }
      is.close();
      return new String(bos.toByteArray(), "UTF-8");
    }
    catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }
}
