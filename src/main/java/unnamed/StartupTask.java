package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Runs one startup or screen-transition step, chosen by state, on its own thread that the
 * constructor starts.
 */
public final class StartupTask implements Runnable {
   private int state;
   private final GameCanvas controller;

   public StartupTask(GameCanvas controller, int state) {
      this.controller = controller;
      this.state = state;
      (new Thread(this)).start();
   }

   public final void run() {
      switch(this.state) {
      // State 0 only sleeps briefly and yields, and does nothing else.
      case 0:
         try {
            Thread.sleep(200L);
         } catch (Exception e) {
         }

         Thread.yield();
         return;
      case 1:
         Screen.pause(20);
         GameCanvas.initialize(this.controller);
         this.controller.setScreen(2);
         return;
      case 2:
         // The device is created only on the first pass, so a repeated splash does not rebuild it.
         if (GameCanvas.getDevice(this.controller) == null) {
            GameCanvas.setDevice(this.controller, new Device(GameSettings.splashTexts, 1));
         }

         Screen.pause(2000);
         Sound.getInstance().play(0);
         // When the last key is 2, the screen moves on to 3; otherwise it stays on the splash.
         if (GameCanvas.getLastKey() == 2) {
            this.controller.setScreen(3);
            return;
         }
         break;
      case 3:
         // An existing controller is disposed and its level released before the reference is
         // cleared.
         if (GameCanvas.getController(this.controller) != null) {
            GameCanvas.getController(this.controller).dispose();
            GameCanvas.releaseLevel(this.controller);
            GameCanvas.setController(this.controller, (GameController)null);
         }

         GameCanvas.releaseResources();
         GameCanvas.setBackground(this.controller, (Image)null);
         this.controller.setScreen(4);
         return;
      case 8:
         // A game is loaded only when no controller exists yet; otherwise the existing session is
         // resumed on screen 10.
         if (GameCanvas.getController(this.controller) == null) {
            GameCanvas.setController(this.controller, new GameController());
            GameCanvas.initLevel(this.controller);
            GameCanvas.initMenu(this.controller);
            LevelGrid.unloadImages();
            GameCanvas.setLevelGrid(this.controller, (LevelGrid)null);
            GameCanvas.getController(this.controller).loadGame();
         }

         GameController.overlayVisible = false;
         GameController.setState(26);
         this.controller.setScreen(10);
         break;
      default:
         break;
      }

   }
}
