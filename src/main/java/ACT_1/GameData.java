/*
 * Holds the game's shared static data. load reads tables from resource files and images from /res,
 * and built-in tables hold animation frames, strike frames, attack boxes, unit stats, items,
 * sparks, stage records, per-stage flags and hero scripts. Entries are indexed by object type,
 * state and frame. GameCanvas reads the stage records, flags and scripts when a stage loads. The
 * remaining methods are drawing helpers that clip to the 240 by 320 screen, plus a shared random
 * source. load must finish before any helper is given an image, and GameCanvas calls it from its
 * constructor.
 */
package ACT_1;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameData {

    // Loaded by ResourceReader from /res/SpData, /res/SceneInfo and /res/OtherInfo
    static byte[] objectFlags;
    static byte[] objectKinds;
    static byte[][] objectByteTable;
    static short[] objectValues;
    static short[][][] unitPartSizes;
    static short[][][] unitFrameParts;
    static short[] sceneValues;
    static byte[] sceneBytes;
    static byte[][] sceneByteGrid;
    static short[][] sceneShortGrid;
    static byte[][] sceneByteMap;
    static short[][] sceneShortMap;
    static byte[] sceneFlags;
    static short[] sceneShorts;
    static byte[][] sceneByteLayers;
    static byte[][] sceneByteGroups;
    static short[][] sceneShortLayers;
    static short[][] sceneShortGroups;
    static short[][] sceneShortSets;
    static int[] otherInts;
    static int[][] otherIntTable;
    static byte[] otherBytes;
    static byte[] otherFlags;

    /**
     * Filled with the images i0 to i14 by load.
     */
    static Image[] images;
    /**
     * Only index 1 holds an image here, just as extraImages holds one only at index 2 and
     * effectImages one only at index 5.
     */
    static Image[] hudImages;
    static Image[] extraImages;
    static Image[] effectImages;
    static Image hpBarFrame;
    static Image hpBarFill;
    static Image bossIcons;
    static Image bulletImage;
    static Image sparkImage;
    static Image auraImage;
    static Image defaultImage;
    static Image alternateImage;

    /**
     * One generator shared by both random helpers.
     */
    static final Random rnd = new Random();

    // Frame sequences of every unit status (0 stand, 1 walk, 4 hurt, 5 knocked down, 6 dying, 9..12 attacks, 14 special, 18 jump...)
    static final byte[][] SEQUENCES = {
        {0, 0, 1, 1}, {2, 3, 4, 5}, {13, 14, 14, 15}, {16, 17, 17, 18}, {6, 7, 7},
        {8, 8, 9, 9, 10, 10, 11, 11, 12, 12}, {12}, {23}, {23, 23, 23, 23, 23, 23},
        {14, 14, 15}, {17, 17, 18}, {20, 20, 21}, {19, 20, 20, 21}, {22, 22, 22, 22},
        {22, 22, 13, 14, 22, 22}, {22}, {2, 3, 4, 5}, {22, 22},
        {22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 23},
        {22, 22, 22}, {0}, {0}, {0}, {0}, {2, 3, 4, 5}, {13, 14, 15}};
    /**
     * All ten unit types share one set of sequences, so frameTable[type][status] gives the same
     * frames for every type.
     */
    static final byte[][][] frameTable = {SEQUENCES, SEQUENCES, SEQUENCES, SEQUENCES, SEQUENCES, SEQUENCES, SEQUENCES, SEQUENCES, SEQUENCES, SEQUENCES};
    // The armed hero (variant 0, 1: stand, walk, attack) and the transformed hero
    static final byte[][] armedFrames = {{26, 26}, {26, 26}, {26}, {26, 26, 26, 26}, {26, 26, 26, 26}, {26}, {27, 27, 27}};
    static final byte[][] transformedFrames = {{24, 24}, {24, 25, 24, 25}, {25, 25, 25}, {24, 24, 24}, {24}};

    // 1 on the frames that strike: the hero counts its frames, enemies show frames 14, 17 and 20
    static final byte[] HIT = {0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Every type and state reads the same per-frame strike flags.
     */
    static final byte[][] HITS = {HIT, HIT, HIT, HIT, HIT, HIT, HIT, HIT, HIT, HIT, HIT};
    static final byte[][][] hitFrames = {HITS, HITS, HITS, HITS, HITS, HITS, HITS, HITS, HITS, HITS};
    static final int[] BOX = {10, -10, 35, 20};
    static final int[][] BOXES = {BOX, BOX, BOX, BOX, {-40, -15, 80, 30}, {5, -10, 40, 20}};
    static final int[][][] attackBoxes = {BOXES, BOXES, BOXES, BOXES, BOXES, BOXES, BOXES, BOXES, BOXES, BOXES};
    static final int[] SMALL = {28, 56};
    static final int[] BIG = {40, 76};
    /**
     * Indexed by objectType: the types that get the boss bar (4, 5 and 9) are BIG, types 10 to 23
     * have no size, and type 24, the stage mover, is 40 by 20.
     */
    static final int[][] sizes = {SMALL, SMALL, SMALL, SMALL, BIG, BIG, SMALL, SMALL, SMALL, BIG,
        null, null, null, null, null, null, null, null, null, null, null, null, null, null, {40, 20}};
    /**
     * The nine moving steps sum to zero (-12 - 8 - 5 - 2 + 0 + 2 + 5 + 8 + 12), so anything that
     * follows them ends at the height it started from; the last step is 0.
     */
    static final byte[][] knockdownArc = {{-12, -8, -5, -2, 0, 2, 5, 8, 12, 0}, {-12, -8, -5, -2, 0, 2, 5, 8, 12, 0}};
    /**
     * The steps shrink from 3 to 0 and sum to 13.
     */
    static final byte[] SLIDE = {3, 3, 2, 2, 1, 1, 1, 0, 0, 0, 0, 0};
    static final byte[][] slideSteps = {SLIDE, SLIDE, SLIDE};
    // Per attack: index 4 the damage, 5 the blow that knocks down at 15
    static final int[] LIGHT = {0, 0, 0, 0, 8, 5};
    static final int[] HEAVY = {0, 0, 0, 0, 12, 15};
    /**
     * Indexed by action: actions 2, 4, 12 and 13 are heavy, dealing 12 damage with a blow of 15
     * that knocks down, while the others deal 8 with a blow of 5.
     */
    static final int[][] ATTACKS = {LIGHT, LIGHT, HEAVY, LIGHT, HEAVY, LIGHT, LIGHT, LIGHT, LIGHT, LIGHT, LIGHT, LIGHT, HEAVY, HEAVY, LIGHT};
    static final int[][][] unitActionStats = {ATTACKS, ATTACKS, ATTACKS, ATTACKS, ATTACKS, ATTACKS, ATTACKS, ATTACKS, ATTACKS, ATTACKS, ATTACKS, ATTACKS};
    static final int[] bonusDamage = {10, 15, 20};
    static final int[] SPARK = {20, -40};
    /**
     * The same offset for every unit type.
     */
    static final int[][] projectileOffsets = {SPARK, SPARK, SPARK, SPARK, SPARK, SPARK, SPARK, SPARK, SPARK, SPARK};
    // Unit types: health, dropped item (-1 none), reach, attack, speed
    static final short[][] unitStats = {{40, 0, 2, 2, 0}, {60, 2, 2, 4, 2}, {60, 3, 2, 4, 1}, {50, 4, 2, 2, 0}, {200, 1, 4, 6, 6},
        {200, 1, 4, 6, 6}, {40, 5, 2, 2, 4}, {40, 6, 2, 2, 2}, {50, -1, 2, 3, 1}, {250, 1, 4, 8, 3}};
    static final byte[][] aiModes = {{0, 1, 2}, {0, 4}, {1, 5}, {2, 6}, {0, 1, 4}, {0, 5, 6}, {2, 0}, {3, 1}, {0, 1}, {0, 4, 5, 6}};
    static final byte[] MELEE = {9, 10, 11};
    static final byte[][] FIGHT = {MELEE, MELEE, MELEE, MELEE};
    static final byte[][] SHOOT = {{2, 9}, {2, 9}, {2, 9}, {2, 9}};
    /**
     * Per unit type: types 4 and 5 share SHOOT, type 6 has its own rows, and the other types share
     * FIGHT.
     */
    static final byte[][][] nextStates = {FIGHT, FIGHT, FIGHT, FIGHT, SHOOT, SHOOT, {{2, 3}, {2, 3}, {2, 3}, {2, 3}}, FIGHT, FIGHT, FIGHT};

    // Bullets, bombs and items: sequences, frames (image, part, dx, dy) and parts (x, y, w, h)
    static final byte[][] frameBytes = {{0}, {1}, {2}, {3, 3, 3}};
    static final short[][] frameParts = {{1, 1, -8, -8}, {1, 2, -20, -20}, {1, 3, -6, -3}, {1, 4, -10, -5}, {1, 5, -7, -14}};
    static final short[][] partSizes = {{0, 0, 16, 16}, {0, 0, 40, 20}, {0, 0, 12, 6}, {0, 0, 20, 10}, {0, 0, 14, 14}};
    static final byte[] ITEM = {4};
    /**
     * One entry per item kind, the same seven as the effectInfo rows: row 1, worth a score of
     * 1000, is the drop of unit types 4, 5 and 9, row 5 is a gun with level 6, and row 6 is a
     * blade with level 5.
     */
    static final byte[][] effectFrameBytes = {ITEM, ITEM, ITEM, ITEM, ITEM, ITEM, ITEM};
    // Items: box dx, dy, w, h, rage, score, use (1 speed, 2 rage, 3 reach, 4 gun, 5 blade), level
    static final int[][] effectInfo = {{-10, -10, 20, 20, 60, 100, 0, 0}, {-10, -10, 20, 20, 0, 1000, 0, 0},
        {-10, -10, 20, 20, 0, 200, 1, 0}, {-10, -10, 20, 20, 0, 200, 2, 0}, {-10, -10, 20, 20, 0, 200, 3, 0},
        {-10, -10, 20, 20, 0, 300, 4, 6}, {-10, -10, 20, 20, 0, 300, 5, 5}};

    // Sparks: 0 hit, 1 explosion, 2 landing dust (no art: draws nothing), 3 idle aura, 4 and 5 transform
    static final byte[] BURST = {0, 0, 1, 1, 2, 2};
    static final byte[][] effectFrameSequences = {BURST, BURST, {-1, -1, -1, -1, -1, -1}, {0, 0}, BURST, BURST};
    static final short[][] BURST_PARTS = {{1, 1, -6, -36}, {1, 2, -10, -40}, {1, 3, -14, -44}};
    static final short[][] BURST_SIZES = {{0, 0, 12, 12}, {0, 0, 20, 20}, {0, 0, 28, 28}};
    static final short[][] FLASH_PARTS = {{1, 1, -20, -60}, {1, 1, -25, -70}, {1, 1, -30, -80}};
    static final short[][] FLASH_SIZES = {{0, 0, 40, 60}, {0, 0, 50, 70}, {0, 0, 60, 80}};
    /**
     * Hits, explosions and dust share the BURST parts, which grow from 12 to 28 pixels; the
     * transform sparks use the taller FLASH frames.
     */
    static final short[][][] effectFrameParts = {BURST_PARTS, BURST_PARTS, BURST_PARTS, {{1, 1, -20, -4}}, FLASH_PARTS, FLASH_PARTS};
    static final short[][][] effectPartSizes = {BURST_SIZES, BURST_SIZES, BURST_SIZES, {{0, 0, 40, 8}}, FLASH_SIZES, FLASH_SIZES};

    // Stage objects 32, 34 and 39
    static final byte[] PLATE = {0};
    static final byte[][] sceneFrames = {PLATE, PLATE, PLATE, PLATE, PLATE};
    static final short[][] sceneFrameParts = {{1, 1, -20, -6}};
    static final short[] scenePartSizes = {0, 0, 40, 8};
    static short[][] stateTable;
    // Waves: frame, x, y, direction, stopY, moveX, moveY
    static final short[][] sequenceEvents = {{8, 660, 130, 0, 200, 0, 4, 30, 780, 130, 0, 240, 0, 5}};
    // Runners: frame, side (0 left, 1 right), y
    static final short[][] animTriggers = {{5, 0, 200, 20, 1, 250}};

    // Stages: width, first scene, boss stage, then records kind, x, y, a, b
    static final short[][] stages = {
        {1000, 0, 0, 37, 0, 0, 0, 0, 10, 230, 235, 3, 0, 34, 160, 260, 20, 0, 35, 280, 200, 0, 0, 32, 330, 230, 0, 0,
            0, 360, 220, 0, 0, 6, 520, 200, 2, 0, 36, 560, 170, 0, 1, 38, 640, 170, 0, 0, 1, 700, 250, 4, 0,
            2, 760, 200, 5, 0, 3, 820, 230, 6, 0, 7, 860, 210, 3, 0, 39, 940, 230, 0, 0},
        {480, 2, 1, 4, 380, 230, 1, 0, 9, 440, 200, 0, 0},
        {480, 0, 0, 0, 200, 236, 0, 0, 34, 200, 250, 10, 0, 39, 420, 215, 0, 0},
        {480, 0, 0, 0, 234, 235, 0, 0, 34, 250, 240, 10, 0, 39, 420, 215, 0, 0}};
    // 18 bytes a stage: 14 (-1 enemies walk anywhere), 15 (1 scripted), 16 (1 follows pathScript)
    static final byte[] levelData = {
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, -1, -1, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, -1, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, -1, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, 1, 0};
    // Scripts: first half states, second half moves (0 left, 1 right, 2 up, 4 down)
    static final byte[][] scripts = {
        {1, 0, 1, 1, 0, 1, 0, 4, 0, 0, 2, 0, 5, 0},
        {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            1, 1, 1, 2, 1, 1, 1, 1, 4, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1}};
    // Path: a third states, a third moves, a third spare
    static final byte[] pathScript = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0,
        1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2, 1, 1, 1, 1, 1, 1, 1, 4, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Holds no instance state; every field is static.
     */
    GameData() {
    }

    /**
     * Reads the binary tables before the images. Each image comes from a fixed name, and the first
     * missing or unreadable file throws, leaving every image after it unassigned.
     */
    static void load() throws IOException {
        ResourceReader reader = new ResourceReader();
        reader.loadObjectData(0);
        reader.loadSceneInfo();
        reader.loadOtherInfo();
        images = new Image[15];
        for (int i = 0; i < images.length; i++) {
            images[i] = image("i" + i);
        }
        hudImages = new Image[]{null, image("hud")};
        extraImages = new Image[]{null, null, image("exit")};
        effectImages = new Image[]{null, null, null, null, null, image("blast")};
        hpBarFrame = image("bar");
        hpBarFill = image("barfill");
        bossIcons = image("icons");
        bulletImage = image("bullet");
        sparkImage = image("spark");
        auraImage = image("aura");
        defaultImage = image("item0");
        alternateImage = image("item1");
    }

    static Image image(String name) throws IOException {
        // Resolves to /res/<name>.png on the classpath; image("bar") reads /res/bar.png.
        return Image.createImage("/res/" + name + ".png");
    }

    // A negative part mirrors, a negative image flips
    static byte getTransform(int image, int part) {
        // The bits match the MIDP Sprite transforms: 2 is TRANS_MIRROR, 1 is TRANS_MIRROR_ROT180
        // (a vertical flip), and both together give 3, which is TRANS_ROT180.
        int t = 0;
        if (part < 0) {
            t ^= 2;
        }
        if (image < 0) {
            t ^= 1;
        }
        return (byte) t;
    }

    static void drawPart(Graphics g, short[] size, int x, int y, int t, Image img) {
        drawRegion(g, size[0], size[1], size[2], size[3], x, y, t, img);
    }

    /**
     * The XOR toggles the mirror bit, so a part that is already mirrored is drawn unmirrored.
     */
    static void drawPartMirrored(Graphics g, short[] size, int x, int y, int t, Image img) {
        drawRegion(g, size[0], size[1], size[2], size[3], x, y, t ^ 2, img);
    }

    /**
     * Toggles the flip bit in the same way.
     */
    static void drawPartFlipped(Graphics g, short[] size, int x, int y, int t, Image img) {
        drawRegion(g, size[0], size[1], size[2], size[3], x, y, t ^ 1, img);
    }

    static void drawRegion(Graphics g, int sx, int sy, int w, int h, int x, int y, int t, Image img) {
        // The clip is reset to the full screen on every call, so a clip left by earlier drawing
        // never cuts a part.
        g.setClip(0, 0, 240, 320);
        // Parts with zero or negative width or height are skipped.
        if (w > 0 && h > 0) {
            g.drawRegion(img, sx, sy, w, h, t, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    // anchor 1 centres the text across, 2 up and down
    static void drawText(Graphics g, String text, int x, int y, int anchor) {
        Font font = g.getFont();
        // The anchor bits combine, so anchor 3 centres the text both ways; "GAME OVER" at x 120
        // starts half its width to the left of 120.
        if ((anchor & 1) != 0) {
            x -= font.stringWidth(text) / 2;
        }
        if ((anchor & 2) != 0) {
            y -= font.getHeight() / 2;
        }
        // The clip and colour are set on every call, so text ignores any earlier clip and is
        // always white.
        g.setClip(0, 0, 240, 320);
        g.setColor(0xFFFFFF);
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }

    static boolean inView(int x, int y, int w, int h) {
        // Tests overlap with the screen: a box ending exactly at 0 or starting at 240 counts as
        // outside.
        return x + w > 0 && x < 240 && y + h > 0 && y < 320;
    }

    static int randomValue() {
        // Any int, negatives included.
        return rnd.nextInt();
    }

    static int random(int n) {
        // Returns a value from 0 to n - 1; Random.nextInt throws when n is zero or less.
        return rnd.nextInt(n);
    }
}
