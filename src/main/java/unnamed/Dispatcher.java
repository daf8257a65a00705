package unnamed;

/**
 * Delivers the events that controls with the dispatch flag post (event 0). The events wait in a
 * queue (Owner); the root container's paint advances the dispatcher once a frame. For each event the
 * source control is the target: it is drawn at its pressed offset for PRESS_FRAMES frames (moving),
 * its click animation is started and stepped, and when it is done (or there is none) the event
 * goes to the source's listener.
 */
public final class Dispatcher
{
  private static final int PRESS_FRAMES = 3;

  private static Dispatcher instance;

  private Owner queue = new Owner();

  private Slot current;

  private int pressFrames;

  public static Dispatcher getInstance()
  {
    if (instance == null)
      instance = new Dispatcher();
    return instance;
  }

  public boolean isRunning()
  {
    return current != null;
  }

  public boolean hasTarget()
  {
    return current != null && current.getOwner() != null;
  }

  /**
   * Precondition: current is set. Call this only while hasTarget is true.
   */
  public Control getTarget()
  {
    return current.getOwner();
  }

  public boolean isMoving()
  {
    return current != null && pressFrames > 0;
  }

  public void post(Slot event)
  {
    queue.enqueue(event);
  }

  public void step()
  {
    if (current == null)
    {
      if (queue.getSize() == 0)
        return;
      // Only one event runs at a time. The next one is dequeued on the frame after the previous
      // one is delivered.
      current = (Slot) queue.dequeue();
      pressFrames = PRESS_FRAMES;
      // The queued event's owner must be non-null here.
      if (current.getOwner().clickAnimation != null)
        current.getOwner().clickAnimation.initialize();
      return;
    }
    if (pressFrames > 0)
    {
      pressFrames--;
      return;
    }
    Control target = current.getOwner();
    if (target.clickAnimation == null || target.clickAnimation.isDone())
    {
      Slot event = current;
      // current is cleared before onEvent, so the listener sees isRunning false and can post new
      // events.
      current = null;
      if (target.getListener() != null)
        target.getListener().onEvent(event);
    }
  }
}
