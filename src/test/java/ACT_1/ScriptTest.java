/*
 * Checks the two scripted stages that a typed code reaches from stage zero. On the first, scripts
 * move the hero and an enemy while 6 is held, until the hero reaches the exit. On the second, the
 * hero walks a path with no input. After the last stage, play returns to the menu.
 */
package ACT_1;

import static org.junit.Assert.*;

import org.junit.runner.RunWith;

@RunWith(MidletRunner.class)
public class ScriptTest {

    public void setUp() throws Exception {
        Play.start(0, false);
    }

    public void testTheScriptedStageMovesTheHeroAndTheEnemyByTheirScripts() {
        // Typing *11#2# leads to stage 2, which the loop expects; *11#3# below leads to stage 3.
        Play.type("*11#2#");
        Play.frames(1);
        Actor hero = GameCanvas.hero;
        Enemy enemy = GameCanvas.units[0];
        int enemyY = enemy.posY;
        boolean up = false;
        boolean enemyDown = false;
        for (int i = 0; i < 200 && GameCanvas.currentLevel == 2; i++) {
            // 6 is pressed again every frame without a release, for up to 200 frames or until the
            // stage changes.
            Play.press('6');
            Play.frames(1);
            up |= hero.posY < 220;
            enemyDown |= enemy.posY > enemyY;
        }
        assertTrue(up && enemyDown);
        assertEquals("the hero reached the exit", 3, GameCanvas.currentLevel);
        // Reaching stage 3 must clear both the transform flag and the hero's exitFlag.
        assertFalse("the next stage starts afresh", Actor.transformed || hero.exitFlag);
        Play.release();
        for (int i = 0; i < 300 && GameCanvas.gameState == GameCanvas.playState; i++) {
            Play.frames(1);
        }
        assertEquals("the path stage walked to its exit", GameCanvas.menuState, GameCanvas.gameState);
    }

    public void testThePathStageWalksTheHeroWhileEnemiesStandStill() {
        Play.type("*11#3#");
        Play.frames(1);
        Actor hero = GameCanvas.hero;
        Enemy enemy = GameCanvas.units[0];
        boolean up = false;
        boolean enemyWalked = false;
        for (int i = 0; i < 300 && GameCanvas.gameState == GameCanvas.playState; i++) {
            Play.frames(1);
            up |= hero.posY < 220;
            // The first unit must never show status 1 while the hero walks.
            enemyWalked |= enemy.status == 1;
        }
        assertTrue(up);
        assertFalse(enemyWalked);
        assertTrue(GameCanvas.pathPos > 20);
        assertEquals("after the last stage the menu", GameCanvas.menuState, GameCanvas.gameState);
    }
}
