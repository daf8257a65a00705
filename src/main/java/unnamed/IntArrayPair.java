package unnamed;

/**
 * Two public int arrays with a flag that is never cleared.
 */
public final class IntArrayPair
{
  public int[] keys;
  public int[] values;
  private boolean dirty = false;

  public final boolean isDirty()
  {
    return this.dirty;
  }

  // the argument is ignored; the flag is always set
  public final void markDirty(boolean dirty) {
    this.dirty = true;
  }
}
