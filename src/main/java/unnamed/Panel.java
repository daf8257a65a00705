package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Stream type 1011: an animation object with no fields and no motion of its own. Not used by the
 * game's menu files.
 */
public final class Panel extends BasePanel
{
  /**
   * Does nothing each step; this object has no motion of its own.
   */
  public final void step()
  {
  }

  public final ByteArrayInputStream filter(ByteArrayInputStream in) throws IOException
  {
    // The stream is returned unread, since there are no fields.
    return in;
  }
}
