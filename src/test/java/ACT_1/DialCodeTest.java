/*
 * Checks the dial codes typed during play: a star, a two-digit code and pound, then a value and
 * pound. Code 11 loads a stage, 13 sets the health, 17 the attack and 19 the speed. A wrong
 * prefix, a stray star or an unknown code clears the entry or changes nothing.
 */
package ACT_1;

import static org.junit.Assert.*;

import org.junit.runner.RunWith;

@RunWith(MidletRunner.class)
public class DialCodeTest {

    Actor hero;

    public void setUp() throws Exception {
        Play.start(0, true);
        hero = GameCanvas.hero;
    }

    public void testStarElevenGoesToStageN() {
        // While a code is open, its entry is drawn in white near the top; then 1# loads stage 1,
        // the boss stage whose first unit is type 4.
        Play.type("*11#");
        Play.frames(1);
        assertEquals("the code shows at the top", 0xFFFFFF, Play.pixel(0, 10));
        Play.type("1#");
        Play.frames(1);
        assertEquals(1, GameCanvas.currentLevel);
        assertTrue(GameCanvas.isBossLevel);
        assertEquals(GameCanvas.playState, GameCanvas.gameState);
        assertEquals(4, GameCanvas.units[0].objectType);
    }

    public void testStarThirteenSetsHealth() {
        Play.type("*13#77#");
        assertEquals(77, hero.health);
    }

    public void testStarSeventeenSetsAttackAndHitsDoMore() {
        Play.type("*17#9#");
        assertEquals(9, hero.attack);
        Enemy enemy = Play.unit(0, 0, 65, 220);
        GameCanvas.checkHitBox(hero.getAttackRect(GameData.attackBoxes[0][5]), hero.getDamageInfo(14), false);
        // Expects 25: action 14 deals 8, plus the raised attack of 9, minus 2.
        assertEquals(40 - (8 + 9 - 2), enemy.health);
    }

    public void testStarNineteenSetsTheSpeedBonus() {
        Play.type("*19#3#");
        assertEquals(3, hero.speed);
        Play.press('6');
        Play.frames(1);
        // The hero starts at x 40, so one frame walking right at speed 3 ends at 48.
        assertEquals(48, hero.posX);
    }

    public void testAWrongPrefixOrAStarClearsTheEntryAndOtherCodesDoNothing() {
        Play.type("*12");
        assertEquals(0, DialCodeInput.bufferLength);
        Play.type("*11#2*");
        assertEquals(0, DialCodeInput.bufferLength);
        assertEquals("", DialCodeInput.inputText);
        // 31 is not a code, so the stage, the health of 300 and the attack of 2 all stay as they
        // were.
        Play.type("*31#5#");
        Play.frames(1);
        assertEquals(0, GameCanvas.currentLevel);
        assertEquals(300, hero.health);
        assertEquals(2, hero.attack);
    }
}
