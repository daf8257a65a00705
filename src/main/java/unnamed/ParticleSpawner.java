/*
 * Runs a set of delayed animations kept in five parallel Vectors indexed alike: an Animator, its x
 * and y, its delay in milliseconds and a visible flag. The last four are stored as Strings and
 * parsed back when drawn. reset creates the Vectors with one entry and must run before spawn or
 * render; spawn adds more entries. render starts the clock on its first call, shows each entry
 * once its delay has passed, and drops entries whose Animator has finished.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ParticleSpawner{
	private Vector explosions;
	private Vector xPositions;
	private Vector yPositions;
	private Vector delays;
	private Vector visibleFlags;
	private long startTime = 0;
	private SpriteSheet sheet;
	private int count;
	private int sequence;
	public ParticleSpawner(SpriteSheet sheet, int sequence){
		this.sheet = sheet;
		this.sequence = 3;
	}
	public void reset(int x, int y, int xDelta, int yDelta, int delay)  {
		if (startTime != 0) {
			startTime = 0;
			count = 0;
			explosions.removeAllElements();
			xPositions.removeAllElements();
			yPositions.removeAllElements();
			delays.removeAllElements();
			visibleFlags.removeAllElements();
		}

		int random;
		count = 1;
		explosions = new Vector();
		xPositions = new Vector();
		yPositions = new Vector();
		delays = new Vector();
		visibleFlags = new Vector();
		for (int i=0;i<count;i++) {
			random = GameUtil.randomInRange(0, -5);
			explosions.addElement(new Animator(sheet, sequence));
			xPositions.addElement(""+(0+random));
			random = GameUtil.randomInRange(0, -5);
			yPositions.addElement(""+(0+random));
			delays.addElement(""+GameUtil.randomInRange(5000, 8000));
			visibleFlags.addElement("false");
		}
	}
	/**
	 * The new entry sits at x and y plus GameUtil.randomInRange(0, xDelta) and
	 * GameUtil.randomInRange(0, yDelta), with a delay drawn from 1000 to 8000 ms.
	 */
	public void spawn(int x, int y, int xDelta, int yDelta) {

		int random;

		count++;
		random = GameUtil.randomInRange(0, xDelta);
		explosions.addElement(new Animator(sheet, sequence));
		xPositions.addElement(""+(x+random));
		random = GameUtil.randomInRange(0, yDelta);
		yPositions.addElement(""+(y+random));
		delays.addElement(""+GameUtil.randomInRange(1000, 8000));
		visibleFlags.addElement("false");

	}
	public Vector getExplosions() {
		return explosions;
	}
	public void render(Graphics g) {
		// A startTime of 0 means not started; after reset it is 0, so delays are measured from the
		// next first render.
		if (startTime == 0) {
			startTime = System.currentTimeMillis();
		}
		for (int i=0;i<explosions.size();i++) {
			if (System.currentTimeMillis()-startTime > Integer.parseInt((String)delays.elementAt(i)) ) {
				visibleFlags.setElementAt("true", i);
			}
			if (visibleFlags.elementAt(i).toString().equals("true") && (!((Animator)(explosions.elementAt(i))).isFinished())) {
{
					((Animator)(explosions.elementAt(i))).draw(g,Integer.parseInt((String)xPositions.elementAt(i)),Integer.parseInt((String)yPositions.elementAt(i)),0,false);
				}
			}
			if(((Animator)(explosions.elementAt(i))).isFinished())
			{
				count--;
				// All five Vectors lose index i together, so the entries stay aligned.
				explosions.removeElementAt(i);
				xPositions.removeElementAt(i);
				yPositions.removeElementAt(i);
				delays.removeElementAt(i);
				visibleFlags.removeElementAt(i);				
			}
		}


	}
	
	

}
