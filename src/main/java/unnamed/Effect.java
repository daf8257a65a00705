package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the game's shots (Explosion, Overlay): the weapon that fired it, and one draw-and-move
 * step per frame.
 */
public abstract class Effect
{
  protected GameObject owner;

  public void attach(GameObject owner)
  {
    // Replaces any earlier weapon. owner stays null until attach is called.
    this.owner = owner;
  }

  /**
   * Draws and moves the shot; true when it has removed itself from effects.
   */
  public abstract boolean update(Graphics g, Vector effects, Vector actors);
}
