import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/*
 * Starts the real MIDlet once per test JVM in MicroEmulator's headless host, presses keys on its
 * Stage and waits, with a time-out, for the state a job reaches.
 */
final class Harness {
   private static boolean started;

   static void start() {
      if (!started) {
         started = true;
         Headless.main(new String[] {"--rms", "memory", "--resizableDevice", "320", "240", "--appclassloader", "system", "Midlet"});
         waitFor("the Stage", () -> Midlet.display != null && Midlet.display.getCurrent() instanceof Stage);
      }
   }

   static void waitFor(String what, BooleanSupplier reached) {
      long end = System.currentTimeMillis() + 20000;
      while (!reached.getAsBoolean()) {
         if (System.currentTimeMillis() > end) {
            fail("timed out waiting for " + what);
         }
         pause(10);
      }
   }

   static void pause(int ms) {
      try {
         Thread.sleep(ms);
      } catch (InterruptedException e) {
         throw new RuntimeException(e);
      }
   }

   // Sends a key as the emulator's keypad does, and waits until the event thread has handled it
   static void key(boolean pressed, int keyCode) {
      DisplayAccess access = MIDletBridge.getMIDletAccess().getDisplayAccess();
      if (pressed) {
         access.keyPressed(keyCode);
      } else {
         access.keyReleased(keyCode);
      }
      CountDownLatch handled = new CountDownLatch(1);
      Midlet.display.callSerially(handled::countDown);
      try {
         handled.await(1, TimeUnit.SECONDS);
      } catch (InterruptedException e) {
         throw new RuntimeException(e);
      }
   }

   static void press(int keyCode) {
      key(true, keyCode);
      key(false, keyCode);
   }

   // From the start or from any menu screen, back to the main menu
   static void mainMenu() {
      start();
      waitFor("the intro or a menu", () -> Menu.screen == 1 && Menu.status == 0 && MenuScreen.state != -2);
      if (MenuScreen.state == -3) {
         press('1');
      } else if (MenuScreen.state != -4) {
         press(Stage.keyBack);
      }
      waitFor("the main menu", () -> MenuScreen.state == -4);
   }

   // Pauses a level in play with pauseKey, ends the run with back and waits for the main menu
   static void endRun(int pauseKey) {
      press(pauseKey);
      press(Stage.keyBack);
      mainMenu();
   }

   // Moves the main menu's cursor to item and opens it
   static void open(int item) {
      mainMenu();
      while (((Number) get(MenuScreen.class, "cursorIndex")).intValue() != item) {
         press(Stage.keyDown);
      }
      press(Stage.keyFire);
   }

   // Opens Play, starts level 1 at once and then its play
   static void play() {
      open(0);
      press('5');
      waitFor("the start screen", () -> Menu.screen == 2 && GameScene.state == GameScene.stateStart);
      press(Stage.keyConfirm);
      waitFor("play", () -> Menu.status == 3 && GameScene.state == GameScene.statePlay);
   }

   // Runs the level's clock to its last tick
   static void timeUp() {
      set(GameScene.class, "frame", Long.valueOf(GameScene.levelTimes[GameScene.level - 1] * 1000L - 40));
   }

   static Object get(Class<?> type, String name) {
      try {
         return field(type, name).get(null);
      } catch (IllegalAccessException e) {
         throw new RuntimeException(e);
      }
   }

   static void set(Class<?> type, String name, Object value) {
      try {
         field(type, name).set(null, value);
      } catch (IllegalAccessException e) {
         throw new RuntimeException(e);
      }
   }

   private static Field field(Class<?> type, String name) {
      try {
         Field field = type.getDeclaredField(name);
         field.setAccessible(true);
         return field;
      } catch (NoSuchFieldException e) {
         throw new RuntimeException(e);
      }
   }
}
