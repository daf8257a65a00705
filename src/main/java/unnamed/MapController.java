package unnamed;

import com.garlevel.TowerDefender.TowerDefenderMidlet;

import javax.microedition.lcdui.Graphics;

/**
 * Owns the map view offsets, the cursor-driven scrolling and the object currently being placed.
 */
public final class MapController {
	private SpriteSheet mapTop;
	private SpriteSheet mapBottom;
	private TileMap background;
	private int scrollX;
	private int scrollY;
	private int viewX;
	private int viewY;
	private ItemMenu tileSelector;
	private GameController level;
	private GameObject selected;
	private int selectedIndex;
	public static boolean isDebug;

	public MapController(SpriteSheet mapTop, ItemMenu tileSelector, SpriteSheet mapBottom, GameController gameController) {
		this.scrollX = 0;
		this.scrollY = 0;
		this.viewX = 0;
		this.viewY = 0;
		this.selectedIndex = -1;
		this.tileSelector = tileSelector;
		this.mapBottom = mapBottom;
		this.level = gameController;
		this.mapTop = mapTop;
		this.background = new TileMap();
		// Background capacity is fixed at 15.
		this.background.setCapacity(15);
	}

	public final void loadBackground(int index) {
		this.background.load("".getClass().getResourceAsStream("/background.tl"), index);
		this.background.getLayer(2).setEnabled(true);
		this.background.setTileSheet(this.mapTop);
	}

	public final void resetView() {
		this.viewX = 0;
		this.viewY = 0;
	}

	/**
	 * Scrolls just enough to keep the cursor tile in view, then copies the result to the shared
	 * camera. screenHeight is used as the horizontal extent and screenWidth as the vertical one,
	 * consistently with paint.
	 */
	public final void clampView() {
		int n = GameSettings.cursorColumn * GameSettings.tileWidth;
		int n2 = GameSettings.cursorRow * GameSettings.tileHeight;
		if (n < this.viewX) {
			this.viewX = n;
		} else if (n + GameSettings.tileWidth > this.viewX + GameSettings.screenHeight) {
			this.viewX = n + GameSettings.tileWidth - GameSettings.screenHeight;
		}
		if (n2 < this.viewY) {
			this.viewY = n2;
		} else if (n2 + GameSettings.tileHeight > this.viewY + GameSettings.screenWidth) {
			this.viewY = n2 + GameSettings.tileHeight - GameSettings.screenWidth;
		}
		GameSettings.camera.offsetX = this.viewX;
		GameSettings.camera.offsetY = this.viewY;
	}

	/**
	 * Moves the cursor to the base column and one row band, scrolling by half a screen of rows
	 * only if the view stays inside the map.
	 */
	public final void centerOnLevel() {
		GameSettings.cursorColumn = this.level.getWaveManager().getBaseColumn();
		// Half the screen measured in whole tiles; for example 240 >> 1 = 120 divided by a tile
		// height of 24 gives 5 rows.
		int n = (GameSettings.screenWidth >> 1) / GameSettings.tileHeight;
		if (GameSettings.cursorRow > this.level.getWaveManager().getBaseRow()) {
			GameSettings.cursorRow = this.level.getWaveManager().getBaseRow() + 1;
			if (this.viewY - n * GameSettings.tileHeight >= 0) {
				this.viewY -= n * GameSettings.tileHeight;
				GameSettings.camera.offsetY = this.viewY;
			}
		} else if (GameSettings.cursorRow < this.level.getWaveManager().getBaseRow()) {
			GameSettings.cursorRow = this.level.getWaveManager().getBaseRow();
			// tileX * tileHeight is the map's pixel height here; the scroll is skipped if it would
			// pass the bottom.
			if (this.viewY + n * GameSettings.tileHeight <= GameSettings.tileX * GameSettings.tileHeight - GameSettings.screenWidth) {
				this.viewY += n * GameSettings.tileHeight;
				GameSettings.camera.offsetY = this.viewY;
			}
		}
	}

	/**
	 * clampView runs first so the background and the camera agree for this frame.
	 */
	public final void paint(Graphics graphics) {
		this.clampView();
		graphics.setColor(16777215);
		graphics.fillRect(0, 0, GameSettings.screenHeight, GameSettings.screenWidth);
		this.background.paint(graphics, 0, 0, GameSettings.screenHeight, GameSettings.screenWidth, this.viewX, this.viewY);
		// Extra weapon overlay shown only at level 0 with selectedIndex 0 while not paused, fixed
		// at tile (3, 6).
		if (!GameController.isPaused() && GameSettings.currentLevel == 0 && GameSettings.selectedIndex == 0) {
			GameController.getInstance().getWeaponMenu().getView().draw(graphics, 3 * GameSettings.tileWidth - GameSettings.camera.offsetX, 6 * GameSettings.tileHeight - GameSettings.camera.offsetY, 0, true);
		}
	}

	public static void drawTileGrid(Graphics graphics) {
		int n = 0;
		int n3;
		// cell size so the whole grid fits on screen
		if (Device.isLandscape()) {
			// Leaves a margin of 1/16 of the screen on each side: width 320 gives 320 - 40 = 280,
			// divided by tileY.
			n3 = (GameSettings.screenWidth - (GameSettings.screenWidth >> 4 << 1)) / GameSettings.tileY;
		} else {
			n3 = (GameSettings.screenHeight - (GameSettings.screenHeight >> 4 << 1)) / GameSettings.tileY;
		}
		n = n3;
		final int n2 = GameSettings.tileY * n;
		final int n4 = GameSettings.tileX * n;
		// n5 and n6 centre the scaled grid on screen.
		final int n5 = (GameSettings.screenHeight >> 1) - (n2 >> 1);
		final int n6 = (GameSettings.screenWidth >> 1) - (n4 >> 1);
		graphics.setColor(9536101);
		graphics.fillRect(n5, n6, n2, n4);
		for (int i = 0; i < GameController.getInstance().getWaveManager().getPathColumns().length; ++i) {
			graphics.setColor(9130278);
			graphics.fillRect(n5 + GameController.getInstance().getWaveManager().getPathColumns()[i] * n, n6 + GameController.getInstance().getWaveManager().getPathRows()[i] * n, n, n);
		}
		// Entries on the last row get the up arrow, others the side arrow; a second entry marker
		// is drawn only when two entries exist.
		if (GameController.getInstance().getWaveManager().getEntryRows()[0] != GameSettings.tileX - 1) {
			graphics.drawImage(GameSettings.arrowSideImage.getImage(), n5 + GameController.getInstance().getWaveManager().getEntryColumns()[0] * n, n6 + GameController.getInstance().getWaveManager().getEntryRows()[0] * n, 0);
			if (GameController.getInstance().getWaveManager().getEntryColumns().length >= 2) {
				graphics.drawImage(GameSettings.arrowSideImage.getImage(), n5 + GameController.getInstance().getWaveManager().getEntryColumns()[1] * n, n6 + GameController.getInstance().getWaveManager().getEntryRows()[1] * n, 0);
			}
		} else {
			graphics.drawImage(GameSettings.arrowUpImage.getImage(), n5 + GameController.getInstance().getWaveManager().getEntryColumns()[0] * n, n6 + GameController.getInstance().getWaveManager().getEntryRows()[0] * n, 0);
			if (GameController.getInstance().getWaveManager().getEntryColumns().length >= 2) {
				graphics.drawImage(GameSettings.arrowUpImage.getImage(), n5 + GameController.getInstance().getWaveManager().getEntryColumns()[1] * n, n6 + GameController.getInstance().getWaveManager().getEntryRows()[1] * n, 0);
			}
		}
		// The bunker icon is centred one cell to the right of the base column.
		graphics.drawImage(GameSettings.bunkerIcon.getImage(), n5 - ((GameSettings.bunkerIcon.getImage().getWidth() >> 1) - (n >> 1)) + (GameController.getInstance().getWaveManager().getBaseColumn() + 1) * n, n6 + GameController.getInstance().getWaveManager().getBaseRow() * n, 0);
	}

	public final void updateSelection() {
		if (GameController.getState() == 21 && this.selected != null) {
			this.selected.update();
		}
	}

	public final TileMap getBackground() {
		return this.background;
	}

	public final GameObject getSelected() {
		return this.selected;
	}

	public final void setViewX(int viewX) {
		this.viewX = viewX;
	}

	public final int getViewX() {
		return this.viewX;
	}

	public final void setViewY(int viewY) {
		this.viewY = viewY;
	}

	public final int getViewY() {
		return this.viewY;
	}

	/**
	 * Handles one key or touch event: selecting an occupied tile opens its info panel, a free tile
	 * in states 14 or 15 opens the build menu, and state 21 tries to place the object. The cursor
	 * then moves within the grid.
	 */
	public final void handleTouch(int n, int n2) {
		if (GameController.getState() != 21 && GameUtil.isDownKey(n, n2) && this.isTileOccupied()) {
			if (this.selectedIndex != -1) {
				// selectedIndex was set by the isTileOccupied call in the condition just above.
				this.level.getInfoPanel().setWeapon((GameObject) this.level.getTowers().elementAt(this.selectedIndex));
				GameController.setState(22);
			}
		} else if (GameUtil.isDownKey(n, n2) && (14 == GameController.getState() || 15 == GameController.getState()) && (this.level.isPlacementReady() || this.level.isTileSelectable(GameSettings.cursorColumn, GameSettings.cursorRow))) {
			System.out.println("in not upgrade ==");
			if (GameController.getInstance().isTileSelectable(GameSettings.cursorColumn, GameSettings.cursorRow)) {
				GameController.isLoading = true;
			} else {
				GameController.isLoading = false;
			}
			// A selectable tile gets the sub menu; otherwise the full menu is built.
			if (GameController.isLoading) {
				this.tileSelector.buildSubMenu(GameController.getInstance().getWaveCount());
			} else {
				this.tileSelector.buildMenu(GameController.getInstance().getWaveCount());
			}
			this.tileSelector.resetSelection(1);
			if (GameController.isPaused() && (GameController.debugFlagB || !GameController.debugFlagC)) {
				GameController.setState(16);
			} else {
				GameController.setState(18);
				GameController.debugFlagC = false;
				TowerDefenderMidlet.saveState();
				// Unless the top wave is reached, state 16 is deferred through a pending state
				// after the save.
				if (ItemMenu.getMaxLevel() != GameSettings.maxWaves - 1) {
					GameController.setPendingState(16);
				} else {
					GameController.setState(16);
				}
			}
		} else if (GameUtil.isDownKey(n, n2) && 21 == GameController.getState()) {
			this.tryPlace(n, n2);
		}
		// Fire and Up step the column, clamped to 0..tileY-1; Right and Left step the row, clamped
		// to 0..tileX-1.
		if (GameUtil.isFireKey(n, n2) && GameSettings.cursorColumn < GameSettings.tileY - 1) {
			++GameSettings.cursorColumn;
		}
		if (GameUtil.isUpKey(n, n2) && GameSettings.cursorColumn > 0) {
			--GameSettings.cursorColumn;
		}
		if (GameUtil.isRightKey(n, n2) && GameSettings.cursorRow < GameSettings.tileX - 1) {
			++GameSettings.cursorRow;
		}
		if (GameUtil.isLeftKey(n, n2) && GameSettings.cursorRow > 0) {
			--GameSettings.cursorRow;
		}
	}

	/**
	 * Places the selected object on the cursor tile only if it reports a valid spot and the tile
	 * is free; selected is cleared only on success.
	 */
	public final void tryPlace(int x, int y) {
		if (GameUtil.isDownKey(x, y) && this.selected != null && this.selected.isActiveFlag() && !this.isTileOccupied()) {
			this.tileSelector.canSelect(true);
			this.selected.markDone(true);
			this.selected.setSelected(false);
			this.selected.setPosX(GameSettings.cursorColumn * GameSettings.tileWidth);
			this.selected.setPosY(GameSettings.cursorRow * GameSettings.tileHeight);
			this.level.getTowers().addElement(this.selected);
			// Mines go to the mine list; every other object is registered with EntityRegistry.
			// Both kinds are added to the tower list.
			if (!(this.selected instanceof Mine)) {
				EntityRegistry.insert(this.selected);
			} else {
				GameController.getInstance().getMines().addElement(this.selected);
			}
			// After placement, selections other than 7 (full menu) or 1 (sub menu) change the game
			// state.
			if (!GameController.isLoading && this.tileSelector.getSelected() != 7 || GameController.isLoading && this.tileSelector.getSelected() != 1) {
				if (!GameController.isPaused()) {
					// The title scroll restarts only when more than timeoutMillis has passed since
					// the last recorded time.
					if (GameController.getLastState() != 14 && GameController.getState() != 14 && System.currentTimeMillis() - GameController.getInstance().getLastTime() > GameSettings.timeoutMillis) {
						GameController.getInstance().setLastTime(System.currentTimeMillis());
						GameController.getInstance().scrollX = -GameController.getInstance().titleWidth;
					}
					GameController.getInstance().setPaused(true);
					TowerDefenderMidlet.saveState();
					GameController.setState(14);
				} else if (GameController.getInstance().getWaveManager().isWaveRunning() && GameController.getLastState() != 14 && GameController.getPreviousState() != 14) {
					if (System.currentTimeMillis() - GameController.getInstance().getLastTime() < GameSettings.timeoutMillis) {
						GameController.getInstance().setLastTime(System.currentTimeMillis());
					}
					GameController.setState(14);
				} else {
					GameController.setState(15);
				}
			}
			this.selected = null;
		}
	}

	/**
	 * Compares in screen coordinates, so the camera offset cancels out; this also records the
	 * matching index, or -1, for handleTouch.
	 */
	public final boolean isTileOccupied() {
		for (int i = 0; i < this.level.getTowers().size(); ++i) {
			if (((GameObject) this.level.getTowers().elementAt(i)).getScreenX() == GameSettings.cursorColumn * GameSettings.tileWidth - GameSettings.camera.offsetX && ((GameObject) this.level.getTowers().elementAt(i)).getScreenY() == GameSettings.cursorRow * GameSettings.tileHeight - GameSettings.camera.offsetY) {
				this.selectedIndex = i;
				return true;
			}
		}
		this.selectedIndex = -1;
		return false;
	}

	public final void createSelected() {
		// Every type is checked independently; at most one matches, and unknown types leave
		// selected unchanged.
		if (((MenuItem) this.tileSelector.getItems().elementAt(this.tileSelector.getSelected())).kind == 91) {
			this.selected = new MachineGun(this.level, GameController.getInstance().getWeaponSprites());
		}
		if (((MenuItem) this.tileSelector.getItems().elementAt(this.tileSelector.getSelected())).kind == 92) {
			this.selected = new CursorHintControl(this.level, GameController.getInstance().getWeaponSprites());
		}
		if (((MenuItem) this.tileSelector.getItems().elementAt(this.tileSelector.getSelected())).kind == 93) {
			this.selected = new Turret(this.level, GameController.getInstance().getWeaponSprites(), this.mapBottom);
		}
		if (((MenuItem) this.tileSelector.getItems().elementAt(this.tileSelector.getSelected())).kind == 94) {
			this.selected = new Trap(this.level, GameController.getInstance().getWeaponSprites(), this.mapBottom);
		}
		if (((MenuItem) this.tileSelector.getItems().elementAt(this.tileSelector.getSelected())).kind == 95) {
			this.selected = new Barrier(this.level, GameController.getInstance().getWeaponSprites());
		}
		if (((MenuItem) this.tileSelector.getItems().elementAt(this.tileSelector.getSelected())).kind == 96) {
			this.selected = new TimedBomb(this.level, GameController.getInstance().getWeaponSprites(), this.mapBottom);
		}
		if (((MenuItem) this.tileSelector.getItems().elementAt(this.tileSelector.getSelected())).kind == 97) {
			GameController.getInstance().getWaveManager().onCoreSelected();
			// Segment count is how many vehicle frames fit across screenWidth.
			final int n = GameSettings.screenWidth / GameController.getInstance().getVehicleSprites().getFrameWidth(0);
			this.selected = new Core(this.level, GameController.getInstance().getWeaponSprites(), GameController.getInstance().getVehicleSprites());
			// A core is placed straight away below the last map row and added to the tower list,
			// so nothing stays selected.
			this.selected.markDone(true);
			this.selected.setSelected(false);
			this.selected.setPosX(0);
			this.selected.setPosY(GameSettings.tileHeight * GameSettings.tileX);
			((Core) this.selected).setSegmentCount(n);
			this.level.getTowers().addElement(this.selected);
			EntityRegistry.insert(this.selected);
			this.selected = null;
		}
		if (((MenuItem) this.tileSelector.getItems().elementAt(this.tileSelector.getSelected())).kind == 98) {
			this.selected = new Mine(this.level, GameController.getInstance().getWeaponSprites(), this.mapBottom);
			((Mine) this.selected).initPlacement();
		}
	}

	public final GameObject getSelectedObject() {
		return this.selected;
	}

	/**
	 * Maps a touch point to a tile, then sends the same synthetic down event, Integer.MAX_VALUE
	 * with 8, that handleTouch uses for its down key.
	 */
	public final void moveCursor(int x, int y) {
		GameSettings.cursorColumn = this.background.getColumnAt(x + GameSettings.camera.offsetX);
		GameSettings.cursorRow = this.background.getRowAt(y + GameSettings.camera.offsetY);
		if (GameController.getState() == 21 && this.selected != null) {
			this.selected.update();
			if (this.selected.isActiveFlag()) {
				System.out.println("in isIsStandinTileValid ---true== ");
				// In state 21 the touch only places when the moved preview reports a valid tile.
				this.handleTouch(Integer.MAX_VALUE, 8);
			}
		} else if (GameController.getState() != 21) {
			MapController.isDebug = true;
			System.out.println("1======= ");
			this.handleTouch(Integer.MAX_VALUE, 8);
		}
	}
}
