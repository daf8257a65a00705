/*
 * Contract for types that read their settings from a byte input stream and return a stream.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public abstract interface StreamFilter
{
  public abstract ByteArrayInputStream filter(ByteArrayInputStream in)
    throws IOException;
}
