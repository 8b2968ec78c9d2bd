/*
 * Checks the game as the emulator started it, then its guarded paths. The first test needs no
 * reset, so setUp is empty; it drives the game's own thread through the title before handing over
 * to Play. The second sets Enemy.integrityKey15 and restores it, with the other values it touched,
 * in a finally block.
 */
package ACT_1;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.runner.RunWith;

import unnamed.Checksum;

@RunWith(MidletRunner.class)
public class StartTest {

    public void setUp() {
    }

    public void testStartShowsTheTitleAndItsLoopStartsStageZeroOnFive() throws Exception {
        // Waits up to 5 s (100 times 50 ms) for Start to build its canvas; startCount must be 1,
        // one start only.
        for (int i = 0; i < 100 && Start.canvas == null; i++) {
            Thread.sleep(50);
        }
        assertEquals(1, Start.startCount);
        Display display = Display.getDisplay(Start.current);
        // Puts the canvas back on screen in place of any Form that Play set aside, so the game's
        // own thread runs again.
        display.setCurrent(Start.canvas);
        GameCanvas.gameState = GameCanvas.menuState;
        Start.canvas.paint(Play.g);
        assertEquals(0x000000, Play.pixel(5, 5));

        Play.press(Canvas.KEY_NUM5);
        Play.release();
        // Gives the game's thread up to 2 s to switch to play after 5.
        for (int i = 0; i < 100 && GameCanvas.gameState != GameCanvas.playState; i++) {
            Thread.sleep(20);
        }
        assertEquals("the game's own thread switched to play", GameCanvas.playState, GameCanvas.gameState);
        assertEquals(0, GameCanvas.currentLevel);
        // Play.start takes over the loop before any pixel is read.
        Play.start(0, false);
        Actor hero = GameCanvas.hero;
        assertEquals(0x5070A0, Play.pixel(5, 100));
        assertEquals("the power bar", 0xDC1E1E, Play.pixel(100, 4));
        // The hero's colour is read at his screen x, 20 above his y.
        assertEquals("the hero", 0x285AE6, Play.pixel(GameCanvas.screenX(hero.posX), hero.posY - 20));
        int x = hero.posX;
        Play.hold(Canvas.KEY_NUM6, 5);
        assertTrue(hero.posX > x);
    }

    public void testAChangedKeyStopsTheMenuAndTheGuardedMethods() throws Exception {
        Play.start(0, true);
        Actor hero = GameCanvas.hero;
        Enemy enemy = Play.unit(0, 0, 200, 220);
        GameCanvas canvas = Start.canvas;
        int[] keys = Checksum.keys;
        int[] checksums = Checksum.checksums;
        Start.canvas = null;
        // With integrityKey15 at 1 and the canvas nulled, verify must leave the canvas null,
        // addProgress must leave the score unchanged, and 20 updateEnemy calls must leave the
        // unit's x unchanged.
        Enemy.integrityKey15 = 1;
        try {
            new Checksum(Start.current).verify();
            assertNull(Start.canvas);
            long score = hero.totalScore;
            hero.addProgress(0, 10, 500);
            assertEquals(score, hero.totalScore);
            int x = enemy.posX;
            enemy.mode = 0;
            for (int i = 0; i < 20; i++) {
                enemy.updateEnemy();
            }
            assertEquals(x, enemy.posX);
        } finally {
            // Restored even when an assert fails, so later tests in the same game see the original
            // values.
            Enemy.integrityKey15 = 31054;
            Checksum.keys = keys;
            Checksum.checksums = checksums;
            Start.canvas = canvas;
        }
    }
}
