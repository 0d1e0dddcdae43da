import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MenuScreen {
   // Negative states are the intro screens and the main menu, 0..5 the screens opened from it
   protected static byte state = -2;
   private static byte blinkTimer = 0;
   private static byte cursorIndex;
   private static byte pressTimer = 5;
   private static short aboutScroll = 190;
   private static short helpScroll = 190;
   protected static byte scrollIndex = 1;
   protected static byte scrollPixels;
   protected static byte scrollPhase = 0;
   protected static byte phaseTicks;
   private static final short[] columnX = new short[]{108, 176, 220};
   protected static byte newScoreRank;
   protected static byte pulseCounter;
   private static byte optionIndex;
   private static byte levelIndex;
   private static short titleSlide = 190;

   protected static void paint(Graphics g) {
      if (state == -1) {
         Stage.fillBackground(g, 16777215);
         g.drawImage(Stage.titleImage, Stage.centerX, Stage.centerY, 3);
      } else if (state == -2) {
         Stage.fillBackground(g, 16777215);
         g.drawImage(Stage.splashImage, Stage.centerX, Stage.centerY, 3);
      } else if (state == -3) {
         if (Stage.continueHint == null) {
            return;
         }

         Stage.fillBackground(g, 0);
         g.drawImage(Stage.logoImage, 0, 0, 20);
         if (blinkTimer > 0 && Menu.status == 0) {
            g.drawImage(Stage.continueHint, 90, 196, 20);
         }
      } else if (state == -4) {
         if (Stage.cursorRight == null) {
            return;
         }

         Stage.fillBackground(g, 0);
         g.drawImage(Stage.menuBackground, 0, 0, 20);

         for(int i = 0; i < 7; ++i) {
            g.setClip(0, 58 + i * 24, Stage.screenWidth, 16);
            g.drawImage(Stage.rowBar, Stage.centerX, 58 + (i << 3), 17);
         }

         g.setClip(0, 0, Stage.screenWidth, Stage.screenHeight);
         g.drawImage(Stage.cursorLeft, 25 + pressTimer * 5, 54 + cursorIndex * 24, 24);
         g.drawImage(Stage.cursorRight, Stage.screenWidth - (25 + pressTimer * 5), 54 + cursorIndex * 24, 20);
         g.setColor(42999);
         g.drawLine(25 + pressTimer * 5, 54 + cursorIndex * 24, Stage.screenWidth - (25 + pressTimer * 5), 54 + cursorIndex * 24);
         g.drawLine(25 + pressTimer * 5, 55 + cursorIndex * 24, Stage.screenWidth - (25 + pressTimer * 5), 55 + cursorIndex * 24);
         g.drawLine(25 + pressTimer * 5, 77 + cursorIndex * 24, Stage.screenWidth - (25 + pressTimer * 5), 77 + cursorIndex * 24);
         g.drawLine(25 + pressTimer * 5, 76 + cursorIndex * 24, Stage.screenWidth - (25 + pressTimer * 5), 76 + cursorIndex * 24);
         g.setClip(-Stage.originX, -Stage.originY, Stage.canvasWidth, Stage.canvasHeight);
      } else if (state == 5) {
         if (Stage.aboutImage == null) {
            return;
         }

         Stage.fillBackground(g, 0);
         g.drawImage(Stage.menuBackground, 0, 0, 20);
         g.setClip(0, 25, Stage.screenWidth, 16);
         g.drawImage(Stage.rowBar, 86, -55, 20);

         g.setClip(0, 80, Stage.screenWidth, 110);
         g.drawImage(Stage.aboutImage, Stage.centerX, aboutScroll, 17);
         g.setClip(-Stage.originX, -Stage.originY, Stage.canvasWidth, Stage.canvasHeight);
         if (Stage.softKeysSwapped) {
            g.drawImage(Stage.footerImage, Stage.screenWidth, 206, 24);
         } else {
            g.drawImage(Stage.footerImage, 0, 206, 20);
         }
      } else if (state == 4) {
         if (Stage.helpImage == null) {
            return;
         }

         Stage.fillBackground(g, 0);
         g.drawImage(Stage.menuBackground, 0, 0, 20);
         g.setClip(0, 25, Stage.screenWidth, 16);
         g.drawImage(Stage.rowBar, 86, -39, 20);

         g.setClip(0, 80, Stage.screenWidth, 110);
         g.drawImage(Stage.helpImage, Stage.centerX, helpScroll, 17);
         g.setClip(-Stage.originX, -Stage.originY, Stage.canvasWidth, Stage.canvasHeight);
         if (Stage.softKeysSwapped) {
            g.drawImage(Stage.footerImage, Stage.screenWidth, 206, 24);
         } else {
            g.drawImage(Stage.footerImage, 0, 206, 20);
         }
      } else if (state == 3) {
         if (Stage.menuDigits == null) {
            return;
         }

         Stage.fillBackground(g, 0);
         g.drawImage(Stage.menuBackground, 0, 0, 20);
         g.setClip(0, 25, Stage.screenWidth, 16);
         g.drawImage(Stage.rowBar, 86, -23, 20);

         g.setClip(-Stage.originX, -Stage.originY, Stage.canvasWidth, Stage.canvasHeight);
         g.drawImage(Stage.headerImage, Stage.centerX, 76, 17);

         for(int i = 0; i <= 5; ++i) {
            if (i + scrollIndex <= 10 && (i + scrollIndex != newScoreRank || pulseCounter >= 0)) {
               g.setClip(0, 120, Stage.screenWidth, 82);
               Stage.drawNumber(g, Stage.menuDigits, i + scrollIndex, columnX[0], 120 + scrollPixels + (i << 3) + i * 10, 8, 10);
               g.setClip(0, 120, Stage.screenWidth, 82);
               Stage.drawNumber(g, Stage.menuDigits, Stage.bestScores[i + scrollIndex - 1], columnX[1], 120 + scrollPixels + (i << 3) + i * 10, 8, 10);
               g.setClip(0, 120, Stage.screenWidth, 82);
               Stage.drawNumber(g, Stage.menuDigits, Stage.bestLevels[i + scrollIndex - 1], columnX[2], 120 + scrollPixels + (i << 3) + i * 10, 8, 10);
            }
         }

         g.setClip(-Stage.originX, -Stage.originY, Stage.canvasWidth, Stage.canvasHeight);
         if (Stage.softKeysSwapped) {
            g.drawImage(Stage.footerImage, Stage.screenWidth, 206, 24);
         } else {
            g.drawImage(Stage.footerImage, 0, 206, 20);
         }
      } else if (state == 2) {
         if (Stage.optionBar == null) {
            return;
         }

         Stage.fillBackground(g, 0);
         g.drawImage(Stage.menuBackground, 0, 0, 20);
         g.setClip(0, 25, Stage.screenWidth, 16);
         g.drawImage(Stage.rowBar, 86, -7, 20);

         g.setClip(0, 0, Stage.screenWidth, Stage.screenHeight);
         g.drawImage(Stage.cursorLeft, 25 + pressTimer * 5, 114 + optionIndex * 28, 24);
         g.drawImage(Stage.cursorRight, Stage.screenWidth - (25 + pressTimer * 5), 114 + optionIndex * 28, 20);
         g.setColor(42999);
         g.drawLine(25 + pressTimer * 5, 114 + optionIndex * 28, Stage.screenWidth - (25 + pressTimer * 5), 114 + optionIndex * 28);
         g.drawLine(25 + pressTimer * 5, 115 + optionIndex * 28, Stage.screenWidth - (25 + pressTimer * 5), 115 + optionIndex * 28);
         g.drawLine(25 + pressTimer * 5, 137 + optionIndex * 28, Stage.screenWidth - (25 + pressTimer * 5), 137 + optionIndex * 28);
         g.drawLine(25 + pressTimer * 5, 136 + optionIndex * 28, Stage.screenWidth - (25 + pressTimer * 5), 136 + optionIndex * 28);

         for(int i = 0; i < 2; ++i) {
            g.setClip(0, 120 + i * 28, Stage.screenWidth, 13);
            g.drawImage(Stage.optionBar, 86, 120 + i * 28 - i * 13, 20);

            if (i == 0) {
               if (Stage.soundEnabled) {
                  g.drawImage(Stage.optionBar, 126, 81, 20);
               } else {
                  g.drawImage(Stage.optionBar, 126, 94, 20);
               }
            } else if (i == 1) {
               if (Stage.vibrateEnabled) {
                  g.drawImage(Stage.optionBar, 126, 109, 20);
               } else {
                  g.drawImage(Stage.optionBar, 126, 122, 20);
               }
            }
         }

         g.setClip(0, 206, Stage.screenWidth, 13);
         if (Stage.softKeysSwapped) {
            g.drawImage(Stage.footerImage, Stage.screenWidth, 206, 24);
         } else {
            g.drawImage(Stage.footerImage, 0, 206, 20);
         }

         if (Stage.softKeysSwapped) {
            g.drawImage(Stage.optionBar, 0, 154, 20);
         } else {
            g.drawImage(Stage.optionBar, Stage.screenWidth, 154, 24);
         }

         g.setClip(-Stage.originX, -Stage.originY, Stage.canvasWidth, Stage.canvasHeight);
      } else if (state == 1) {
         if (Stage.levelBar == null) {
            return;
         }

         Stage.fillBackground(g, 0);
         g.drawImage(Stage.menuBackground, 0, 0, 20);
         g.setClip(0, 25, Stage.screenWidth, 16);
         g.drawImage(Stage.rowBar, 86, 9, 20);

         g.setClip(0, 95, Stage.screenWidth, 13);
         g.drawImage(Stage.levelBar, Stage.centerX, 95, 17);
         Stage.drawNumber(g, Stage.menuDigits, levelIndex, 190, 97, 8, 10);

         g.setClip(0, 206, Stage.screenWidth, 13);
         if (Stage.softKeysSwapped) {
            g.drawImage(Stage.footerImage, Stage.screenWidth, 206, 24);
         } else {
            g.drawImage(Stage.footerImage, 0, 206, 20);
         }

         if (Stage.softKeysSwapped) {
            g.drawImage(Stage.optionsLabel, 0, 206, 20);
         } else {
            g.drawImage(Stage.optionsLabel, Stage.screenWidth, 206, 24);
         }

         g.setClip(-Stage.originX, -Stage.originY, Stage.canvasWidth, Stage.canvasHeight);
      } else if (state == 0) {
         if (Stage.helpImage == null) {
            return;
         }

         Stage.fillBackground(g, 0);
         g.drawImage(Stage.menuBackground, 0, 0, 20);
         g.setClip(0, 25, Stage.screenWidth, 16);
         g.drawImage(Stage.rowBar, 86, 25, 20);

         g.setClip(0, 80, Stage.screenWidth, 110);
         g.clipRect(0, titleSlide, Stage.screenWidth, 61);
         g.drawImage(Stage.helpImage, Stage.centerX, titleSlide - 23, 17);

         g.setClip(-Stage.originX, -Stage.originY, Stage.canvasWidth, Stage.canvasHeight);
         if (Stage.softKeysSwapped) {
            g.drawImage(Stage.exitLabel, Stage.screenWidth, 206, 24);
         } else {
            g.drawImage(Stage.exitLabel, 0, 206, 20);
         }
      }

   }

   protected static void update() {
      if (state == -1) {
         Stage.delay((short)1000);
         state = -2;
      } else if (state == -2) {
         Stage.delay((short)100);
         Stage.playMusic((byte)0);
         Stage.loadMenu();
         state = -3;
      } else if (state == -3) {
         if (--blinkTimer == -3) {
            blinkTimer = 3;
         }

         Stage.delay((short)100);
      } else if (state == -4) {
         stepPressTimer();
         Stage.delay((short)50);
      } else if (state == 5) {
         if (aboutScroll > -284) {
            --aboutScroll;
         } else {
            aboutScroll = 190;
         }

         Stage.delay((short)50);
      } else if (state == 4) {
         if (helpScroll > -292) {
            --helpScroll;
         } else {
            helpScroll = 190;
         }

         Stage.delay((short)50);
      } else if (state == 3) {
         if (newScoreRank != 0 && ++pulseCounter == 5) {
            pulseCounter = -5;
         }

         if (scrollPhase == 0) {
            if (++phaseTicks == 20) {
               phaseTicks = 0;
               scrollPhase = 1;
            }
         } else if (scrollPhase == 1) {
            if (scrollIndex + 5 > 10) {
               if (phaseTicks < 30) {
                  ++phaseTicks;
               } else {
                  phaseTicks = 0;
                  scrollIndex = 1;
                  scrollPhase = 0;
               }
            } else if (scrollIndex == newScoreRank) {
               scrollPhase = 0;
            } else {
               --scrollPixels;
               if (scrollPixels <= -18) {
                  scrollPixels = 0;
                  ++scrollIndex;
               }
            }
         }

         Stage.delay((short)60);
      } else if (state == 2) {
         stepPressTimer();
         Stage.delay((short)50);
      } else if (state == 1) {
         Stage.delay((short)100);
      } else if (state == 0) {
         if (titleSlide > -61) {
            --titleSlide;
         } else {
            Stage.closeHelp();
            Stage.startGame();
            pressTimer = 5;
            GameScene.resetLevel(true);
            GameScene.level = 1;
            GameScene.state = GameScene.stateStart;
            Menu.screen = 2;
         }

         Stage.delay((short)50);
      }

   }

   private static void stepPressTimer() {
      if (pressTimer < 5) {
         ++pressTimer;
      }

   }

   protected static void startMenu() {
      if (state == -3) {
         Stage.closeIntro();
         Stage.redraw();
         state = -4;
      }

   }

   protected static void handleKey(int keyCode) {
      if (state == -3) {
         Menu.status = 2;
         Menu.pendingAction = 1;
      } else if (state == -4) {
         if (keyCode != Stage.keyUp && keyCode != Canvas.KEY_NUM2) {
            if (keyCode != Stage.keyDown && keyCode != Canvas.KEY_NUM8) {
               if (keyCode == Stage.keyFire || keyCode == Canvas.KEY_NUM5 || keyCode == Stage.keyConfirm) {
                  Stage.playSelect();
                  if (cursorIndex == 0) {
                     Stage.prepareHelp();
                     titleSlide = 190;
                     state = 0;
                  } else if (cursorIndex == 1) {
                     Stage.prepareLevels();
                     levelIndex = Stage.maxLevel;
                     state = 1;
                  } else if (cursorIndex == 2) {
                     Stage.prepareOptions();
                     optionIndex = 0;
                     state = 2;
                  } else if (cursorIndex == 3) {
                     Stage.prepareScores();
                     newScoreRank = 0;
                     state = 3;
                  } else if (cursorIndex == 4) {
                     Stage.prepareHelp();
                     state = 4;
                  } else if (cursorIndex == 5) {
                     Stage.prepareAbout();
                     state = 5;
                  } else if (cursorIndex == 6) {
                     Menu.exitMenu();
                  }
               }
            } else {
               if (cursorIndex == 6) {
                  cursorIndex = 0;
               } else {
                  ++cursorIndex;
               }

               pressTimer = 0;
            }
         } else {
            if (cursorIndex > 0) {
               --cursorIndex;
            } else {
               cursorIndex = 6;
            }

            pressTimer = 0;
         }
      } else if (state == 5) {
         if (keyCode == Stage.keyBack) {
            Stage.closeAbout();
            Stage.redraw();
            pressTimer = 5;
            state = -4;
            aboutScroll = 190;
         }
      } else if (state == 4) {
         if (keyCode == Stage.keyBack) {
            Stage.closeHelp();
            Stage.redraw();
            pressTimer = 5;
            state = -4;
            helpScroll = 190;
         }
      } else if (state == 3) {
         if (keyCode == Stage.keyBack) {
            Stage.closeScores();
            Stage.redraw();
            pressTimer = 5;
            state = -4;
            scrollPhase = 0;
            phaseTicks = 0;
            scrollIndex = 1;
            scrollPixels = 0;
         }
      } else if (state == 2) {
         if (keyCode != Stage.keyUp && keyCode != Canvas.KEY_NUM2) {
            if (keyCode == Stage.keyDown || keyCode == Canvas.KEY_NUM8) {
               if (optionIndex == 1) {
                  optionIndex = 0;
               } else {
                  ++optionIndex;
               }

               pressTimer = 0;
               return;
            }

            if (keyCode == Stage.keyBack) {
               Stage.closeOptions();
               Stage.redraw();
               pressTimer = 5;
               optionIndex = 0;
               state = -4;
               return;
            }

            if (keyCode == Stage.keyFire || keyCode == Canvas.KEY_NUM5 || keyCode == Stage.keyConfirm) {
               if (optionIndex == 0) {
                  Stage.soundEnabled = !Stage.soundEnabled;
                  if (Stage.soundEnabled) {
                     Stage.playSound(Stage.soundId);
                  } else {
                     Stage.stopSound();
                  }
               } else if (optionIndex == 1) {
                  Stage.vibrateEnabled = !Stage.vibrateEnabled;
                  if (Stage.vibrateEnabled) {
                     Midlet.display.vibrate(1000);
                  }
               }
               return;
            }
         } else {
            if (optionIndex > 0) {
               --optionIndex;
            } else {
               optionIndex = 1;
            }

            pressTimer = 0;
         }
      } else if (state == 1) {
         if (keyCode == Stage.keyLeft || keyCode == Canvas.KEY_NUM4) {
            if (levelIndex > 1) {
               --levelIndex;
            } else {
               levelIndex = Stage.maxLevel;
            }

            return;
         }

         if (keyCode == Stage.keyRight || keyCode == Canvas.KEY_NUM6) {
            if (levelIndex == Stage.maxLevel) {
               levelIndex = 1;
            } else {
               ++levelIndex;
            }

            return;
         }

         if (keyCode == Stage.keyBack) {
            Stage.closeLevels();
            Stage.redraw();
            pressTimer = 5;
            state = -4;
            return;
         }

         if (keyCode == Stage.keyFire || keyCode == Canvas.KEY_NUM5 || keyCode == Stage.keyConfirm) {
            GameScene.level = levelIndex;
            Stage.closeHelp();
            Stage.startGame();
            pressTimer = 5;
            GameScene.resetLevel(true);
            Stage.playMusic((byte)4);
            GameScene.state = GameScene.stateStart;
            Menu.screen = 2;
            return;
         }

         return;
      } else if (state == 0 && (keyCode == Stage.keyBack || keyCode == Stage.keyFire || keyCode == Canvas.KEY_NUM5)) {
         Stage.closeHelp();
         Stage.startGame();
         pressTimer = 5;
         GameScene.resetLevel(true);
         Stage.playMusic((byte)4);
         GameScene.level = 1;
         GameScene.state = GameScene.stateStart;
         Menu.screen = 2;
      }

   }
}
