/*
 * Drives enemy behaviour through the Play helpers: start loads a stage, unit places a unit of a
 * given type and mode at a point, and frames advances the game loop. The tests follow each mode's
 * movement and attack state, the bullets and bombs that units put into the bullet pool, and hits
 * that hurt, knock down and kill. They also cover the drop and the reused slot, the boss bar, the
 * exit a boss leaves, and the stage mover of stage 0.
 */
package ACT_1;

import static org.junit.Assert.*;

import org.junit.runner.RunWith;

@RunWith(MidletRunner.class)
public class EnemyTest {

    Actor hero;

    public void setUp() throws Exception {
        Play.start(0, true);
        hero = GameCanvas.hero;
    }

    /**
     * Advances one frame at a time and returns as soon as the hero is knocked down (state 5), or
     * false if that never happens.
     */
    boolean heroDownWithin(int frames) {
        for (int i = 0; i < frames; i++) {
            Play.frames(1);
            if (hero.status == 5) {
                return true;
            }
        }
        return false;
    }

    public void testApproachFlankAndRushMoveTowardTheHero() {
        Enemy approach = Play.unit(0, 0, 200, 250);
        Enemy flank = Play.unit(0, 2, 220, 190);
        Enemy rush = Play.unit(7, 3, 300, 220);
        rush.setState(1);
        Play.frames(6);
        // A rusher covers at least 3 pixels a frame, so after 6 frames it must be at x 282 or
        // less.
        assertTrue(rush.posX <= 300 - 6 * 3);
        Play.frames(34);
        assertTrue(approach.posX < 200);
        assertTrue(flank.posY > 190);
    }

    public void testTheChargeRunsAtTheHeroAndKnocksHimDown() {
        Enemy enemy = Play.unit(1, 4, 160, 220);
        Play.frames(4);
        // Within four frames, mode 4 switches to the charge, state 17.
        assertEquals(17, enemy.status);
        assertTrue(heroDownWithin(40));
    }

    public void testTheJumpAttackLandsWithDustAndShakesTheView() {
        Enemy enemy = Play.unit(2, 5, 140, 220);
        boolean dust = false;
        boolean shake = false;
        boolean down = false;
        Play.frames(4);
        assertEquals(18, enemy.status);
        for (int i = 0; i < 50; i++) {
            Play.frames(1);
            // Each flag records whether its event happened on any of the 50 frames, not
            // necessarily on the same frame.
            dust |= Play.spark(Effect2.KIND_DUST);
            shake |= GameCanvas.shakeTimer < 4;
            down |= hero.status == 5;
        }
        assertTrue(dust && shake && down);
        assertTrue(enemy.status != 18);
    }

    public void testTheBombCallDropsBombsThatExplodeOnTheHero() {
        hero.posX = 200;
        hero.posY = 250;
        Enemy enemy = Play.unit(3, 6, 285, 250);
        Play.frames(4);
        assertEquals(19, enemy.status);
        Play.frames(7);
        assertEquals(34, GameCanvas.bullets[0].objectType);
        // The bomb lands in bullet slot 0 as kind 34, and a negative offsetY means it is still
        // above the ground.
        assertTrue(GameCanvas.bullets[0].offsetY < 0);
        assertTrue(heroDownWithin(12));
        assertTrue(Play.spark(Effect2.KIND_BLAST));
    }

    public void testModeSevenWalksInUntilItsLineThenFights() {
        Enemy enemy = Play.unit(0, 7, 150, 130);
        enemy.stopY = 200;
        enemy.moveY = 4;
        Play.frames(30);
        // Uses the stop line of 200 and the step of 4 from the first wave in sequenceEvents; the
        // unit must end within 16 pixels past y 200 and stay in mode 7 until then.
        assertTrue(enemy.posY >= 200 && enemy.posY <= 216);
        assertEquals(7, enemy.mode);
        Play.frames(70);
        assertTrue(enemy.mode != 7);
    }

    public void testModeEightRunsAcrossAndLeaves() {
        // Starts 10 pixels inside the left edge of the view, heading right; after running in state
        // 17, it must free its slot within 100 frames.
        Enemy enemy = Play.unit(0, 8, GameCanvas.originX + 10, 200);
        enemy.direction = 1;
        Play.frames(8);
        assertEquals(17, enemy.status);
        assertTrue(enemy.posX > 20);
        for (int i = 0; i < 100 && enemy.status != -1; i++) {
            Play.frames(1);
        }
        assertEquals(-1, enemy.status);
    }

    public void testShootersFireBulletsThatKnockTheHeroDown() {
        Enemy shooter = Play.unit(6, 0, 150, 215);
        shooter.setState(2);
        Play.frames(3);
        // Shooter type 6 fires kind 10 bullets and boss type 4 fires kind 11, each into slot 0.
        // The shooter is removed and 20 frames pass, so slot 0 is free again before the boss
        // fires.
        assertEquals(10, GameCanvas.bullets[0].objectType);
        assertTrue(heroDownWithin(30));
        shooter.status = -1;
        Play.frames(20);
        Enemy boss = Play.unit(4, 0, 200, 215);
        boss.setState(2);
        Play.frames(3);
        assertEquals(11, GameCanvas.bullets[0].objectType);
        assertTrue(heroDownWithin(30));
    }

    public void testHitsHurtKnockDownAndKillThenTheDropAndAFreeSlot() {
        Enemy enemy = Play.unit(0, 0, 65, 220);
        int[] reach = hero.getAttackRect(GameData.attackBoxes[0][5]);
        assertTrue(GameCanvas.checkHitBox(reach, hero.getDamageInfo(14), false));
        assertEquals(4, enemy.status);
        // Action 14 deals 8 damage, taking health from 40 to 32, and puts the unit in hurt state
        // 4.
        assertEquals(32, enemy.health);
        Play.frames(1);
        // On the next frame, a yellow HP bar is drawn 15 pixels left of the unit and 55 above it.
        assertEquals("the HP bar", 0xF8D820, Play.pixel(GameCanvas.screenX(enemy.posX - 15), enemy.posY - 55));
        GameCanvas.checkHitBox(reach, hero.getDamageInfo(2), true);
        assertEquals(5, enemy.status);
        // In state 5 the unit is not active, so checkBox ignores it.
        assertFalse("a knocked down enemy is not hit", GameCanvas.checkBox(reach));
        Play.frames(12);
        enemy.health = 1;
        GameCanvas.checkHitBox(hero.getAttackRect(GameData.attackBoxes[0][5]), hero.getDamageInfo(14), false);
        boolean blinked = false;
        for (int i = 0; i < 40 && enemy.status != -1; i++) {
            Play.frames(1);
            blinked |= enemy.status == 6 && !enemy.visible;
        }
        assertTrue(blinked);
        assertEquals(-1, enemy.status);
        // Unit type 0 drops item 0, which takes effectPool slot 0 at the unit's x, and the freed
        // unit slot still holds the dead object.
        assertEquals(0, GameCanvas.effectPool[0].status);
        assertEquals(enemy.posX, GameCanvas.effectPool[0].posX);
        assertSame(enemy, GameCanvas.units[GameCanvas.findFreeSlot(GameCanvas.units)]);
    }

    public void testTheBossBarAndTheExitAKnockedDownBossLeaves() throws Exception {
        Play.start(1, false);
        assertTrue(GameCanvas.isBossLevel);
        // Stage 1 is a boss stage, so the bar of boss type 4 is drawn at y 296.
        assertEquals("the boss bar", 0xE61E1E, Play.pixel(30, 296));
        Enemy boss = GameCanvas.units[0];
        assertEquals(4, boss.objectType);
        boss.health = 40;
        Play.frames(1);
        // Health of 40 fills 40 pixels from x 30, so x 70 shows the frame colour.
        assertEquals("the bar's frame past the health", 0x5A5A5A, Play.pixel(30 + 40, 296));
        boss.setState(5);
        Play.frames(1);
        // A knocked-down boss leaves its exit, object 39, in the scene slot that matches its unit
        // slot.
        assertEquals(39, GameCanvas.scenes[boss.id].objectType);
        assertEquals(4, GameCanvas.scenes[boss.id].status);
    }

    public void testTheStageMoverHurtsTheHeroAndLeavesTheView() throws Exception {
        Play.start(0, false);
        hero = GameCanvas.hero;
        GameCanvas.clear(GameCanvas.units);
        GameCanvas.clear(GameCanvas.scenes);
        Character mover = GameCanvas.bullets[0];
        // Stage 0's kind-10 record becomes objectType 24 in bullet slot 0; units and scenes are
        // cleared so that only this object can hurt the hero.
        assertEquals(24, mover.objectType);
        assertTrue(heroDownWithin(80));
        // One hit from the mover takes the hero's health from 300 to 260.
        assertEquals(260, hero.health);
        for (int i = 0; i < 60 && mover.status != -1; i++) {
            Play.frames(1);
        }
        assertEquals(-1, mover.status);
        assertTrue(mover.posX < GameCanvas.originX);
    }
}
