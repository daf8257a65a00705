package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Singleton menu screen. The constructor loads images, registers them in ImageCache by id, and
 * builds the layout.
 */
public final class MainMenu {

	private static MainMenu ins;

	private Layout layout;

	private MainMenu() {
		try {
			Resources.digit1Image.load();
			Resources.digit2Image.load();
			Resources.digit3Image.load();
			Resources.digit4Image.load();
			Resources.digit5Image.load();
			Resources.digit6Image.load();
			Resources.digit7Image.load();
			Resources.digit8Image.load();
			Resources.digit9Image.load();
			Resources.smallBackButton.load();

			ImageCache.getInstance().put(0, Resources.mapLayer);

			ImageCache.getInstance().put(0, Resources.digit1Image.getImage());
			ImageCache.getInstance().put(1, Resources.digit8Image.getImage());
			ImageCache.getInstance().put(2, Resources.digit9Image.getImage());
			ImageCache.getInstance().put(3, Resources.digit2Image.getImage());

			ImageCache.getInstance().put(5, Resources.smallButton.getImage());

			ImageCache.getInstance().put(6, Resources.smallBackButton.getImage());
			ImageCache.getInstance().put(7, Resources.smallSelectionButton.getImage());
			ImageCache.getInstance().put(8, Resources.menuImage.getImage());

			// Screen height is passed before width. This matches paint, where screenWidth is the
			// vertical extent.
			layout = Util.loadLayout(Loader.load("/info.menuex"), 240, 400,
					Resources.screenHeight, Resources.screenWidth, false);

			((Button) Util.getControl(layout, 4)).setText((String) Strings.getInstance().texts
					.elementAt(75));
			((Button) Util.getControl(layout, 6)).setText((String) Strings.getInstance().texts
					.elementAt(76));
			((Button) Util.getControl(layout, 8)).setText((String) Strings.getInstance().texts
					.elementAt(77));

			Util.initLayout(layout);
			// On any exception the instance is still cached by getInstance and never rebuilt, and
			// layout may stay unset.
			layout.setCallback(new Callback(this));
		} catch (Exception e) {
			// loading errors are ignored
		}
	}

	public static MainMenu getInstance() {
		if (ins == null)
			ins = new MainMenu();
		return ins;
	}

	/**
	 * menuImage is drawn twice: a mirrored, rotated copy at screenWidth minus twice its height,
	 * then a plain copy one height lower.
	 */
	public final void paint(Graphics g) {
		g.drawRegion(Resources.menuImage.getImage(), 0, 0, Resources.menuImage
				.getImage().getWidth(),
				Resources.menuImage.getImage().getHeight(), Sprite.TRANS_MIRROR_ROT180,
				0, Resources.screenWidth
						- (Resources.menuImage.getImage().getHeight() << 1), Graphics.TOP
						| Graphics.LEFT);
		g.drawImage(Resources.menuImage.getImage(), 0, Resources.screenWidth
				- Resources.menuImage.getImage().getHeight(), Graphics.TOP
				| Graphics.LEFT);

		// The splash image loads lazily on the first paint that needs it.
		if (Resources.splashImage.needsLoading())
			Resources.splashImage.load();

		g.drawImage(Resources.splashImage.getImage(), 0,
				-Resources.splashImage.getImage().getHeight(), Graphics.TOP
						| Graphics.LEFT);
		layout.paint(g);
	}

	/**
	 * Pointer events pass to the layout unchanged.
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
