package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/**
 * The map of a level (MapController's background), read from /background.tl. Tiles are given as
 * (column, row); the tiles of every layer are frame ids of the tile sheet (background.GT), drawn
 * centred in their cell. Layer 2 holds the codes the game reads: 24 buildable ground, 25 and 28
 * the enemy paths, 27 the goal tile beside the bunker (the codes are frame ids too).
 *
 * The .tl format (big-endian, as DataInputStream reads it):
 *   byte mapCount
 *   mapCount x { byte columns, rows, tileWidth, tileHeight, layerCount
 *                layerCount x { byte enabled (0/1); columns*rows bytes, row by row (-1 = empty) } }
 * The capacity set by setCapacity is the most layers a map may have.
 */
public final class TileMap {
	private TileLayer[] layers;
	private int layerCount;
	private int columns;
	private int rows;
	private int tileWidth;
	private int tileHeight;
	private SpriteSheet tileSheet;

	public final void setCapacity(int capacity) {
		// load needs a capacity at least the map's layerCount, or storing a layer throws.
		this.layers = new TileLayer[capacity];
	}

	/**
	 * Reads map number index of the stream, skipping the maps before it, and closes the stream.
	 */
	public final void load(InputStream stream, int index) {
		try {
			DataInputStream in = new DataInputStream(stream);
			int count = in.readUnsignedByte();
			// Every map up to index is parsed in full and overwrites the fields, so the last one
			// read wins. An index past count keeps the file's last map.
			for (int m = 0; m < count && m <= index; ++m) {
				this.columns = in.readUnsignedByte();
				this.rows = in.readUnsignedByte();
				this.tileWidth = in.readUnsignedByte();
				this.tileHeight = in.readUnsignedByte();
				this.layerCount = in.readUnsignedByte();
				for (int i = 0; i < this.layerCount; ++i) {
					TileLayer layer = new TileLayer();
					layer.enabled = in.readUnsignedByte() != 0;
					layer.tiles = new byte[this.columns * this.rows];
					in.readFully(layer.tiles);
					// Layers left from a longer earlier map stay in the array but are not drawn,
					// because paint stops at layerCount.
					this.layers[i] = layer;
				}
			}
			// When reading fails, close is skipped, the exception is only printed, and the map
			// keeps whatever was read.
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final TileLayer getLayer(int index) {
		return this.layers[index];
	}

	public final void setTileSheet(SpriteSheet tileSheet) {
		this.tileSheet = tileSheet;
	}

	/**
	 * Draws the enabled layers into the screen box (x, y, w, h), with the map scrolled by
	 * (viewX, viewY) pixels.
	 */
	public final void paint(Graphics g, int x, int y, int w, int h, int viewX, int viewY) {
		// The division truncates, so a scroll of minus one tile or more gives a negative cell
		// index.
		int firstColumn = viewX / this.tileWidth;
		int firstRow = viewY / this.tileHeight;
		// The cell cut by the far edge is included. viewX 30, w 100 and 40-pixel tiles give
		// columns 0..3.
		int lastColumn = Math.min(this.columns - 1, (viewX + w) / this.tileWidth);
		int lastRow = Math.min(this.rows - 1, (viewY + h) / this.tileHeight);
		for (int i = 0; i < this.layerCount; ++i) {
			if (this.layers[i].enabled) {
				for (int r = firstRow; r <= lastRow; ++r) {
					for (int c = firstColumn; c <= lastColumn; ++c) {
						int tile = this.layers[i].tiles[r * this.columns + c];
						if (tile != -1) {
							// drawFrame gets the cell centre. Cell (2, 1) of 40x40 tiles with no
							// scroll lands at (x+100, y+60).
							this.tileSheet.drawFrame(g, tile, x + c * this.tileWidth - viewX + (this.tileWidth >> 1), y + r * this.tileHeight - viewY + (this.tileHeight >> 1), 0);
						}
					}
				}
			}
		}
	}

	public final int getTile(int column, int row, int layer) {
		// Cells are stored row by row, and there is no bounds check.
		return this.layers[layer].tiles[row * this.columns + column];
	}

	public final int getColumns() {
		return this.columns;
	}

	public final int getRows() {
		return this.rows;
	}

	public final int getTileWidth() {
		return this.tileWidth;
	}

	public final int getTileHeight() {
		return this.tileHeight;
	}

	public final int getColumnAt(int worldX) {
		// Truncates toward zero, so every worldX from -39 to 39 gives column 0.
		return worldX / this.tileWidth;
	}

	public final int getRowAt(int worldY) {
		return worldY / this.tileHeight;
	}
}
