import javax.microedition.lcdui.Graphics;

/*
 * The player's status in play: the energy bar, the lives, the score and the seconds left, drawn
 * along the top of the layout under the player.
 */
public final class PlayerSprite {

   // The shown energy follows remainingEnergy one step a tick, so it drains rather than jumps.
   protected static void update() {
      if (GameScene.shownEnergy > GameScene.remainingEnergy) {
         --GameScene.shownEnergy;
      } else if (GameScene.shownEnergy < GameScene.remainingEnergy) {
         ++GameScene.shownEnergy;
      }
   }

   protected static void paint(Graphics g) {
      g.setClip(0, 0, Stage.screenWidth, Stage.screenHeight);
      g.setColor(42999);
      g.fillRect(4, 2, GameScene.shownEnergy, 8);
      Stage.drawNumber(g, Stage.digitsImage, GameScene.lives, 120, 1, 8, 10);
      Stage.drawNumber(g, Stage.digitsImage, GameScene.score, 160, 1, 8, 10);
      Stage.drawNumber(g, Stage.digitsImage, GameScene.levelTimes[GameScene.level - 1] - GameScene.getElapsedSeconds(), 260, 1, 8, 10);
   }
}
