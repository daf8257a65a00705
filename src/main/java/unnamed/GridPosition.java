/*
 * Mutable holder for an x and y integer pair, with plain getters and setters and no checks.
 */
package unnamed;

public final class GridPosition
{
  private int posX;
  private int posY;

  public final int getPosX()
  {
    return this.posX;
  }

  public final void setPosX(int posX) {
    this.posX = posX;
  }

  public final int getPosY() {
    return this.posY;
  }

  public final void setPosY(int posY) {
    this.posY = posY;
  }
}
