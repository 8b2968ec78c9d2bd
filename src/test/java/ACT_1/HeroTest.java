/*
 * Checks the hero's walking, combo, dash, special, transform, rage refill, weapons, damage and HUD
 * on stage zero. Each test starts a fresh game whose units, bullets and scenes are emptied in
 * setUp. A test moves the game with Play's keys and frames, places enemies with Play.unit, and
 * reads back the hero's public fields and the static flags on Actor and GameCanvas. Some tests
 * write fields such as rage, health, hitsLeft or state directly, to reach a case without playing
 * up to it.
 */
package ACT_1;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.runner.RunWith;

@RunWith(MidletRunner.class)
public class HeroTest {

    Actor hero;

    /**
     * Public and named setUp because MidletRunner calls it by name before each test; the hero is
     * read after start, so it is the new game's hero.
     */
    public void setUp() throws Exception {
        Play.start(0, true);
        hero = GameCanvas.hero;
    }

    public void testWalksInsideTheStageAndTheSceneBandAndTheViewFollows() {
        // Ten frames of 6 give x 90; the later holds of 30, 50 and 40 frames are expected to end
        // at y 170, y 280 and x 0.
        Play.hold(Canvas.KEY_NUM6, 10);
        assertEquals(90, hero.posX);
        Play.hold(Canvas.KEY_NUM2, 30);
        assertEquals(170, hero.posY);
        Play.hold(Canvas.KEY_NUM8, 50);
        assertEquals(280, hero.posY);
        Play.hold(Canvas.KEY_NUM4, 40);
        assertEquals(0, hero.posX);
        Play.hold(Canvas.KEY_NUM6, 60);
        assertEquals(300, hero.posX);
        // With the hero at 300 the origin is 180, 120 to his left.
        assertEquals(hero.posX - 120, GameCanvas.originX);
        // One frame of 4 moves him 10 in state 16 (300 to 290) but only 5 in state 13, as the next
        // asserts show.
        hero.setState(16);
        Play.hold(Canvas.KEY_NUM4, 1);
        assertEquals(290, hero.posX);
        hero.setState(13);
        // Even placed 220 past the origin, the hero still moves the full 5 to the left in one
        // frame.
        int edge = GameCanvas.originX + 220;
        hero.posX = edge;
        Play.hold(Canvas.KEY_NUM4, 1);
        assertEquals(edge - 5, hero.posX);
    }

    public void testADoubleTapDashesAndFiveThenIsTheDashAttack() {
        Enemy enemy = Play.unit(0, 0, 140, 220);
        // One frame of 6, one idle frame, then a second 6 with no release after it: the test
        // expects status 24 from this double tap, and 18 more along x two frames later, 9 a frame.
        Play.hold(Canvas.KEY_NUM6, 1);
        Play.frames(1);
        Play.press(Canvas.KEY_NUM6);
        Play.frames(1);
        assertEquals(24, hero.status);
        int x = hero.posX;
        Play.frames(2);
        assertEquals(x + 18, hero.posX);
        // Five held for three frames during it gives status 25 and puts the enemy at x 140 in
        // status 5.
        Play.hold(Canvas.KEY_NUM5, 3);
        assertEquals(25, hero.status);
        assertEquals(5, enemy.status);
    }

    public void testFiveChainsTheComboThatHitsAndFillsRage() {
        Actor.invincible = true;
        Enemy enemy = Play.unit(0, 0, 65, 220);
        // seen is indexed by status, so the test relies on every status staying below 26.
        boolean[] seen = new boolean[26];
        Play.press(Canvas.KEY_NUM5);
        for (int i = 0; i < 40; i++) {
            Play.frames(1);
            seen[hero.status] = true;
        }
        // All of statuses 9 to 12 must show up within the 40 frames after a single press of 5.
        assertTrue(seen[9] && seen[10] && seen[11] && seen[12]);
        assertTrue(enemy.health < 40);
        assertTrue(hero.rage > 0);
    }

    public void testTheSpecialIsPaidFromRageElseFromHealth() {
        Enemy enemy = Play.unit(0, 0, 60, 220);
        // At rage 30 the special costs 20 rage and no health; a second one at rage 10 costs 15
        // health instead (300 to 285); at health 30, status stays 0.
        hero.rage = 30;
        Play.hold(Canvas.KEY_NUM3, 1);
        assertEquals(14, hero.status);
        assertEquals(10, hero.rage);
        assertEquals(300, hero.health);
        assertEquals(5, enemy.status);
        Play.frames(8);
        Play.hold(Canvas.KEY_NUM3, 1);
        assertEquals(285, hero.health);
        Play.frames(8);
        hero.health = 30;
        Play.hold(Canvas.KEY_NUM3, 1);
        assertEquals(0, hero.status);
    }

    public void testSevenWithAFullGaugeTransformsUntilTheGaugeDrains() {
        // Seven at rage 100 doesn't transform, while at getMaxRage one frame later it does.
        hero.rage = 100;
        Play.hold(Canvas.KEY_NUM7, 1);
        assertFalse(Actor.transformed);
        Play.frames(1);
        hero.rage = hero.getMaxRage();
        Play.hold(Canvas.KEY_NUM7, 1);
        assertTrue(Actor.transformed && Actor.invincible && Play.spark(Effect2.KIND_TRANSFORM));
        // After 15 frames the transforming phase is over, the hero draws from transformedFrames,
        // and the gauge has fallen more than 10 below full.
        Play.frames(15);
        assertFalse(Actor.transforming);
        assertSame(GameData.transformedFrames[0], hero.getStatusFrames(0, 0));
        assertTrue(hero.rage < hero.getMaxRage() - 10);
        // Forcing rage to 1 ends the transform within two frames and clears invincibility with it.
        hero.rage = 1;
        Play.frames(2);
        assertFalse(Actor.transformed || Actor.invincible);
        assertTrue(Play.spark(Effect2.KIND_TRANSFORM_END));
    }

    public void testStandingStillShowsTheAuraAndRefillsRageUntilAKey() {
        // Thirty idle frames start the refill and its aura, 30 more raise rage above 50, and a
        // single key press stops both.
        hero.rage = 50;
        Play.frames(30);
        assertTrue(hero.refilling && Play.spark(Effect2.KIND_AURA));
        Play.frames(30);
        assertTrue(hero.rage > 50);
        Play.hold(Canvas.KEY_NUM6, 1);
        assertFalse(hero.refilling || Play.spark(Effect2.KIND_AURA));
    }

    public void testTheGunShootsBulletsUntilItsHitsRunOut() {
        Enemy enemy = Play.unit(0, 0, 160, 220);
        // Item kind 5, spawned on the hero, is taken on the next frame and arms him with 6 hits; a
        // shot costs one and fires a type-36 bullet from slot 0.
        Effect.spawn(hero.posX, 0, hero.posY, 5);
        Play.frames(1);
        assertTrue(hero.armed);
        assertEquals(6, hero.hitsLeft);
        Play.hold(Canvas.KEY_NUM5, 2);
        assertEquals(5, hero.hitsLeft);
        assertEquals(36, GameCanvas.bullets[0].objectType);
        Play.frames(8);
        assertTrue(enemy.status == 5 || enemy.status == 4);
        // With one hit left, a further shot leaves the hero unarmed.
        hero.hitsLeft = 1;
        Play.frames(6);
        Play.hold(Canvas.KEY_NUM5, 4);
        assertFalse(hero.armed);
    }

    public void testTheBladeStrikesEnemiesAndIsGoneAfterItsHits() {
        Enemy enemy = Play.unit(0, 0, 65, 220);
        // Item kind 6 sets variant 1 with 5 hits instead; a strike costs one and puts the enemy 65
        // away in status 5.
        Effect.spawn(hero.posX, 0, hero.posY, 6);
        Play.frames(1);
        assertEquals(1, hero.variant);
        assertEquals(5, hero.hitsLeft);
        Play.hold(Canvas.KEY_NUM5, 3);
        assertEquals(4, hero.hitsLeft);
        assertEquals(5, enemy.status);
        // At zero hits one frame disarms him. Re-arming by hand and setting state 2 then puts a
        // type-35 object in bullets[0], which ends within 20 frames.
        hero.hitsLeft = 0;
        Play.frames(1);
        assertFalse(hero.armed);
        enemy.status = -1;
        hero.armed = true;
        hero.hitsLeft = 2;
        hero.setState(2);
        Play.frames(2);
        Character blade = GameCanvas.bullets[0];
        assertEquals(35, blade.objectType);
        Play.frames(20);
        assertEquals(-1, blade.status);
    }

    public void testHitsHurtKnockDownAndDeathEndsTheGame() {
        Enemy enemy = Play.unit(0, 0, 70, 220);
        // An enemy 70 away in state 9 hurts the hero within two frames (status 4).
        enemy.setState(9);
        Play.frames(2);
        assertEquals(4, hero.status);
        assertTrue(hero.health < 300);
        enemy.status = -1;
        Play.frames(6);
        enemy = Play.unit(0, 0, 70, 220);
        // State 17 with animTimer 5 puts the hero in status 5; the loop checks that he rises
        // (offsetY below 0) before he is back in status 0 and invincible for a while.
        enemy.setState(17);
        enemy.animTimer = 5;
        boolean rose = false;
        Play.frames(1);
        for (int i = 0; i < 12 && hero.status == 5; i++) {
            Play.frames(1);
            rose |= hero.offsetY < 0;
        }
        assertTrue(rose);
        assertEquals(0, hero.status);
        assertTrue(Actor.invincible);
        enemy.status = -1;
        Play.frames(8);
        assertFalse(Actor.invincible);
        // At health 2 a state-9 enemy finishes him within 60 frames; from the over state, 1 goes
        // back to the menu.
        hero.health = 2;
        enemy = Play.unit(0, 0, 70, 220);
        enemy.setState(9);
        for (int i = 0; i < 60 && GameCanvas.gameState == GameCanvas.playState; i++) {
            Play.frames(1);
        }
        assertEquals(GameCanvas.overState, GameCanvas.gameState);
        Play.hold(Canvas.KEY_NUM1, 1);
        assertEquals(GameCanvas.menuState, GameCanvas.gameState);
    }

    public void testTheHudShowsPowerRageAndScore() {
        hero.rage = 100;
        Play.frames(1);
        // Full rage draws the power bar's red at (100, 4) and the gauge's yellow at (40, 9); at
        // health 150 and rage 0 both pixels turn dark grey.
        assertEquals(0xDC1E1E, Play.pixel(100, 4));
        assertEquals(0xFFDC00, Play.pixel(40, 9));
        boolean score = false;
        for (int x = 90; x < 140; x++) {
            for (int y = 0; y < 16; y++) {
                // The mask keeps pixels with every channel at 128 or more, so any light pixel in x
                // 90 to 139, y 0 to 15 counts as the score.
                score |= (Play.pixel(x, y) & 0x808080) == 0x808080;
            }
        }
        assertTrue(score);
        hero.health = 150;
        hero.rage = 0;
        Play.frames(1);
        assertEquals(0x282828, Play.pixel(100, 4));
        assertEquals(0x282828, Play.pixel(40, 9));
    }
}
