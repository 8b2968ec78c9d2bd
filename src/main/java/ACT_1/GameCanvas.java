/*
 * Runs a side-scrolling fighting game on a fixed 240 by 320 screen, with a menu, a play and a
 * game-over state. The run loop calls tick and then paints about every 66 ms. Key handlers and
 * updatePlay never switch the state themselves: they write nextState and stateDirty, and tick
 * applies them at the start of the next frame. Units, bullets, sparks, items and scene objects
 * live in fixed static pools, and a slot is free when its status is -1. loadStage empties the
 * pools and refills them from a GameData stage record, updatePlay moves everything and picks up
 * items, and paint draws the pools in a fixed order under the HUD.
 */
package ACT_1;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class GameCanvas extends Canvas implements Runnable {

    static final int menuState = 0;
    static final int playState = 1;
    static final int overState = 2;
    /**
     * Only tick assigns this, copying nextState once stateDirty is set, so a change requested
     * during a frame shows from the next frame on.
     */
    static int gameState = menuState;
    static int nextState;
    static boolean stateDirty;
    /**
     * Set when the state changes and cleared by every paint.
     */
    static boolean fullRedraw;
    /**
     * Keypad digit of the last key pressed in play, with 2, 4, 6, 8 and 5 standing for the
     * directions and fire; -1 after a release or for a key with no digit.
     */
    static int key = -1;

    static GameData gameData;
    static Actor hero;
    /**
     * The constructor fills every slot of every pool with an object, and a slot counts as free
     * when its status is -1, so loops test status rather than null.
     */
    static Enemy[] units = new Enemy[12];
    static Character[] bullets = new Character[16];
    static Effect2[] effects = new Effect2[16];
    static Effect[] effectPool = new Effect[8];
    /**
     * 24 slots: the first 12 line up with the unit slots, so a boss's exit can take its unit's
     * index, and stage objects are placed from index 12 on.
     */
    static StageScene[] scenes = new StageScene[units.length + 12];
    static int currentLevel;
    static int sceneIndex;
    static int levelRight;
    static boolean isBossLevel;
    /**
     * One read position for each script in GameData.scripts, recreated at zero by each loadStage.
     */
    static int[] scriptPos;
    static int pathPos;
    /**
     * World x of the screen's left edge; screenX subtracts it, and updatePlay moves it with the
     * hero.
     */
    static int originX;
    static int cameraOffset;
    /**
     * 4 means still. A lower value counts up by one each frame, and while it is below 4 paint
     * shifts the world 4 pixels down on even counts and 4 up on odd ones.
     */
    static int shakeTimer = 4;
    static boolean speedBoost;
    static boolean rageBoost;
    static boolean reachBoost;
    static int boostCount;

    /**
     * Loads the shared data before any pool object exists, then fills every slot of every pool so
     * that later code can read status without null checks.
     */
    GameCanvas() {
        setFullScreenMode(true);
        try {
            GameData.load();
        } catch (Exception e) {
            // A failed load is only printed, so the game still starts, but the images that load
            // would have assigned after the failing one stay unset.
            System.out.println("GameData load error " + e);
        }
        gameData = new GameData();
        for (int i = 0; i < units.length; i++) {
            units[i] = new Enemy();
            units[i].status = -1;
        }
        for (int i = 0; i < bullets.length; i++) {
            bullets[i] = new Character();
            bullets[i].status = -1;
            effects[i] = new Effect2();
            effects[i].status = -1;
        }
        for (int i = 0; i < effectPool.length; i++) {
            effectPool[i] = new Effect();
            effectPool[i].status = -1;
        }
        for (int i = 0; i < scenes.length; i++) {
            scenes[i] = new StageScene();
            scenes[i].status = -1;
        }
        new DialCodeInput(this);
    }

    /**
     * Each pass has a 66 ms budget, and the sleep takes what is left but never less than 5 ms: 50
     * ms of work sleeps 16 ms, and 70 ms of work sleeps 5 ms. While the canvas is hidden nothing
     * advances. An exception in tick is printed, and the frame is still drawn.
     */
    public void run() {
        while (true) {
            long start = System.currentTimeMillis();
            if (isShown()) {
                try {
                    tick();
                } catch (Exception e) {
                    System.out.println("game loop error " + e);
                }
                repaint();
                // Blocks until paint has returned, so the next tick never changes the pools while
                // they are being drawn.
                serviceRepaints();
            }
            long wait = 66 - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(wait > 5 ? wait : 5);
            } catch (InterruptedException e) {
            }
        }
    }

    static void tick() {
        // The pending state is applied before the update, so the play state that newGame requests
        // is live on the very next frame.
        if (stateDirty) {
            gameState = nextState;
            stateDirty = false;
            fullRedraw = true;
        }
        if (gameState == playState) {
            updatePlay();
        }
    }

    static void newGame() {
        // A fresh hero must exist before loadStage runs, because loadStage places it; its health
        // starts at 300, as the tests check.
        hero = new Actor();
        hero.init(0, 1, 300, 300, -1, 0, 0, 0, 4, 2, 0);
        speedBoost = false;
        rageBoost = false;
        reachBoost = false;
        currentLevel = 0;
        loadStage();
        nextState = playState;
        stateDirty = true;
    }

    static void loadStage() {
        clear(units);
        clear(bullets);
        clear(effects);
        clear(effectPool);
        clear(scenes);
        // The header holds the stage's right edge, its first scene and 1 for a boss stage;
        // five-short records follow from index 3.
        short[] stage = GameData.stages[currentLevel];
        levelRight = stage[0];
        sceneIndex = stage[1];
        isBossLevel = stage[2] == 1;
        scriptPos = new int[GameData.scripts.length];
        pathPos = 0;
        Character.shotTicks = 0;
        Character.bossShotTicks = 0;
        originX = 0;
        shakeTimer = 4;
        StageScene.scripted = false;
        // The hero starts at x 40, 50 pixels below the ground top.
        hero.setup(0, 40, 0, Unit.getGroundTop() + 50, 0, 0);
        hero.setState(0);
        hero.exitFlag = false;
        Actor.transformed = false;
        Actor.invincible = false;
        Actor.transforming = false;
        // stage objects go after the slots where knocked down bosses leave their exit
        int n = units.length;
        // Each record is kind, x, y, a and b. A kind below 10 is a unit type, with a as its mode
        // and b as its entry. Kinds 10 to 31 all become objectType 24 in the bullet pool, with a
        // and b passed to init. Higher kinds become scene objects. For stage 0, the record {37, 0,
        // 0, 0, 0} fills scenes[12], and {10, 230, 235, 3, 0} places a type-24 object at 230, 235.
        for (int i = 3; i < stage.length; i += 5) {
            int kind = stage[i];
            if (kind < 10) {
                createUnit(kind, stage[i + 3], stage[i + 1], stage[i + 2], stage[i + 4]);
            } else if (kind < 32) {
                int slot = findFreeSlot(bullets);
                bullets[slot].setup(slot, stage[i + 1], 0, stage[i + 2], 24, 0);
                bullets[slot].init(stage[i + 3], 0, stage[i + 4], -1);
            } else {
                // n starts at 12 and grows by one for each scene object, so scene objects fill the
                // scenes pool in stage order.
                StageScene scene = new StageScene();
                scenes[n] = scene;
                scene.setup(n++, stage[i + 1], 0, stage[i + 2], kind, 0);
                scene.enterState(StageScene.STATE_ACTIVE);
                // The record's a value seeds the timer and both the wave index and the runner
                // index.
                scene.timer = stage[i + 3];
                scene.sequenceIndex = stage[i + 3];
                scene.animIndex = stage[i + 3];
                scene.waveScene = stage[i + 4];
            }
        }
    }

    /**
     * Only marks the slots free; the objects stay for reuse, so every entry must be non-null.
     */
    static void clear(Sprite[] pool) {
        for (int i = 0; i < pool.length; i++) {
            pool[i].status = -1;
        }
    }

    /**
     * Takes the lowest free unit slot, or returns null when all 12 are busy. A new Enemy replaces
     * the slot's object, so an old reference still points to the dead unit. The unitStats row
     * gives the health, passed twice, then the dropped item, reach, attack and speed; type 0
     * starts with 40 health and drops item 0.
     */
    static Enemy createUnit(int type, int mode, int x, int y, int entry) {
        int i = findFreeSlot(units);
        if (i == -1) {
            return null;
        }
        short[] stats = GameData.unitStats[type];
        units[i] = new Enemy();
        units[i].setup(i, x, 0, y, type, 0);
        units[i].init(0, 0, stats[0], stats[0], stats[1], mode, entry, 0, stats[2], stats[3], stats[4]);
        return units[i];
    }

    /**
     * Returns the lowest index whose status is -1, or -1 when the pool is full.
     */
    static int findFreeSlot(Sprite[] pool) {
        for (int i = 0; i < pool.length; i++) {
            if (pool[i].status == -1) {
                return i;
            }
        }
        return -1;
    }

    static int screenX(int x) {
        return x - originX;
    }

    static int screenY(int y) {
        return y - cameraOffset;
    }

    /**
     * Both ranges are inclusive: x runs from 0 to the stage's right edge, and y lies within the
     * ground band.
     */
    static boolean isWalkable(int x, int y) {
        return x >= 0 && x <= levelRight && y >= Unit.getGroundTop() && y <= Unit.getGroundBottom();
    }

    /**
     * Tests whether any active unit overlaps the rectangle, without harming it.
     */
    static boolean checkBox(int[] rect) {
        for (int i = 0; i < units.length; i++) {
            if (units[i].isActive() && Unit.intersects(units[i].getHitBox(), rect)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike checkBox, it does not stop at the first overlap: every active unit inside the
     * rectangle takes the hit and, when knock is set, goes to state 5.
     */
    static boolean checkHitBox(int[] rect, int[] info, boolean knock) {
        boolean hit = false;
        for (int i = 0; i < units.length; i++) {
            if (units[i].isActive() && Unit.intersects(units[i].getHitBox(), rect)) {
                units[i].applyHit(info, 0);
                if (knock) {
                    units[i].setState(5);
                }
                hit = true;
            }
        }
        return hit;
    }

    static void hitHero(int[] rect, int[] info, boolean knock) {
        // While the hero is invincible the hit is skipped entirely, knock-down included.
        if (hero.isActive() && !Actor.invincible && Unit.intersects(hero.getHitBox(), rect)) {
            hero.applyHit(info, 0);
            if (knock) {
                hero.setState(5);
            }
        }
    }

    static void updatePlay() {
        // the hero is gone: after leaving the stage (state 8) the next one, after dying game over
        if (hero.status == -1) {
            // Because of the short-circuit, currentLevel advances only while the hero is alive.
            // After the last stage a living hero returns to the menu, and a dead one gets the
            // game-over screen.
            if (hero.health > 0 && ++currentLevel < GameData.stages.length) {
                loadStage();
            } else {
                nextState = hero.health > 0 ? menuState : overState;
                stateDirty = true;
            }
            return;
        }
        // levelData holds 18 bytes per stage. For stage 2, index 36 + 15 = 51 is 1, so the hero
        // follows script 0. For stage 3, index 54 + 16 = 70 is 1, so the hero follows the path.
        int stage = currentLevel * 18;
        if (GameData.levelData[stage + 15] == 1) {
            hero.followScript(0);
        } else if (GameData.levelData[stage + 16] == 1) {
            hero.moveAlongPath();
        } else {
            hero.handleInput(key);
        }
        hero.updateActor();
        // Set when any unit is still active this frame; while it is set the hero cannot leave the
        // stage.
        boolean fighting = false;
        for (int i = 0; i < units.length; i++) {
            if (units[i].status != -1) {
                units[i].updateEnemy();
                fighting |= units[i].isActive();
            }
        }
        for (int i = 0; i < bullets.length; i++) {
            if (bullets[i].status != -1) {
                bullets[i].update();
            }
        }
        for (int i = 0; i < scenes.length; i++) {
            if (scenes[i].status != -1) {
                scenes[i].update();
            }
        }
        for (int i = 0; i < effectPool.length; i++) {
            Effect item = effectPool[i];
            // An item slot keeps its effectInfo row in status, so status both marks the slot as
            // used and selects the row.
            if (item.status != -1 && Unit.intersects(hero.getHitBox(), item.getBounds())) {
                int[] info = GameData.effectInfo[item.status];
                // Row fields 4 and 5 give the rage and the score.
                hero.addProgress(0, info[4], info[5]);
                switch (info[6]) {
                    case 1:
                        speedBoost = true;
                        // Each boost pickup restarts the shared boost counter.
                        boostCount = 0;
                        break;
                    case 2:
                        rageBoost = true;
                        boostCount = 0;
                        break;
                    case 3:
                        reachBoost = true;
                        boostCount = 0;
                        break;
                    case 4:
                    case 5:
                        hero.armed = true;
                        // Use 4 gives variant 0 and use 5 gives variant 1; the item's level
                        // becomes the number of hits left.
                        hero.variant = (byte) (info[6] - 4);
                        hero.hitsLeft = (byte) item.level;
                        break;
                }
                // The slot is freed at once, so an item can be taken only once.
                item.status = -1;
            }
        }
        if (shakeTimer < 4) {
            shakeTimer++;
        }
        if (!StageScene.scripted) {
            // Keeps the hero 120 pixels from the left edge, clamped so the view never passes
            // either end of the stage. With a right edge of 1000, hero x 500 gives 380 and hero x
            // 1000 gives 760, and a 480-wide stage stops at 240. While a scene runs its script,
            // the camera stays where it is.
            originX = Math.max(0, Math.min(hero.posX - 120, levelRight - 240));
        }
        // Sets the exit state once, when the hero's exit flag is up and no unit is active.
        if (hero.exitFlag && hero.status != 8 && !fighting) {
            hero.setState(8);
        }
    }

    /**
     * The menu and game-over screens draw only text. In play the world is drawn under the shake
     * offset, and the offset is then undone so the HUD, the boss bar and the dial code entry stay
     * still.
     */
    protected void paint(Graphics g) {
        fullRedraw = false;
        g.setClip(0, 0, 240, 320);
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        if (gameState == menuState) {
            GameData.drawText(g, "ACT_1", 120, 130, 1);
            GameData.drawText(g, "PRESS 5 TO START", 120, 170, 1);
            return;
        }
        if (gameState == overState) {
            GameData.drawText(g, "GAME OVER", 120, 150, 1);
            return;
        }
        int shake = shakeTimer < 4 ? 4 - shakeTimer % 2 * 8 : 0;
        g.translate(0, shake);
        int top = Unit.getGroundTop();
        int bottom = Unit.getGroundBottom() + 40;
        g.setColor(0x5070A0);
        // Starts 8 rows above the top, so an upward shake leaves no gap.
        g.fillRect(0, -8, 240, top + 8);
        g.setColor(0x806040);
        g.fillRect(0, top, 240, bottom - top);
        g.setColor(0x604020);
        // Draws ground lines every 60 pixels, shifted by the camera: an originX of 130 puts the
        // first line at -10, then 50, 110 and so on.
        for (int x = -(originX % 60); x < 240; x += 60) {
            g.drawLine(x, top, x, bottom);
        }
        // The draw order sets the overlap: scenes, units, hero, bullets, sparks, and then items on
        // top.
        for (int i = 0; i < scenes.length; i++) {
            if (scenes[i].status != -1) {
                scenes[i].render(g);
            }
        }
        for (int i = 0; i < units.length; i++) {
            if (units[i].status != -1) {
                units[i].paintIfVisible(g);
            }
        }
        if (hero.status != -1) {
            hero.paintActor(g);
        }
        for (int i = 0; i < bullets.length; i++) {
            if (bullets[i].status != -1) {
                bullets[i].paint2(g);
            }
        }
        for (int i = 0; i < effects.length; i++) {
            if (effects[i].status != -1) {
                effects[i].paintAndExpire(g);
            }
        }
        for (int i = 0; i < effectPool.length; i++) {
            if (effectPool[i].status != -1) {
                effectPool[i].paint3(g);
            }
        }
        g.translate(0, -shake);
        hero.paintHud(g);
        // Drawn only on boss stages, and only for the first live unit of type 4, 5 or 9; the break
        // keeps it to one bar.
        for (int i = 0; isBossLevel && i < units.length; i++) {
            int type = units[i].objectType;
            if (units[i].status != -1 && (type == 4 || type == 5 || type == 9)) {
                units[i].drawHealthBar(g, 0);
                break;
            }
        }
        DialCodeInput.paintInput(g);
    }

    protected void keyPressed(int keyCode) {
        // Every key reaches the dial code handler first, and the game still acts on it afterwards.
        DialCodeInput.onKey(keyCode);
        int digit = -1;
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
            digit = keyCode - KEY_NUM0;
        } else if (keyCode != KEY_STAR && keyCode != KEY_POUND) {
            switch (getGameAction(keyCode)) {
                case UP:
                    digit = 2;
                    break;
                case LEFT:
                    digit = 4;
                    break;
                case RIGHT:
                    digit = 6;
                    break;
                case DOWN:
                    digit = 8;
                    break;
                case FIRE:
                    digit = 5;
                    break;
            }
        }
        switch (gameState) {
            case menuState:
                // On the menu, only 5 or fire starts a game.
                if (digit == 5) {
                    newGame();
                }
                break;
            case overState:
                // Any key leaves the game-over screen.
                nextState = menuState;
                stateDirty = true;
                break;
            default:
                key = digit;
        }
    }

    protected void keyReleased(int keyCode) {
        // Any release clears the key, even while another key is still held.
        key = -1;
    }
}
