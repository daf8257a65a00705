package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Stream type 1007: an object with no fields of its own. Not used by the game's menu files.
 */
public final class Spacer implements StreamFilter
{
  /**
   * There is nothing to read, so the stream is handed back unconsumed at the same position.
   */
  public final ByteArrayInputStream filter(ByteArrayInputStream in) throws IOException
  {
    return in;
  }
}
