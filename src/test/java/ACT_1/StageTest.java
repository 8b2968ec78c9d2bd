/*
 * Checks stage zero's objects one at a time: a moving object, a trap, a bomb area, an enemy wave,
 * a crusher, the exit and items, plus the runners that arrive at the start. setUp keeps the
 * stage's scenes, clears its units and ends the type-37 scene. Each test then adds its own units
 * with standing and finds objects by type with scene. Positions are stage coordinates;
 * GameCanvas.screenX turns them into the screen x that pixel reads.
 */
package ACT_1;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.runner.RunWith;

@RunWith(MidletRunner.class)
public class StageTest {

    Actor hero;

    public void setUp() throws Exception {
        Play.start(0, false);
        hero = GameCanvas.hero;
        GameCanvas.clear(GameCanvas.units);
        // scene returns null when no live object has the type, so this line needs a type-37 object
        // on the stage.
        scene(37).status = -1;
    }

    /**
     * Returns the first live scene in array order with that objectType, or null.
     */
    StageScene scene(int type) {
        for (int i = 0; i < GameCanvas.scenes.length; i++) {
            if (GameCanvas.scenes[i].status != -1 && GameCanvas.scenes[i].objectType == type) {
                return GameCanvas.scenes[i];
            }
        }
        return null;
    }

    // a unit that stands still a while: it has come in (mode 7) at its line
    Enemy standing(int x, int y) {
        Enemy enemy = Play.unit(0, 7, x, y);
        enemy.stopY = 0;
        return enemy;
    }

    int activeUnits() {
        int n = 0;
        for (int i = 0; i < GameCanvas.units.length; i++) {
            n += GameCanvas.units[i].isActive() ? 1 : 0;
        }
        return n;
    }

    public void testRunnersComeInFromBothEdges() throws Exception {
        // Starts again, because setUp cleared the units and ended the type-37 scene.
        Play.start(0, false);
        Play.frames(5);
        // Defaults to the last slot, then keeps the last unit in mode 8, which must head in
        // direction 1; 15 frames on, some mode-8 unit must head in direction 0 from beyond x 200,
        // and 10 frames later the type-37 object is gone.
        Enemy first = GameCanvas.units[GameCanvas.units.length - 1];
        for (int i = 0; i < GameCanvas.units.length; i++) {
            if (GameCanvas.units[i].mode == 8) {
                first = GameCanvas.units[i];
            }
        }
        assertEquals(8, first.mode);
        assertEquals(1, first.direction);
        Play.frames(15);
        boolean fromRight = false;
        for (int i = 0; i < GameCanvas.units.length; i++) {
            fromRight |= GameCanvas.units[i].mode == 8 && GameCanvas.units[i].direction == 0 && GameCanvas.units[i].posX > 200;
        }
        assertTrue(fromRight);
        Play.frames(10);
        assertNull(scene(37));
    }

    public void testObject32HitsAUnitThatMeetsItAndGoesLeftOfTheView() {
        StageScene object = scene(32);
        // At x 300 the view has scrolled so that the object shows in its colour at screen (150,
        // 228).
        hero.posX = 300;
        Play.frames(1);
        assertEquals(0x8C643C, Play.pixel(150, 228));
        // A unit at (330, 232) meets it on the next frame: the object ends, the unit gets status
        // 4, and a blast appears.
        Enemy enemy = standing(330, 232);
        Play.frames(1);
        assertEquals(-1, object.status);
        assertEquals(4, enemy.status);
        assertTrue(Play.spark(Effect2.KIND_BLAST));
        // Set static again and left behind by moving the hero to 500, the object ends within two
        // frames.
        object.status = StageScene.STATE_STATIC;
        hero.posX = 500;
        Play.frames(2);
        assertEquals(-1, object.status);
    }

    public void testTheTrapArmsAfterItsTimerThenHurtsUnitsAndTheHero() {
        Enemy enemy = standing(160, 255);
        // Ten frames on the trap don't hurt the unit yet, but 25 do; the hero then put on the same
        // spot is hurt within one frame.
        Play.frames(10);
        assertTrue(enemy.status != 5);
        Play.frames(15);
        assertEquals(5, enemy.status);
        enemy.status = -1;
        hero.posX = 160;
        hero.posY = 255;
        Play.frames(1);
        assertEquals(5, hero.status);
    }

    public void testEnteringTheBombAreaDropsABombOnTheHero() {
        StageScene area = scene(35);
        // The hero entering at (280, 200) uses up the area within three frames and puts a type-34
        // bomb in bullets[1], more than 200 above; it must hit him within 20 frames, with a blast.
        hero.posX = 280;
        hero.posY = 200;
        Play.frames(3);
        assertEquals(-1, area.status);
        Character bomb = GameCanvas.bullets[1];
        assertEquals(34, bomb.objectType);
        assertTrue(bomb.offsetY < -200);
        for (int i = 0; i < 20 && hero.status != 5; i++) {
            Play.frames(1);
        }
        assertEquals(5, hero.status);
        assertTrue(Play.spark(Effect2.KIND_BLAST));
        // Of five units at one spot, slots 1 to 3 are ended, leaving near[0] and near[4]; then the
        // area is set active again and the hero moved away.
        Enemy[] near = new Enemy[5];
        for (int i = 0; i < near.length; i++) {
            near[i] = standing(280, 205);
        }
        for (int i = 1; i < 4; i++) {
            near[i].status = -1;
        }
        area.status = StageScene.STATE_ACTIVE;
        Play.frames(2);
        hero.posX = 200;
        boolean shadow = false;
        for (int i = 0; i < 20 && near[0].status != 5; i++) {
            Play.frames(1);
            // While the bomb falls, a black pixel at the screen x of 280, one above the area's y
            // 200, is taken as its shadow; near[0] must be hit and near[4] not.
            shadow |= Play.pixel(GameCanvas.screenX(280), 199) == 0;
        }
        assertTrue(shadow);
        assertEquals(5, near[0].status);
        assertTrue(near[4].status != 5);
    }

    public void testTheWaveBringsEnemiesInAndHoldsTheView() {
        StageScene wave = scene(36);
        // 545 minus 120 is 425, the origin the view keeps while following the hero.
        hero.posX = 545;
        GameCanvas.originX = 425;
        Play.frames(1);
        // One frame later the wave has begun, with scripted set and sceneIndex 1; after 10 more,
        // one unit in mode 7 is active.
        assertTrue(StageScene.scripted);
        assertEquals(1, GameCanvas.sceneIndex);
        Play.frames(10);
        assertEquals(1, activeUnits());
        assertEquals(7, GameCanvas.units[0].mode);
        Play.hold(Canvas.KEY_NUM6, 10);
        // Ten frames of 6 leave the origin at 425, so the view is held during the wave; 25 frames
        // on, two units are active and the wave has ended.
        assertEquals(425, GameCanvas.originX);
        Play.frames(25);
        assertEquals(2, activeUnits());
        assertEquals(-1, wave.status);
        assertFalse(StageScene.scripted);
    }

    public void testTheCrusherDropsHurtsWhatIsUnderItAndRises() {
        StageScene crusher = scene(38);
        // The wave is ended too, so that only the crusher acts.
        scene(36).status = -1;
        Enemy enemy = standing(655, 190);
        int lowest = 0;
        boolean rose = false;
        boolean hit = false;
        for (int i = 0; i < 20; i++) {
            Play.frames(1);
            // offsetY grows as the crusher drops, so lowest keeps the largest value seen and rose
            // marks any later smaller one.
            rose |= crusher.offsetY < lowest;
            hit |= enemy.status == 5;
            lowest = Math.max(lowest, crusher.offsetY);
        }
        assertTrue(hit && lowest > 0 && rose);
        // The hero then stands under it and must be hit within 20 frames.
        hero.posX = 655;
        hero.posY = 190;
        for (int i = 0; i < 20 && hero.status != 5; i++) {
            Play.frames(1);
        }
        assertEquals(5, hero.status);
        enemy.status = -1;
        hero.posX = 560;
        boolean shadow = false;
        for (int i = 0; i < 30; i++) {
            Play.frames(1);
            int x = GameCanvas.screenX(crusher.posX);
            // With the hero at 560 the origin is 440, putting x 655 at screen x 215, inside 176 to
            // 220; a black pixel 7 right of that at y 184, while it moves at offsetY 30 or more,
            // is its shadow.
            shadow |= crusher.moving && crusher.offsetY >= 30 && x > 176 && x < 220 && Play.pixel(x + 7, 184) == 0;
        }
        assertTrue(shadow);
    }

    public void testTheExitEndsTheStageOnceNoEnemyIsLeft() {
        Enemy enemy = standing(700, 230);
        hero.posX = 940;
        hero.posY = 232;
        // Two frames at (940, 232) set exitFlag and draw the exit green at (198, 228), but status
        // stays 0 while the unit at 700 lives.
        Play.frames(2);
        assertTrue(hero.exitFlag);
        assertEquals(0x78FF50, Play.pixel(198, 228));
        assertEquals(0, hero.status);
        enemy.status = -1;
        // Once no unit is left, one frame gives status 8, and eight more load stage 1 with the
        // hero back in status 0.
        Play.frames(1);
        assertEquals(8, hero.status);
        Play.frames(8);
        assertEquals(1, GameCanvas.currentLevel);
        assertEquals(0, hero.status);
    }

    public void testItemsGiveRageScoreAndTimedBoosts() {
        long score = hero.totalScore;
        // Kind 0 gives rage 60 and 100 score and frees effectPool[0].
        Effect.spawn(hero.posX, 0, hero.posY, 0);
        Play.frames(1);
        assertEquals(60, hero.rage);
        assertEquals(score + 100, hero.totalScore);
        assertEquals(-1, GameCanvas.effectPool[0].status);
        Effect.spawn(hero.posX, 0, hero.posY, 2);
        // Kinds 2, 3 and 4 give speed 2, rageGain 50 and reach 20; three frames of 6 then move 21,
        // 7 a frame.
        Effect.spawn(hero.posX, 0, hero.posY, 3);
        Effect.spawn(hero.posX, 0, hero.posY, 4);
        Play.frames(2);
        assertTrue(GameCanvas.speedBoost && GameCanvas.rageBoost && GameCanvas.reachBoost);
        assertEquals(2, hero.speed);
        assertEquals(50, hero.rageGain);
        assertEquals(20, hero.reach);
        int x = hero.posX;
        Play.hold(Canvas.KEY_NUM6, 3);
        assertEquals(x + 21, hero.posX);
        // At boostCount 46 the boosts run out within 16 frames, and reach is back to 4.
        GameCanvas.boostCount = 46;
        Play.frames(16);
        assertFalse(GameCanvas.speedBoost || GameCanvas.rageBoost || GameCanvas.reachBoost);
        assertEquals(4, hero.reach);
    }
}
