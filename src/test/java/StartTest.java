/*
 * Starts the game through a harness and checks its startup phases in order: splash image, blinking
 * intro hint, then the main menu after a key press.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
   @Test
   public void splashThenBlinkingIntroThenAnyKeyOpensTheMainMenu() {
      Harness.start();
      assertNotNull(Stage.splashImage);
      Harness.waitFor("the intro", () -> MenuScreen.state == -3);
      assertNotNull(Stage.continueHint);
      assertEquals(0, Stage.soundId);
      // Waiting for the timer to rise and then fall shows the hint blinks once before input.
      Harness.waitFor("the hint shown", () -> ((Byte) Harness.get(MenuScreen.class, "blinkTimer")) > 0);
      Harness.waitFor("the hint hidden", () -> ((Byte) Harness.get(MenuScreen.class, "blinkTimer")) <= 0);
      Harness.press('1');
      Harness.waitFor("the main menu", () -> MenuScreen.state == -4);
      // Leaving the intro clears the hint.
      assertNull(Stage.continueHint);
      assertTrue(Stage.cursorRight != null && Stage.menuBackground != null);
   }
}
