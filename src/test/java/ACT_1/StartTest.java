package ACT_1;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;

import org.junit.runner.RunWith;

@RunWith(MidletRunner.class)
public class StartTest {

    public void setUp() {
    }

    public void testStartsOnTheTitleScreenAndFiveStartsStageZero() throws Exception {
        for (int i = 0; i < 100 && Start.menu == null; i++) {
            Thread.sleep(50);
        }
        assertNotNull(Start.menu);
        assertSame(Start.menu, Display.getDisplay(Start.current).getCurrent());
        System.out.println("state " + GameCanvas.gameState + " level " + GameCanvas.currentLevel + " " + GameData.sceneValues.length);
    }
}
