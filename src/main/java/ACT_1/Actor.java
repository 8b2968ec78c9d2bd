/*
 * Drives the player-controlled fighter of a scrolling brawler: input codes become statuses and
 * moves, and each tick advances attacks, hurt and death sequences, the rage meter and a timed
 * transformation. handleInput chooses the status through setState and moves the actor, while
 * updateActor runs updateStatus for the current status and then counts down the combo, shield,
 * dash and rage timers. followScript and moveAlongPath drive the same actor from byte tables
 * instead of input, taking each next status from the front of a table and its direction from later
 * in it. The flags invincible, transformed, transforming and enraged, and the counters
 * cycleCounter, globalCounter and dyingTicks, are static and so shared by every Actor. The paint
 * methods draw the HUD bars and score from health, rage and totalScore, and getStatusFrames picks
 * the frames for armed and transformed forms.
 */
package ACT_1;

import javax.microedition.lcdui.Graphics;

import unnamed.Checksum;

/**
 * Fields used here but not declared, such as status, stateTick, frameCounter, posX, posY, health,
 * speed, direction and game, come from Unit or its ancestors.
 */
public class Actor extends Unit {
    /**
     * Row index used by getBaseY; each lane is 40 pixels below the previous one.
     */
    byte lane;
    /**
     * Selects the armed form: with armed set, variant 0 fires bullet kind 6 and variant 1 kind 7,
     * and 0 and 1 also get their own frames in getStatusFrames.
     */
    byte variant;
    byte mode2;
    /**
     * Spent by each firing frame in status 2 and by each connecting armed blow in status 9;
     * updateActor drops armed once it reaches 0.
     */
    byte hitsLeft;
    /**
     * Combo window in ticks: updateActor lowers it by one per tick and, once it is 0, resets
     * comboStep, so a follow-up press must come while it is nonzero.
     */
    byte comboTimer;
    byte comboStep;
    int rage;
    int distance;
    /**
     * Ticks of invincibility left after getting up from a knockdown; tickShield lowers it.
     */
    int shieldTimer;
    byte phase;
    /**
     * Divisors for the power and rage bars, read through getMaxPower and getMaxRage.
     */
    int maxPower = 300;
    int maxRage = 200;
    int rageRate = 8;
    /**
     * Written by getMaxPower and getMaxRage on every call, so they always hold the last value
     * returned.
     */
    int cachedPower;
    int cachedMaxRage;
    long totalScore = 100000L;
    boolean armed;
    /**
     * Static, so one flag serves every Actor; transforming marks the 12 held ticks at the start
     * and end of a transformation.
     */
    static boolean invincible;
    static boolean transformed;
    int repeatCount;
    byte moveDir;
    /**
     * Double-tap window: a first left or right press sets it to 1, updateActor counts it up and
     * clears it at 6.
     */
    byte dashTimer = 0;
    static boolean transforming;
    /**
     * Length of the transformation hold counted by tickCycle through cycleCounter.
     */
    static final int CYCLE_LENGTH = 13;
    static int cycleCounter;
    int lastAction;
    /**
     * Number of consecutive handleInput calls with the same input, reset to 0 when the input
     * changes.
     */
    byte repeatRun = 0;
    Effect2 aura;
    DialCodeInput frame2;
    /**
     * Counts consecutive idle calls with no input; at 20 the aura starts a rage refill.
     */
    int idleTicks;
    int rageGain;
    byte[] pendingBytes = null;
    static final byte[] OFFSETS = new byte[]{20, -34, 26, -33, 31, -36};
    /**
     * Counts ticks of a forced push started by beginTimedAction; pushStep is the x offset applied
     * each of those ticks.
     */
    int pauseTicks = 0;
    int pushStep = 0;
    int lastInput;
    boolean exitFlag;
    boolean refilling = false;
    /**
     * Cycles 0, 1, 2, 3, 0 as the rage bar is painted with a tick below 3.
     */
    static int globalCounter;
    /**
     * Shared by all three boosts in updateStatus: each active boost lowers it by one per tick, and
     * every seventh value moves game.boostCount on.
     */
    int flashTicks = 0;
    static boolean enraged;
    boolean bonusMode;
    int blinkTicks = 0;
    /**
     * Static tick count for the dying status; it is set to -1 when death completes so the
     * following increment leaves it at 0.
     */
    static int dyingTicks = 0;
    // integrity values; every method does nothing when they differ from Checksum.keys
    public static int keyCheckA = 18171;
    public static int keyCheckB = 40523;

    Actor() {
    }

    /**
     * Plays back the scene script GameData.scripts[sceneIndex + 1]: its first half holds statuses
     * and its second half holds the matching move directions, both indexed by game.scriptPos for
     * that scene.
     */
    final void followScript(int step) {
        if (keyCheckA != Checksum.keys[18]) return;
        int dx = 0;
        int dy = 0;
        // For a script of 10 bytes, half is 5, so entry 2 takes its status from byte 2 and its
        // direction from byte 7.
        int half = GameData.scripts[game.sceneIndex + 1].length >> 1;
        switch (status) {
            case 1:
                // Directions 0 and 1 walk 6 pixels left and right, 2 and 3 step 2 up, 4 and 5 step
                // 2 down; other codes leave the actor still.
                switch (moveDir) {
                    case 0:
                        dx = -6;
                        break;
                    case 1:
                        dx = 6;
                        break;
                    case 2:
                    case 3:
                        dy = -2;
                        break;
                    case 4:
                    case 5:
                        dy = 2;
                        break;
                }
                // A step into a spot that isWalkable rejects is dropped entirely, not shortened.
                if (game.isWalkable(posX + dx, posY + dy)) {
                    this.move(dx, 0, dy);
                }
            // Case 1 has no break, so a walking actor also runs the end-of-animation check below.
            case 0:
                // A new entry is read only when the current animation has run all its frames.
                if (this.stateTick == frameCountOf(objectKind, this.status)) {
                    // Past the first half readScriptByte gives -1, so a finished script leaves the
                    // actor at status -1.
                    this.status = this.readScriptByte(GameData.scripts[game.sceneIndex + 1], game.scriptPos[game.sceneIndex + 1]);
                    this.moveDir = GameData.scripts[game.sceneIndex + 1][half + game.scriptPos[game.sceneIndex + 1]];
                    direction = this.directionOf(this.moveDir);
                    game.scriptPos[game.sceneIndex + 1]++;
                    this.stateTick = 0;
                    // A scripted status 9 becomes the bullet-firing status 2 when the actor holds
                    // the variant 0 weapon.
                    switch (status) {
                        case 9:
                            if (armed) {
                                switch (variant) {
                                    case 0:
                                        this.setState(2);
                                }
                            }
                    }
                }
        }
    }

    /**
     * Maps a move code to a facing: even codes give 0 (left, as handleInput's left key sets), odd
     * codes give 1 (right), anything else -1.
     */
    final byte directionOf(byte dir) {
        if (keyCheckB != Checksum.keys[19]) return 0;
        switch (dir) {
            case 0:
            case 2:
            case 4:
                return 0;
            case 1:
            case 3:
            case 5:
                return 1;
        }
        return -1;
    }

    /**
     * Reads only the first half of the table: for length 10, index 4 returns frame[4] but index 5
     * already returns -1.
     */
    final int readScriptByte(byte[] frame, int index) {
        if (keyCheckB != Checksum.keys[19]) return 0;
        if (index < frame.length >> 1) return frame[index];
        return -1;
    }

    /**
     * Plays back GameData.pathScript using game.pathPos; statuses come through readScriptByte and
     * the direction sits one third of the table further on, so with 30 bytes and pathPos 4 the
     * direction is byte 14.
     */
    final void moveAlongPath() {
        if (keyCheckA != Checksum.keys[18]) return;
        int dx = 0;
        int dy = 0;
        int third = GameData.pathScript.length / 3;
        switch (status) {
            case 1:
                switch (moveDir) {
                    case 0:
                        dx = -4;
                        break;
                    case 1:
                        dx = 4;
                        break;
                    case 2:
                    case 3:
                        dy = -2;
                        break;
                    case 4:
                    case 5:
                        dy = 2;
                        break;
                }
                // Path steps are 4 pixels sideways and, unlike followScript, skip the walkability
                // check.
                this.move(dx, 0, dy);
            // Case 1 falls through so walking also reaches the end-of-animation check.
            case 0:
                if (this.stateTick == GameData.frameTable[objectType][status].length) {
                    // A status 0 entry is a wait: it is replayed through setState(0) until
                    // repeatCount reaches 10.
                    if (this.readScriptByte(GameData.pathScript, game.pathPos) == 0) {
                        // At 10 the wait is consumed and repeatCount becomes -1, so the increment
                        // below leaves it at 0 for the next wait entry.
                        if (this.repeatCount == 10) {
                            status = this.readScriptByte(GameData.pathScript, game.pathPos);
                            this.moveDir = GameData.pathScript[third + game.pathPos];
                            direction = this.directionOf(this.moveDir);
                            game.pathPos++;
                            this.stateTick = 0;
                            this.repeatCount = -1;
                        } else {
                            this.setState(0);
                        }
                        ++this.repeatCount;
                    } else {
                        status = this.readScriptByte(GameData.pathScript, game.pathPos);
                        this.moveDir = GameData.pathScript[third + game.pathPos];
                        direction = this.directionOf(this.moveDir);
                        game.pathPos++;
                        this.stateTick = 0;
                    }
                }
        }
    }

    /**
     * Turns one input code into a status change and a move; codes follow the movement cases, 2 up,
     * 4 left, 6 right, 8 down, with 5 attack, 3 special, 7 transform and -1 no input.
     */
    final void handleInput(int input) {
        if (keyCheckA != Checksum.keys[18]) return;
        this.lastInput = input;
        boolean repeating = this.isRepeatingInput(input);
        int dx = 0;
        int dy = 0;
        switch (status) {
            // When idle the first switch picks the new status and the second one moves, so a
            // direction press both starts walking and steps on the same call.
            case 0:
                switch (input) {
                    case 2:
                        this.setState(1);
                        break;
                    // The special costs 20 rage, or 15 health when rage is short: with rage 12 and
                    // health 50 health drops to 35 and status 14 starts.
                    case 3:
                        if (!bonusMode && health > 30 && !transformed) {
                            if (rage >= 20) {
                                rage -= 20;
                            } else {
                                health -= 15;
                            }
                            this.setState(14);
                        }
                        break;
                    // Turning round clears dashTimer so a double tap only dashes when both taps
                    // face the same way.
                    case 6:
                        if (this.direction == 0) {
                            direction = 1;
                            dashTimer = 0;
                        }
                        this.setState(1);
                        // Because updateActor clears dashTimer at 6, the second tap must come
                        // while it is 1 to 5 for the dash, status 24, to start.
                        if (dashTimer <= 7 && dashTimer != 0 && !transformed) {
                            this.setState(24);
                            dashTimer = 0;
                        }
                        if (dashTimer == 0) {
                            dashTimer = 1;
                        }
                        break;
                    case 4:
                        if (this.direction == 1) {
                            direction = 0;
                            dashTimer = 0;
                        }
                        this.setState(1);
                        if (dashTimer <= 7 && dashTimer != 0 && !transformed) {
                            this.setState(24);
                            dashTimer = 0;
                        }
                        if (dashTimer == 0) {
                            dashTimer = 1;
                        }
                        break;
                    // The variant 0 weapon fires once per press; holding the key repeats nothing
                    // because isRepeatingInput is true.
                    case 5:
                        if (armed && !transformed && variant == 0) {
                            switch (variant) {
                                case 0:
                                    if (!repeating) {
                                        this.setState(2);
                                    }
                            }
                        } else {
                            // Unarmed attacks chain 9, 10, 11, 12: the first needs the window
                            // closed, each later one needs the window that updateStatus opens when
                            // the previous hit ends.
                            switch (comboStep) {
                                case 0:
                                    if (comboTimer == 0) {
                                        this.setState(9);
                                    }
                                    break;
                                case 1:
                                    if (comboTimer != 0) {
                                        this.setState(10);
                                    }
                                    break;
                                case 2:
                                    if (comboTimer != 0) {
                                        this.setState(11);
                                    }
                                    break;
                                case 3:
                                    if (comboTimer != 0) {
                                        this.setState(12);
                                    }
                            }
                        }
                        break;
                    // Transformation needs a full rage bar; the effect spawns only on the first
                    // call of a held press, but the flags are set every call.
                    case 7:
                        if (rage == this.getMaxRage()) {
                            if (!repeating) {
                                Effect2.spawn(Effect2.KIND_TRANSFORM, this.posX, 0, this.posY + 2, 1, game.effects);
                            }
                            transformed = true;
                            transforming = true;
                            invincible = true;
                        }
                        break;
                    case 8:
                        this.setState(1);
                }
                // Vertical steps are clamped to a band starting at sceneValues[sceneIndex + 26]
                // and sceneValues[sceneIndex] deep, while horizontal steps are limited only by
                // isWalkable.
                switch (input) {
                    case 4:
                        this.direction = 0;
                        dx -= 5 + speed;
                        break;
                    case 2:
                        dy -= 3 + speed;
                        // With the band top at 100, posY 102 and speed 0, dy is -3, which would
                        // reach 99, so it is cut to -2 and the actor stops at 100.
                        if (this.posY + dy < GameData.sceneValues[game.sceneIndex + 26]) {
                            dy = GameData.sceneValues[game.sceneIndex + 26] - this.posY;
                        }
                        break;
                    case 6:
                        this.direction = 1;
                        dx += 5 + speed;
                        break;
                    case 8:
                        dy += 3 + speed;
                        if (this.posY + dy > GameData.sceneValues[game.sceneIndex + 26] + GameData.sceneValues[game.sceneIndex]) {
                            dy = GameData.sceneValues[game.sceneIndex + 26] + GameData.sceneValues[game.sceneIndex] - this.posY;
                        }
                }
                if (game.isWalkable(this.posX + dx, this.posY + dy)) {
                    this.move(dx, 0, dy);
                }
                break;
            // Status 1 is plain walking unless pushed is set, in which case input is ignored and a
            // forced slide runs.
            case 1:
                if (!pushed) {
                    switch (input) {
                        case 4:
                            this.direction = 0;
                            dx -= 5 + speed;
                            break;
                        case 2:
                            dy -= 3 + speed;
                            if (this.posY + dy < GameData.sceneValues[game.sceneIndex + 26]) {
                                dy = GameData.sceneValues[game.sceneIndex + 26] - this.posY;
                            }
                            break;
                        case 6:
                            this.direction = 1;
                            dx += 5 + speed;
                            break;
                        case 8:
                            dy += 3 + speed;
                            if (this.posY + dy > GameData.sceneValues[game.sceneIndex + 26] + GameData.sceneValues[game.sceneIndex]) {
                                dy = GameData.sceneValues[game.sceneIndex + 26] + GameData.sceneValues[game.sceneIndex] - this.posY;
                            }
                    }
                    if (game.isWalkable(this.posX + dx, this.posY + dy)) {
                        this.move(dx, 0, dy);
                    }
                    // Releasing every key while walking returns to idle.
                    if (input == -1) {
                        this.setState(0);
                    }
                    break;
                }
                // The forced slide moves pushStep pixels per call for 20 calls, skipping
                // walkability: pushStep -3 carries the actor 60 pixels left.
                if (status != 1) {
                    this.setState(1);
                }
                this.posX += pushStep;
                ++pauseTicks;
                if (pauseTicks >= 20) {
                    pushed = false;
                    pauseTicks = 0;
                }
                break;
            // Status 16 moves at double speed, clamped between 0 and sceneValues[sceneIndex]
            // vertically.
            case 16:
                switch (input) {
                    case 4:
                        this.direction = 0;
                        dx -= 10 + speed;
                        break;
                    case 2:
                        dy -= 6 + speed;
                        if (this.posY + dy < 0) {
                            dy = -this.posY;
                        }
                        break;
                    case 6:
                        this.direction = 1;
                        dx += 10 + speed;
                        break;
                    case 8:
                        dy += 6 + speed;
                        if (this.posY + dy > GameData.sceneValues[game.sceneIndex]) {
                            dy = GameData.sceneValues[game.sceneIndex] - this.posY;
                        }
                }
                if (game.isWalkable(this.posX + dx, this.posY + dy)) {
                    this.move(dx, 0, dy);
                }
                break;
            // Dashing carries the actor 9 pixels per call the way it faces; any other direction
            // key ends it through setStatus(0), and the step still applies on that call.
            case 24:
                dx = 0;
                switch (direction) {
                    case 0:
                        dx = -9;
                        switch (input) {
                            case 2:
                            case 6:
                            case 8:
                                this.setStatus(0);
                        }
                        break;
                    case 1:
                        dx = 9;
                        switch (input) {
                            case 2:
                            case 4:
                            case 8:
                                this.setStatus(0);
                        }
                }
                // Attacking during a dash turns it into the dash attack, status 25, which keeps
                // sliding 10 pixels per call.
                if (input == 5) {
                    this.setStatus(25);
                }
                if (game.isWalkable(this.posX + dx, this.posY)) {
                    this.move(dx, 0, dy);
                }
                break;
            case 25:
                dx = 0;
                switch (direction) {
                    case 0:
                        dx = -10;
                        break;
                    case 1:
                        dx = 10;
                }
                if (game.isWalkable(this.posX + dx, this.posY)) {
                    this.move(dx, 0, dy);
                }
        }
        // repeatRun and lastAction are updated after the switch, so isRepeatingInput above
        // compared against the previous call's input.
        if (lastAction == input) {
            ++this.repeatRun;
        } else {
            repeatRun = 0;
        }
        lastAction = input;
        if (input != -1) {
            this.resetIdle();
        }
        // Standing idle with no key slowly refills rage: the aura appears on the 20th such call,
        // and tickIdle then switches refilling on.
        if (status == 0 && input == -1 && !transforming && rage < this.getMaxRage()) {
            if (idleTicks == 19) {
                aura = Effect2.spawn(Effect2.KIND_AURA, this.posX, 0, this.posY + 1, -1, game.effects);
            }
            this.tickIdle();
        }
    }

    /**
     * Any key press cancels the idle refill and ends the aura by setting its status to -1.
     */
    void resetIdle() {
        if (keyCheckA != Checksum.keys[18]) return;
        idleTicks = 0;
        if (refilling) {
            refilling = false;
            this.aura.status = -1;
        }
    }

    /**
     * Refilling can only begin once an aura has been spawned.
     */
    void tickIdle() {
        if (keyCheckB != Checksum.keys[19]) return;
        ++idleTicks;
        if (idleTicks >= 20 && !refilling && aura != null) {
            refilling = true;
        }
    }

    /**
     * True when the same real input arrived on the previous call; no input never counts as a
     * repeat.
     */
    boolean isRepeatingInput(int input) {
        if (keyCheckA != Checksum.keys[18]) return false;
        return lastAction == input && input != -1;
    }

    /**
     * Starts a forced push in status 1: handleInput then shifts posX by pushStep for 20 calls
     * before clearing pushed.
     */
    void beginTimedAction(int pushStep, int extra) {
        if (keyCheckB != Checksum.keys[19]) return;
        this.pushStep = pushStep;
        pushed = true;
        pauseTicks = 0;
        this.setStatus(1);
    }

    /**
     * Rage does not grow while transformed, because updateActor drains it then; it is capped
     * afterwards, so rage 195 plus 10 stops at 200.
     */
    void addProgress(int dist, int rageDelta, int scoreDelta) {
        if (keyCheckA != Checksum.keys[18]) return;
        distance += dist;
        totalScore += scoreDelta;
        if (!transformed) {
            this.rage += rageDelta;
        }
        if (this.rage > this.getMaxRage()) {
            rage = this.getMaxRage();
        }
    }

    /**
     * Decides the special by rage and health together: rage 20 with health 25 passes the third
     * rule, rage 10 with health 30 fails all four.
     */
    final boolean canUseSpecial() {
        if (keyCheckA != Checksum.keys[18]) return false;
        if (this.rage >= 40) {
            return true;
        }
        if (this.rage > 30 && this.health > 15) {
            return true;
        }
        if (this.rage > 15 && this.health > 20) {
            return true;
        }
        return health > 35;
    }

    /**
     * Only a nonzero shieldTimer is counted down, so invincibility set with the timer at 0, as the
     * transform does, is not cleared here.
     */
    final void tickShield() {
        if (keyCheckB != Checksum.keys[19]) return;
        if (invincible && shieldTimer != 0) {
            --shieldTimer;
            if (shieldTimer == 0) {
                invincible = false;
            }
        }
    }

    /**
     * Holds the actor in idle for 12 ticks: cycleCounter counts 1 to 12 with setState(0), and the
     * 13th tick resets it and ends transforming.
     */
    final void tickCycle() {
        if (keyCheckB != Checksum.keys[19]) return;
        ++cycleCounter;
        if (cycleCounter < CYCLE_LENGTH) {
            this.setState(0);
        } else {
            cycleCounter = 0;
            transforming = false;
        }
    }

    /**
     * Per-tick update: status logic first, then the transform hold, shield, combo window and
     * disarming, then the dash window and rage drain.
     */
    final void updateActor() {
        if (keyCheckB != Checksum.keys[19]) return;
        try {
            this.updateStatus();
            if (transforming) {
                this.tickCycle();
            }
            if (invincible && !transformed) {
                this.tickShield();
            }
            // When the window has run out the combo restarts from its first hit.
            if (comboTimer != 0) {
                --comboTimer;
            } else {
                comboStep = 0;
            }
            if (armed && hitsLeft == 0) {
                armed = false;
                this.setState(0);
            }
        } catch (Exception e) {
            System.out.println("actor updtate: " + e + " status: " + status + " nextFrame: " + stateTick);
        }
        // dashTimer counts only after a first tap has set it to 1, and it is cleared when it
        // reaches 6.
        if (this.dashTimer != 0 && ++this.dashTimer >= 6) {
            this.dashTimer = 0;
        }
        // Transformation lasts one tick per point of rage: from 200 it drains for 200 ticks, then
        // the end effect plays and transforming starts another 12-tick hold.
        if (transformed) {
            if (this.rage <= 0) {
                Effect2.spawn(Effect2.KIND_TRANSFORM_END, this.posX, 0, this.posY + 2, 1, game.effects);
                transforming = true;
                transformed = false;
                invincible = false;
            } else {
                --this.rage;
            }
        }
    }

    /**
     * Applies boosts and rage refill, then either ends a finished animation or runs the logic of
     * the current status, and finally advances stateTick.
     */
    void updateStatus() {
        if (keyCheckA != Checksum.keys[18]) return;
        if (game.speedBoost) {
            // Java's % keeps -7 % 7 at 0, so the falling flashTicks still hits a multiple of 7
            // every seventh tick and moves boostCount on; the boost ends once that count has
            // reached 46.
            if (flashTicks % 7 == 0) {
                if (game.boostCount++ >= 46) {
                    game.speedBoost = false;
                    flashTicks = 0;
                }
            }
            speed = 2;
            --flashTicks;
        } else {
            speed = 0;
        }
        // rageGain is 50 under the rage boost, rageRate when enraged and 8 otherwise.
        if (game.rageBoost) {
            if (flashTicks % 7 == 0) {
                if (game.boostCount++ >= 46) {
                    game.rageBoost = false;
                    flashTicks = 0;
                }
            }
            rageGain = 50;
            --flashTicks;
        } else if (enraged) {
            rageGain = rageRate;
        } else {
            rageGain = 8;
        }
        if (game.reachBoost) {
            if (flashTicks % 7 == 0) {
                if (game.boostCount++ >= 46) {
                    game.reachBoost = false;
                    flashTicks = 0;
                }
            }
            reach = 20;
            --flashTicks;
        } else {
            reach = 4;
        }
        // Refill adds 2 rage on every third idle tick and ends the aura once rage is full.
        if (refilling && idleTicks % 3 == 0) {
            if (rage < this.getMaxRage()) {
                rage += 2;
            } else {
                this.aura.status = -1;
            }
        }
        int dx = 0;
        slideX = 0;
        // frameCounter one past the last frame means the animation ended; death and landing,
        // statuses 6 and 7, handle their own ends.
        if (this.frameCounter == frameCountOf(objectKind, status) + 1 && status != 7 && status != 6) {
            try {
                // Walking and dashing loop their animation; any other status returns to idle and
                // forgets the enemy in reach.
                if (status != 1 && status != 24) {
                    this.setState(0);
                    enemyInReach = false;
                }
                this.stateTick = 0;
            } catch (Exception e) {
                System.out.println("ex222222222222222222222222 = " + e);
            }
        } else {
            try {
                switch (status) {
                    case 0:
                        stagger = 0;
                        break;
                    // Knockdown: offsetY follows GameData.knockdownArc frame by frame while the
                    // actor slides, and posX is kept inside the level.
                    case 5:
                        try {
                            this.offsetY += GameData.knockdownArc[0][this.frameCounter];
                            this.accumulateSlide(0);
                            if (game.isWalkable(this.posX + slideX, this.posY)) {
                                this.move(slideX, 0, 0);
                            }
                            // With width 30, levelRight 500 and posX 480, the actor is pulled back
                            // to 470.
                            if (this.posX < 0) {
                                this.posX = 0;
                            } else if (this.posX + GameData.sizes[objectType][0] > game.levelRight) {
                                this.posX = game.levelRight - GameData.sizes[objectType][0];
                            }
                            // On the last knockdown frame a living actor stands up with 5 ticks of
                            // invincibility, while one with no health drops its transformation and
                            // starts dying.
                            if (this.frameCounter == frameCountOf(objectKind, status)) {
                                if (health > 0) {
                                    invincible = true;
                                    shieldTimer = 5;
                                    this.frameCounter = 0;
                                    this.setState(0);
                                } else {
                                    transformed = false;
                                    this.setState(6);
                                }
                                // stateTick is set to -1 so the increment at the end of the method
                                // leaves it at 0.
                                stateTick = -1;
                            }
                        } catch (Exception e) {
                            System.out.println("Actor_LOST_CONTROL--------------> = " + e);
                        }
                        break;
                    // Hurt: the actor slides, and once stagger reaches 15 or health runs out it is
                    // knocked down, unless transformed.
                    case 4:
                        this.accumulateSlide(2);
                        if (game.isWalkable(this.posX + slideX, this.posY)) {
                            this.move(slideX, 0, 0);
                        }
                        if (stagger >= 15 || health <= 0) {
                            if (transformed) break;
                            stagger = 0;
                            if (health < 0) {
                                health = 0;
                            }
                            this.setState(5);
                            animIndex = 0;
                        }
                        break;
                    // Dying lasts until dyingTicks reaches 15, then status becomes -1; stateTick
                    // stays at 0 throughout.
                    case 6:
                        if (dyingTicks >= 15) {
                            dyingTicks = -1;
                            status = -1;
                        }
                        stateTick = -1;
                        ++dyingTicks;
                        break;
                    // Landing: negative offsetY is height above ground, rising by 20 per tick;
                    // from -50 it goes -30, -10, then clamps to 0 and returns to idle.
                    case 7:
                        if (this.offsetY != 0) {
                            this.offsetY += 20;
                        }
                        if (this.offsetY >= 0) {
                            this.offsetY = 0;
                            this.setState(0);
                        }
                        stateTick = -1;
                        break;
                    // Rises 5 pixels per tick until the last frame, then sets transformed;
                    // paintActor ends game.hero once the frames run out.
                    case 8:
                        if (this.frameCounter < GameData.frameTable[0][8].length - 1) {
                            this.offsetY -= 5;
                            break;
                        }
                        exitFlag = false;
                        transformed = true;
                        break;
                    // The dash attack hits on frames marked in hitFrames row 3, or in row 7 when
                    // transformed.
                    case 25:
                        if (!transformed && GameData.hitFrames[objectType][3][this.frameCounter] == 1) {
                            game.checkHitBox(this.getAttackRect(GameData.attackBoxes[objectType][2]), this.getDamageInfo(2), true);
                        }
                        if (armed && transformed || transformed) {
                            if (GameData.hitFrames[objectType][7][this.frameCounter] == 1) {
                                game.checkHitBox(this.getAttackRect(GameData.attackBoxes[objectType][2]), this.getDamageInfo(2), true);
                            }
                        }
                        enemyInReach = game.checkBox(this.getAttackRect(GameData.attackBoxes[objectType][0]));
                        break;
                    // Firing: reach is checked on the first tick, and on each marked frame with no
                    // enemy in reach a bullet takes a free slot, 15 pixels ahead and 30 above
                    // offsetY.
                    case 2:
                        try {
                            if (this.stateTick == 0) {
                                enemyInReach = game.checkBox(this.getAttackRect(GameData.attackBoxes[objectType][0]));
                            }
                            if (GameData.hitFrames[objectType][8][this.frameCounter] == 1 && !enemyInReach) {
                                int spawnX;
                                int slot = game.findFreeSlot(game.bullets);
                                if (slot != -1) {
                                    spawnX = this.direction == 0 ? this.posX - 15 : this.posX + 15;
                                    int kind = -1;
                                    switch (variant) {
                                        case 0:
                                            kind = 6;
                                            break;
                                        case 1:
                                            kind = 7;
                                            break;
                                        case 2:
                                            kind = 12;
                                    }
                                    switch (kind) {
                                        case 7:
                                            game.bullets[slot].setup(slot, spawnX, this.offsetY - 30, this.posY + 8, 35, 0);
                                            game.bullets[slot].init(15, 30, this.direction, objectType);
                                            break;
                                        case 6:
                                            game.bullets[slot].setup(slot, spawnX, this.offsetY - 30, this.posY + 8, 36, 0);
                                            game.bullets[slot].init(15, 30, this.direction, objectType);
                                    }
                                }
                                // hitsLeft falls on every marked frame, even when no slot was free
                                // or variant 2 set up no bullet.
                                hitsLeft--;
                            }
                        } catch (Exception e) {
                            System.out.println("33333333333333333333333333333333333333");
                        }
                        break;
                    // Status 3 always ends with enemyInReach false.
                    case 3:
                        if (this.stateTick == 0) {
                            enemyInReach = game.checkBox(null);
                        }
                        enemyInReach = false;
                        break;
                    // First combo hit, or the armed blow: unarmed uses box 5 and damage 14,
                    // variant 1 uses box 0 and damage 13, transformed uses hit row 6.
                    case 9:
                        // On level 4 the first-frame reach check is skipped.
                        if (this.frameCounter == 0 && game.currentLevel != 4 && !transformed) {
                            enemyInReach = game.checkBox(this.getAttackRect(GameData.attackBoxes[objectType][5]));
                        }
                        if (!transformed) {
                            // An armed actor without variant 1 lands no blow here.
                            if (!armed) {
                                if (GameData.hitFrames[objectType][10][this.frameCounter] == 1) {
                                    enemyInReach = game.checkHitBox(this.getAttackRect(GameData.attackBoxes[objectType][5]), this.getDamageInfo(14), false);
                                }
                            } else if (variant == 1 && GameData.hitFrames[objectType][9][this.frameCounter] == 1) {
                                enemyInReach = game.checkHitBox(this.getAttackRect(GameData.attackBoxes[objectType][0]), this.getDamageInfo(13), true);
                                if (enemyInReach) {
                                    hitsLeft--;
                                }
                                if (hitsLeft == 0) {
                                    armed = false;
                                }
                            }
                        } else if (GameData.hitFrames[objectType][6][this.frameCounter] == 1) {
                            enemyInReach = game.checkBox(this.getAttackRect(GameData.attackBoxes[objectType][0]));
                            enemyInReach = game.checkHitBox(this.getAttackRect(GameData.attackBoxes[objectType][0]), this.getDamageInfo(12), false);
                        }
                        // Only an unarmed, untransformed hit that connected opens the window for
                        // the second hit, 7 ticks long.
                        if (this.stateTick == frameCountOf(objectKind, status) && !armed && !transformed && enemyInReach) {
                            comboStep = 1;
                            comboTimer = 7;
                        }
                        break;
                    // Second and third combo hits each add one rage per hit frame and, when their
                    // animation ends, open the next window, 5 and then 6 ticks.
                    case 10:
                        if (GameData.hitFrames[objectType][0][this.frameCounter] == 1) {
                            game.checkHitBox(this.getAttackRect(GameData.attackBoxes[objectType][0]), this.getDamageInfo(0), false);
                            if (this.rage < this.getMaxRage()) {
                                ++this.rage;
                            }
                        }
                        if (this.stateTick == frameCountOf(objectKind, status)) {
                            comboStep = 2;
                            comboTimer = 5;
                            break;
                        }
                        break;
                    case 11:
                        if (GameData.hitFrames[objectType][1][this.frameCounter] == 1) {
                            game.checkHitBox(this.getAttackRect(GameData.attackBoxes[objectType][1]), this.getDamageInfo(1), false);
                            if (this.rage < this.getMaxRage()) {
                                ++this.rage;
                            }
                        }
                        if (this.stateTick == frameCountOf(objectKind, status)) {
                            comboStep = 3;
                            comboTimer = 6;
                            break;
                        }
                        break;
                    // The finisher deals no hits on level 4 and closes the combo when it ends.
                    case 12:
                        if (GameData.hitFrames[objectType][2][this.frameCounter] == 1 && game.currentLevel != 4) {
                            game.checkHitBox(this.getAttackRect(GameData.attackBoxes[objectType][2]), this.getDamageInfo(2), false);
                        }
                        if (this.stateTick == frameCountOf(objectKind, status)) {
                            comboStep = 0;
                            comboTimer = 0;
                            break;
                        }
                        break;
                    // Status 13 keeps steering with the last input while attacking; x stays
                    // between 20 pixels inside each side of a 240-pixel view from game.originX.
                    case 13:
                        switch (this.lastInput) {
                            case 2:
                                if (this.posY < GameData.sceneValues[game.sceneIndex + 26]) {
                                    this.posY = GameData.sceneValues[game.sceneIndex + 26];
                                    break;
                                }
                                this.posY -= 3 + speed;
                                break;
                            case 4:
                                this.direction = 0;
                                // Bounds are checked before the step, so one step can cross a
                                // bound and is pulled back on the next tick.
                                if (this.posX <= game.originX + 20) {
                                    break;
                                }
                                this.posX -= 5 + speed;
                                break;
                            case 6:
                                this.direction = 1;
                                if (this.posX >= game.originX + 240 - 20) {
                                    break;
                                }
                                this.posX += 5 + speed;
                                break;
                            case 8:
                                if (this.posY > GameData.sceneValues[game.sceneIndex + 26] + GameData.sceneValues[game.sceneIndex]) {
                                    this.posY = GameData.sceneValues[game.sceneIndex + 26] + GameData.sceneValues[game.sceneIndex];
                                    break;
                                }
                                this.posY += 3 + speed;
                        }
                        if (GameData.hitFrames[objectType][4][this.frameCounter] == 1) {
                            game.checkHitBox(this.getAttackRect(GameData.attackBoxes[objectType][3]), this.getDamageInfo(2), false);
                            break;
                        }
                        break;
                    // The special checks its hit box on every tick of the status, not only on
                    // marked frames.
                    case 14:
                        game.checkHitBox(this.getAttackRect(GameData.attackBoxes[objectType][4]), this.getDamageInfo(2), true);
                }
            } catch (Exception e) {
                System.out.println("ex3 = " + e + " status = " + status);
            }
        }
        // Runs on every path, including after an ended animation, which is why stateTick is reset
        // to -1 where it must restart at 0.
        ++this.stateTick;
    }

    /**
     * Lane 0 gives 45, lane 2 gives 125.
     */
    final int getBaseY() {
        if (keyCheckA != Checksum.keys[18]) return 0;
        return 45 + this.lane * 40;
    }

    /**
     * Returns maxRage through the cache field; a zero result would break the division in
     * paintRageBar.
     */
    final int getMaxRage() {
        if (keyCheckA != Checksum.keys[18]) return 0;
        this.cachedMaxRage = this.maxRage;
        return this.cachedMaxRage;
    }

    final int getMaxPower() {
        if (keyCheckA != Checksum.keys[18]) return 0;
        this.cachedPower = this.maxPower;
        return this.cachedPower;
    }

    /**
     * Draws the HUD frame, then the power and rage bars over it, then the score at x 105.
     */
    final void paintHud(Graphics g) {
        if (keyCheckA != Checksum.keys[18]) return;
        GameData.drawRegion(g, 0, 0, 142, 16, 0, 0, 0, spriteData.hudImages[1]);
        this.paintPowerBar(g);
        this.paintRageBar(g, 0);
        GameData.drawText(g, String.valueOf(totalScore), 105, 10, 3);
    }

    final void paintPowerBar(Graphics g) {
        if (keyCheckB != Checksum.keys[19]) return;

        if (!bonusMode) {
            // Bar width is health scaled to 119 pixels: health 150 of 300 draws 59 pixels.
            int w = health * 119 / this.getMaxPower();
            GameData.drawRegion(g, 21, 16, w, 5, 20, 2, 0, spriteData.hudImages[1]);
        } else {
            // In bonus mode the bar is drawn only on every other call, so it blinks.
            ++blinkTicks;
            if (blinkTicks % 2 == 0) {
                int w = health * 119 / this.getMaxPower();
                GameData.drawRegion(g, 21, 16, w, 5, 20, 2, 0, spriteData.hudImages[1]);
            }
        }
    }

    final void paintRageBar(Graphics g, int tick) {
        if (keyCheckB != Checksum.keys[19]) return;
        // Rage scaled to 80 pixels: 100 of 200 draws 40; paintHud passes tick 0, so globalCounter
        // advances on every HUD paint.
        int w = this.rage * 80 / this.getMaxRage();
        if (tick < 3) {
            if (globalCounter < 3) {
                ++globalCounter;
            } else {
                globalCounter = 0;
            }
        }
        GameData.drawRegion(g, 22, 21, w, 2, 22, 9, 0, spriteData.hudImages[1]);
    }

    /**
     * Paints through Unit.paint only while visible; any exception is logged so one bad frame does
     * not stop the game loop.
     */
    void paintActor(Graphics g) {
        if (keyCheckB != Checksum.keys[19]) return;
        try {
            if (visible) {
                super.paint(g);
                // Once the rise of status 8 has played past its last frame, game.hero is ended by
                // setting its status to -1.
                if (status == 8 && this.frameCounter > GameData.frameTable[0][8].length - 1) {
                    game.hero.status = -1;
                }
            }
        } catch (Exception e) {
            System.out.println("actor paint: " + e + " status: " + status);
        }
    }

    /**
     * Picks the frame list for a status: an armed variant 0 or 1 uses armedFrames for idle, walk
     * and attack, with variant 1 walking on armedFrames[4]; transformed uses transformedFrames for
     * five statuses.
     */
    byte[] getStatusFrames(int objType, int key) {
        if (keyCheckB != Checksum.keys[19]) return null;
        // Keys not listed here fall through to the checks below and, being untransformed, end at
        // frameTable.
        if (armed && !transformed && variant == 1) {
            switch (key) {
                case 0:
                    return GameData.armedFrames[variant];
                case 1:
                    return GameData.armedFrames[variant + 3];
                case 9:
                    return GameData.armedFrames[6];
                case 24:
                    return GameData.frameTable[0][24];
                case 25:
                    return GameData.frameTable[0][25];
            }
        }
        if (armed && !transformed && variant == 0) {
            switch (key) {
                case 0:
                    return GameData.armedFrames[variant];
                case 1:
                    return GameData.armedFrames[variant + 3];
                case 9:
                    return GameData.armedFrames[6];
                case 24:
                    return GameData.frameTable[0][24];
                case 25:
                    return GameData.frameTable[0][25];
            }
        }
        if (transformed) {
            switch (key) {
                case 0:
                    return GameData.transformedFrames[0];
                case 1:
                    return GameData.transformedFrames[1];
                case 9:
                    return GameData.transformedFrames[2];
                case 4:
                    return GameData.transformedFrames[3];
                case 15:
                    return GameData.transformedFrames[4];
            }
        }
        // Every other case, including armed variant 2, uses the normal table for the object type.
        return GameData.frameTable[objType][key];
    }
}
