/*
 * Runs the in-game part of a MIDP game as a static state machine over six screens: start, play,
 * level passed, level failed, game over and pause. paint draws the current screen from images held
 * by Stage, and update advances one tick and then sleeps through Stage.delay. keyPressed and
 * keyReleased steer the player or set Menu.status to 2, and nextState picks the next screen or
 * closes the game and opens the menu or score entry. Every field is static and shared with Stage,
 * PlayerSprite, Obstacles, Pickups, Menu and MenuScreen, so resetLevel must run before play
 * begins.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameScene {
    /**
     * Screen codes compared against state; paint, update, nextState and the key handlers each
     * branch on them in the same way.
     */
    protected static byte stateStart = 0, statePlay = 1;
    private static byte stateLevelPass = 2, stateLevelFail = 3, stateGameOver = 4;
    protected static byte statePause = 5, state;
    /**
     * Set by the level-passed keys: false makes nextState go on to the next level, and true makes
     * it end the session and rank the score.
     */
    private static boolean quitAfterPass;
    /**
     * Label positions: X and Y place the start and pause screen rows, and X2 and Y2 place the
     * level-passed and level-failed rows, each row 13 pixels tall.
     */
    private static final byte[]
        X2 = {29, 28, 28}, Y2 = {70, 98, 126},
        X = {65, 29, 28}, Y = {25, 80, 108};

    protected static byte level;
    /**
     * Level time limits in seconds, indexed by level-1. update ends play once frame reaches this
     * value times 1000.
     */
    protected static final short[] levelTimes =     {30, 35, 40, 45, 50, 55, 60, 65, 70, 75};
    /**
     * Points needed within one level, indexed by level-1. For level 1, nextState passes the level
     * once score-levelStartScore is at least 215.
     */
    private static short[] levelScores =            {215, 280, 345, 410, 475, 540, 605, 670, 735, 800};

    protected static final byte[] speedTable = {0, 0, 0, 1, 1, 1, 1, 2, 2, 2};

    /**
     * Play time in milliseconds for the level. It gains 40 per play tick, and resetLevel sets it
     * back to 0.
     */
    private static long frame;

    /**
     * Energy starts at 100. When remainingEnergy drops to 0 or below in phase 1, update starts the
     * explosion.
     */
    protected static byte lives, remainingEnergy, shownEnergy;
    /**
     * Score at the start of the current level, so score-levelStartScore is the points earned in this
     * level.
     */
    private static int levelStartScore;
    protected static int score;

    protected static short  x;
    protected static short  y;
    /**
     * Player phase: 0 flies in from below, 1 is under player control, and 2 is exploding.
     */
    protected static byte   phase;
    /**
     * Counts fly-in ticks in phase 0. At 40 the player takes control.
     */
    private static byte     enterTicks;
    protected static byte   reserved;
    /**
     * leftRightState is -1, 0 or 1 and picks both the horizontal step and the sprite frame pair.
     * explosionFrame runs from 0 to 5.
     */
    private static byte     explosionFrame, leftRightState;
    private static byte     verticalState;

    protected static boolean muted;
    /**
     * Cycles -2, -1, 0, 1, so the player's frame alternates every two ticks between the odd frame
     * (negative values) and the even frame.
     */
    private static byte     animationStep;

    /**
     * Effect animation of 19-pixel frames. itemFrame equal to itemFrames (9) means no effect is
     * playing.
     */
    protected static short  itemX, itemY, itemFrames=9, itemFrame=9;
    /**
     * Which direction keys are held, so that releasing one key can fall back to the opposite key
     * if it is still down.
     */
    private static boolean  leftPressed, rightPressed, upPressed, downPressed;

    // ===== PAINT =====
    protected static void paint(Graphics g2) {

        // Nothing is drawn until the effect image has been loaded.
        if(Stage.effectImage==null) return;

        if(state==stateStart) {
            Stage.fillBackground(g2,0);
            g2.drawImage(Stage.frameImage, 0, 0, 20);
            // Each label is cut from a strip of 13-pixel rows: the clip shows one row, and
            // shifting the image up by 13 times the row index picks that row.
            g2.setClip(0, Y[0], Stage.screenWidth, 13);
            g2.drawImage(Stage.labelsImage, X[0], Y[0], 20);
            g2.setClip(0, Y[1], Stage.screenWidth, 13);
            g2.drawImage(Stage.labelsImage, X[1], Y[1] - 13, 20);
            g2.setClip(0, Y[2], Stage.screenWidth, 13);
            g2.drawImage(Stage.labelsImage, X[2], Y[2] - 26, 20);
            g2.setClip(0, 0, Stage.screenWidth, Stage.screenHeight);
            Stage.drawNumber(g2,Stage.digitsImage, level, 126, Y[0] + 2, 8, 10);
            g2.setClip(0, 0, Stage.screenWidth, Stage.screenHeight);
            Stage.drawNumber(g2,Stage.digitsImage, levelTimes[level - 1], 260, Y[1] + 2, 8, 10);
            g2.setClip(0, 0, Stage.screenWidth, Stage.screenHeight);
            Stage.drawNumber(g2,Stage.digitsImage, levelScores[level - 1], 260, Y[2] + 2, 8, 10);
            // Resets the clip to the whole canvas, offset by the origin, so that later drawing is
            // not cut to the last label.
            g2.setClip(-Stage.originX, -Stage.originY, Stage.canvasWidth, Stage.canvasHeight);
            // Anchor 20 is TOP|LEFT and anchor 24 is TOP|RIGHT, so the soft key image sits at the
            // left or right corner depending on Stage.softKeysSwapped.
            if (Stage.softKeysSwapped) g2.drawImage(Stage.startKeyImage, 0, 206, 20);
            else g2.drawImage(Stage.startKeyImage, Stage.screenWidth, 206, 24);

        } else if(state==statePlay) {

            Stage.fillBackground(g2, 0);
            PlayerSprite.paint(g2);

            // During the fly-in, the player is skipped every third tick, which makes it blink.
            // That branch returns after drawing obstacles and pickups, so no effect frame is drawn
            // on those ticks.
            if(phase==0) {
                if(enterTicks%3==0) {
                    Obstacles.paint(g2);
                    Pickups.paint(g2);
                    return;
                } else {
                    // The clip is one 38x41 frame. Drawing the sheet 38 pixels further left for
                    // each frame index shows frame 0 or 1.
                    g2.setClip(0, 0, Stage.screenWidth, Stage.screenHeight); g2.clipRect(x, y, 38, 41); g2.drawImage(Stage.playerImage, x-38*(animationStep>=0?0:1), y, 20); }
            } else if(phase==1) {
                g2.setClip(0, 0, Stage.screenWidth, Stage.screenHeight); g2.clipRect(x, y, 38, 41);
                // leftRightState picks a frame pair: 0 uses frames 0/1, -1 uses frames 2/3 and 1
                // uses frames 4/5. animationStep picks which frame of the pair.
                if(leftRightState==0) g2.drawImage(Stage.playerImage, x-38*(animationStep>=0?0:1), y, 20);
                else if(leftRightState==-1) g2.drawImage(Stage.playerImage, x-38*(animationStep>=0?2:3), y, 20);
                else if(leftRightState==1) g2.drawImage(Stage.playerImage, x-38*(animationStep>=0?4:5), y, 20);
            } else if(phase==2&&explosionFrame<5) {
                // Explosion frames are 48x64 and are placed 13 pixels left and 16 pixels above the
                // player's corner. Frame 5 is never drawn.
                g2.setClip(0, 0, Stage.screenWidth, Stage.screenHeight); g2.clipRect(x-13, y-16, 48, 64); g2.drawImage(Stage.explosionImage, x-13-48*explosionFrame, y-16, 20);
            }

            if(itemFrame!= itemFrames) {
                g2.setClip(0, 0, Stage.screenWidth, Stage.screenHeight); g2.clipRect(itemX, itemY, 19, 19); g2.drawImage(Stage.effectImage, itemX-itemFrame*19, itemY, 20);
            }
            g2.setClip(-Stage.originX, -Stage.originY, Stage.canvasWidth, Stage.canvasHeight);

            Obstacles.paint(g2); Pickups.paint(g2);

        } else if(state==stateLevelPass) {
            Stage.fillBackground(g2,0);
            g2.drawImage(Stage.frameImage, 0, 0, 20);

            g2.setClip(0, 25, Stage.screenWidth, 16);
            // Moving the image to y -87 puts its rows 112 to 127 into the 16-pixel title clip at y
            // 25. The other screens pick their titles with other offsets.
            g2.drawImage(Stage.titlesImage, 86, -87, 20);

            // Results rows use label rows 2, 3 and 4, which is why the offsets are 26, 39 and 52.
            g2.setClip(0, Y2[0], Stage.screenWidth, 13);
            g2.drawImage(Stage.labelsImage, X2[0], Y2[0] - 26, 20);
            g2.setClip(0, Y2[1], Stage.screenWidth, 13);
            g2.drawImage(Stage.labelsImage, X2[1], Y2[1] - 39, 20);
            g2.setClip(0, Y2[2], Stage.screenWidth, 13);
            g2.drawImage(Stage.labelsImage, X2[2], Y2[2] - 52, 20);
            g2.setClip(0, 0, Stage.screenWidth, Stage.screenHeight);

            Stage.drawNumber(g2,Stage.digitsImage, levelScores[level - 1], 260, Y2[0] + 2, 8, 10);
            g2.setClip(0, 0, Stage.screenWidth, Stage.screenHeight);
            // score-levelStartScore is the points earned in this level, shown beside the target and
            // the running total.
            Stage.drawNumber(g2,Stage.digitsImage, score-levelStartScore, 260, Y2[1] + 2, 8, 10);
            g2.setClip(0, 0, Stage.screenWidth, Stage.screenHeight);
            Stage.drawNumber(g2,Stage.digitsImage, score, 260, Y2[2] + 2, 8, 10);
            g2.setClip(-Stage.originX, -Stage.originY, Stage.canvasWidth, Stage.canvasHeight);

            // At level 10 the exit key is hidden, because keyPressed ignores cancel on that level.
            if(!Stage.softKeysSwapped) {
                if(level!=10) g2.drawImage(Stage.exitKeyImage, 0, 206, 20);
                g2.drawImage(Stage.nextKeyImage, Stage.screenWidth, 206, 24);
            } else {
                g2.drawImage(Stage.nextKeyImage, 0, 206, 20);
                if(level!=10) g2.drawImage(Stage.exitKeyImage, Stage.screenWidth, 206, 24);
            }
        } else if(state==stateGameOver) {
            Stage.fillBackground(g2,0);
            g2.drawImage(Stage.frameImage, 0, 0, 20);

            g2.setClip(0, 25, Stage.screenWidth, 16);
            g2.drawImage(Stage.titlesImage, 86, -119, 20);
            g2.setClip(-Stage.originX, -Stage.originY, Stage.canvasWidth, Stage.canvasHeight);

            g2.drawImage(Stage.gameOverImage, 0, 80, 20);
            if(Stage.softKeysSwapped) g2.drawImage(Stage.exitKeyImage, Stage.screenWidth, 206, 24);
            else g2.drawImage(Stage.exitKeyImage, 0, 206, 20);
        } else if(state==stateLevelFail) {
            Stage.fillBackground(g2,0);
            g2.drawImage(Stage.frameImage, 0, 0, 20);

            g2.setClip(0, 25, Stage.screenWidth, 16);
            g2.drawImage(Stage.titlesImage, 86, -103, 20);
            g2.setClip(0, Y2[0], Stage.screenWidth, 13);

            g2.drawImage(Stage.labelsImage, X2[0], Y2[0] - 26, 20);
            g2.setClip(0, Y2[1], Stage.screenWidth, 13);
            g2.drawImage(Stage.labelsImage, X2[1], Y2[1] - 39, 20);
            g2.setClip(0, Y2[2], Stage.screenWidth, 13);
            g2.drawImage(Stage.labelsImage, X2[2], Y2[2] - 52, 20);
            g2.setClip(0, 0, Stage.screenWidth, Stage.screenHeight);

            Stage.drawNumber(g2,Stage.digitsImage, levelScores[level - 1], 260, Y2[0] + 2, 8, 10);
            g2.setClip(0, 0, Stage.screenWidth, Stage.screenHeight);
            Stage.drawNumber(g2,Stage.digitsImage, score-levelStartScore, 260, Y2[1] + 2, 8, 10);
            g2.setClip(0, 0, Stage.screenWidth, Stage.screenHeight);
            Stage.drawNumber(g2,Stage.digitsImage, score, 260, Y2[2] + 2, 8, 10);
            g2.setClip(-Stage.originX, -Stage.originY, Stage.canvasWidth, Stage.canvasHeight);

            if(Stage.softKeysSwapped) g2.drawImage(Stage.exitKeyImage, Stage.screenWidth, 206, 24);
            else g2.drawImage(Stage.exitKeyImage, 0, 206, 20);
        } else if(state==statePause) {
            Stage.fillBackground(g2,0);
            g2.drawImage(Stage.frameImage, 0, 0, 20);

            g2.setClip(0, 25, Stage.screenWidth, 16);
            g2.drawImage(Stage.titlesImage, 86, -135, 20);
            g2.setClip(0, Y[1], Stage.screenWidth, 13);

            g2.drawImage(Stage.labelsImage, X[1], Y[1] - 13, 20);
            g2.setClip(0, Y[2], Stage.screenWidth, 13);
            g2.drawImage(Stage.labelsImage, X[2], Y[2] - 26, 20);
            g2.setClip(0, 0, Stage.screenWidth, Stage.screenHeight);

            Stage.drawNumber(g2,Stage.digitsImage, levelTimes[level - 1], 260, Y[1] + 2, 8, 10);
            g2.setClip(0, 0, Stage.screenWidth, Stage.screenHeight);
            Stage.drawNumber(g2,Stage.digitsImage, levelScores[level - 1], 260, Y[2] + 2, 8, 10);
            g2.setClip(-Stage.originX, -Stage.originY, Stage.canvasWidth, Stage.canvasHeight);

            if(Stage.softKeysSwapped) {
                g2.drawImage(Stage.resumeKeyImage, 0, 206, 20);
                g2.drawImage(Stage.exitKeyImage, Stage.screenWidth, 206, 24);
            } else {
                g2.drawImage(Stage.exitKeyImage, 0, 206, 20);
                g2.drawImage(Stage.resumeKeyImage, Stage.screenWidth, 206, 24);
            }
        }
    }

    // ===== UPDATE =====
    protected static void update() {
        // Screens other than play only sleep, so their frame rate depends on the delay given here.
        if(state==stateStart) Stage.delay((short)50);
        else if(state==statePlay) {
            // Player, obstacle and pickup logic is frozen while Menu.status is 2 or 4, but the
            // time limit below is still checked.
            if(Menu.status!=2&&Menu.status!=4) {
                PlayerSprite.update();
                // The fly-in raises the player 2 pixels a tick for 40 ticks, which is 80 pixels,
                // and allows sideways moves with no clamping.
                if(phase==0) { if(++enterTicks==40) phase=1; y-=2; x +=leftRightState*3; }
                else if(phase==1) {
                    // Keeps the 38-pixel-wide sprite on screen and y between 13 and 203. Each tick
                    // moves 3 pixels sideways and 2 pixels vertically.
                    x += leftRightState*3; if(x<0) x =0; else if(x +38>Stage.screenWidth) x=(short)(Stage.screenWidth- 38);
                    y +=verticalState<<1; if(y<13) y =13; else if(y>203) y=203;
                }
                if(animationStep==1) animationStep=-2; else ++animationStep;
                // Losing all energy can only start an explosion in phase 1, so the player cannot
                // die during the fly-in.
                if(remainingEnergy <= 0&&phase==1) { if(Stage.vibrateEnabled) Midlet.display.vibrate(500);
                    verticalState =leftRightState=0; phase=2; explosionFrame=0;
                } else if(phase==2) {
                    // After the last explosion frame, the code waits until shownEnergy equals
                    // remainingEnergy. It then takes a life, and if that was the last life it sets
                    // Menu.status to 2.
                    if(explosionFrame<5) ++explosionFrame; else if(explosionFrame==5&&shownEnergy == remainingEnergy) {
                        if(--lives ==0) Menu.status=2;
                        else {
                            // Respawns the player as resetLevel does, centred (centerX-19 for a
                            // 38-pixel sprite) and just below the screen. Score, frame, obstacles
                            // and pickups are left as they are.
                            remainingEnergy =100; shownEnergy =100; verticalState =leftRightState=0; downPressed=upPressed=rightPressed=leftPressed=false; muted=true; x =(short)(Stage.centerX-19); y = Stage.screenHeight;
                            phase=enterTicks=0;
                        }
                    }
                }
                // Advances the effect through frames up to 8 and then sets itemFrame to 9, which
                // is idle. When already idle, it stays at 9.
                if(itemFrame<itemFrames-1) ++itemFrame; else itemFrame=itemFrames;
                Obstacles.update();
                Pickups.update();
            }
            // The time limit ends play only while Menu.status is 3. For level 1, this happens at
            // frame 30000, after 750 ticks.
            if(Menu.status==3&& frame >=levelTimes[level-1]*1000) Menu.status=2;
            // Each tick adds 40 to frame and sleeps 40 ms, so frame tracks milliseconds only as
            // long as a tick takes about 40 ms.
            frame +=40; Stage.delay((short)40);
        } else if(state==stateLevelPass) Stage.delay((short)50);
        else if(state==stateGameOver) Stage.delay((short)100);
        else if(state==stateLevelFail) Stage.delay((short)50);
        else if(state==statePause) Stage.delay((short)50);
    }

    // ===== NEXT STATE =====
    protected static void nextState() {
        if(state==stateStart) {
            // Music track depends on the level: levels 1 to 3 use track 1, levels 4 to 7 use track
            // 2, and any other level uses track 3.
            if(level>0&&level<4) Stage.playMusic((byte) 1);
            else if(level>=4&&level<8) Stage.playMusic((byte) 2);
            else Stage.playMusic((byte) 3);
            // Passing false keeps the score and lives carried over from earlier levels.
            resetLevel(false);
            state= statePlay;
        } else if(state==statePlay) {
            // Running out of lives fails the level even if the target was reached.
            if(lives ==0) { Stage.playMusic((byte) 5);
                state= stateLevelFail; }
            else if(score-levelStartScore>=levelScores[level-1]) { Stage.playMusic((byte) 4);
                state= stateLevelPass; }
            else { Stage.playMusic((byte) 5);
                state= stateLevelFail; }
        } else if(state==stateLevelPass) {
            // Going on loops back to the start screen of the next level. Otherwise the session
            // ends and the score is ranked.
            if(!quitAfterPass) { level++; state= stateStart; }
            else {
                // rankScore returning -1 leads back to the menu. Any other rank opens score entry
                // with newScoreRank set to rank+1 and the score entry scroll state cleared.
                Stage.playMusic((byte)0); Menu.screen=1; byte rank = Stage.rankScore(true);
                if(rank ==-1){Stage.closeGame(); Stage.showMenu(); MenuScreen.state=-4;} else {
                    MenuScreen.newScoreRank=(byte)(rank +1); Stage.closeGame(); Stage.showScoreEntry(); MenuScreen.scrollPhase=0; MenuScreen.phaseTicks=0; MenuScreen.scrollIndex=1; MenuScreen.scrollPixels=0; MenuScreen.pulseCounter=0; MenuScreen.state=3; }
            }
        } else if(state==stateLevelFail) {
            Stage.playMusic((byte)0); Menu.screen=1; byte rank = Stage.rankScore(false);
            if(rank ==-1){Stage.closeGame(); Stage.showMenu(); MenuScreen.state=-4;} else {
                MenuScreen.newScoreRank=(byte)(rank +1); Stage.closeGame(); Stage.showScoreEntry(); MenuScreen.scrollPhase=0; MenuScreen.phaseTicks=0; MenuScreen.scrollIndex=1; MenuScreen.scrollPixels=0; MenuScreen.pulseCounter=0; MenuScreen.state=3; }
        } else if(state==stateGameOver) { Stage.playMusic((byte)0); Menu.screen=1;
            byte rank = Stage.rankScore(false);
            if(rank ==-1){Stage.closeGame(); Stage.showMenu(); MenuScreen.state=-4;} else { MenuScreen.newScoreRank=(byte)(rank +1); Stage.closeGame(); Stage.showScoreEntry(); MenuScreen.scrollPhase=0; MenuScreen.phaseTicks=0; MenuScreen.scrollIndex=1; MenuScreen.scrollPixels=0; MenuScreen.pulseCounter=0; MenuScreen.state=3; }
        } else if(state==statePause) {
            Stage.playMusic((byte) 0); Menu.screen=1; byte rank = Stage.rankScore(false);
            if(rank ==-1){Stage.closeGame(); Stage.showMenu(); MenuScreen.state=-4;} else { MenuScreen.newScoreRank=(byte)(rank +1); Stage.closeGame(); Stage.showScoreEntry(); MenuScreen.scrollPhase=0; MenuScreen.phaseTicks=0; MenuScreen.scrollIndex=1; MenuScreen.scrollPixels=0; MenuScreen.pulseCounter=0; MenuScreen.state=3; }
        }
    }

    // ===== KEYS =====
    protected static void keyPressed(int keyCode) {
        // The keypad digits 2, 4, 5, 6 and 8 work as alternatives to the game keys.
        if(state==stateStart) { if(keyCode==Stage.keyConfirm||keyCode==Stage.keyFire||keyCode==Canvas.KEY_NUM5) Menu.status=2; }
        else if(state==statePlay) {
            // Sideways keys work in phases 0 and 1, but up and down work only in phase 1. Pressing
            // a key replaces the current direction straight away.
            if(keyCode==Stage.keyLeft||keyCode==Canvas.KEY_NUM4) { if(phase==1||phase==0){ leftPressed=true; leftRightState=-1; } }
            else if(keyCode==Stage.keyRight||keyCode==Canvas.KEY_NUM6) { if(phase==1||phase==0){ rightPressed=true; leftRightState=1; } }
            else if(keyCode==Stage.keyUp||keyCode==Canvas.KEY_NUM2) { if(phase==1){ upPressed=true; verticalState =-1; } }
            else if(keyCode==Stage.keyDown||keyCode==Canvas.KEY_NUM8) { if(phase==1){ downPressed=true; verticalState =1; } }
            else if(keyCode==Stage.keyFire||keyCode==Canvas.KEY_NUM5) muted=!muted;
            else if(keyCode==Stage.keyConfirm||keyCode==Stage.keyBack) state= statePause;
        } else if(state==stateLevelPass) {
            // Confirm goes on below level 10. At level 10 it goes to the game over screen instead
            // of asking to end.
            if(keyCode==Stage.keyConfirm||keyCode==Stage.keyFire||keyCode==Canvas.KEY_NUM5){ if(level<10){ quitAfterPass=false; Menu.status=2; } else state= stateGameOver; }
            else if(keyCode==Stage.keyBack||keyCode==Stage.keyFire||keyCode==Canvas.KEY_NUM5){ if(level==10) return; quitAfterPass=true; Menu.status=2; }
        } else if(state==stateGameOver) { if(keyCode==Stage.keyBack||keyCode==Stage.keyFire||keyCode==Canvas.KEY_NUM5) Menu.status=2; }
        else if(state==stateLevelFail) { if(keyCode==Stage.keyBack) Menu.status=2; }
        else if(state==statePause) {
            if(keyCode==Stage.keyConfirm||keyCode==Stage.keyFire||keyCode==Canvas.KEY_NUM5) state= statePlay;
            else if(keyCode==Stage.keyBack) Menu.status=2;
        }
    }

    /**
     * Gets a level ready to play: it saves the current score as the level's base, refills energy,
     * puts the player below the screen in phase 0 and clears the first 100 pickup and obstacle
     * slots.
     */
    protected static void resetLevel(boolean newGame) {
        levelStartScore=score;
        remainingEnergy=100;
        shownEnergy=100;
        leftRightState=verticalState=0;
        downPressed=upPressed=rightPressed=leftPressed=false;
        muted=true;
        x=(short)(Stage.centerX-19);
        y=Stage.screenHeight;
        phase=enterTicks=0;
        frame=0;
        for(byte i=0; i<100; i++) Pickups.active[i]=false;
        for(byte i=0; i<100; i++) Obstacles.active[i]=false;
        // For a new game, score and its level base both start at 0, with 3 lives. This runs after
        // levelStartScore=score, so it overrides that line.
        if(newGame) { levelStartScore=score=0;lives=3; }
    }

    protected static void keyReleased(int keyCode) {
        if(state==statePlay) {
            // Releasing the active direction falls back to the opposite key if it is still held,
            // otherwise to 0. For example, holding left and then right gives 1, and releasing
            // right brings back -1.
            if(keyCode==Stage.keyLeft||keyCode==Canvas.KEY_NUM4) { if(phase==1||phase==0){ if(leftRightState==-1){ if(!rightPressed)leftRightState=0;else leftRightState=1; } leftPressed=false; } }
            else if(keyCode==Stage.keyRight||keyCode==Canvas.KEY_NUM6) { if(phase==1||phase==0){ if(leftRightState==1){ if(!leftPressed)leftRightState=0;else leftRightState=-1; } rightPressed=false; } }
            else if(keyCode==Stage.keyUp||keyCode==Canvas.KEY_NUM2) { if(phase==1){ if(verticalState ==-1){ if(!downPressed)verticalState =0;else verticalState =1; } upPressed=false; } }
            else if(keyCode==Stage.keyDown||keyCode==Canvas.KEY_NUM8) { if(phase==1){ if(verticalState ==1){ if(!upPressed)verticalState =0;else verticalState =-1; } downPressed=false; } }
        }
    }

    /**
     * Clears every held key and both movement directions.
     */
    static void resetInput(boolean flag) {
        leftPressed=false; rightPressed=false; downPressed=false; upPressed=false; leftRightState=0; verticalState =0;
    }

    protected static boolean rectsOverlap(short x1,short y1,short x2,short y2,
                                          short x3,short y3,short x4,short y4){
        // Each rectangle is given as inclusive corner coordinates, so edges that only touch count
        // as overlap. For example, x ranges 0..10 and 10..20 return true.
        return x3<=x2&&x4>=x1&&y3<=y2&&y4>=y1;
    }

    protected static short getElapsedSeconds(){
        // Whole seconds of play, truncated. For example, a frame of 1960 gives 1.
        return(short)(frame/1000);
    }
}
