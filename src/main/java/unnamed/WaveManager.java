package unnamed;

import java.util.Vector;

/**
 * All level data and the waves of the level being played. There are 20 levels (LevelGrid shows
 * 20); each has a map type (0..5; map index = type, with 0 and 1 swapped, see
 * GameController.loadLevel), a bunker health, a start money, a weapon-unlock count, a bunker tile
 * and its waves. A wave row is {count, enemy type, ticks between two spawns}; the
 * enemy types are the three Actor classes that exist: 3 BunkerSprite, 4 HealthBar, 5 HudPanel
 * (type = Actor.kind - 1, as GameController's enemy card tables read them). Enemies enter one
 * tile outside the map next to an entry cell (left column: moving right; last row: moving up),
 * taking the entries in turn. Path, entry and base cells of each map match /background.tl.
 *
 * Choices where the code did not decide: isWaveOver() means "the wave has nothing left to spawn
 * and none of its enemies is left", nextWave() is asked once when that happens and moves on to
 * the next wave, or ends the level (showLevelComplete(), or showGameComplete() after the last
 * level) and answers false; isWaveRunning() means enemies are still being spawned; a type not seen
 * before (GameSettings.enemyCardShown, saved with the progress) shows its card (state 17) when its
 * wave starts; the air-strike and mine stocks are refilled by reset() at each level start.
 */
public final class WaveManager {
	/**
	 * Indexed by level 0..19, and every per-level table here must have 20 entries.
	 */
	private static final int[] levelTypes = {0, 1, 2, 3, 4, 5, 0, 1, 2, 3, 4, 5, 0, 1, 2, 3, 4, 5, 3, 5};
	private static final int[] bunkerColumns = {2, 4, 4, 3, 4, 2, 2, 4, 4, 3, 4, 2, 2, 4, 4, 3, 4, 2, 3, 2};
	private static final int[] bunkerRows = {1, 3, 8, 2, 6, 9, 1, 3, 8, 2, 6, 9, 1, 3, 8, 2, 6, 9, 2, 9};
	/**
	 * reset reads counts of 8 and 9 as the thresholds for the air strike and the mines.
	 */
	private static final int[] levelSlots = {2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 8, 8, 9, 9, 9, 9, 9, 9, 9};
	private static final int[] levelBunkerHealth = {10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10};
	private static final int[] levelMoney = {100, 120, 140, 160, 180, 200, 220, 240, 260, 280, 300, 320, 340, 360, 380, 400, 420, 440, 460, 480};
	/**
	 * waves[level][wave] = {count, enemy type, ticks between spawns}. advance builds a HudPanel
	 * for any type other than 3 or 4.
	 */
	private static final int[][][] waves = {
		{{2, 3, 24}, {3, 3, 20}, {4, 3, 16}},
		{{4, 3, 14}, {3, 5, 16}, {6, 3, 12}},
		{{5, 3, 12}, {4, 5, 14}, {6, 3, 10}, {5, 5, 12}},
		{{6, 3, 10}, {1, 4, 24}, {5, 5, 12}, {2, 4, 24}},
		{{6, 3, 10}, {6, 5, 12}, {2, 4, 20}, {8, 3, 8}},
		{{8, 3, 8}, {2, 4, 20}, {6, 5, 12}, {3, 4, 20}, {10, 3, 8}},
		{{8, 3, 8}, {8, 5, 10}, {3, 4, 20}, {10, 3, 8}, {3, 4, 16}},
		{{10, 3, 8}, {3, 4, 16}, {8, 5, 10}, {12, 3, 8}, {4, 4, 16}},
		{{10, 3, 8}, {10, 5, 10}, {4, 4, 16}, {12, 3, 6}, {4, 4, 16}},
		{{12, 3, 6}, {4, 4, 16}, {10, 5, 8}, {14, 3, 6}, {5, 4, 16}, {12, 5, 8}},
		{{12, 3, 6}, {12, 5, 8}, {5, 4, 16}, {14, 3, 6}, {5, 4, 14}, {14, 5, 8}},
		{{14, 3, 6}, {5, 4, 14}, {12, 5, 8}, {16, 3, 6}, {6, 4, 14}, {14, 5, 8}},
		{{14, 3, 6}, {14, 5, 8}, {6, 4, 14}, {16, 3, 6}, {6, 4, 12}, {16, 5, 8}},
		{{16, 3, 6}, {6, 4, 12}, {14, 5, 8}, {18, 3, 6}, {7, 4, 12}, {16, 5, 6}, {8, 4, 12}},
		{{16, 3, 6}, {16, 5, 6}, {7, 4, 12}, {18, 3, 6}, {8, 4, 12}, {18, 5, 6}, {8, 4, 10}},
		{{18, 3, 6}, {8, 4, 12}, {16, 5, 6}, {20, 3, 4}, {9, 4, 10}, {18, 5, 6}, {9, 4, 10}},
		{{18, 3, 4}, {18, 5, 6}, {9, 4, 10}, {20, 3, 4}, {10, 4, 10}, {20, 5, 6}, {10, 4, 10}},
		{{20, 3, 4}, {10, 4, 10}, {18, 5, 6}, {22, 3, 4}, {11, 4, 10}, {20, 5, 4}, {12, 4, 10}},
		{{20, 3, 4}, {20, 5, 4}, {12, 4, 10}, {22, 3, 4}, {12, 4, 8}, {22, 5, 4}, {14, 4, 8}},
		{{22, 3, 4}, {14, 4, 8}, {22, 5, 4}, {24, 3, 4}, {14, 4, 8}, {24, 5, 4}, {16, 4, 8}}};
	// Per map index (the order of the maps in /background.tl).
	private static final int[][] pathColumns = {{1, 2, 1, 1, 1, 2, 3, 4, 5, 6, 6, 6, 6, 6, 6}, {0, 0, 0, 0, 2, 3, 4, 0, 2, 4, 0, 2, 4, 0, 2, 4, 0, 1, 2, 4, 4, 4, 4}, {0, 1, 2, 2, 2, 2, 2, 3, 3, 3, 4, 5, 6, 7, 7}, {2, 2, 3, 4, 5, 6, 7, 7, 7, 1, 2, 3, 4, 5, 6, 7, 1, 1, 1, 2, 3, 4, 5, 6, 7, 7, 7}, {0, 1, 2, 2, 2, 2, 2, 3, 3, 3, 4, 5, 6, 7, 7, 7, 7}, {0, 1, 2, 3, 4, 5, 6, 6, 6, 1, 2, 3, 4, 5, 6, 1, 1, 1}};
	/**
	 * pathColumns[m][i] and pathRows[m][i] form one cell, so both arrays of a map must be the same
	 * length.
	 */
	private static final int[][] pathRows = {{3, 3, 4, 5, 6, 6, 6, 6, 6, 6, 7, 8, 9, 10, 11}, {1, 2, 3, 4, 4, 4, 4, 5, 5, 5, 6, 6, 6, 7, 7, 7, 8, 8, 8, 8, 9, 10, 11}, {3, 3, 3, 4, 5, 6, 7, 8, 9, 10, 10, 10, 10, 10, 11}, {2, 3, 3, 3, 3, 3, 3, 4, 5, 6, 6, 6, 6, 6, 6, 6, 7, 8, 9, 9, 9, 9, 9, 9, 9, 10, 11}, {1, 1, 1, 2, 3, 4, 5, 6, 7, 8, 8, 8, 8, 8, 9, 10, 11}, {1, 1, 1, 1, 1, 1, 1, 2, 3, 4, 4, 4, 4, 4, 4, 5, 6, 7}};
	/**
	 * Entries are taken in turn by spawn count. On map 2, spawns alternate between (0, 3) and (7,
	 * 11).
	 */
	private static final int[][] entryColumns = {{6}, {4}, {0, 7}, {7}, {0, 7}, {0}};
	private static final int[][] entryRows = {{11}, {11}, {3, 11}, {11}, {1, 11}, {1}};
	private static final int[] baseColumns = {3, 1, 3, 2, 3, 1};
	private static final int[] baseRows = {3, 1, 7, 1, 5, 8};

	private SpriteSheet soldiers;
	private SpriteSheet vehicles;
	private SpriteSheet effects;
	private MapController map;
	private Vector activeWaves = new Vector();
	private int level;
	private int waveIndex;
	private int spawned;
	private int ticks;
	private int tileX;
	private int tileY;
	private int airStrikeCount;
	private int mineCount;

	public WaveManager(SpriteSheet soldiers, SpriteSheet vehicles, SpriteSheet effects, MapController map) {
		this.soldiers = soldiers;
		this.vehicles = vehicles;
		this.effects = effects;
		this.map = map;
	}

	/**
	 * Refills the stocks for the level in GameSettings.currentLevel: one air strike once it is
	 * unlocked (unlock count 8), three mines once they are (9).
	 */
	public final void reset() {
		// levelSlots is indexed by level, so GameSettings.currentLevel must be set before reset.
		this.airStrikeCount = levelSlots[GameSettings.currentLevel] >= 8 ? 1 : 0;
		this.mineCount = levelSlots[GameSettings.currentLevel] >= 9 ? 3 : 0;
	}

	public final Vector getActiveWaves() {
		return this.activeWaves;
	}

	/**
	 * Starts wave waveIndex of the level; a type of enemy not met before first shows its card.
	 */
	public final void startWave(int mapType, int level, int waveIndex) {
		this.level = level;
		this.waveIndex = waveIndex;
		this.spawned = 0;
		this.ticks = 0;
		// advance reads only element 0 and clears the whole vector, so only one wave should be
		// here at a time.
		this.activeWaves.addElement(waves[level][waveIndex]);
		// enemyCardShown is indexed by enemy type (3..5), so it needs at least six entries.
		if (!GameSettings.enemyCardShown[waves[level][waveIndex][1]]) {
			GameSettings.enemyCardShown[waves[level][waveIndex][1]] = true;
			// The current state is stored first, because setState(17) replaces it.
			GameController.setPendingState(GameController.getState());
			GameController.setState(17);
		}
	}

	/**
	 * Called every frame of play: spawns the next enemy of the running wave when its gap is over.
	 */
	public final void advance() {
		if (this.activeWaves.size() == 0) {
			return;
		}
		int[] wave = (int[]) this.activeWaves.elementAt(0);
		// The first enemy spawns on the first call after startWave (ticks 0), and then one every
		// wave[2] + 1 calls.
		if (this.ticks-- > 0) {
			return;
		}
		this.ticks = wave[2];
		Actor actor;
		if (wave[1] == 3) {
			actor = new BunkerSprite(this.soldiers, this.vehicles, this.effects, this.map);
		} else if (wave[1] == 4) {
			actor = new HealthBar(this.soldiers, this.vehicles, this.effects, this.map);
		} else {
			actor = new HudPanel(this.soldiers, this.vehicles, this.effects, this.map);
		}
		// The entry cells come from GameSettings.type, not from the level being played.
		int m = this.getMapIndex();
		int entry = this.spawned % entryColumns[m].length;
		int column = entryColumns[m][entry];
		int row = entryRows[m][entry];
		// An entry on the last row spawns one row below the map, and any other entry one column to
		// its left. With 12 rows, (6, 11) becomes (6, 12) and (0, 3) becomes (-1, 3).
		if (row == GameSettings.rowCount - 1) {
			++row;
		} else {
			--column;
		}
		actor.setTileRow(row);
		actor.setTileColumn(column);
		actor.setX(column * GameSettings.tileWidth);
		actor.setY(row * GameSettings.tileHeight);
		GameController.getInstance().getEnemies().addElement(actor);
		EntityRegistry.insert(actor);
		// Once the last enemy has spawned, the wave is removed, so isWaveRunning turns false while
		// its enemies may still be alive.
		if (++this.spawned == wave[0]) {
			this.activeWaves.removeAllElements();
		}
	}

	public final boolean isWaveOver() {
		return this.activeWaves.size() == 0 && GameController.getInstance().getEnemies().size() == 0;
	}

	public final boolean nextWave() {
		// Only currentWave moves on; this call does not start the next wave.
		if (GameSettings.currentWave + 1 < this.getWaveLimit(GameSettings.currentLevel)) {
			++GameSettings.currentWave;
			return true;
		}
		if (GameSettings.currentLevel == this.getLevelCount() - 1) {
			GameController.getInstance().showGameComplete();
		} else {
			GameController.getInstance().showLevelComplete();
		}
		return false;
	}

	public final boolean isWaveRunning() {
		return this.activeWaves.size() > 0;
	}

	public final int[][] getLevelWaves() {
		return waves[this.level];
	}

	public final int getWaveIndex() {
		return this.waveIndex;
	}

	public final int getWaveLimit(int level) {
		return waves[level].length;
	}

	public final int getLevelCount() {
		return levelTypes.length;
	}

	public final int getLevelType(int level) {
		return levelTypes[level];
	}

	public final int getBunkerHealth(int level, int type) {
		// type is ignored, and health depends on level alone; the same holds for getStartMoney.
		return levelBunkerHealth[level];
	}

	public final int getStartMoney(int level, int type) {
		return levelMoney[level];
	}

	public final int getLevelSlots(int level) {
		return levelSlots[level];
	}

	/**
	 * The highest menu index that may be picked: the last weapon, and at least the mine of the
	 * path menu.
	 */
	public final int getMaxMenuIndex(int level) {
		// Level 0 (2 slots) gives 2, and level 19 (9 slots) gives 8.
		return Math.max(levelSlots[level] - 1, 2);
	}

	public final int[] getBunkerColumns() {
		// The table itself is returned, so a caller's write changes it for every level.
		return bunkerColumns;
	}

	public final int[] getBunkerRows() {
		return bunkerRows;
	}

	public final void setTileX(int tileX) {
		this.tileX = tileX;
	}

	public final void setTileY(int tileY) {
		this.tileY = tileY;
	}

	public final int getTileX() {
		return this.tileX;
	}

	public final int getTileY() {
		return this.tileY;
	}

	private int getMapIndex() {
		// Types 0 and 1 swap maps: type 0 uses map 1, type 1 uses map 0, and the others use their
		// own index.
		return GameSettings.type == 0 ? 1 : GameSettings.type == 1 ? 0 : GameSettings.type;
	}

	public final int getBaseColumn() {
		return baseColumns[this.getMapIndex()];
	}

	public final int getBaseRow() {
		return baseRows[this.getMapIndex()];
	}

	public final int[] getPathColumns() {
		return pathColumns[this.getMapIndex()];
	}

	public final int[] getPathRows() {
		return pathRows[this.getMapIndex()];
	}

	public final int[] getEntryColumns() {
		return entryColumns[this.getMapIndex()];
	}

	public final int[] getEntryRows() {
		return entryRows[this.getMapIndex()];
	}

	public final void onCoreSelected() {
		// Nothing here stops at zero; callers check getAirStrikeCount first. The same applies to
		// consumeMine.
		--this.airStrikeCount;
	}

	public final int getAirStrikeCount() {
		return this.airStrikeCount;
	}

	public final int getMineCount() {
		return this.mineCount;
	}

	public final void consumeMine() {
		--this.mineCount;
	}
}
