package unnamed;

/**
 * One layer of a TileMap: a tile per cell (row by row, -1 = empty) and the flag that says whether
 * TileMap.paint draws it.
 */
public final class TileLayer {
	/**
	 * These are signed bytes, so a stored 0xFF reads as -1, the empty cell; frame ids above 127
	 * cannot be stored.
	 */
	byte[] tiles;
	boolean enabled;

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
