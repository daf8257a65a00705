/*
 * Runs one startup or loading step on its own thread, which the constructor starts; the step is
 * chosen by the state number. State 1 resets the game and moves the canvas to state 2. State 3
 * disposes of any game view, loads resources and moves to 4. State 8 builds and loads a game view
 * if none exists, then moves to 10. State 0 only sleeps briefly, and unknown states do nothing.
 */
package unnamed;

public final class StartupTask implements Runnable {
   private int state;
   private final GameCanvas canvas;

   /**
    * The state is stored before the thread starts, so run always sees it.
    */
   public StartupTask(GameCanvas canvas, int state) {
      this.canvas = canvas;
      this.state = state;
      (new Thread(this)).start();
   }

   public final void run() {
      switch(this.state) {
      case 0:
         try {
            Thread.sleep(200L);
         } catch (Exception e) {
         }

         Thread.yield();
         return;
      case 1:
         GameUtil.pause(20);
         GameCanvas.resetGame(this.canvas);
         this.canvas.changeState(2);
         return;
      case 2:
         // The main menu is created only on the first pass, so a repeated splash does not rebuild it.
         if (GameCanvas.getMenuScreen(this.canvas) == null) {
            GameCanvas.setMenuScreen(this.canvas, new Device(GameSettings.mainMenuItems, 1));
         }

         // The menu stays on screen for two seconds before sound 0 plays.
         GameUtil.pause(2000);
         Sound.getInstance().play(0);
         // When the canvas is still in state 2, it moves on to 3; otherwise it stays where it is.
         if (GameCanvas.getState() == 2) {
            this.canvas.changeState(3);
            return;
         }
         break;
      case 3:
         if (GameCanvas.getGameView(this.canvas) != null) {
            GameCanvas.getGameView(this.canvas).dispose();
            GameCanvas.releaseAllObjects(this.canvas);
            GameCanvas.setGameView(this.canvas, null);
         }

         GameCanvas.loadResources();
         GameCanvas.clearLogo(this.canvas, null);
         this.canvas.changeState(4);
         return;
      case 8:
         if (GameCanvas.getGameView(this.canvas) == null) {
            GameCanvas.setGameView(this.canvas, new GameController());
            GameCanvas.loadAllCaches(this.canvas);
            GameCanvas.releaseCaches(this.canvas);
            LevelGrid.unloadImages();
            GameCanvas.clearLevelGrid(this.canvas, null);
            GameCanvas.getGameView(this.canvas).loadGame();
         }

         GameController.overlayVisible = false;
         GameController.setState(26);
         this.canvas.changeState(10);
         break;
      default:
         break;
      }

   }
}
