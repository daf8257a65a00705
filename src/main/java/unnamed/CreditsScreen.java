/*
 * Shows the credits screen. paint draws, back to front, the menu strip twice at the bottom, the
 * splash image at the top, a scrolling text panel and a title-font label read from text index 5.
 * The constructor sizes the panel from the screen and splash heights, and the ScrollPanel it
 * builds holds all scrolling state. Keys, drags and taps reach the panel through onPress, onDrag
 * and onTap. Taps on the label or on the arrow areas are turned into key presses, so they follow
 * the same paths as keys.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class CreditsScreen {
  /**
   * Passed once to the ScrollPanel in the constructor; each '\n' starts a new line.
   */
  private String credits;
  private int x;
  private int y;
  private int width;
  private int height;
  private ScrollPanel scroller;
  private int topOffset;

  public CreditsScreen() {
    this.credits =
        "Defend The Bunker \n\n Version 1.0 ~ 2013 \n\n Example Games Co.\n www.examplegames.example contact@examplegames.example \n\n PROGRAMMER \n Mr.John Carter \n\n ART DIRECTOR \n Mr.Peter Hale \n\n QUALITY ASSUR.\n Mr.David Stone \n\n C.T.O.\n Mr.Robert Miles \n\n LEVEL DESIGNER\n Mr.Robert Miles \n\nSOUND DESIGNER \n Example Audio Co.";
    // The panel is three quarters as wide as the screen and centred on it.
    if (Device.isLargeScreen()) {
      // Drawn at minus its own height with anchor TOP|LEFT, the splash image ends exactly at the
      // screen's top edge.
      this.topOffset = -GameSettings.splashImage.getImage().getHeight();
      this.height = GameSettings.screenHeight;
      this.width = GameSettings.screenWidth - (GameSettings.screenWidth >> 2);
      // For a 240 pixel wide screen, width is 240 - 60 = 180 and x is 120 - 90 = 30.
      this.x = (GameSettings.screenWidth >> 1) - (this.width >> 1);
      // Because height equals the screen height here, y works out to 0.
      this.y = GameSettings.screenHeight - this.height;
    } else {
      // On smaller screens only half the splash height is kept above the panel, and the margin is
      // taken from creditsMargin.
      this.topOffset = -(GameSettings.splashImage.getImage().getHeight() >> 1) + GameSettings.creditsMargin;
      // For example, a 320 pixel screen, a 100 pixel splash and a margin of 10 give height 320 -
      // (50 + 20) = 250, y = 70 and topOffset = -50 + 10 = -40.
      this.height =
          GameSettings.screenHeight
              - ((GameSettings.splashImage.getImage().getHeight() >> 1)
                  + (GameSettings.creditsMargin << 1));
      this.width = GameSettings.screenWidth - (GameSettings.screenWidth >> 2);
      this.x = (GameSettings.screenWidth >> 1) - (this.width >> 1);
      this.y = GameSettings.screenHeight - this.height;
    }

    this.scroller =
        new ScrollPanel(
            this.credits,
            GameSettings.textFont,
            this.width,
            this.height,
            GameSettings.arrowOneImage.getImage(),
            65);
  }

  public final void paint(Graphics g) {
    // The mirrored copy sits one image height above the plain copy drawn next, so the two strips
    // stack at the bottom edge. Anchor 20 is TOP|LEFT.
    g.drawRegion(
        GameSettings.menuImage.getImage(),
        0,
        0,
        GameSettings.menuImage.getImage().getWidth(),
        GameSettings.menuImage.getImage().getHeight(),
        Sprite.TRANS_MIRROR_ROT180,
        0,
        GameSettings.screenHeight - (GameSettings.menuImage.getImage().getHeight() << 1),
        20);
    g.drawImage(
        GameSettings.menuImage.getImage(),
        0,
        GameSettings.screenHeight - GameSettings.menuImage.getImage().getHeight(),
        20);
    // The splash image is reloaded if it is reported missing before it is drawn.
    if (GameSettings.splashImage.isMissing()) {
      GameSettings.splashImage.load();
    }

    g.drawImage(GameSettings.splashImage.getImage(), 0, this.topOffset, 20);
    this.scroller.paint(g, this.x, this.y);
    // The label sits at the bottom-left corner; the first hit box in onTap covers this area.
    GameSettings.titleFont.drawString(
        g,
        (String) GameCanvas.getInstance().getTexts().elementAt(5),
        0,
        GameSettings.screenHeight - GameSettings.titleFont.getHeight(),
        0);
  }

  public final void onPress(int keyCode, int gameAction) {
    // FIRE or the right soft key returns to screen 3; any other key scrolls the panel.
    if (!GameUtil.isFireKey(keyCode, gameAction) && !GameUtil.isRightSoftKey(keyCode)) {
      this.scroller.press(keyCode, gameAction);
      return;
    }

    GameCanvas.getInstance().changeState(3);
  }

  public final void onDrag(int x, int y) {
    // Drag coordinates go to the scroller unchanged.
    this.scroller.drag(x, y);
  }

  public final void onTap(int x, int y) {
    // The label hit box is as wide as a fixed measured string rather than the drawn label, and it
    // is twice the font height tall.
    if (GameUtil.rectContains(
        0,
        GameSettings.screenHeight - GameSettings.titleFont.getHeight(),
        GameSettings.titleFont.getStringWidth("Homeme"),
        GameSettings.titleFont.getHeight() << 1,
        x,
        y)) {
      // Integer.MIN_VALUE with action FIRE acts as a synthetic key, so the tap takes the same exit
      // path as a key press.
      this.onPress(Integer.MIN_VALUE, Canvas.FIRE);
    } else if (GameUtil.rectContains(
        this.x + (this.scroller.getWidth() >> 1) - GameSettings.arrowOneImage.getImage().getWidth(),
        this.y,
        GameSettings.arrowOneImage.getImage().getWidth() << 1,
        GameSettings.arrowOneImage.getImage().getHeight() << 1,
        x,
        y)) {
      // This area is centred on the panel's middle at its top edge and is twice the arrow image in
      // each direction.
      System.out.println(" Scorle down");
      // Arrow taps send key 54 with game actions UP or DOWN to scroll the panel.
      this.scroller.press(54, Canvas.UP);
    } else if (GameUtil.rectContains(
        this.x + (this.scroller.getWidth() >> 1) - GameSettings.arrowOneImage.getImage().getWidth(),
        this.y + this.scroller.getHeight(),
        GameSettings.arrowOneImage.getImage().getWidth() << 1,
        GameSettings.arrowOneImage.getImage().getHeight() << 1,
        x,
        y)) {
      System.out.println(" Scorle UP");
      // Mirrors the upper arrow area, placed at the panel's bottom edge (y plus the scroller
      // height).
      this.scroller.press(54, Canvas.DOWN);
    }
  }
}
