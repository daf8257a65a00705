package unnamed;

/**
 * The task of GameController state 26 (the level loading screen), run on its own thread like
 * StartupTask: it clears what the last attempt left, loads the level in GameSettings.currentLevel,
 * shows the map preview for a moment, starts the wave banner of wave 1 and goes on to the tutorial
 * message (state 20) on the first level while the tutorial is not done, else to the countdown
 * (state 14). The preview time (2 s) is a choice of this class.
 */
public final class Cutscene implements Runnable {
	private int state;

	public Cutscene(int state) {
		this.state = state;
		// The thread starts inside the constructor, so loading runs alongside the caller. Only
		// state 26 does any work; any other value ends the thread at once.
		new Thread(this).start();
	}

	public final void run() {
		switch (this.state) {
		case 26:
			GameController game = GameController.getInstance();
			game.resetLevel();
			GameController.clearScore(game, 0);
			game.loadLevel(GameSettings.currentLevel);
			game.getWaveManager().reset();
			GameSettings.currentWave = 0;
			GameController.overlayVisible = true;
			GameUtil.pause(2000);
			// Read after the 2000 ms pause, so time measured from lastTime starts when the
			// tutorial or countdown begins, not before the preview.
			game.setLastTime(System.currentTimeMillis());
			if (GameSettings.currentLevel == 0 && !GameController.isTutorialDone()) {
				GameController.setState(20);
			} else {
				GameController.setState(14);
			}
			break;
		default:
			break;
		}
	}
}
