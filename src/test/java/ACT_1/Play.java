/*
 * Helpers shared by the tests. start resets the game and begins play; frames, press, hold and type
 * feed it ticks and keys. unit places enemies, and pixel and spark read back what the last frame
 * drew or spawned. They all act on static game state, which setUp prepares by calling start.
 */
package ACT_1;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Drives the started game as its own loop does, one frame at a time: the canvas is put off the
// screen first, so that the game's thread waits.
class Play {

    static final Form aside = new Form("tests");
    /**
     * Off-screen 240 by 320 image that frames paints into and pixel reads.
     */
    static final Image screen = Image.createImage(240, 320);
    static final Graphics g = screen.getGraphics();

    // A new game on the given stage, its objects cleared when empty is set
    static void start(int level, boolean empty) throws InterruptedException {
        Display.getDisplay(Start.current).setCurrent(aside);
        // Waits until the canvas is no longer shown, then 80 ms more, before the game's state is
        // touched.
        while (Start.canvas.isShown()) {
            Thread.sleep(10);
        }
        Thread.sleep(80);
        // A fixed seed, so each run sees the same random choices.
        GameData.rnd.setSeed(7);
        GameCanvas.gameState = GameCanvas.menuState;
        DialCodeInput.bufferLength = 0;
        // From the menu state, key 5 begins play on stage zero, as StartTest checks; a nonzero
        // level then loads that stage over it.
        press(Canvas.KEY_NUM5);
        release();
        if (level != 0) {
            GameCanvas.currentLevel = level;
            GameCanvas.loadStage();
        }
        if (empty) {
            GameCanvas.clear(GameCanvas.units);
            GameCanvas.clear(GameCanvas.bullets);
            GameCanvas.clear(GameCanvas.scenes);
        }
        frames(1);
    }

    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            GameCanvas.tick();
            Start.canvas.paint(g);
        }
    }

    static void press(int keyCode) {
        Start.canvas.keyPressed(keyCode);
    }

    static void release() {
        // Each release passes 0, whatever key was pressed.
        Start.canvas.keyReleased(0);
    }

    static void hold(int keyCode, int n) {
        press(keyCode);
        frames(n);
        release();
    }

    static void type(String keys) {
        for (int i = 0; i < keys.length(); i++) {
            // A char widens to its code, which MIDP uses as the key code for digits, '*' and '#',
            // so '5' is KEY_NUM5 (53); no frames pass between keys.
            press(keys.charAt(i));
            release();
        }
    }

    static Enemy unit(int type, int mode, int x, int y) {
        return GameCanvas.createUnit(type, mode, x, y, 0);
    }

    static int pixel(int x, int y) {
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        // getRGB gives ARGB; the mask drops alpha so results compare with 0xRRGGBB values.
        return rgb[0] & 0xFFFFFF;
    }

    static boolean spark(int kind) {
        for (int i = 0; i < GameCanvas.effects.length; i++) {
            if (GameCanvas.effects[i].status != -1 && GameCanvas.effects[i].kind == kind) {
                return true;
            }
        }
        return false;
    }
}
