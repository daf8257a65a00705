/*
 * Lazily builds one main menu and then draws it and passes pointer input to it. The constructor
 * loads the images, fills ImageCache font and image slots, loads the container from the
 * "/info.menuex" resource, puts three strings from the GameCanvas texts into text controls 4, 6
 * and 8, and attaches a listener. paint draws the background images, then the container, and the
 * pointer methods hand each event to the container.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class MainMenu {

	private static MainMenu instance;

	private Content layout;

	private MainMenu() {
		try {
			GameSettings.digit1Image.load();
			GameSettings.digit2Image.load();
			GameSettings.digit3Image.load();
			GameSettings.digit4Image.load();
			GameSettings.digit5Image.load();
			GameSettings.digit6Image.load();
			GameSettings.digit7Image.load();
			GameSettings.digit8Image.load();
			GameSettings.digit9Image.load();
			GameSettings.smallBackButton.load();

			ImageCache.getInstance().setFont(0, GameSettings.textFont);

			// Controls look up their image ids through ImageCache.getImage while filter reads
			// them, so these slots are filled before the container is loaded.
			ImageCache.getInstance().setImage(0, GameSettings.digit1Image.getImage());
			ImageCache.getInstance().setImage(1, GameSettings.digit8Image.getImage());
			ImageCache.getInstance().setImage(2, GameSettings.digit9Image.getImage());
			ImageCache.getInstance().setImage(3, GameSettings.digit2Image.getImage());

			ImageCache.getInstance().setImage(5, GameSettings.smallButton.getImage());

			ImageCache.getInstance().setImage(6, GameSettings.smallBackButton.getImage());
			ImageCache.getInstance().setImage(7, GameSettings.smallSelectionButton.getImage());
			ImageCache.getInstance().setImage(8, GameSettings.menuImage.getImage());

			// Screen width is passed before height.
			layout = Util.loadContainer(SpriteSheet.readResource("/info.menuex"), 240, 400,
					GameSettings.screenWidth, GameSettings.screenHeight, false);

			((MultilineTextControl) Util.findComponent(layout, 4)).setText((String) GameCanvas.getInstance().texts
					.elementAt(75));
			((MultilineTextControl) Util.findComponent(layout, 6)).setText((String) GameCanvas.getInstance().texts
					.elementAt(76));
			((MultilineTextControl) Util.findComponent(layout, 8)).setText((String) GameCanvas.getInstance().texts
					.elementAt(77));

			// The container is initialised before its listener is set, so events can reach the
			// listener only once setup has finished.
			Util.initContainer(layout);
			layout.setListener(new Callback(this));
		} catch (Exception e) {
			// A loading error leaves no instance behind, so the next getInstance builds it again.
			throw new RuntimeException(e.toString());
		}
	}

	public static MainMenu getInstance() {
		// A constructor failure leaves instance null and propagates as a RuntimeException.
		if (instance == null)
			instance = new MainMenu();
		return instance;
	}

	/**
	 * menuImage is drawn twice: a mirrored, rotated copy at screenHeight minus twice its height,
	 * then a plain copy one height lower.
	 */
	public final void paint(Graphics g) {
		// With screenHeight 400 and an image 60 high, the mirrored copy starts at y 280 and the
		// plain copy at y 340.
		g.drawRegion(GameSettings.menuImage.getImage(), 0, 0, GameSettings.menuImage
				.getImage().getWidth(),
				GameSettings.menuImage.getImage().getHeight(), Sprite.TRANS_MIRROR_ROT180,
				0, GameSettings.screenHeight
						- (GameSettings.menuImage.getImage().getHeight() << 1), Graphics.TOP
						| Graphics.LEFT);
		g.drawImage(GameSettings.menuImage.getImage(), 0, GameSettings.screenHeight
				- GameSettings.menuImage.getImage().getHeight(), Graphics.TOP
				| Graphics.LEFT);

		if (GameSettings.splashImage.isMissing())
			GameSettings.splashImage.load();

		// The splash is placed at minus its own height, so it lies wholly above y 0 in the current
		// translation.
		g.drawImage(GameSettings.splashImage.getImage(), 0,
				-GameSettings.splashImage.getImage().getHeight(), Graphics.TOP
						| Graphics.LEFT);
		layout.paint(g);
	}

	/**
	 * Each pointer method returns nothing, so the container's return value is dropped.
	 */
	public final void onPointerPressed(int x, int y) {
		layout.pointerPressed(x, y);
	}

	public final void onPointerDragged(int x, int y) {
		layout.pointerDragged(x, y);
	}

	public final void onPointerReleased(int x, int y) {
		layout.pointerReleased(x, y);
	}
}
