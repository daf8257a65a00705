package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws one of four sprites at the cursor tile, chosen by controller state in priority order: map
 * animating, placement ready, tile selectable, otherwise the walk sprite.
 */
public final class UnitDrawer{

	private Animator idleSprite;
	private Animator walkSprite;
	private Animator attackSprite;
	private Animator deadSprite;
	private GameController state;
	public UnitDrawer(SpriteSheet spriteSheet,GameController state)
	{
		this.idleSprite=new Animator(spriteSheet,0);
		this.walkSprite=new Animator(spriteSheet,2);
		this.attackSprite=new Animator(spriteSheet,4);
		this.deadSprite=new Animator(spriteSheet,3);
		this.state=state;
	}
	// draws the sprite matching the current state, centred on the cursor tile
	public void draw(Graphics g) 
	{
		if(state.isCursorTileOccupied())
		{
			// x and y are the tile centre in screen space: tile origin minus camera scroll plus
			// half a tile, e.g. column 3, width 16, scroll 10 gives 3*16-10+8 = 46.
			deadSprite.draw(g, GameSettings.cursorColumn*GameSettings.tileWidth-GameSettings.camera.offsetX+(GameSettings.tileWidth>>1), GameSettings.cursorRow*GameSettings.tileHeight+(GameSettings.tileHeight>>1)-GameSettings.camera.offsetY, 0, true);
		}
		else
			if(state.isPlacementReady())
			{
				idleSprite.draw(g, GameSettings.cursorColumn*GameSettings.tileWidth-GameSettings.camera.offsetX+(GameSettings.tileWidth>>1), GameSettings.cursorRow*GameSettings.tileHeight+(GameSettings.tileHeight>>1)-GameSettings.camera.offsetY, 0, true);
			}
			else if(state.isPathTile(GameSettings.cursorColumn, GameSettings.cursorRow))
			{
				attackSprite.draw(g, GameSettings.cursorColumn*GameSettings.tileWidth-GameSettings.camera.offsetX+(GameSettings.tileWidth>>1), GameSettings.cursorRow*GameSettings.tileHeight+(GameSettings.tileHeight>>1)-GameSettings.camera.offsetY, 0, true);
			}
			else
				walkSprite.draw(g, GameSettings.cursorColumn*GameSettings.tileWidth-GameSettings.camera.offsetX+(GameSettings.tileWidth>>1), GameSettings.cursorRow*GameSettings.tileHeight+(GameSettings.tileHeight>>1)-GameSettings.camera.offsetY, 0, true);
	}
}
