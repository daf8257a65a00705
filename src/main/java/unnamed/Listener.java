package unnamed;

/**
 * Receives the toolkit's events: 0 a dispatched activation, 2 a toggle,
 * 4 a direct activation, 5 and 6 an animation finished. The event's owner is the source control.
 */
public interface Listener
{
  /**
   * Called once per event, with the event's id as its kind.
   */
  void onEvent(Slot event);
}
