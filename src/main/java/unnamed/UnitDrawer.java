package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws one of four cursor sprites at the cursor tile, chosen in priority order: the tile holds a
 * weapon, a free buildable tile, a path tile, otherwise nothing can be done there.
 */
public final class UnitDrawer{

	private Animator buildCursor;
	private Animator blockedCursor;
	private Animator pathCursor;
	private Animator occupiedCursor;
	private GameController controller;
	public UnitDrawer(SpriteSheet spriteSheet,GameController controller)
	{
		this.buildCursor=new Animator(spriteSheet,0);
		this.blockedCursor=new Animator(spriteSheet,2);
		this.pathCursor=new Animator(spriteSheet,4);
		this.occupiedCursor=new Animator(spriteSheet,3);
		this.controller=controller;
	}
	// draws the sprite matching the current state, centred on the cursor tile
	public void draw(Graphics g) 
	{
		if(controller.isCursorTileOccupied())
		{
			// x and y are the tile centre in screen space: tile origin minus camera scroll plus
			// half a tile, e.g. column 3, width 16, scroll 10 gives 3*16-10+8 = 46.
			occupiedCursor.draw(g, GameSettings.cursorColumn*GameSettings.tileWidth-GameSettings.camera.offsetX+(GameSettings.tileWidth>>1), GameSettings.cursorRow*GameSettings.tileHeight+(GameSettings.tileHeight>>1)-GameSettings.camera.offsetY, 0, true);
		}
		else
			if(controller.isPlacementReady())
			{
				buildCursor.draw(g, GameSettings.cursorColumn*GameSettings.tileWidth-GameSettings.camera.offsetX+(GameSettings.tileWidth>>1), GameSettings.cursorRow*GameSettings.tileHeight+(GameSettings.tileHeight>>1)-GameSettings.camera.offsetY, 0, true);
			}
			else if(controller.isPathTile(GameSettings.cursorColumn, GameSettings.cursorRow))
			{
				pathCursor.draw(g, GameSettings.cursorColumn*GameSettings.tileWidth-GameSettings.camera.offsetX+(GameSettings.tileWidth>>1), GameSettings.cursorRow*GameSettings.tileHeight+(GameSettings.tileHeight>>1)-GameSettings.camera.offsetY, 0, true);
			}
			else
				blockedCursor.draw(g, GameSettings.cursorColumn*GameSettings.tileWidth-GameSettings.camera.offsetX+(GameSettings.tileWidth>>1), GameSettings.cursorRow*GameSettings.tileHeight+(GameSettings.tileHeight>>1)-GameSettings.camera.offsetY, 0, true);
	}
}
