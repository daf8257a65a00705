package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Credits screen that shows a splash image and scrolls the credits text in a panel.
 */
public final class CreditsScreen {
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
    LazyImage splash;
    // screenWidth is used for vertical sizes and screenHeight for horizontal ones, so the two
    // dimensions are swapped here. The panel is three quarters as wide as screenHeight and centred
    // on it.
    if (Device.isLargeScreen()) {
      this.topOffset = -GameSettings.splashImage.getImage().getHeight();
      this.height = GameSettings.screenWidth;
      this.width = GameSettings.screenHeight - (GameSettings.screenHeight >> 2);
      this.x = (GameSettings.screenHeight >> 1) - (this.width >> 1);
      this.y = GameSettings.screenWidth - this.height;
    } else {
      // On smaller screens only half the splash height is kept above the panel, and the margin is
      // taken from soldierSpeedBase.
      this.topOffset = -(GameSettings.splashImage.getImage().getHeight() >> 1) + GameSettings.soldierSpeedBase;
      this.height =
          GameSettings.screenWidth
              - (((splash = GameSettings.splashImage).getImage().getHeight() >> 1)
                  + (GameSettings.soldierSpeedBase << 1));
      this.width = GameSettings.screenHeight - (GameSettings.screenHeight >> 2);
      this.x = (GameSettings.screenHeight >> 1) - (this.width >> 1);
      this.y = GameSettings.screenWidth - this.height;
    }

    this.scroller =
        new ScrollPanel(
            this.credits,
            GameSettings.mapLayer,
            this.width,
            this.height,
            GameSettings.arrowOneImage.getImage(),
            65);
  }

  public final void paint(Graphics g) {
    g.drawRegion(
        GameSettings.menuImage.getImage(),
        0,
        0,
        GameSettings.menuImage.getImage().getWidth(),
        GameSettings.menuImage.getImage().getHeight(),
        1,
        0,
        GameSettings.screenWidth - (GameSettings.menuImage.getImage().getHeight() << 1),
        20);
    g.drawImage(
        GameSettings.menuImage.getImage(),
        0,
        GameSettings.screenWidth - GameSettings.menuImage.getImage().getHeight(),
        20);
    // The splash image is loaded on demand if it is missing when painting.
    if (GameSettings.splashImage.isMissing()) {
      GameSettings.splashImage.load();
    }

    g.drawImage(GameSettings.splashImage.getImage(), 0, this.topOffset, 20);
    this.scroller.paint(g, this.x, this.y);
    GameSettings.overlayLayer.drawString(
        g,
        (String) GameCanvas.getInstance().getTexts().elementAt(5),
        0,
        GameSettings.screenWidth - GameSettings.overlayLayer.getHeight(),
        0);
  }

  public final void onPress(int keyCode, int gameAction) {
    // A down key or the right soft key returns to screen 3; any other key scrolls the panel.
    if (!GameUtil.isDownKey(keyCode, gameAction) && !GameUtil.isRightSoftKey(keyCode)) {
      this.scroller.press(keyCode, gameAction);
      return;
    }

    GameCanvas.getInstance().changeState(3);
  }

  public final void onDrag(int x, int y) {
    this.scroller.drag(x, y);
  }

  public final void onTap(int x, int y) {
    // The back label's hit area is as wide as the measured sample string and twice the font's
    // height.
    if (GameUtil.rectContains(
        0,
        GameSettings.screenWidth - GameSettings.overlayLayer.getHeight(),
        GameSettings.overlayLayer.getStringWidth("Homeme"),
        GameSettings.overlayLayer.getHeight() << 1,
        x,
        y)) {
      // Integer.MIN_VALUE with action 8 acts as a synthetic key, so the tap takes the same exit
      // path as a key press.
      this.onPress(Integer.MIN_VALUE, 8);
    } else if (GameUtil.rectContains(
        this.x + (this.scroller.getWidth() >> 1) - GameSettings.arrowOneImage.getImage().getWidth(),
        this.y,
        GameSettings.arrowOneImage.getImage().getWidth() << 1,
        GameSettings.arrowOneImage.getImage().getHeight() << 1,
        x,
        y)) {
      System.out.println(" Scorle down");
      // Arrow taps send key 54 with game actions 1 or 6 to scroll the panel.
      this.scroller.press(54, 1);
    } else if (GameUtil.rectContains(
        this.x + (this.scroller.getWidth() >> 1) - GameSettings.arrowOneImage.getImage().getWidth(),
        this.y + this.scroller.getHeight(),
        GameSettings.arrowOneImage.getImage().getWidth() << 1,
        GameSettings.arrowOneImage.getImage().getHeight() << 1,
        x,
        y)) {
      System.out.println(" Scorle UP");
      this.scroller.press(54, 6);
    }
  }
}
