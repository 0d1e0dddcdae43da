/*
 * The loop that drives both screens: each tick runs the step a key handler asked for, then the
 * current screen's update (which ends by sleeping through Stage.delay) and a repaint.
 */
public final class Menu implements Runnable {
   // 1 the menu (MenuScreen), 2 the game (GameScene)
   protected static byte screen = 1;
   // 0 nothing asked, 2 a key handler asks the loop to move on, 3 a level is in play
   protected static byte status;
   // 1 asks for MenuScreen.startMenu()
   protected static byte pendingAction;
   protected static boolean running = true;

   public void run() {
      while (running) {
         if (status == 2) {
            if (screen == 2) {
               GameScene.nextState();
            } else if (pendingAction == 1) {
               pendingAction = 0;
               MenuScreen.startMenu();
            }

            status = (byte) (GameScene.state == GameScene.statePlay ? 3 : 0);
         }

         if (screen == 1) {
            MenuScreen.update();
         } else {
            GameScene.update();
         }

         Stage.redraw();
      }
   }

   protected static void exitMenu() {
      Midlet.midlet.destroyApp(true);
      Midlet.midlet.notifyDestroyed();
   }
}
