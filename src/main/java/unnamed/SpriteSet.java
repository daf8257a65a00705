/*
 * Builds one Animator for each animation in a sprite sheet, so an animation can be fetched by its
 * index.
 */
package unnamed;

public final class SpriteSet
{
  private Animator[] sprites;

  public SpriteSet(SpriteSheet sheet)
  {
    this.sprites = new Animator[sheet.getAnimationCount()];

    for (int i = 0; i < this.sprites.length; i++)
      this.sprites[i] = new Animator(sheet, i);
  }

  public final Animator getSprite(int id)
  {
    return this.sprites[id];
  }
}
