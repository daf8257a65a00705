/*
 * A Control that paints nothing. Its id defaults to -1, and toString shows the id after a fixed
 * prefix.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class DummyControl extends Control {
   public DummyControl() {
      super(-1);
   }

   public DummyControl(int id) {
      super(id);
   }

   public final void paint(Graphics g) {
   }

   public final String toString() {
      return new StringBuffer().append("DummyControl-").append(this.getId()).toString();
   }
}
