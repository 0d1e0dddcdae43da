import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/*
 * Starts the game: makes the one Stage, shows it and runs the Menu loop on its own thread.
 */
public class Midlet extends MIDlet {
   protected static Display display;
   protected static Midlet midlet;

   protected void startApp() {
      // startApp runs again after a pause; the Stage and the loop are made only once.
      if (display == null) {
         midlet = this;
         display = Display.getDisplay(this);
         display.setCurrent(new Stage());
         new Thread(new Menu()).start();
      }
   }

   protected void pauseApp() {
      if (GameScene.state == GameScene.statePlay) {
         GameScene.state = GameScene.statePause;
         GameScene.resetInput(true);
      }
   }

   protected void destroyApp(boolean unconditional) {
      Menu.running = false;
   }
}
