/*
 * The tests drive the running game through Harness, pressing key codes and writing the game's
 * static fields to reach a state quickly: points go straight into score, zero into
 * remainingEnergy, the clock near its limit. All tests share one MIDlet and its statics, so each
 * test that opens the game ends back at a menu, and the tests that rely on placing clear
 * bestScores first.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.Test;

public class GameTest {
   // Ends the level at its time limit with the given points earned in it
   private static void endLevel(int points) {
      GameScene.score += points;
      Harness.timeUp();
      Harness.waitFor("the level's end", () -> GameScene.state != GameScene.statePlay);
   }

   private static void clearScores() {
      Arrays.fill(Stage.bestScores, 0);
   }

   @Test
   public void startScreenStartsPlayWithTheLevelsMusic() {
      Harness.open(0);
      Harness.press(Stage.keyFire);
      Harness.waitFor("the start screen", () -> Menu.screen == 2);
      // The start screen plays the start-and-pass track 4; play switches to level 1's track, with
      // 30 seconds to go.
      assertEquals(4, Stage.soundId);
      Harness.press(Stage.keyFire);
      Harness.waitFor("play", () -> Menu.status == 3 && GameScene.state == GameScene.statePlay);
      assertEquals(1, Stage.soundId);
      assertEquals(30, GameScene.levelTimes[GameScene.level - 1] - GameScene.getElapsedSeconds());
      Harness.endRun(Stage.keyBack);
   }

   @Test
   public void playerFliesInSteersInsideTheLayoutAndLosesALifeAtNoEnergy() {
      clearScores();
      Harness.play();
      short startY = GameScene.y;
      Harness.waitFor("control", () -> GameScene.phase == 1);
      // The fly-in lifts the player about 80 pixels, give or take 2.
      assertEquals(startY - 80, GameScene.y, 2);
      GameScene.x = 4;
      GameScene.y = 16;
      // Holding left and '2' from (4, 16) pushes the player into the top left corner, where it
      // stops at x 0 and y 13; the 200 ms pause shows it stays there.
      Harness.key(true, Stage.keyLeft);
      Harness.key(true, '2');
      Harness.waitFor("the top left corner", () -> GameScene.x == 0 && GameScene.y == 13);
      Harness.pause(200);
      assertEquals(0, GameScene.x);
      assertEquals(13, GameScene.y);
      Harness.key(false, Stage.keyLeft);
      Harness.key(false, '2');

      boolean muted = GameScene.muted;
      Harness.press('5');
      assertNotEquals(muted, GameScene.muted);

      // No energy sets off the explosion (phase 2), then a new fly-in with one life fewer and a
      // full bar.
      GameScene.remainingEnergy = 0;
      Harness.waitFor("the explosion", () -> GameScene.phase == 2);
      Harness.waitFor("the fly-in again", () -> GameScene.phase == 0);
      assertEquals(2, GameScene.lives);
      assertEquals(100, GameScene.shownEnergy);
      Harness.endRun(Stage.keyConfirm);
   }

   @Test
   public void timeLimitPassesAtTheTargetElseFails() {
      clearScores();
      Harness.play();
      // Level 1 passes at 215 points (state 2, track 4) and fails at 214 (state 3, track 5); both
      // scores place, so back opens the table.
      endLevel(215);
      assertEquals(2, GameScene.state);
      assertEquals(4, Stage.soundId);
      Harness.press(Stage.keyBack);
      Harness.waitFor("the score table", () -> MenuScreen.state == 3);

      Harness.play();
      endLevel(214);
      assertEquals(3, GameScene.state);
      assertEquals(5, Stage.soundId);
      Harness.press(Stage.keyBack);
      Harness.waitFor("the score table", () -> MenuScreen.state == 3);
      Harness.mainMenu();
   }

   @Test
   public void lastLifeLostFailsAtOnceWhateverThePoints() {
      clearScores();
      Harness.play();
      Harness.waitFor("control", () -> GameScene.phase == 1);
      // On the last life, running out of energy fails the level even though 1000 points would
      // pass.
      GameScene.lives = 1;
      GameScene.score = 1000;
      GameScene.remainingEnergy = 0;
      Harness.waitFor("the level's end", () -> GameScene.state != GameScene.statePlay);
      assertEquals(3, GameScene.state);
      assertEquals(0, GameScene.lives);
      Harness.press(Stage.keyBack);
      Harness.mainMenu();
   }

   @Test
   public void passedGoesOnOrEndsTheRunAndAfterLevelTenOpensGameOver() {
      clearScores();
      Stage.maxLevel = 1;
      Harness.play();
      // Passing level 1 and confirming goes on to level 2; passing that and pressing back ends the
      // run with 600 points and unlocks level 3.
      endLevel(300);
      Harness.press(Stage.keyConfirm);
      Harness.waitFor("level 2's start screen", () -> GameScene.state == GameScene.stateStart);
      assertEquals(2, GameScene.level);
      Harness.press('5');
      Harness.waitFor("play", () -> Menu.status == 3);
      endLevel(300);
      Harness.press(Stage.keyBack);
      Harness.waitFor("the score table", () -> Menu.screen == 1 && MenuScreen.state == 3);
      assertEquals(3, Stage.maxLevel);
      assertEquals(600, Stage.bestScores[0]);

      Harness.play();
      // On a passed level 10, back keeps the passed screen, confirm opens game over (state 4), and
      // the unlock stays capped at 10.
      GameScene.level = 10;
      endLevel(1000);
      Harness.press(Stage.keyBack);
      assertEquals(2, GameScene.state);
      Harness.press(Stage.keyConfirm);
      assertEquals(4, GameScene.state);
      Harness.press(Stage.keyBack);
      Harness.waitFor("the score table", () -> Menu.screen == 1 && MenuScreen.state == 3);
      assertEquals(10, Stage.maxLevel);
      Harness.mainMenu();
   }

   @Test
   public void failedBackRanksAndAScoreThatDoesNotPlaceOpensTheMenu() {
      // With every slot at 5000, a score of 100 does not place: confirm leaves the game screen,
      // and back goes to the main menu, not the table.
      Arrays.fill(Stage.bestScores, 5000);
      Harness.play();
      endLevel(100);
      assertEquals(3, GameScene.state);
      Harness.press(Stage.keyConfirm);
      Harness.pause(100);
      assertEquals(2, Menu.screen);
      Harness.press(Stage.keyBack);
      Harness.waitFor("the main menu", () -> Menu.screen == 1 && MenuScreen.state == -4);
      assertEquals(5000, Stage.bestScores[9]);
   }

   @Test
   public void aPlacingScoreOpensTheTableWithItsRowBlinkingAndHoldsAfterARestart() {
      clearScores();
      // Above a single 500, the 100 lands at index 1 and the table shows newScoreRank 2;
      // pulseCounter goes negative while the row is hidden.
      Stage.bestScores[0] = 500;
      Harness.play();
      endLevel(100);
      Harness.press(Stage.keyBack);
      Harness.waitFor("the score table", () -> Menu.screen == 1 && MenuScreen.state == 3);
      assertEquals(2, MenuScreen.newScoreRank);
      Harness.waitFor("the row hidden", () -> MenuScreen.pulseCounter < 0);
      Harness.waitFor("the row shown", () -> MenuScreen.pulseCounter >= 0);
      // Clearing the slot and reading the store back shows the score was saved.
      Stage.bestScores[1] = 0;
      Stage.readRecords();
      assertEquals(100, Stage.bestScores[1]);
      Harness.mainMenu();
   }

   @Test
   public void pauseHoldsTheLevelUntilResumedOrEnded() {
      clearScores();
      Harness.play();
      Harness.waitFor("control", () -> GameScene.phase == 1);
      // While paused, the clock and the player both hold across 1.2 seconds, and fire resumes
      // play.
      Harness.press(Stage.keyConfirm);
      assertEquals(GameScene.statePause, GameScene.state);
      short y = GameScene.y;
      long elapsed = GameScene.getElapsedSeconds();
      Harness.pause(1200);
      assertEquals(elapsed, GameScene.getElapsedSeconds());
      assertEquals(y, GameScene.y);
      Harness.press(Stage.keyFire);
      assertEquals(GameScene.statePlay, GameScene.state);

      // pauseApp pauses with up still held and resets the input, so the player has not moved 200
      // ms after the '5' press.
      Harness.key(true, Stage.keyUp);
      Midlet.midlet.pauseApp();
      assertEquals(GameScene.statePause, GameScene.state);
      Harness.press('5');
      Harness.pause(200);
      assertEquals(y, GameScene.y);
      Harness.press(Stage.keyBack);
      Harness.press(Stage.keyBack);
      Harness.waitFor("the main menu", () -> Menu.screen == 1 && MenuScreen.state == -4);
   }

   @Test
   public void anObstacleHitTakesEnergyAndAPickupAddsPointsAndTheEffect() {
      Harness.play();
      Harness.waitFor("control", () -> GameScene.phase == 1);
      // Pausing first lets the test set an obstacle and a pickup on the player while the game
      // stands still. Fire resumes play, and the first tick takes 20 energy and adds 15 points.
      Harness.press(Stage.keyConfirm);
      Arrays.fill(Obstacles.active, false);
      Arrays.fill(Pickups.active, false);
      Obstacles.active[0] = Pickups.active[0] = true;
      Obstacles.xs[0] = Pickups.xs[0] = GameScene.x;
      Obstacles.ys[0] = Pickups.ys[0] = GameScene.y;
      int score = GameScene.score;
      Harness.press(Stage.keyFire);
      Harness.waitFor("the hit", () -> !Obstacles.active[0] && !Pickups.active[0]);
      assertEquals(80, GameScene.remainingEnergy);
      assertEquals(score + 15, GameScene.score);
      assertTrue(GameScene.itemFrame < GameScene.itemFrames);
      Harness.waitFor("the bar to drain", () -> GameScene.shownEnergy == 80);
      Harness.endRun(Stage.keyConfirm);
   }

   @Test
   public void releasingADirectionFallsBackToTheOtherHeldKey() {
      Harness.play();
      Harness.waitFor("control", () -> GameScene.phase == 1);
      // Right is pressed and released while left is held, and the player keeps moving left; in the
      // same way, up over a held '8' falls back to moving down.
      Harness.key(true, Stage.keyLeft);
      Harness.key(true, '6');
      Harness.key(false, '6');
      short x = GameScene.x;
      Harness.waitFor("a move left", () -> GameScene.x < x);
      Harness.key(false, Stage.keyLeft);
      Harness.key(true, '8');
      Harness.key(true, Stage.keyUp);
      Harness.key(false, Stage.keyUp);
      short y = GameScene.y;
      Harness.waitFor("a move down", () -> GameScene.y > y);
      Harness.key(false, '8');
      Harness.endRun(Stage.keyConfirm);
   }

   @Test
   public void rectanglesThatOnlyTouchOverlap() {
      // Edges are inclusive: sharing the corner (10, 10) counts as overlap, and a one-pixel gap at
      // 11 does not.
      assertTrue(GameScene.rectsOverlap((short) 0, (short) 0, (short) 10, (short) 10, (short) 10, (short) 10, (short) 20, (short) 20));
      assertFalse(GameScene.rectsOverlap((short) 0, (short) 0, (short) 10, (short) 10, (short) 11, (short) 0, (short) 20, (short) 10));
      assertFalse(GameScene.rectsOverlap((short) 0, (short) 0, (short) 10, (short) 10, (short) 0, (short) 11, (short) 10, (short) 20));
   }
}
