/*
 * Holds the scrolled tile background and the cursor-driven view, and turns key and touch input
 * into cursor moves, menu openings and the placement of new objects. A fire press outside the
 * placing state either opens the upgrade menu for the tower under the cursor or builds the weapon
 * menu; createSelected then builds the object for the chosen menu item, updateSelection updates it
 * each tick in state 21, and tryPlace commits it to the tower list. Cursor, camera offsets and
 * game state live in the shared GameSettings and GameController statics, which every method here
 * reads or writes. moveCursor maps a touch to a tile and reuses handleKey with a synthetic fire
 * key.
 */
package unnamed;

import com.garlevel.TowerDefender.TowerDefenderMidlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MapController {
	private SpriteSheet tileSheet;
	private SpriteSheet effectSprites;
	private TileMap background;
	private int scrollX;
	private int scrollY;
	/**
	 * Scroll position in map pixels; clampView copies it into GameSettings.camera, which
	 * everything else draws against.
	 */
	private int viewX;
	private int viewY;
	private ItemMenu weaponMenu;
	private GameController game;
	/**
	 * Object being placed: created by createSelected, updated in state 21, and set back to null by
	 * tryPlace once it is committed.
	 */
	private GameObject selected;
	/**
	 * Tower-list index of the tower under the cursor, or -1; only isTileOccupied writes it and
	 * handleKey reads it right after.
	 */
	private int selectedIndex;
	public static boolean isDebug;

	public MapController(SpriteSheet tileSheet, ItemMenu weaponMenu, SpriteSheet effectSprites, GameController game) {
		this.scrollX = 0;
		this.scrollY = 0;
		this.viewX = 0;
		this.viewY = 0;
		this.selectedIndex = -1;
		this.weaponMenu = weaponMenu;
		this.effectSprites = effectSprites;
		this.game = game;
		this.tileSheet = tileSheet;
		this.background = new TileMap();
		this.background.setCapacity(15);
	}

	public final void loadBackground(int index) {
		// Reads the map file through the String class's resource lookup, passing index on to
		// TileMap.load; layer 2 is enabled and the tile sheet attached only after loading.
		this.background.load("".getClass().getResourceAsStream("/background.tl"), index);
		this.background.getLayer(2).setEnabled(true);
		this.background.setTileSheet(this.tileSheet);
	}

	public final void resetView() {
		this.viewX = 0;
		this.viewY = 0;
	}

	/**
	 * Scrolls just enough to keep the cursor tile in view, then copies the result to the shared
	 * camera.
	 */
	public final void clampView() {
		int cursorX = GameSettings.cursorColumn * GameSettings.tileWidth;
		int cursorY = GameSettings.cursorRow * GameSettings.tileHeight;
		if (cursorX < this.viewX) {
			this.viewX = cursorX;
		} else if (cursorX + GameSettings.tileWidth > this.viewX + GameSettings.screenWidth) {
			// Example: tileWidth 16, screenWidth 240, cursor column 20 gives cursorX 320; with
			// viewX 0, 336 > 240, so viewX becomes 320 + 16 - 240 = 96 and the cursor tile sits
			// flush with the right edge.
			this.viewX = cursorX + GameSettings.tileWidth - GameSettings.screenWidth;
		}
		if (cursorY < this.viewY) {
			this.viewY = cursorY;
		} else if (cursorY + GameSettings.tileHeight > this.viewY + GameSettings.screenHeight) {
			this.viewY = cursorY + GameSettings.tileHeight - GameSettings.screenHeight;
		}
		GameSettings.camera.offsetX = this.viewX;
		GameSettings.camera.offsetY = this.viewY;
	}

	public final void centerOnLevel() {
		// The cursor jumps to the base column; its row moves only when it differs from the base
		// row, and the view scrolls half a screen toward it only if that stays inside the map.
		GameSettings.cursorColumn = this.game.getWaveManager().getBaseColumn();
		// Whole tile rows in half a screen: height 320 with tileHeight 16 gives 160 / 16 = 10.
		int halfScreenRows = (GameSettings.screenHeight >> 1) / GameSettings.tileHeight;
		if (GameSettings.cursorRow > this.game.getWaveManager().getBaseRow()) {
			GameSettings.cursorRow = this.game.getWaveManager().getBaseRow() + 1;
			// Scrolling up is skipped when it would leave viewY negative.
			if (this.viewY - halfScreenRows * GameSettings.tileHeight >= 0) {
				this.viewY -= halfScreenRows * GameSettings.tileHeight;
				GameSettings.camera.offsetY = this.viewY;
			}
		} else if (GameSettings.cursorRow < this.game.getWaveManager().getBaseRow()) {
			GameSettings.cursorRow = this.game.getWaveManager().getBaseRow();
			// rowCount * tileHeight is the map's pixel height here; the scroll is skipped if it would
			// pass the bottom.
			if (this.viewY + halfScreenRows * GameSettings.tileHeight <= GameSettings.rowCount * GameSettings.tileHeight - GameSettings.screenHeight) {
				this.viewY += halfScreenRows * GameSettings.tileHeight;
				GameSettings.camera.offsetY = this.viewY;
			}
		}
	}

	public final void paint(Graphics graphics) {
		// The view is clamped first so the camera matches the cursor before the background and
		// everything drawn later use it.
		this.clampView();
		graphics.setColor(16777215);
		// Clears the whole screen so any area the background does not cover is filled.
		graphics.fillRect(0, 0, GameSettings.screenWidth, GameSettings.screenHeight);
		this.background.paint(graphics, 0, 0, GameSettings.screenWidth, GameSettings.screenHeight, this.viewX, this.viewY);
		// The tutorial hint, shown only on level 0, wave 0, while the tutorial is not done, fixed
		// at tile (3, 6).
		if (!GameController.isTutorialDone() && GameSettings.currentLevel == 0 && GameSettings.currentWave == 0) {
			GameController.getInstance().getWeaponMenu().getTutorialHint().draw(graphics, 3 * GameSettings.tileWidth - GameSettings.camera.offsetX, 6 * GameSettings.tileHeight - GameSettings.camera.offsetY, 0, true);
		}
	}

	/**
	 * Draws a scaled overview of the whole map: ground, path cells, entry arrows and the base
	 * icon, all laid out on square cells of the same size.
	 */
	public static void drawTileGrid(Graphics graphics) {
		int cell;
		// cell size so the whole grid fits on screen
		if (Device.isLandscape()) {
			// Leaves a margin of 1/16 of the screen on each side: height 320 gives 320 - 40 = 280,
			// divided by columnCount.
			cell = (GameSettings.screenHeight - (GameSettings.screenHeight >> 4 << 1)) / GameSettings.columnCount;
		} else {
			cell = (GameSettings.screenWidth - (GameSettings.screenWidth >> 4 << 1)) / GameSettings.columnCount;
		}
		final int gridWidth = GameSettings.columnCount * cell;
		final int gridHeight = GameSettings.rowCount * cell;
		// gridX and gridY centre the scaled grid on screen.
		final int gridX = (GameSettings.screenWidth >> 1) - (gridWidth >> 1);
		final int gridY = (GameSettings.screenHeight >> 1) - (gridHeight >> 1);
		graphics.setColor(9536101);
		graphics.fillRect(gridX, gridY, gridWidth, gridHeight);
		// getPathColumns and getPathRows are read as parallel arrays, entry i giving one path
		// cell.
		for (int i = 0; i < GameController.getInstance().getWaveManager().getPathColumns().length; ++i) {
			graphics.setColor(9130278);
			graphics.fillRect(gridX + GameController.getInstance().getWaveManager().getPathColumns()[i] * cell, gridY + GameController.getInstance().getWaveManager().getPathRows()[i] * cell, cell, cell);
		}
		// The arrow image is chosen from the first entry alone: a side arrow unless that entry is
		// on the bottom row, in which case an up arrow; a second entry is drawn with the same
		// image only when at least two entries exist.
		if (GameController.getInstance().getWaveManager().getEntryRows()[0] != GameSettings.rowCount - 1) {
			graphics.drawImage(GameSettings.arrowSideImage.getImage(), gridX + GameController.getInstance().getWaveManager().getEntryColumns()[0] * cell, gridY + GameController.getInstance().getWaveManager().getEntryRows()[0] * cell, 0);
			if (GameController.getInstance().getWaveManager().getEntryColumns().length >= 2) {
				graphics.drawImage(GameSettings.arrowSideImage.getImage(), gridX + GameController.getInstance().getWaveManager().getEntryColumns()[1] * cell, gridY + GameController.getInstance().getWaveManager().getEntryRows()[1] * cell, 0);
			}
		} else {
			graphics.drawImage(GameSettings.arrowUpImage.getImage(), gridX + GameController.getInstance().getWaveManager().getEntryColumns()[0] * cell, gridY + GameController.getInstance().getWaveManager().getEntryRows()[0] * cell, 0);
			if (GameController.getInstance().getWaveManager().getEntryColumns().length >= 2) {
				graphics.drawImage(GameSettings.arrowUpImage.getImage(), gridX + GameController.getInstance().getWaveManager().getEntryColumns()[1] * cell, gridY + GameController.getInstance().getWaveManager().getEntryRows()[1] * cell, 0);
			}
		}
		// Centres the icon on column baseColumn + 1: with cell 10, icon width 30 and base column
		// 4, x = gridX + 50 - (15 - 5) = gridX + 40, so the icon spans 40..70 around the cell's
		// centre at 55.
		graphics.drawImage(GameSettings.bunkerIcon.getImage(), gridX - ((GameSettings.bunkerIcon.getImage().getWidth() >> 1) - (cell >> 1)) + (GameController.getInstance().getWaveManager().getBaseColumn() + 1) * cell, gridY + GameController.getInstance().getWaveManager().getBaseRow() * cell, 0);
	}

	public final void updateSelection() {
		// Only in the placing state (21) does the preview object follow the cursor through its
		// update.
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

	public final void handleKey(int keyCode, int gameAction) {
		// Because of the && order, isTileOccupied runs only for a fire press outside state 21, and
		// its side effect sets selectedIndex; a fire on an occupied tile opens the upgrade menu
		// (state 22) for that tower.
		if (GameController.getState() != 21 && GameUtil.isFireKey(keyCode, gameAction) && this.isTileOccupied()) {
			if (this.selectedIndex != -1) {
				this.game.getUpgradeMenu().setWeapon((GameObject) this.game.getTowers().elementAt(this.selectedIndex));
				GameController.setState(22);
			}
		} else if (GameUtil.isFireKey(keyCode, gameAction) && (14 == GameController.getState() || 15 == GameController.getState()) && (this.game.isPlacementReady() || this.game.isPathTile(GameSettings.cursorColumn, GameSettings.cursorRow))) {
			System.out.println("in not upgrade ==");
			if (GameController.getInstance().isPathTile(GameSettings.cursorColumn, GameSettings.cursorRow)) {
				GameController.pathMenuOpen = true;
			} else {
				GameController.pathMenuOpen = false;
			}
			if (GameController.pathMenuOpen) {
				this.weaponMenu.buildSubMenu(GameController.getInstance().getUnlockCount());
			} else {
				this.weaponMenu.buildMenu(GameController.getInstance().getUnlockCount());
			}
			this.weaponMenu.resetSelection(1);
			// The menu opens directly (state 16) after the tutorial when all weapons are unlocked
			// or none is new; otherwise state 18 is shown first, the new-weapon flag is cleared
			// and saved, and 16 becomes the pending state unless the menu's max level equals
			// maxWaves - 1.
			if (GameController.isTutorialDone() && (GameController.allWeaponsUnlocked || !GameController.newWeaponPending)) {
				GameController.setState(16);
			} else {
				GameController.setState(18);
				GameController.newWeaponPending = false;
				TowerDefenderMidlet.saveState();
				if (ItemMenu.getMaxLevel() != GameSettings.maxWaves - 1) {
					GameController.setPendingState(16);
				} else {
					GameController.setState(16);
				}
			}
		} else if (GameUtil.isFireKey(keyCode, gameAction) && 21 == GameController.getState()) {
			// In the placing state a fire press only tries to place; the cursor keys below are
			// still handled for every state.
			this.tryPlace(keyCode, gameAction);
		}
		// Right and Left step the column, clamped to 0..columnCount-1; Down and Up step the row,
		// clamped to 0..rowCount-1.
		if (GameUtil.isRightKey(keyCode, gameAction) && GameSettings.cursorColumn < GameSettings.columnCount - 1) {
			++GameSettings.cursorColumn;
		}
		if (GameUtil.isLeftKey(keyCode, gameAction) && GameSettings.cursorColumn > 0) {
			--GameSettings.cursorColumn;
		}
		if (GameUtil.isDownKey(keyCode, gameAction) && GameSettings.cursorRow < GameSettings.rowCount - 1) {
			++GameSettings.cursorRow;
		}
		if (GameUtil.isUpKey(keyCode, gameAction) && GameSettings.cursorRow > 0) {
			--GameSettings.cursorRow;
		}
	}

	public final void tryPlace(int keyCode, int gameAction) {
		// Placement needs a fire key, a preview object that reports itself active, and a free
		// tile; otherwise nothing changes and the preview stays.
		if (GameUtil.isFireKey(keyCode, gameAction) && this.selected != null && this.selected.isActiveFlag() && !this.isTileOccupied()) {
			this.weaponMenu.canSelect(true);
			this.selected.markDone(true);
			this.selected.setSelected(false);
			this.selected.setPosX(GameSettings.cursorColumn * GameSettings.tileWidth);
			this.selected.setPosY(GameSettings.cursorRow * GameSettings.tileHeight);
			this.game.getTowers().addElement(this.selected);
			// Every placed object goes into the tower list; mines are also kept in
			// GameController's mine list, all others in EntityRegistry.
			if (!(this.selected instanceof Mine)) {
				EntityRegistry.insert(this.selected);
			} else {
				GameController.getInstance().getMines().addElement(this.selected);
			}
			// The game state changes only when the menu's selected index is not 7 in the full menu
			// or not 1 in the path sub menu; otherwise the state is left as it was.
			if (!GameController.pathMenuOpen && this.weaponMenu.getSelected() != 7 || GameController.pathMenuOpen && this.weaponMenu.getSelected() != 1) {
				if (!GameController.isTutorialDone()) {
					// First placement ends the tutorial: the banner is restarted just off the left
					// edge when the timeout has passed, the flag is saved, and state 14 is
					// entered.
					if (GameController.getLastState() != 14 && GameController.getState() != 14 && System.currentTimeMillis() - GameController.getInstance().getLastTime() > GameSettings.timeoutMillis) {
						GameController.getInstance().setLastTime(System.currentTimeMillis());
						GameController.getInstance().bannerX = -GameController.getInstance().bannerWidth;
					}
					GameController.getInstance().setTutorialDone(true);
					TowerDefenderMidlet.saveState();
					GameController.setState(14);
				} else if (GameController.getInstance().getWaveManager().isWaveRunning() && GameController.getLastState() != 14 && GameController.getPreviousState() != 14) {
					// While a wave runs, the stored time is refreshed only if less than the
					// timeout has passed since it was last set.
					if (System.currentTimeMillis() - GameController.getInstance().getLastTime() < GameSettings.timeoutMillis) {
						GameController.getInstance().setLastTime(System.currentTimeMillis());
					}
					GameController.setState(14);
				} else {
					GameController.setState(15);
				}
			}
			// Cleared so a later fire press cannot place the same object twice.
			this.selected = null;
		}
	}

	/**
	 * Compares in screen coordinates, so the camera offset cancels out; this also records the
	 * matching index, or -1, for handleKey.
	 */
	public final boolean isTileOccupied() {
		// The first tower whose tile matches the cursor wins; with an empty list this returns
		// false and sets the index to -1.
		for (int i = 0; i < this.game.getTowers().size(); ++i) {
			if (((GameObject) this.game.getTowers().elementAt(i)).getScreenX() == GameSettings.cursorColumn * GameSettings.tileWidth - GameSettings.camera.offsetX && ((GameObject) this.game.getTowers().elementAt(i)).getScreenY() == GameSettings.cursorRow * GameSettings.tileHeight - GameSettings.camera.offsetY) {
				this.selectedIndex = i;
				return true;
			}
		}
		this.selectedIndex = -1;
		return false;
	}

	public final void createSelected() {
		// Each test rereads the selected menu item; kinds 91 to 98 each build one object type, and
		// any other kind leaves selected unchanged.
		if (((MenuItem) this.weaponMenu.getItems().elementAt(this.weaponMenu.getSelected())).kind == 91) {
			this.selected = new MachineGun(this.game, GameController.getInstance().getWeaponSprites());
		}
		if (((MenuItem) this.weaponMenu.getItems().elementAt(this.weaponMenu.getSelected())).kind == 92) {
			this.selected = new CursorHintControl(this.game, GameController.getInstance().getWeaponSprites());
		}
		if (((MenuItem) this.weaponMenu.getItems().elementAt(this.weaponMenu.getSelected())).kind == 93) {
			this.selected = new Turret(this.game, GameController.getInstance().getWeaponSprites(), this.effectSprites);
		}
		if (((MenuItem) this.weaponMenu.getItems().elementAt(this.weaponMenu.getSelected())).kind == 94) {
			this.selected = new Trap(this.game, GameController.getInstance().getWeaponSprites(), this.effectSprites);
		}
		if (((MenuItem) this.weaponMenu.getItems().elementAt(this.weaponMenu.getSelected())).kind == 95) {
			this.selected = new Barrier(this.game, GameController.getInstance().getWeaponSprites());
		}
		if (((MenuItem) this.weaponMenu.getItems().elementAt(this.weaponMenu.getSelected())).kind == 96) {
			this.selected = new TimedBomb(this.game, GameController.getInstance().getWeaponSprites(), this.effectSprites);
		}
		if (((MenuItem) this.weaponMenu.getItems().elementAt(this.weaponMenu.getSelected())).kind == 97) {
			// Kind 97 needs no placing step: the core is committed at once at x 0 and y rowCount *
			// tileHeight, the first pixel below the last map row, and selected is left null.
			GameController.getInstance().getWaveManager().onCoreSelected();
			// Segment count is how many vehicle frames fit down screenHeight.
			final int segmentCount = GameSettings.screenHeight / GameController.getInstance().getVehicleSprites().getFrameWidth(0);
			this.selected = new Core(this.game, GameController.getInstance().getWeaponSprites(), GameController.getInstance().getVehicleSprites());
			this.selected.markDone(true);
			this.selected.setSelected(false);
			this.selected.setPosX(0);
			this.selected.setPosY(GameSettings.tileHeight * GameSettings.rowCount);
			((Core) this.selected).setSegmentCount(segmentCount);
			this.game.getTowers().addElement(this.selected);
			EntityRegistry.insert(this.selected);
			this.selected = null;
		}
		if (((MenuItem) this.weaponMenu.getItems().elementAt(this.weaponMenu.getSelected())).kind == 98) {
			// A mine also gets initPlacement before it follows the cursor.
			this.selected = new Mine(this.game, GameController.getInstance().getWeaponSprites(), this.effectSprites);
			((Mine) this.selected).initPlacement();
		}
	}

	/**
	 * Maps a touch point to a tile, then sends the same synthetic event, Integer.MAX_VALUE
	 * with FIRE, that handleKey takes.
	 */
	public final void moveCursor(int x, int y) {
		// Adding the camera offset turns the touch point into map pixels before TileMap converts
		// it to a column and row.
		GameSettings.cursorColumn = this.background.getColumnAt(x + GameSettings.camera.offsetX);
		GameSettings.cursorRow = this.background.getRowAt(y + GameSettings.camera.offsetY);
		// While placing, the preview is updated for the new tile and a fire is sent only if it
		// then reports itself active, so touching an invalid tile just moves the preview.
		if (GameController.getState() == 21 && this.selected != null) {
			this.selected.update();
			if (this.selected.isActiveFlag()) {
				System.out.println("in isIsStandinTileValid ---true== ");
				this.handleKey(Integer.MAX_VALUE, Canvas.FIRE);
			}
		} else if (GameController.getState() != 21) {
			// Outside the placing state every touch sets isDebug and acts as a fire press on the
			// touched tile.
			MapController.isDebug = true;
			System.out.println("1======= ");
			this.handleKey(Integer.MAX_VALUE, Canvas.FIRE);
		}
	}
}
