package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The concrete container, stream type 1005: the base record,
 * then its children as a tagged Vector of elements. It passes the listener to its children and
 * paints them in order; as a root (no parent) its paint also advances the Dispatcher once a frame.
 *
 * Input, as chosen here: one child at a time is focused (getSelectedItem); the init pass focuses the
 * first enabled, visible child. UP/LEFT and DOWN/RIGHT move the focus to the previous/next such child
 * when the focused child does not use the key; other keys go to the focused child. Pointer
 * coordinates are in the parent's space (as TabControl passes them): a press focuses the topmost
 * child under it, a move of more than DRAG_DISTANCE pixels makes it a drag (dragged), and a release
 * that is no drag goes to the focused child.
 */
public final class Content extends TreeNode
{
  /**
   * A move counts as a drag only beyond 8 pixels on either axis, so exactly 8 is still a tap.
   */
  private static final int DRAG_DISTANCE = 8;

  /**
   * This is static, so all Content instances share one drag state. Every press clears it before
   * the next gesture.
   */
  static boolean dragged;

  private Vector children = new Vector();

  /**
   * -1 means no child is focused.
   */
  private int selected = -1;

  private int pressX, pressY;

  public Content(int id)
  {
    super(id);
  }

  public final int childCount()
  {
    return children.size();
  }

  public final Control getChild(int index)
  {
    return (Control) children.elementAt(index);
  }

  public final int getChildLimit()
  {
    return 0;
  }

  public final int getDepth()
  {
    return 0;
  }

  public final int indexOf(Control child)
  {
    return children.indexOf(child);
  }

  /**
   * The old child loses focus before the new one gains it. With active false, focus is cleared
   * whatever index is passed.
   */
  public final void setChildActive(int index, boolean active)
  {
    if (selected != -1)
      getChild(selected).setFocusable(false);
    selected = active ? index : -1;
    if (active)
      getChild(index).setFocusable(true);
  }

  public final void clearChildren()
  {
    for (int i = 0; i < children.size(); i++)
      if (getChild(i) instanceof TreeNode)
        ((TreeNode) getChild(i)).clearChildren();
      else
        getChild(i).clearResources();
    clearResources();
  }

  public final Control getSelectedItem()
  {
    return selected == -1 ? null : getChild(selected);
  }

  public final void setListener(Listener listener)
  {
    super.setListener(listener);
    for (int i = 0; i < children.size(); i++)
      getChild(i).setListener(listener);
  }

  public final void start()
  {
    super.start();
    // Starting from -1 makes the scan begin at index 0.
    if (selected == -1)
      moveFocus(-1, 1);
  }

  public final void paint(Graphics g)
  {
    // Only the root steps the Dispatcher, so nested Content still steps it once a frame.
    if (getParent() == null)
      Dispatcher.getInstance().step();
    for (int i = 0; i < children.size(); i++)
      getChild(i).paintAll(g);
  }

  private boolean canFocus(int index)
  {
    return getChild(index).enabled && getChild(index).visible;
  }

  /**
   * This never wraps. At either end it returns false and leaves the focus where it was.
   */
  private boolean moveFocus(int from, int dir)
  {
    for (int i = from + dir; i >= 0 && i < children.size(); i += dir)
      if (canFocus(i))
      {
        setChildActive(i, true);
        return true;
      }
    return false;
  }

  public final boolean keyPressed(int keyCode, int gameAction)
  {
    // The focused child gets the key first, so arrows move focus only when the child does not use
    // them.
    if (selected != -1 && getChild(selected).keyPressed(keyCode, gameAction))
      return true;
    if (gameAction == Canvas.UP || gameAction == Canvas.LEFT)
      return moveFocus(selected, -1);
    if (gameAction == Canvas.RIGHT || gameAction == Canvas.DOWN)
      return moveFocus(selected, 1);
    return false;
  }

  public final boolean pointerPressed(int x, int y)
  {
    // Converts into content space. With x 50, getX 10 and left padding 4, rx is 36.
    int rx = x - getX() - getPaddingLeft();
    int ry = y - getY() - getPaddingTop();
    dragged = false;
    pressX = x;
    pressY = y;
    // Walks backwards so the last painted, topmost child wins an overlap.
    for (int i = children.size() - 1; i >= 0; i--)
    {
      Control c = getChild(i);
      if (canFocus(i) && GameUtil.rectContains(c.getX(), c.getY(), c.getWidth(), c.getHeight(), rx, ry))
      {
        setChildActive(i, true);
        c.pointerPressed(rx, ry);
        return true;
      }
    }
    return false;
  }

  public final boolean pointerDragged(int x, int y)
  {
    if (Math.abs(x - pressX) > DRAG_DISTANCE || Math.abs(y - pressY) > DRAG_DISTANCE)
      dragged = true;
    if (selected != -1)
      getChild(selected).pointerDragged(x - getX() - getPaddingLeft(), y - getY() - getPaddingTop());
    return dragged;
  }

  public final boolean pointerReleased(int x, int y)
  {
    int rx = x - getX() - getPaddingLeft();
    int ry = y - getY() - getPaddingTop();
    // A release after a drag, or outside the focused child, is not consumed.
    if (dragged || selected == -1)
      return false;
    Control c = getChild(selected);
    if (!GameUtil.rectContains(c.getX(), c.getY(), c.getWidth(), c.getHeight(), rx, ry))
      return false;
    c.pointerReleased(rx, ry);
    return true;
  }

  public final ByteArrayInputStream filter(ByteArrayInputStream in) throws IOException
  {
    super.filter(in);
    // Replaces the whole child list. It must follow super.filter because the base record comes
    // first in the stream.
    children = (Vector) ObjectSerializer.readValue(in, TypeRegistry.getInstance());
    // Children need their parent set here, since layout and paintAll read it.
    for (int i = 0; i < children.size(); i++)
      getChild(i).setParent(this);
    return in;
  }
}
