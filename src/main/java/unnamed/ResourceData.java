package unnamed;

import java.io.IOException;
import java.io.InputStream;

final class ResourceData
{
  String resourcePath;
  int loadPriority = 1;
  private boolean loaded = false;
  private boolean cacheable = true;
  private byte[] data;
  private boolean keepInMemory = false;

  public ResourceData(Sound s, String resourcePath, boolean cacheable)
  {
    this.resourcePath = resourcePath;
    this.cacheable = cacheable;

    this.loaded = false;
  }

  public final void setKeepInMemory(boolean keepInMemory) {
    this.keepInMemory = keepInMemory;
  }

  /**
   * Reads the whole resource, with a leading slash added, into an array sized by available(). This
   * happens once; later calls keep the data read.
   */
  public final void load()
    throws IOException
  {
    if (!this.loaded) {
      InputStream is = "".getClass().getResourceAsStream(
        "/" + this.resourcePath);
      this.data = new byte[is.available()];
      is.read(this.data);
      is.close();
      this.loaded = true;
    }
  }

  public final boolean isCacheable() {
    return this.cacheable;
  }

  public final byte[] getData() {
    return this.data;
  }

  public final boolean isLoaded() {
    return this.loaded;
  }

  /**
   * Static accessor for the keep-in-memory flag.
   */
  static boolean isKeepInMemory(ResourceData rd)
  {
    return rd.keepInMemory;
  }
}
