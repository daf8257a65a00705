package unnamed;

import java.util.Hashtable;

/**
 * Texts of the rate prompt, looked up by their English text. load reads "/rma_<language>.txt"
 * (UTF-8, one "English=translation" pair a line) for the locale given, or the device locale when
 * it is null; a text with no translation is returned as its English key.
 */
public final class LanguagePack
{
  private Hashtable table = new Hashtable();

  public static LanguagePack load(String locale)
  {
    LanguagePack pack = new LanguagePack();
    if (locale == null) {
      // If the device locale is also null, no file is read and the pack stays empty.
      locale = System.getProperty("microedition.locale");
    }
    String text = null;
    if ((locale != null) && (locale.length() >= 2)) {
      // Only the first two letters are used, lower-cased, so "de-DE" reads /rma_de.txt.
      text = TextLoader.readText("/rma_" + locale.substring(0, 2).toLowerCase() + ".txt");
    }
    int start = 0;
    while ((text != null) && (start < text.length())) {
      int end = text.indexOf('\n', start);
      if (end < 0) {
        end = text.length();
      }
      // trim also drops a trailing carriage return from CRLF files.
      String line = text.substring(start, end).trim();
      int eq = line.indexOf('=');
      // eq > 0 skips lines with no '=' or an empty key. A later duplicate key overwrites the
      // earlier one.
      if (eq > 0) {
        pack.table.put(line.substring(0, eq), line.substring(eq + 1));
      }
      start = end + 1;
    }
    return pack;
  }

  public final String getText(String key)
  {
    String text = (String)this.table.get(key);
    return text == null ? key : text;
  }
}
