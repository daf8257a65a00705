/*
 * Builds the language choice screen: it loads the initial text table, makes a font from entry 3,
 * puts four flag images and that font into ImageCache, and reads a container resource. The
 * container is laid out from 240 by 320 to the screen size. Pointer and key input go to the
 * container. The left soft key first selects the highlighted entry of component 6. A selection
 * maps a component id to a language index, clears the container and moves the canvas to state 33,
 * where GameCanvas loads fonts and texts for that index.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TextSelectScreen
{
  int selectedLanguage;
  private Content container;
  private Font font;
  private TextLoader textLoader;
  private Vector texts = new Vector();
  private static boolean initialized = false;

  public final int getLanguageIndex() {
    return this.selectedLanguage;
  }

  public TextSelectScreen()
  {
    // The static flag makes every later instance skip all setup, leaving its container, font and
    // loader unset. GameCanvas builds its instance in its constructor.
    if (initialized) return;
    new Vector();
    this.textLoader = new TextLoader();
    this.textLoader.load(this.texts, "textinitial", 0);
    this.font = new Font(SpriteSheet.readResource("/font18.GT"), getText(3), true);

    System.out.println("getInitialText(TextInital.TEXT_ID_SELECT_TEXT_STRIP)==" + 
      getText(3));
    GameSettings.langDe.load();
    GameSettings.langEn.load();
    GameSettings.langFr.load();
    GameSettings.langRu.load();
    ImageCache.getInstance().setFont(3, this.font);
    ImageCache.getInstance().setImage(0, GameSettings.langEn.getImage());
    ImageCache.getInstance().setImage(1, GameSettings.langFr.getImage());
    ImageCache.getInstance().setImage(2, GameSettings.langDe.getImage());
    ImageCache.getInstance().setImage(4, GameSettings.langRu.getImage());
    try {
      byte[] data = SpriteSheet.readResource("/languageExport.menuex");

      this.container = Util.loadContainer(data, 240, 320, GameSettings.screenWidth, GameSettings.screenHeight, false);
      Util.initContainer(this.container);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    this.container.setListener(new LanguageMenuListener(this));

    initialized = true;
  }

  public final String getText(int id) {
    return (String)this.texts.elementAt(id);
  }

  /**
   * Maps component ids to language indexes: 2 gives 0, 8 gives 1, 5 gives 2 and 11 gives 3. Any
   * other id does nothing. The index picks the font set and text file in GameCanvas state 33.
   */
  public final void selectLanguage(int id) {
    switch (id) {
    case 2:
      this.container.clearChildren();
      this.selectedLanguage = 0;
      GameCanvas.getInstance().changeState(33);
      break;
    case 5:
      this.container.clearChildren();
      this.selectedLanguage = 2;
      GameCanvas.getInstance().changeState(33);
      break;
    case 8:
      this.container.clearChildren();
      this.selectedLanguage = 1;
      System.out.println("Constants.INDEXFORGERMAN ==1");
      GameCanvas.getInstance().changeState(33);
      break;
    case 11:
      this.container.clearChildren();
      this.selectedLanguage = 3;
      GameCanvas.getInstance().changeState(33);
      break;
    }
  }

  public final void handlePress(int x, int y) {
    this.container.pointerPressed(x, y);
  }

  public final void handleRelease(int x, int y) {
    this.container.pointerReleased(x, y);
  }

  public final void handleKey(int key, int action) {
    // The left soft key confirms the highlighted entry of component 6, and the key is then still
    // passed to the container.
    if (GameUtil.isLeftSoftKey(key)) {
      Content languageList = (Content)Util.findComponent(this.container, 6);
      selectLanguage(languageList.getSelectedItem().getId());
    }
    this.container.keyPressed(key, action);
  }

  public final void paintScreen(Graphics g) {
    System.out.println("in paint container===");
    this.container.paint(g);
  }
}
