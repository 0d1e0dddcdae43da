/*
 * The constructor reads saved settings and records before loading the splash and title, and stores
 * itself for redraw. Each paint recomputes the centring offset from the canvas's current size,
 * then hands the translated Graphics to the screen that Menu.screen selects. Key presses follow
 * the same switch, and releases reach only the game. Image loaders come in open and close pairs,
 * one pair per screen.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

/*
 * The full-screen canvas: it centres the 320x240 layout that MenuScreen and GameScene draw, hands
 * them its paints and keys, and holds what both read: images, keys, sound, settings and records.
 * Images are loaded when their screen opens and set to null when it closes; each paint branch
 * draws nothing while its image is null.
 */
public final class Stage extends Canvas {
   /**
    * centerX and centerY work out to 160 and 120, the middle of the layout.
    */
   protected static final short screenWidth = 320, screenHeight = 240;
   protected static final short centerX = screenWidth / 2, centerY = screenHeight / 2;
   // The canvas's own size, and the offset that centres the layout in it
   protected static int originX, originY, canvasWidth, canvasHeight;
   protected static int keyUp, keyDown, keyLeft, keyRight, keyFire, keyBack, keyConfirm;
   // True swaps the soft keys and the corners their labels are drawn at
   protected static boolean softKeysSwapped;

   protected static boolean soundEnabled = true, vibrateEnabled = true;
   protected static byte soundId;
   /**
    * playSound closes the previous player before it makes a new one, so at most one track plays.
    */
   private static Player player;

   // Highest level unlocked, and the ten best scores with the level each ended at
   protected static byte maxLevel = 1;
   /**
    * Kept highest first by rankScore; bestLevels[i] is the level at which bestScores[i] was made.
    */
   protected static int[] bestScores = new int[10];
   protected static byte[] bestLevels = new byte[10];

   protected static Image splashImage, titleImage, logoImage, continueHint;
   protected static Image menuBackground, rowBar, cursorLeft, cursorRight, footerImage, exitLabel, optionsLabel;
   protected static Image helpImage, aboutImage, levelBar, optionBar, headerImage, menuDigits;
   protected static Image frameImage, titlesImage, labelsImage, digitsImage, gameOverImage, playerImage,
         explosionImage, effectImage, obstacleImage, pickupImage;
   protected static Image startKeyImage, nextKeyImage, exitKeyImage, resumeKeyImage;

   /**
    * Set by the constructor; redraw goes through it, so redraw needs a Stage to exist.
    */
   private static Stage canvas;

   Stage() {
      canvas = this;
      setFullScreenMode(true);
      keyUp = getKeyCode(UP);
      keyDown = getKeyCode(DOWN);
      keyLeft = getKeyCode(LEFT);
      keyRight = getKeyCode(RIGHT);
      keyFire = getKeyCode(FIRE);
      // The soft key codes follow softKeysSwapped as it stands at this point: false gives back -6
      // and confirm -7.
      keyBack = softKeysSwapped ? -7 : -6;
      keyConfirm = softKeysSwapped ? -6 : -7;
      readRecords();
      splashImage = load("splash");
      titleImage = load("title");
   }

   protected void paint(Graphics g) {
      canvasWidth = getWidth();
      canvasHeight = getHeight();
      // Example: a 360x640 canvas gives originX 20 and originY 200; a canvas smaller than the
      // layout gives negative offsets.
      originX = (canvasWidth - screenWidth) / 2;
      originY = (canvasHeight - screenHeight) / 2;
      // translate adds to the current origin, so subtracting the current translation first sets it
      // to exactly originX, originY.
      g.translate(originX - g.getTranslateX(), originY - g.getTranslateY());
      // The clip spans the whole canvas in layout coordinates, so a screen may also draw into the
      // margins.
      g.setClip(-originX, -originY, canvasWidth, canvasHeight);
      if (Menu.screen == 1) {
         MenuScreen.paint(g);
      } else {
         GameScene.paint(g);
      }
   }

   protected void keyPressed(int keyCode) {
      if (Menu.screen == 1) {
         MenuScreen.handleKey(keyCode);
      } else {
         GameScene.keyPressed(keyCode);
      }
   }

   protected void keyReleased(int keyCode) {
      if (Menu.screen == 2) {
         GameScene.keyReleased(keyCode);
      }
   }

   /**
    * serviceRepaints waits for the queued paint, so each tick's frame is drawn before the next
    * update starts.
    */
   protected static void redraw() {
      canvas.repaint();
      canvas.serviceRepaints();
   }

   protected static void fillBackground(Graphics g, int colour) {
      g.setColor(colour);
      g.fillRect(0, 0, screenWidth, screenHeight);
   }

   protected static void delay(short ms) {
      try {
         Thread.sleep(ms);
      } catch (InterruptedException e) {
      }
   }

   // Draws value in decimal, one w x h glyph a digit from a strip of the digits 0 to 9
   protected static void drawNumber(Graphics g, Image digits, int value, int x, int y, int w, int h) {
      int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
      String text = Integer.toString(value);
      for (int i = 0; i < text.length(); ++i) {
         g.setClip(cx, cy, cw, ch);
         // clipRect only narrows the current clip, so the reset above is needed; without it the
         // second cell would meet the first and show nothing.
         g.clipRect(x + i * w, y, w, h);
         // The strip is shifted left by the digit's value so that digit's glyph lands in the cell,
         // anchored top-left (20 is TOP | LEFT). Example: 305 at x 160 with w 8 draws '3' with the
         // strip at 136, showing its pixels 24 to 31 in 160 to 167; '0' draws at 168 and '5' at
         // 136.
         g.drawImage(digits, x + (i - (text.charAt(i) - '0')) * w, y, 20);
      }

      g.setClip(cx, cy, cw, ch);
   }

   // ===== SOUND =====
   // Tracks: 0 menu, 1 to 3 the levels, 4 a level's start and pass, 5 failure
   protected static void playMusic(byte track) {
      soundId = track;
      if (soundEnabled) {
         playSound(track);
      }
   }

   protected static void playSound(byte id) {
      stopSound();
      try {
         // Track 2, for example, loads /music2.mid; a MediaException or IOException leaves silence
         // and the game goes on.
         player = Manager.createPlayer(Stage.class.getResourceAsStream("/music" + id + ".mid"), "audio/midi");
         // Tracks 0 to 3 loop without end (-1); tracks 4 and 5 play once.
         player.setLoopCount(id < 4 ? -1 : 1);
         player.start();
      } catch (MediaException e) {
      } catch (IOException e) {
      }
   }

   protected static void stopSound() {
      if (player != null) {
         player.close();
         player = null;
      }
   }

   protected static void playSelect() {
      if (soundEnabled) {
         try {
            Manager.playTone(84, 60, 80);
         } catch (MediaException e) {
         }
      }
   }

   // ===== IMAGES =====
   private static Image load(String name) {
      try {
         // A missing image gives null rather than an error, and the paints skip null images.
         return Image.createImage("/" + name + ".png");
      } catch (IOException e) {
         return null;
      }
   }

   protected static void loadMenu() {
      logoImage = load("logo");
      continueHint = load("continue");
      showMenu();
   }

   protected static void closeIntro() {
      logoImage = continueHint = null;
   }

   protected static void showMenu() {
      menuBackground = load("menu");
      rowBar = load("rows");
      footerImage = load("footer");
      exitLabel = load("exit");
      optionsLabel = load("options_label");
      cursorLeft = load("cursor_left");
      cursorRight = load("cursor_right");
   }

   protected static void prepareHelp() {
      helpImage = load("help");
   }

   protected static void closeHelp() {
      helpImage = null;
   }

   protected static void prepareLevels() {
      // menuDigits is shared with the score table, and each screen's close method clears it.
      menuDigits = load("digits");
      levelBar = load("level_bar");
   }

   protected static void closeLevels() {
      levelBar = null;
      menuDigits = null;
   }

   protected static void prepareOptions() {
      optionBar = load("option_bar");
   }

   protected static void closeOptions() {
      optionBar = null;
      writeRecords();
   }

   protected static void prepareScores() {
      headerImage = load("header");
      menuDigits = load("digits");
   }

   protected static void closeScores() {
      menuDigits = null;
      headerImage = null;
   }

   protected static void prepareAbout() {
      aboutImage = load("about");
   }

   protected static void closeAbout() {
      aboutImage = null;
   }

   protected static void startGame() {
      // The null checks of the menu's paint come first: levelBar (Levels), then cursorRight
      levelBar = null;
      cursorRight = null;
      menuDigits = cursorLeft = menuBackground = rowBar = footerImage = exitLabel = optionsLabel = null;
      frameImage = load("frame");
      titlesImage = load("titles");
      labelsImage = load("labels");
      digitsImage = load("digits");
      gameOverImage = load("game_over");
      playerImage = load("player");
      explosionImage = load("explosion");
      obstacleImage = load("obstacle");
      pickupImage = load("pickup");
      startKeyImage = load("start");
      nextKeyImage = load("next");
      exitKeyImage = load("exit_key");
      resumeKeyImage = load("resume");
      // Last, and first to go: GameScene paints nothing while it is null
      effectImage = load("effect");
   }

   protected static void closeGame() {
      // Mirrors startGame: effectImage goes first, so GameScene stops painting before the other
      // images are gone.
      effectImage = null;
      frameImage = titlesImage = labelsImage = digitsImage = gameOverImage = playerImage = null;
      explosionImage = obstacleImage = pickupImage = startKeyImage = nextKeyImage = exitKeyImage = resumeKeyImage = null;
   }

   protected static void showScoreEntry() {
      // Brings back the menu images that startGame cleared, plus the score table's header and
      // digits.
      showMenu();
      prepareScores();
   }

   // ===== RECORDS =====
   // Enters the score into the ten best, unlocks the level reached and saves; returns the score's
   // index, or -1 when it does not place.
   protected static byte rankScore(boolean passed) {
      // Worked example: with scores 1000, 900, ... 100, a score of 750 fails at indexes 0 to 2 and
      // places at 3. The 700 to 200 move down one, the 100 drops off, and 3 is returned. A score
      // equal to a stored one must beat it strictly, so it goes below.
      byte rank = -1;
      for (byte i = 0; i < 10 && rank == -1; ++i) {
         if (GameScene.score > bestScores[i]) {
            rank = i;
            for (int j = 9; j > i; --j) {
               bestScores[j] = bestScores[j - 1];
               bestLevels[j] = bestLevels[j - 1];
            }

            bestScores[i] = GameScene.score;
            bestLevels[i] = GameScene.level;
         }
      }

      // Passing unlocks the next level, capped at 10: passing level 4 gives 5, failing it gives 4,
      // and passing level 10 stays at 10.
      byte reached = (byte) Math.min(passed ? GameScene.level + 1 : GameScene.level, 10);
      if (reached > maxLevel) {
         maxLevel = reached;
      }

      // Saved on every call, even when nothing placed or unlocked.
      writeRecords();
      return rank;
   }

   static void readRecords() {
      try {
         RecordStore store = RecordStore.openRecordStore("records", true);
         if (store.getNumRecords() > 0) {
            // Everything lives in record 1, read in writeRecords's order; a failure part-way
            // leaves the fields read so far changed and the rest as they were.
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
            soundEnabled = in.readBoolean();
            vibrateEnabled = in.readBoolean();
            maxLevel = in.readByte();
            for (int i = 0; i < 10; ++i) {
               bestScores[i] = in.readInt();
               bestLevels[i] = in.readByte();
            }
         }

         store.closeRecordStore();
      } catch (Exception e) {
      }
   }

   private static void writeRecords() {
      try {
         // The record is 53 bytes: two booleans and one byte, then ten pairs of a four-byte int
         // and a byte.
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         DataOutputStream out = new DataOutputStream(bytes);
         out.writeBoolean(soundEnabled);
         out.writeBoolean(vibrateEnabled);
         out.writeByte(maxLevel);
         for (int i = 0; i < 10; ++i) {
            out.writeInt(bestScores[i]);
            out.writeByte(bestLevels[i]);
         }

         byte[] data = bytes.toByteArray();
         RecordStore store = RecordStore.openRecordStore("records", true);
         // The first record added to a new store gets ID 1, which is the ID readRecords reads and
         // later saves overwrite.
         if (store.getNumRecords() == 0) {
            store.addRecord(data, 0, data.length);
         } else {
            store.setRecord(1, data, 0, data.length);
         }

         store.closeRecordStore();
      } catch (Exception e) {
      }
   }
}
