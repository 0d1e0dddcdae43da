import javax.microedition.lcdui.Graphics;

/*
 * Pickups fall like obstacles; one that the player touches in phase 1 is freed, adds points and
 * starts the effect at its place.
 */
public final class Pickups {
   protected static boolean[] active = new boolean[100];
   static short[] xs = new short[100], ys = new short[100];

   protected static void update() {
      Obstacles.spawn(active, xs, ys, 15, 16);
      for (int i = 0; i < 100; ++i) {
         if (Obstacles.fall(active, xs, ys, i, 2 + GameScene.speedTable[GameScene.level - 1], 16)) {
            GameScene.score += 15;
            GameScene.itemX = xs[i];
            GameScene.itemY = ys[i];
            GameScene.itemFrame = 0;
            if (!GameScene.muted) {
               Stage.playSelect();
            }
         }
      }
   }

   protected static void paint(Graphics g) {
      Obstacles.draw(g, active, xs, ys, Stage.pickupImage);
   }
}
