package unnamed;

import com.garlevel.TowerDefender.TowerDefenderMidlet;

import javax.microedition.io.ConnectionNotFoundException;

public final class FacebookLike {
	public static Content container;
	public static int likeCount;

	/**
	 * Images are loaded into cache slots 0 to 3 before the menu is built, since the menu reads
	 * them by index.
	 */
	public static void openFacebookMenu() {
		GameSettings.facebookLikeImage.load();
		GameSettings.facebookCancelImage.load();
		GameSettings.facebookLikeButton.load();
		GameSettings.facebookCancelSelectionImage.load();
		ImageCache.getInstance().setImage(0, GameSettings.facebookLikeImage.getImage());
		ImageCache.getInstance().setImage(1, GameSettings.facebookCancelImage.getImage());
		ImageCache.getInstance().setImage(2, GameSettings.facebookLikeButton.getImage());
		ImageCache.getInstance().setImage(3, GameSettings.facebookCancelSelectionImage.getImage());
		// If loading fails the error is only printed and container keeps its old value, which may be
		// null when setListener runs.
		try {
			container = Util.loadContainer(SpriteSheet.readResource("/facebook.menuex"), GameSettings.referenceWidth, GameSettings.referenceHeight, GameSettings.screenWidth, GameSettings.screenHeight, false);
			Util.initContainer(container);
		} catch (Exception e) {
			e.printStackTrace();
		}
		container.setListener(new MenuEventHandler());
		GameCanvas.getInstance().changeState(30);
	}

	/**
	 * The like count is saved after the request; the MIDlet is then destroyed whether or not the
	 * request succeeded.
	 */
	public static void openLikePage() {
		try {
			TowerDefenderMidlet.getInstance().platformRequest("http://m.facebook.com/examplestudio");
			// Only reached when platformRequest does not throw.
			FacebookLike.likeCount = 4;
		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		}
		GameUtil.saveRecord("liked", Integer.toString(FacebookLike.likeCount).getBytes());
		TowerDefenderMidlet.getInstance().notifyDestroyed();
	}

	/**
	 * Increments and persists the count under the same "liked" record, then exits.
	 */
	public static void recordLike() {
		FacebookLike.likeCount = FacebookLike.likeCount + 1;
		GameUtil.saveRecord("liked", Integer.toString(FacebookLike.likeCount).getBytes());
		TowerDefenderMidlet.getInstance().notifyDestroyed();
	}
}
