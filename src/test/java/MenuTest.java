/*
 * The menu tests open each main menu item through Harness and check which images each screen loads
 * and clears. They follow the cursor and the choices through MenuScreen's private fields, read by
 * reflection. Settings and records are read back from the store to show that they were saved.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuTest {
   @Test
   public void cursorWrapsBothWaysAndConfirmOpensTheItem() {
      Harness.mainMenu();
      while (((Byte) Harness.get(MenuScreen.class, "cursorIndex")) != 0) {
         Harness.press(Stage.keyUp);
      }
      // Up from the first item wraps to the last, index 6; '8' wraps from 6 to 0, down goes to 1,
      // '8' to 2, and '2' back to 1.
      Harness.press(Stage.keyUp);
      assertEquals((byte) 6, Harness.get(MenuScreen.class, "cursorIndex"));
      Harness.press('8');
      Harness.press(Stage.keyDown);
      Harness.press('8');
      Harness.press('2');
      assertEquals((byte) 1, Harness.get(MenuScreen.class, "cursorIndex"));
      // Confirm opens item 1, the levels picker, and back closes it.
      Harness.press(Stage.keyConfirm);
      assertEquals(1, MenuScreen.state);
      Harness.press(Stage.keyBack);
      assertEquals(-4, MenuScreen.state);
   }

   @Test
   public void playSlidesTheIntroThenOpensANewGameAndKeysSkipIt() {
      // Stale score and lives are set first, so the reset to level 1, 3 lives and 0 points shows.
      GameScene.score = 500;
      GameScene.lives = 0;
      Harness.open(0);
      // The title slides from about 190 before the start screen opens.
      Harness.waitFor("the intro to slide", () -> ((Short) Harness.get(MenuScreen.class, "titleSlide")) < 150);
      assertEquals(1, Menu.screen);
      Harness.waitFor("level 1's start screen", () -> Menu.screen == 2);
      assertEquals(GameScene.stateStart, GameScene.state);
      assertEquals(1, GameScene.level);
      assertEquals(3, GameScene.lives);
      assertEquals(0, GameScene.score);
      Harness.press(Stage.keyConfirm);
      Harness.waitFor("play", () -> GameScene.state == GameScene.statePlay);
      Harness.endRun(Stage.keyBack);

      Harness.open(0);
      // On the second opening the slide starts again near 190, and back skips straight to the
      // start screen.
      assertEquals(190, ((Short) Harness.get(MenuScreen.class, "titleSlide")).intValue(), 1);
      Harness.press(Stage.keyBack);
      Harness.waitFor("the start screen at once", () -> Menu.screen == 2);
      assertEquals(3, GameScene.lives);
      Harness.press('5');
      Harness.waitFor("play", () -> GameScene.state == GameScene.statePlay);
      Harness.endRun(Stage.keyConfirm);
   }

   @Test
   public void levelsPickAmongTheUnlockedAndWrap() {
      // With levels 1 to 3 unlocked the picker opens on 3; right wraps to 1, left wraps back to 3,
      // and '4' steps to 2.
      Stage.maxLevel = 3;
      Harness.open(1);
      assertNotNull(Stage.levelBar);
      assertEquals((byte) 3, Harness.get(MenuScreen.class, "levelIndex"));
      Harness.press(Stage.keyRight);
      assertEquals((byte) 1, Harness.get(MenuScreen.class, "levelIndex"));
      Harness.press(Stage.keyLeft);
      Harness.press('4');
      assertEquals((byte) 2, Harness.get(MenuScreen.class, "levelIndex"));
      Harness.press(Stage.keyFire);
      Harness.waitFor("level 2's start screen", () -> Menu.screen == 2 && GameScene.state == GameScene.stateStart);
      assertEquals(2, GameScene.level);
      // Starting the game cleared the level bar.
      assertNull(Stage.levelBar);
      Harness.press(Stage.keyConfirm);
      Harness.waitFor("play", () -> GameScene.state == GameScene.statePlay);
      Harness.endRun(Stage.keyBack);

      Harness.open(1);
      Harness.press(Stage.keyBack);
      assertEquals(-4, MenuScreen.state);
      // Back from the picker clears its bar too.
      assertNull(Stage.levelBar);
   }

   @Test
   public void optionsToggleSoundAndVibrateAndBackSavesBoth() {
      Stage.soundEnabled = true;
      Stage.vibrateEnabled = true;
      Harness.open(2);
      // Fire turns sound off and stops the music, and '5' on the second row turns vibrate off. '8'
      // wraps back to the sound row, where confirm turns sound on and starts music again.
      Harness.press(Stage.keyFire);
      assertFalse(Stage.soundEnabled);
      assertNull(Harness.get(Stage.class, "player"));
      Harness.press(Stage.keyDown);
      Harness.press('5');
      assertFalse(Stage.vibrateEnabled);
      Harness.press('8');
      Harness.press(Stage.keyConfirm);
      assertTrue(Stage.soundEnabled);
      assertNotNull(Harness.get(Stage.class, "player"));
      Harness.press(Stage.keyBack);
      assertEquals(-4, MenuScreen.state);
      assertNull(Stage.optionBar);

      // Back saved both settings, so reading the store restores sound on and vibrate off.
      Stage.soundEnabled = false;
      Stage.vibrateEnabled = true;
      Stage.readRecords();
      assertTrue(Stage.soundEnabled);
      assertFalse(Stage.vibrateEnabled);
   }

   @Test
   public void scoresScrollTheTenBestWithTheirLevels() {
      Harness.open(3);
      assertNotNull(Stage.headerImage);
      // scrollIndex climbs on its own; back returns it to 1 and clears menuDigits.
      Harness.waitFor("the table to scroll", () -> MenuScreen.scrollIndex > 1);
      Harness.press(Stage.keyBack);
      assertEquals(-4, MenuScreen.state);
      assertEquals(1, MenuScreen.scrollIndex);
      assertNull(Stage.menuDigits);
   }

   @Test
   public void helpAndAboutScrollTheirStrips() {
      Harness.open(4);
      // helpScroll and aboutScroll fall below 185 as their strips scroll.
      Harness.waitFor("help to scroll", () -> ((Short) Harness.get(MenuScreen.class, "helpScroll")) < 185);
      Harness.press(Stage.keyBack);
      assertNull(Stage.helpImage);
      Harness.open(5);
      Harness.waitFor("about to scroll", () -> ((Short) Harness.get(MenuScreen.class, "aboutScroll")) < 185);
      Harness.press(Stage.keyBack);
      assertNull(Stage.aboutImage);
      assertEquals(-4, MenuScreen.state);
   }

   @Test
   public void rankScorePlacesHighestFirstAndUnlocksTheLevelReached() {
      Harness.start();
      for (int i = 0; i < 10; ++i) {
         Stage.bestScores[i] = 1000 - i * 100;
         Stage.bestLevels[i] = 1;
      }
      Stage.maxLevel = 2;
      GameScene.level = 4;
      GameScene.score = 750;
      // 750 places under 800 at index 3, pushing the rest down so the 100 drops off, and the
      // failed level 4 becomes the highest unlocked. 150 is below every stored score, so it does
      // not place, but passing level 4 unlocks 5.
      assertEquals(3, Stage.rankScore(false));
      assertEquals(800, Stage.bestScores[2]);
      assertEquals(750, Stage.bestScores[3]);
      assertEquals(4, Stage.bestLevels[3]);
      assertEquals(700, Stage.bestScores[4]);
      assertEquals(200, Stage.bestScores[9]);
      assertEquals(4, Stage.maxLevel);

      GameScene.score = 150;
      assertEquals(-1, Stage.rankScore(true));
      assertEquals(200, Stage.bestScores[9]);
      assertEquals(5, Stage.maxLevel);

      GameScene.level = 10;
      Stage.rankScore(true);
      // Passing level 10 leaves the unlock capped at 10.
      assertEquals(10, Stage.maxLevel);

      Stage.maxLevel = 1;
      Stage.bestScores[0] = 0;
      // Reading the store back shows that rankScore saved both the table and maxLevel.
      Stage.readRecords();
      assertEquals(10, Stage.maxLevel);
      assertEquals(1000, Stage.bestScores[0]);
   }
}
