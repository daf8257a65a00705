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
         GameUtil.pause(20);
         GameCanvas.resetGame(this.controller);
         this.controller.changeState(2);
         return;
      case 2:
         // The device is created only on the first pass, so a repeated splash does not rebuild it.
         if (GameCanvas.getMenuScreen(this.controller) == null) {
            GameCanvas.setMenuScreen(this.controller, new Device(GameSettings.mainMenuItems, 1));
         }

         GameUtil.pause(2000);
         Sound.getInstance().play(0);
         // When the last key is 2, the screen moves on to 3; otherwise it stays on the splash.
         if (GameCanvas.getState() == 2) {
            this.controller.changeState(3);
            return;
         }
         break;
      case 3:
         // An existing controller is disposed and its level released before the reference is
         // cleared.
         if (GameCanvas.getGameView(this.controller) != null) {
            GameCanvas.getGameView(this.controller).dispose();
            GameCanvas.releaseAllObjects(this.controller);
            GameCanvas.setGameView(this.controller, (GameController)null);
         }

         GameCanvas.loadResources();
         GameCanvas.clearLogo(this.controller, (Image)null);
         this.controller.changeState(4);
         return;
      case 8:
         // A game is loaded only when no controller exists yet; otherwise the existing session is
         // resumed on screen 10.
         if (GameCanvas.getGameView(this.controller) == null) {
            GameCanvas.setGameView(this.controller, new GameController());
            GameCanvas.loadAllCaches(this.controller);
            GameCanvas.releaseCaches(this.controller);
            LevelGrid.unloadImages();
            GameCanvas.clearLoadingScreen(this.controller, (LevelGrid)null);
            GameCanvas.getGameView(this.controller).loadGame();
         }

         GameController.overlayVisible = false;
         GameController.setState(26);
         this.controller.changeState(10);
         break;
      default:
         break;
      }

   }
}
