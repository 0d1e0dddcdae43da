import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * Obstacles fall down the layout, faster on later levels; one that meets the player in phase 1 is
 * freed and takes energy. Pickups use the same slots, spawning and falling.
 */
public final class Obstacles {
   protected static boolean[] active = new boolean[100];
   static short[] xs = new short[100], ys = new short[100];
   private static final Random random = new Random();

   protected static void update() {
      spawn(active, xs, ys, 15, 20);
      for (int i = 0; i < 100; ++i) {
         if (fall(active, xs, ys, i, 3 + GameScene.speedTable[GameScene.level - 1], 20)
               && (GameScene.remainingEnergy -= 20) < 0) {
            GameScene.remainingEnergy = 0;
         }
      }
   }

   protected static void paint(Graphics g) {
      draw(g, active, xs, ys, Stage.obstacleImage);
   }

   // One tick in rate puts one into a free slot at a random x, just above the layout.
   static void spawn(boolean[] slots, short[] xs, short[] ys, int rate, int size) {
      if (random.nextInt(rate) == 0) {
         for (int i = 0; i < slots.length; ++i) {
            if (!slots[i]) {
               slots[i] = true;
               xs[i] = (short) random.nextInt(Stage.screenWidth - size);
               ys[i] = (short) -size;
               return;
            }
         }
      }
   }

   // Moves slot i down and frees it when it leaves the bottom, or when it meets the player in
   // phase 1: then it returns true.
   static boolean fall(boolean[] slots, short[] xs, short[] ys, int i, int speed, int size) {
      if (!slots[i]) {
         return false;
      }

      ys[i] += speed;
      if (ys[i] >= Stage.screenHeight) {
         slots[i] = false;
      } else if (GameScene.phase == 1 && GameScene.rectsOverlap(GameScene.x, GameScene.y, (short) (GameScene.x + 37),
            (short) (GameScene.y + 40), xs[i], ys[i], (short) (xs[i] + size - 1), (short) (ys[i] + size - 1))) {
         slots[i] = false;
         return true;
      }

      return false;
   }

   static void draw(Graphics g, boolean[] slots, short[] xs, short[] ys, Image image) {
      g.setClip(0, 0, Stage.screenWidth, Stage.screenHeight);
      for (int i = 0; i < slots.length; ++i) {
         if (slots[i]) {
            g.drawImage(image, xs[i], ys[i], 20);
         }
      }
   }
}
