package unnamed;

/**
 * The scroll of the map in pixels (GameSettings.camera): MapController copies its view offset
 * here after clampView, and everything drawn on the map subtracts it.
 */
public final class Camera {
	/**
	 * Pixels. A map x minus offsetX gives the screen x.
	 */
	public int offsetX;
	public int offsetY;
}
