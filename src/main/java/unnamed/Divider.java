package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Stream type 1018: an object with no fields of its own. Not used by the game's menu files.
 */
public final class Divider implements StreamFilter
{
  public final ByteArrayInputStream filter(ByteArrayInputStream in) throws IOException
  {
    // The stream is returned as given, so this type consumes no bytes.
    return in;
  }
}
