package unnamed;

/**
 * Control id 2 switches to state 4; other ids do nothing.
 */
final class Callback implements Listener {
	Callback(MainMenu menu) {
	}

	public final void onEvent(Event event) {
		int id = event.getSource().getId();

		if (id == 2) {
			Strings.getInstance().changeState(4);
		}
	}
}
