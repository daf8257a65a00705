package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Display helper of the MIDlets: show remembers what was current and puts the new displayable up;
 * dismiss goes back to the remembered one, or ends the MIDlet when there is none.
 */
public final class ScreenManager
{
  private MIDlet midlet;
  private Displayable current;
  private Displayable previous;

  public ScreenManager(MIDlet midlet)
  {
    this.midlet = midlet;
  }

  /**
   * What was current is the displayable shown last through this manager, else the display's own
   * (the game canvas, which its MIDlet makes current directly).
   */
  public final void show(Displayable d)
  {
    Display display = Display.getDisplay(this.midlet);
    // Only one step back is kept. After show(A) then show(B), dismiss returns to A.
    this.previous = this.current != null ? this.current : display.getCurrent();
    this.current = d;
    display.setCurrent(d);
  }

  public final void dismiss()
  {
    // With nothing remembered, ending the MIDlet is the only way back.
    if (this.previous == null) {
      this.midlet.notifyDestroyed();
      return;
    }
    Display.getDisplay(this.midlet).setCurrent(this.previous);
    this.current = this.previous;
    // Cleared, so a second dismiss in a row ends the MIDlet.
    this.previous = null;
  }
}
