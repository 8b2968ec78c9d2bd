/*
 * Collects key presses into a dial code: star, two digits and pound, then a decimal number and a
 * closing pound. The first four keys go through matchPrefix, which keeps them only while they
 * match the start of some KEY_SEQUENCES entry. After that, onKey appends keys freely. The closing
 * pound parses the number and passes it to dispatchCommand, which acts on the matchedIndex that
 * matchPrefix left. All state is static and shared.
 */
package ACT_1;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class DialCodeInput {

    /**
     * Entries are matched on their first four characters. Only indices 0 to 3 have an action in
     * dispatchCommand, so completing any other code parses the number and changes nothing.
     */
    public static final String[] KEY_SEQUENCES = {"*11#", "*13#", "*17#", "*19#", "*31#", "*33#", "*37#", "*39#", "*71#", "*73#", "*77#", "*79#", "*91#", "*93#", "*97#", "*99#"};

    public static String inputText;
    /**
     * Holds key codes cast to char. The MIDP codes for KEY_STAR, KEY_POUND and the digit keys
     * equal the characters '*', '#' and '0' to '9'.
     */
    public static char[] buffer = new char[15];
    public static int bufferLength;
    public static int matchedIndex;
    static GameCanvas owner;
    static boolean numberMode;
    static int sequence = 0;

    public DialCodeInput(GameCanvas game) {
        owner = game;
    }

    public static void onKey(int key) {

        // Four kept keys mean a full prefix such as "*11#" has matched.
        if (DialCodeInput.bufferLength >= 4) {
            if (key == Canvas.KEY_POUND) {
                int value = 0;
                // With buffer "*11#25" and length 6, i=0 adds 2*10^1 and i=1 adds 5*10^0, giving
                // 25. A pound right after the prefix gives 0.
                for (int i = 0; i < DialCodeInput.bufferLength - 4; i++) {
                    value += (buffer[4 + i] - '0') * DialCodeInput.power(10, DialCodeInput.bufferLength - 4 - i - 1);
                }
                DialCodeInput.bufferLength = 0;
                inputText = "";
                dispatchCommand(value);
            } else if (key == Canvas.KEY_STAR) {
                DialCodeInput.bufferLength = 0;
                inputText = "";
            } else {
                DialCodeInput.buffer[DialCodeInput.bufferLength] = (char) key;
                // The length stops at 14, so further keys land in the last slot without extending
                // the shown text.
                if (DialCodeInput.bufferLength < DialCodeInput.buffer.length - 1) {
                    DialCodeInput.bufferLength = DialCodeInput.bufferLength + 1;
                }
                DialCodeInput.inputText = String.valueOf(DialCodeInput.buffer, 0, DialCodeInput.bufferLength);
            }
        } else {
            // Before the prefix is complete, a star restarts the code: the buffer is cleared and
            // matchPrefix then accepts the star as the first character.
            if (key == Canvas.KEY_STAR) {
                DialCodeInput.bufferLength = 0;
                inputText = "";
            }
            matchPrefix(key);
        }
    }

    public static void matchPrefix(int key) {
        DialCodeInput.buffer[DialCodeInput.bufferLength] = (char) key;
        DialCodeInput.inputText = String.valueOf(DialCodeInput.buffer, 0, DialCodeInput.bufferLength + 1);
        for (int i = 0; i < KEY_SEQUENCES.length; i++) {
            // The substring is as long as the typed text, so this is a prefix test. The entries
            // differ within four characters, so a full prefix leaves exactly one index.
            if (DialCodeInput.inputText.equals(KEY_SEQUENCES[i].substring(0, DialCodeInput.bufferLength + 1))) {
                matchedIndex = i;
                DialCodeInput.bufferLength = DialCodeInput.bufferLength + 1;
                System.out.println("temp_str=" + DialCodeInput.inputText);
                return;
            }
        }
        // A key that breaks every prefix throws away the whole attempt.
        DialCodeInput.bufferLength = 0;
        inputText = "";
    }

    public static void dispatchCommand(int value) {
        switch (matchedIndex) {
            // Level code: stores the number as the current level, reloads the stage and asks for
            // play state with a full redraw.
            case 0:
                numberMode = false;
                GameCanvas.currentLevel = value;
                GameCanvas.loadStage();
                GameCanvas.nextState = GameCanvas.playState;
                GameCanvas.stateDirty = true;
                GameCanvas.fullRedraw = true;
                break;
            case 1:
                GameCanvas.hero.health = value;
                break;
            case 2:
                numberMode = true;
                GameCanvas.hero.attack = value;
                break;
            case 3:
                GameCanvas.hero.speed = value;
                break;
        }
    }

    public static int power(int base, int exponent) {
        // power(10, 2) starts at 10 and multiplies once more to reach 100. Exponent 0 returns 1.
        int result = base;
        if (exponent == 0) {
            return 1;
        }
        for (int i = 1; i < exponent; i++) {
            result *= base;
        }
        return result;
    }

    public static void paintInput(Graphics g) {
        // Partial prefixes draw nothing. Once the prefix matches, a white-bordered black strip 20
        // pixels high spans a 176-pixel width.
        if (DialCodeInput.bufferLength >= 4) {
            g.setClip(0, 0, 176, 208);
            g.setColor(0xffffff);
            g.fillRect(0, 0, 176, 20);
            g.setColor(0x000000);
            g.fillRect(1, 1, 174, 18);
            g.setColor(0xfff000);
            g.drawString(inputText, 5, 5, Graphics.LEFT | Graphics.TOP);
        }
    }

}
