/*
 * Moves the canvas to state 4 when the event's owner has id 2.
 */
package unnamed;

final class Callback implements Listener {
	Callback(MainMenu menu) {
	}

	public final void onEvent(Slot event) {
		int id = event.getOwner().getId();

		if (id == 2) {
			GameCanvas.getInstance().changeState(4);
		}
	}
}
