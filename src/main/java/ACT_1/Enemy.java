/*
 * Runs one enemy each frame: it moves, thinks, attacks and dies, and its behaviour is set by
 * tables in GameData indexed by objectType, status and mode. updateEnemy is the frame entry point.
 * On scripted levels it first pulls the next step from a shared level script, then calls
 * updateAction to play out the current numbered status, then applies the script's walk step. When
 * the current animation runs out on a free level, updateAction calls thinkAi. thinkAi picks a
 * movement mode, sets moveX and moveY toward or around GameCanvas.hero, and chooses a new status,
 * which is often an attack picked by pickNextState once canSeeHero reports the hero in reach.
 * Shared state lives in GameCanvas (hero, bullets, effects, scenes, scriptPos, originX) and in
 * level flags at offsets 14, 15 and 16 of the level record. paintIfVisible draws the sprite and a
 * health bar.
 */
package ACT_1;

import javax.microedition.lcdui.Graphics;

import unnamed.Checksum;

/**
 * Builds on Unit for posX, posY (ground-plane position), offsetY (height, negative above the
 * ground), status, stateTick, frame, health and the move, setState and paint helpers. Direction 0
 * faces left and 1 faces right, as faceHero and the shot offsets show.
 */
public class Enemy extends Unit {
    static final byte STATE_IDLE = 0;
    static final byte STATE_WALK = 1;
    static final byte STATE_ATTACK = 2;
    static final byte STATE_HURT = 3;
    static final byte STATE_FALL = 4;
    static final byte STATE_STUNNED = 5;
    static final byte STATE_DIE = 6;
    static final byte STATE_SPECIAL = 7;
    static final byte STATE_CUSTOM = 8;
    /**
     * Read only by entry style 2: when false the drop x is random across the view, when true the
     * unit drops 30 px inside the right edge.
     */
    boolean facingLeft;
    /**
     * Script move code from the second half of the script: 0 left, 1 right, 2 or 3 up, 4 or 5
     * down; toDirection maps even codes to facing 0 and odd codes to facing 1.
     */
    byte moveDir;
    /**
     * Index into both GameData.scripts and GameCanvas.scriptPos, so enemies with the same index
     * share one read position.
     */
    byte scriptIndex;
    /**
     * Depth at which mode 7 stops walking and starts its wait before switching to mode 0.
     */
    short stopY;
    /**
     * Frame counter for modes 7 and 8; 0 means mode 7's wait has not started and mode 8 has not
     * launched its run.
     */
    short modeTimer;
    /**
     * Counts frames in statuses 22 and 23 so that health drops by one on every second frame.
     */
    int hurtTimer = 0;
    /**
     * True while an entry of GameCanvas.effects, at targetIndex, is bound to this enemy; meanwhile
     * updateEnemy drains one health per frame, and knockdown or the end of a stun frees the effect
     * by setting its status to -1.
     */
    boolean hasTarget;
    int targetIndex;
    /**
     * Frames spent on the ground at the end of a drop-in entry; the unit goes idle once this
     * passes 8.
     */
    int stepCount = 0;
    /**
     * Raised on each think; when it exceeds 10 a new AI mode is rolled. Attacks set it to 10 so
     * the very next think rolls a fresh mode.
     */
    int idleTimer;
    /**
     * Horizontal distance left in a status 17 run; each step subtracts |moveX| and the run ends
     * when it drops below zero.
     */
    int knockback;
    /**
     * Set by stun() and cleared by tickStun when animTimer runs out; while set, updateAction skips
     * thinkAi, modes 4 to 6 do nothing, and status 18 uses the jump arc instead of a plain move.
     */
    boolean stunned;
    static final byte ANIM_FRAMES = 5;
    /**
     * Byte countdown with two uses: the length of a stun, counted down in tickStun, and the
     * wind-up before statuses 17 and 19 act, counted up to 5.
     */
    byte animTimer;
    /**
     * Jump state for status 18: jumpVelX is x speed per frame, jumpVelY vertical speed with
     * gravity 2 per frame (negative is up), jumpDriftX depth change per frame.
     */
    int jumpVelX;
    int jumpVelY;
    int jumpDriftX;
    static final int MAX_HITS = 2;
    /**
     * Hero position taken when the jump starts; depth drift stops once posY is within 5 of landY.
     */
    int landX;
    int landY;
    /**
     * Frame count of the death blink; the unit is removed after it passes 15.
     */
    int blinkCounter;

    // Triples of (x offset, unused, y) for the bullets spawned in state 19
    static final int[] SPAWN_OFFSETS = {60, 0, 280, 85, 0, 250, 85, 0, 310, 145, 0, 280};
    int tick = 0;
    int counter = 0;

    public static int integrityKey14 = 31054;

    public static int integrityKey15 = 31054;

    public static int integrityKey16 = 41248;

    public static int integrityKey17 = 26106;

    Enemy() {
    }

    /**
     * Per-frame entry point. Exceptions are printed and swallowed, so one failing frame does not
     * stop the game loop.
     */
    void updateEnemy() {
        // Every method bails out when its integrity key does not match the checksum table
        if (integrityKey16 != Checksum.checksums[16]) {
            return;
        }
        try {
            // Per-level settings are stored 18 bytes per level
            if (this.stateTick == GameData.frameTable[this.objectType][this.status].length - 1 && this.status == 0 && GameData.levelData[(GameCanvas.currentLevel * 18) + 15] == 1) {
                advanceScript();
            }
            updateAction();
            // While walking on a scripted level, the step comes from the script's move code
            // through applyScriptMove, which also rewrites moveX and moveY.
            if (GameData.levelData[(GameCanvas.currentLevel * 18) + 15] == 1 && this.status == 1) {
                applyScriptMove();
            }
            if (this.hasTarget) {
                this.health--;
            }
            // Knocked-down units (status 4 or 5) let go of their bound effect at once, so the
            // health drain stops.
            if ((this.status == 4 || this.status == 5) && this.hasTarget) {
                GameCanvas.effects[this.targetIndex].status = -1;
                this.hasTarget = false;
            }
        } catch (Exception e) {
            System.out.println("Enemy up ---------------> = " + e);
        }
    }

    /**
     * Advances stateTick and runs the behaviour of the current status. The debug value only marks
     * the step reached, for the error print at the end.
     */
    void updateAction() {
        if (integrityKey15 != Checksum.checksums[15]) {
            return;
        }
        int debug = 0;
        try {
            // All shots fired from statuses 2 and 3 reuse bullet slot 0, not a free slot.
            int slot = 0;
            // Unit.slideX is static and shared by all units, so it is zeroed before statuses 4 and
            // 5 build this unit's slide with accumulateSlide.
            Unit.slideX = 0;
            debug = 1;
            try {
                // At the end of the animation on a free level (flags 15 and 16 both -1), thinkAi
                // chooses the next action unless the unit is entering, dying or stunned. stateTick
                // is set to -1 so the increment below restarts the animation at tick 0.
                if (this.stateTick >= GameData.frameTable[this.objectType][this.status].length - 1 && GameData.levelData[(GameCanvas.currentLevel * 18) + 16] == -1 && GameData.levelData[(GameCanvas.currentLevel * 18) + 15] == -1) {
                    if (this.status != 7 && this.status != 6 && !this.stunned) {
                        thinkAi();
                    }
                    this.stateTick = -1;
                } else if (this.stateTick >= GameData.frameTable[this.objectType][this.status].length - 1) {
                    this.stateTick = -1;
                    setState(0);
                }
            } catch (Exception ex) {
                System.out.println("ex66 = " + ex);
            }
            debug = 2;
            this.stateTick++;
            switch (this.status) {
                case 0:
                    debug = 3;
                    this.stagger = 0;
                    // Idle is where a stun counts down; a stun set by walking into a hero in
                    // status 5 or by thinkAi's random pause ends here.
                    tickStun();

                    debug = 4;
                    break;
                case 1:
                    debug = 5;
                    // Level flag 14 equal to -1 disables the walkability test; otherwise a step
                    // into a non-walkable position is dropped, not shortened.
                    if (GameData.levelData[(GameCanvas.currentLevel * 18) + 14] == -1) {
                        move(this.moveX, 0, this.moveY);
                    } else if (GameCanvas.isWalkable(this.posX + this.moveX, this.posY + this.moveY)) {

                        move(this.moveX, 0, this.moveY);
                    }
                    // When the hero is in status 5, every walking enemy halts: idle with a 10-tick
                    // stun, which tickStun counts down.
                    if (GameCanvas.hero.status == 5) {
                        this.animTimer = 10;
                        stun();
                        setState(0);
                    }

                    debug = 6;
                    break;
                case 2:
                    // Fires on frames flagged in hitFrames row 3. The shot starts 10 px in front
                    // for types 4 and 5 and 15 px for others; facing left at posX 100 gives shotX
                    // 90 for type 4 and 85 otherwise.
                    if (GameData.hitFrames[this.objectType][3][this.frame] == 1) {
                        int shotX;
                        if (this.direction == 0) {
                            switch (this.objectType) {
                                case 4:
                                case 5:
                                    shotX = this.posX - 10;
                                    break;
                                default:
                                    shotX = this.posX - 15;
                                    break;
                            }
                        } else {
                            switch (this.objectType) {
                                case 4:
                                case 5:
                                    shotX = this.posX + 10;
                                    break;
                                default:
                                    shotX = this.posX + 15;
                                    break;
                            }
                        }
                        switch (this.objectType) {
                            case 4:
                            case 5:
                                // A shot is only set up while the shared Character tick counter
                                // for that kind of shooter is 0, so a shot already in flight is
                                // not replaced.
                                if (Character.bossShotTicks == 0) {
                                    GameCanvas.bullets[slot].setup(slot, shotX, this.offsetY - 30, this.posY + 8, 11, 0);
                                    GameCanvas.bullets[slot].init(this.speed, 40, this.direction, this.objectType);
                                }
                                break;
                            default:
                                if (Character.shotTicks == 0) {
                                    GameCanvas.bullets[slot].setup(slot, shotX, this.offsetY - 30, this.posY + 8, 10, 0);
                                    GameCanvas.bullets[slot].init(this.speed, 30, this.direction, this.objectType);
                                }
                                break;
                        }
                    }
                    break;
                case 3:
                    // The hurt status also fires a shot, at the fixed speed 20, on frames flagged
                    // in hitFrames row 0.
                    if (GameData.hitFrames[this.objectType][0][this.frame] == 1) {
                        int shotX;
                        if (this.direction == 0) {
                            shotX = this.posX - 15;
                        } else {
                            shotX = this.posX + 15;
                        }
                        GameCanvas.bullets[slot].setup(slot, shotX, this.offsetY - 30, this.posY + 8, 10, 0);
                        GameCanvas.bullets[slot].init(20, 30, this.direction, this.objectType);
                    }

                    break;
                case 4:
                    debug = 13;
                    // Knockback slides 2 per frame; the steps below the stagger check run on every
                    // frame of status 4, so the unit keeps being reset to ground level, cleared of
                    // stun and put back in its first AI mode.
                    accumulateSlide(2);
                    debug = 14;
                    move(Unit.slideX, 0, 0);
                    debug = 15;
                    // Fifteen stagger points or no health turns the hit into a knockdown (status
                    // 5); negative health is clamped to 0 so the health bar width never goes
                    // negative.
                    if (this.stagger >= 15 || this.health <= 0) {
                        this.stagger = 0;
                        if (this.health < 0) {
                            this.health = 0;
                        }
                        setState(5);
                        this.animIndex = 0;
                    }

                    debug = 16;
                    this.animTimer = 0;
                    this.offsetY = 0;
                    this.stunned = false;
                    setMode(GameData.aiModes[this.objectType][0], 1);

                    debug = 50;
                    break;
                case 5:
                    try {
                        // The height follows the per-tick offsets in row 1 of knockdownArc,
                        // indexed by stateTick minus one.
                        this.offsetY += GameData.knockdownArc[1][this.stateTick - 1];
                        accumulateSlide(1);
                        if (GameData.levelData[(GameCanvas.currentLevel * 18) + 14] == -1) {
                            move(Unit.slideX, 0, 0);
                        } else if (GameCanvas.isWalkable(this.posX + Unit.slideX, this.posY)) {

                            move(Unit.slideX, 0, 0);
                        }
                        // Keeps the body inside the level: with levelRight 480 and width 40, posX
                        // 450 is set back to 440.
                        if (this.posX < 0) {
                            this.posX = 0;
                        } else if (this.posX + GameData.sizes[this.objectType][0] > GameCanvas.levelRight) {
                            this.posX = GameCanvas.levelRight - GameData.sizes[this.objectType][0];
                        }
                        // Types 4 and 5 move their scene object (id) to their own position and put
                        // it in status 4 on every knocked-down frame; an id of -1 means no scene
                        // object.
                        if ((this.objectType == 4 && this.status == 5) || (GameCanvas.isBossLevel && this.objectType == 4)) {
                            if (this.id != -1) {
                                GameCanvas.scenes[this.id].setup(this.id, this.posX, this.offsetY, this.posY, 39, 0);
                                GameCanvas.scenes[this.id].direction = this.direction;
                                GameCanvas.scenes[this.id].setStatus(4);
                            }
                        }
                        if (this.objectType == 5 && this.status == 5 && this.id != -1) {
                            GameCanvas.scenes[this.id].setup(this.id, this.posX, this.offsetY, this.posY, 39, 0);
                            GameCanvas.scenes[this.id].direction = this.direction;
                            GameCanvas.scenes[this.id].setStatus(4);
                        }
                        // At the end of the knockdown animation the unit gets up if it still has
                        // health, otherwise it starts dying.
                        if (this.stateTick == GameData.frameTable[this.objectType][this.status].length - 1) {
                            if (this.health > 0) {
                                setState(0);
                            } else {
                                setState(6);
                            }
                            this.stateTick = -1;
                        }
                    } catch (Exception e) {
                        System.out.println("lost control error ex = " + e);
                    }
                    break;
                case 6:
                    try {
                        // Blinks: hidden when blinkCounter is a multiple of 3 (0, 3, ..., 15) and
                        // shown otherwise. On the frame the counter reaches 16 the unit is removed
                        // (status -1) and drops its item if dropKind is set and an effect slot is
                        // free.
                        if (this.blinkCounter > 15) {
                            this.status = -1;
                            this.blinkCounter = -1;
                            if (this.dropKind != -1 && GameCanvas.findFreeSlot(GameCanvas.effectPool) != -1) {
                                Effect.spawn(this.posX, this.offsetY, this.posY, this.dropKind);
                            }
                        } else if (this.blinkCounter % 3 == 0) {
                            this.visible = false;
                        } else {
                            this.visible = true;
                        }
                        // Holding stateTick at -1 keeps the end-of-animation check at the top from
                        // firing while the unit dies.
                        this.stateTick = -1;
                        this.blinkCounter++;
                    } catch (Exception e2) {
                        System.out.println("dead error ex = " + e2);
                    }
                    break;
                case 7:
                    // Entry style: 0 and 1 appear 30 px outside the left or right edge of the 240
                    // px wide view, 3 starts idle in place, and 2 drops from above.
                    switch (this.entry) {
                        case 0:
                            setState(0);
                            this.posX = GameCanvas.originX - 30;
                            break;
                        case 1:
                            setState(0);
                            this.posX = GameCanvas.originX + 240 + 30;
                            break;
                        case 2:
                            // The drop x is chosen only on the first frame, while offsetY is still
                            // exactly -220. From there, 20 per frame reaches the ground after 11
                            // frames, then frame 1 is held for 9 frames before the unit goes idle.
                            if (this.offsetY == -220) {
                                if (!this.facingLeft) {
                                    this.posX = GameCanvas.originX + (Math.abs(GameData.randomValue()) % 240);
                                } else {
                                    this.posX = GameCanvas.originX + 240 - 30;
                                }
                            }
                            if (this.offsetY != 0) {
                                this.frame = 0;
                                this.offsetY += 20;
                            }
                            if (this.offsetY >= 0) {
                                this.frame = 1;
                                this.stepCount++;
                                this.offsetY = 0;
                                if (this.stepCount > 8) {
                                    this.stepCount = 0;
                                    setState(0);
                                }
                            }

                            break;
                        case 3:
                            setState(0);
                            break;
                    }

                    // Every entry ends facing the hero; stateTick -1 makes the next frame start at
                    // tick 0.
                    if (this.posX > GameCanvas.hero.posX) {
                        this.direction = 0;
                    } else {
                        this.direction = 1;
                    }
                    this.stateTick = -1;

                    break;
                case 9:
                    debug = 7;
                    // Melee statuses 9, 10 and 11 hit the hero only on frames flagged in their
                    // hitFrames row. Status 11 uses row 2 for timing but attack box and damage 0.
                    if (GameData.hitFrames[this.objectType][0][this.frame] == 1) {
                        GameCanvas.hitHero(getAttackRect(GameData.attackBoxes[this.objectType][0]), getDamageInfo(0), false);
                    }

                    debug = 8;
                    break;
                case 10:
                    debug = 9;
                    if (GameData.hitFrames[this.objectType][1][this.frame] == 1) {
                        GameCanvas.hitHero(getAttackRect(GameData.attackBoxes[this.objectType][1]), getDamageInfo(1), false);
                    }

                    debug = 10;
                    break;
                case 11:
                    debug = 11;
                    if (GameData.hitFrames[this.objectType][2][this.frame] == 1) {
                        GameCanvas.hitHero(getAttackRect(GameData.attackBoxes[this.objectType][0]), getDamageInfo(0), false);
                    }

                    debug = 12;
                    break;
                case 17:
                    try {
                        // Waits until animTimer has counted past 5 (wind-up), then holds it at 5
                        // so each later frame is a damage-dealing step. Types 1, 2, 6 and 7 loop
                        // frames 1 to 6 while running and show frame 0 during the wind-up.
                        if (this.animTimer++ >= 5) {
                            if (this.objectType == 1 || this.objectType == 2 || this.objectType == 6 || this.objectType == 7) {
                                if (this.frame >= 7) {
                                    this.frame = 1;
                                }
                            }
                            this.animTimer = 5;
                            GameCanvas.hitHero(getAttackRect(GameData.attackBoxes[this.objectType][2]), getDamageInfo(2), true);

                            // Example: knockback 100 with moveX 8 leaves 4 after 12 steps and -4
                            // after the 13th, so the run ends after 13 moves.
                            move(this.moveX, 0, this.moveY);
                            this.knockback -= Math.abs(this.moveX);
                            if (this.knockback < 0) {
                                this.knockback = 0;

                                this.idleTimer = 10;

                                setState(0);
                            }
                            if (this.knockback < 2) {
                            }

                        } else if (this.objectType == 1 || this.objectType == 2 || this.objectType == 6 || this.objectType == 7) {
                            this.frame = 0;
                        }
                    } catch (Exception e4) {
                        System.out.println("update bump err------" + e4);
                    }

                    break;
                case 18:
                    // Without the stunned flag, status 18 is a plain walk; thinkAi's mode 5 sets
                    // the flag just before starting a jump.
                    if (!this.stunned) {
                        move(this.moveX, 0, this.moveY);
                        break;
                    }
                    this.posX += this.jumpVelX;
                    // Depth drifts toward the hero's depth taken at take-off, stopping within 5 of
                    // it.
                    if (Math.abs(this.posY - this.landY) >= 5) {
                        this.posY += this.jumpDriftX;
                    }
                    this.jumpVelY += 2;
                    this.offsetY += this.jumpVelY;
                    // Bounce on landing with half the speed
                    if (this.offsetY >= 0 && this.jumpVelY > 0) {
                        this.jumpVelY = -(this.jumpVelY >> 1);
                        this.jumpVelX >>= 1;
                        this.jumpDriftX >>= 1;
                        this.offsetY = 0;
                    }
                    if (this.jumpVelY == 0 && this.offsetY == 0) {
                        this.animTimer = 5;
                        this.idleTimer = 10;
                        setState(0);
                    }
                    // Only the falling part of the jump, within 30 of the ground, can damage the
                    // hero, using a fixed box and damage entry 2.
                    if (this.jumpVelY > 0 && this.offsetY > -30) {
                        int[] rect = {-23, -15, 46, 30};
                        GameCanvas.hitHero(getAttackRect(rect), getDamageInfo(2), true);
                    }
                    if (this.frame == 23) {
                        Effect2.spawn(Effect2.KIND_DUST, this.posX, 0, this.posY - 1, 1, GameCanvas.effects);
                        GameCanvas.shakeTimer = 0;
                    }
                    break;
                case 19:
                    // After the same wind-up as status 17, one volley is spawned from
                    // SPAWN_OFFSETS. Facing right at posX 200 the four bullets start at x 260,
                    // 285, 285 and 345, at height -150, with the table's third value used as
                    // absolute depth. A bullet with no free slot is skipped.
                    if (this.animTimer++ >= 5) {
                        this.animTimer = 5;

                        for (int n = 0; n < SPAWN_OFFSETS.length / 3; n++) {
                            int freeSlot = GameCanvas.findFreeSlot(GameCanvas.bullets);
                            if (freeSlot != -1) {
                                if (this.direction == 0) {
                                    GameCanvas.bullets[freeSlot].setup(freeSlot, this.posX - SPAWN_OFFSETS[n * 3], -150, SPAWN_OFFSETS[(n * 3) + 2], 34, 0);
                                    GameCanvas.bullets[freeSlot].init(20, 30, 2, -1);
                                } else {
                                    GameCanvas.bullets[freeSlot].setup(freeSlot, this.posX + SPAWN_OFFSETS[n * 3], -150, SPAWN_OFFSETS[(n * 3) + 2], 34, 0);
                                    GameCanvas.bullets[freeSlot].init(20, 30, 2, -1);
                                }
                            }
                        }
                        this.idleTimer = 10;
                        setState(0);
                    }
                    break;
                case 22:
                    // Statuses 22 and 23 drain one health every second frame, so 5 health lasts 10
                    // frames before the knockdown; tickStun may also end the status early with a
                    // knockdown.
                    this.hurtTimer++;
                    if (this.hurtTimer >= 2) {
                        this.health--;
                        this.hurtTimer = 0;
                    }
                    if (this.health <= 0) {
                        this.stagger = 0;
                        if (this.health < 0) {
                            this.health = 0;
                        }
                        setState(5);
                        this.animIndex = 0;
                    }
                    tickStun();
                    break;
                case 23:
                    this.hurtTimer++;
                    if (this.hurtTimer >= 2) {
                        this.health--;
                        this.hurtTimer = 0;
                    }
                    if (this.health <= 0) {
                        this.stagger = 0;
                        if (this.health < 0) {
                            this.health = 0;
                        }
                        setState(5);
                        this.animIndex = 0;
                    }
                    tickStun();
                    break;
                default:
                    break;
            }
            debug = 3;
        } catch (Exception e6) {
            System.out.println("Action_Update error = " + e6 + " status = " + this.status + " debug = " + debug);
        }
    }

    /**
     * Only sets the flag; callers set animTimer beforehand or afterwards to give the length or the
     * wind-up.
     */
    void stun() {
        if (integrityKey17 != Checksum.checksums[17]) {
            return;
        }
        this.stunned = true;
    }

    /**
     * With animTimer 10 the stun lasts 11 calls, because the test reads the value before
     * decrementing and fires at 0. On release any bound effect is freed with a knockdown (status
     * 5), a random AI mode is rolled, and statuses 22 and 23 also become a knockdown.
     */
    void tickStun() {
        if (integrityKey16 != Checksum.checksums[16]) {
            return;
        }
        if (this.stunned) {
            if (this.animTimer-- <= 0) {
                this.animTimer = 0;

                if (this.hasTarget) {
                    this.hasTarget = false;
                    setStatus(5);

                    GameCanvas.effects[this.targetIndex].status = -1;
                    this.targetIndex = 0;
                }
                this.stunned = false;
                setMode(GameData.aiModes[this.objectType][spriteData.random(GameData.aiModes[this.objectType].length)], 2);
                switch (this.status) {
                    case 22:
                    case 23:
                        setState(5);
                        break;
                }
            }
        }
    }

    /**
     * Chooses the next action from the current mode. Movement is sized so the gap closes over one
     * walk animation: distance divided by walkFrames (the walk frame count), capped at 3 + speed.
     * Example: 150 px with 6 walk frames and speed 2 gives 25, capped to 5.
     */
    final void thinkAi() {
        if (integrityKey15 != Checksum.checksums[15]) {
            return;
        }
        int debug = 1;
        try {
            int distance = 40;
            int yDistance = 10;
            int walkFrames = GameData.frameTable[this.objectType][1].length;
            // Modes 7 and 8 keep their own movement across thinks; every other mode starts from
            // zero movement.
            if (this.mode != 7 && this.mode != 8) {
                this.moveY = 0;
                this.moveX = 0;
            }
            debug = 2;
            int speedLimit = 3 + this.speed;
            this.idleTimer++;
            if (this.idleTimer > 10) {
                setMode(GameData.aiModes[this.objectType][spriteData.random(GameData.aiModes[this.objectType].length)], 3);
                this.idleTimer = 0;
            }
            debug = 4;
            switch (this.mode) {
                // Mode 0 approaches the hero. Magnitudes are computed first and flipTowardHero
                // gives them signs, except in the side-step, which turns around and moves 4 px
                // away from its old facing.
                case 0:
                    debug = 9;
                    if (canSeeHero()) {
                        faceHero();
                    } else {
                        int heroDist = Math.abs(this.posX - GameCanvas.hero.posX);
                        if (Math.abs(this.posX - GameCanvas.hero.posX) >= distance) {
                            this.moveX = heroDist / walkFrames;
                            this.moveX = clampInt(this.moveX, speedLimit);
                        }
                        if (Math.abs(this.posY - GameCanvas.hero.posY) > 5) {
                            // Small depth gaps divide by 5 instead of walkFrames so the step does
                            // not round to 0 too early; gaps of 5 or less cause no depth move.
                            if (Math.abs(this.posY - GameCanvas.hero.posY) > walkFrames) {
                                this.moveY = Math.abs(this.posY - GameCanvas.hero.posY) / walkFrames;
                            } else {
                                this.moveY = Math.abs(this.posY - GameCanvas.hero.posY) / 5;
                            }
                            this.moveY = clampInt(this.moveY, speedLimit);
                        }
                        if (heroDist < 50) {
                            if (spriteData.random(10) / 2 == 0) {
                                if (this.direction == 0) {
                                    this.direction = 1;
                                    this.moveX = 4;
                                } else {
                                    this.direction = 0;
                                    this.moveX = -4;
                                }
                                this.moveY = 0;
                            } else {
                                faceHero();
                                flipTowardHero();
                            }
                        } else {
                            faceHero();
                            flipTowardHero();
                        }
                    }
                    setState(1);
                    debug = 10;
                    break;
                case 1:
                    debug = 11;
                    if (canSeeHero()) {
                        faceHero();
                    } else if (this.direction == GameCanvas.hero.direction) {
                        // Chase only while facing the hero's back
                        if ((this.direction == 0 && this.posX > GameCanvas.hero.posX) || (this.direction == 1 && this.posX <= GameCanvas.hero.posX)) {
                            if (Math.abs(this.posX - GameCanvas.hero.posX) >= distance) {
                                this.moveX = Math.abs(this.posX - GameCanvas.hero.posX) / walkFrames;
                            }
                            if (Math.abs(this.posY - GameCanvas.hero.posY) > 5) {
                                if (Math.abs(this.posY - GameCanvas.hero.posY) > walkFrames) {
                                    this.moveY = Math.abs(this.posY - GameCanvas.hero.posY) / walkFrames;
                                } else {
                                    this.moveY = Math.abs(this.posY - GameCanvas.hero.posY) / 5;
                                }
                            }
                            this.moveX = clampInt(this.moveX, speedLimit);
                            this.moveY = clampInt(this.moveY, speedLimit);
                            flipTowardHero();
                        } else {
                            faceHero();
                        }
                    } else if (Math.abs(this.posY - GameCanvas.hero.posY) <= yDistance) {
                        if (this.posY < GameCanvas.hero.posY) {
                            this.moveY = (-(GameCanvas.hero.posY - yDistance)) / walkFrames;
                            // clampInt caps only from above, so negative speeds are capped by
                            // negating, clamping and negating back.
                            this.moveY = -clampInt(-this.moveY, speedLimit);
                            if (GameCanvas.hero.posY <= 15 + Unit.getGroundTop()) {
                                this.moveY = (GameCanvas.hero.posY + yDistance) / walkFrames;
                                this.moveY = clampInt(this.moveY, speedLimit);
                            }
                        } else {
                            this.moveY = (GameCanvas.hero.posY + yDistance) / walkFrames;
                            this.moveY = clampInt(this.moveY, speedLimit);
                            if (Unit.getGroundBottom() - GameCanvas.hero.posY <= 25) {
                                this.moveY = (-(GameCanvas.hero.posY - yDistance)) / walkFrames;
                                this.moveY = -clampInt(-this.moveY, speedLimit);
                            }
                        }
                    } else if (this.posX <= GameCanvas.hero.posX - 40 || this.direction != 0) {
                        if (this.posX >= GameCanvas.hero.posX + 40 || this.direction != 1) {
                            faceHero();
                        } else {
                            this.moveX = (GameCanvas.hero.posX + 40) - this.posX;
                            this.moveX /= walkFrames;
                            this.moveX = clampInt(this.moveX, speedLimit);
                        }
                    } else {
                        this.moveX = (-(this.posX - (GameCanvas.hero.posX - 40))) / walkFrames;
                        this.moveX = -clampInt(-this.moveX, speedLimit);
                    }
                    setState(1);
                    debug = 12;
                    break;
                // Mode 2 keeps on screen, and moves to 40 px in front of the hero when within 20
                // px on x. Otherwise it matches the hero's depth first and then closes in only
                // when more than 120 px away.
                case 2:
                    debug = 13;
                    if (GameCanvas.screenX(this.posX) < 0) {
                        faceHero();
                        this.moveX = (GameCanvas.originX - this.posX) / walkFrames;
                        this.moveX = clampInt(this.moveX, speedLimit);
                    } else if (GameCanvas.screenX(this.posX) > 240) {
                        faceHero();
                        this.moveX = (-(this.posX - GameCanvas.hero.posX)) / walkFrames;
                        this.moveX = -clampInt(-this.moveX, speedLimit);
                    }
                    if (this.posX > GameCanvas.hero.posX - (distance / 2) && this.posX < GameCanvas.hero.posX + (distance / 2)) {
                        if (GameCanvas.hero.direction == 0) {
                            this.direction = 0;
                            this.moveX = (-(this.posX - (GameCanvas.hero.posX - distance))) / walkFrames;
                            this.moveX = -clampInt(-this.moveX, speedLimit);
                        } else {
                            this.direction = 1;
                            this.moveX = ((GameCanvas.hero.posX + distance) - this.posX) / walkFrames;
                            this.moveX = clampInt(this.moveX, speedLimit);
                        }
                    } else if (Math.abs(this.posY - GameCanvas.hero.posY) > 5) {
                        faceHero();
                        if (this.posY > GameCanvas.hero.posY) {
                            if (this.posY - GameCanvas.hero.posY > walkFrames) {
                                this.moveY = (-(this.posY - GameCanvas.hero.posY)) / walkFrames;
                            } else {
                                this.moveY = (-(this.posY - GameCanvas.hero.posY)) / 5;
                            }
                            this.moveY = -clampInt(-this.moveY, speedLimit);
                        } else {
                            if (GameCanvas.hero.posY - this.posY > walkFrames) {
                                this.moveY = (GameCanvas.hero.posY - this.posY) / walkFrames;
                            } else {
                                this.moveY = (GameCanvas.hero.posY - this.posY) / 5;
                            }
                            this.moveY = clampInt(this.moveY, speedLimit);
                        }
                    } else if (Math.abs(this.posX - GameCanvas.hero.posX) > distance + 80) {
                        faceHero();
                        if (this.posX > GameCanvas.hero.posX) {
                            this.moveX = (-(this.posX - GameCanvas.hero.posX)) / walkFrames;
                            this.moveX = -clampInt(-this.moveX, speedLimit);
                        } else {
                            this.moveX = (GameCanvas.hero.posX - this.posX) / walkFrames;
                            this.moveX = clampInt(this.moveX, speedLimit);
                        }
                    } else {
                        faceHero();
                    }
                    setState(1);
                    debug = 14;
                    break;
                case 3:
                    debug = 15;
                    // Mode 3 dashes 6 px per frame in the current facing and restarts the current
                    // animation without changing status.
                    switch (this.direction) {
                        case 0:
                            this.moveX = -6;
                            break;
                        case 1:
                            this.moveX = 6;
                            break;
                    }
                    this.stateTick = 0;
                    debug = 16;
                    break;
                case 4:
                    try {
                        // Mode 4 lines up on the hero's depth; once no depth move is needed (moveX
                        // is always 0 here), it runs at 8 px per frame toward the hero for the
                        // current x distance as status 17.
                        if (!this.stunned) {
                            if (Math.abs(this.posY - GameCanvas.hero.posY) > 5) {
                                faceHero();
                                if (this.posY > GameCanvas.hero.posY) {
                                    if (this.posY - GameCanvas.hero.posY > walkFrames) {
                                        this.moveY = (-(this.posY - GameCanvas.hero.posY)) / walkFrames;
                                    } else {
                                        this.moveY = (-(this.posY - GameCanvas.hero.posY)) / 5;
                                    }
                                    this.moveY = -clampInt(-this.moveY, speedLimit);
                                } else {
                                    if (GameCanvas.hero.posY - this.posY > walkFrames) {
                                        this.moveY = (GameCanvas.hero.posY - this.posY) / walkFrames;
                                    } else {
                                        this.moveY = (GameCanvas.hero.posY - this.posY) / 5;
                                    }
                                    this.moveY = clampInt(this.moveY, speedLimit);
                                }
                            } else {
                                faceHero();
                            }
                            if (this.moveX == 0 && this.moveY == 0) {
                                faceHero();
                                this.knockback = Math.abs(GameCanvas.hero.posX - this.posX);
                                this.moveX = 8;

                                this.moveY = 0;
                                flipTowardHero();
                                stun();
                                setState(17);
                            } else {
                                setState(1);
                            }
                        }
                    } catch (Exception e2) {
                        System.out.println("think bump err---" + e2);
                    }
                    break;
                case 5:
                    debug = 17;
                    // Mode 5 positions as mode 2 does and, once no move is needed, jumps at the
                    // hero. Example: hero 100 px to the right gives jumpVelX 100 / 25 = 4, with
                    // depth drift 4 toward the hero's depth.
                    if (!this.stunned) {
                        if (GameCanvas.screenX(this.posX) < 0) {
                            faceHero();
                            this.moveX = (GameCanvas.originX - this.posX) / walkFrames;
                            this.moveX = clampInt(this.moveX, speedLimit);
                        } else if (GameCanvas.screenX(this.posX) > 240) {
                            faceHero();
                            this.moveX = (-(this.posX - GameCanvas.hero.posX)) / walkFrames;
                            this.moveX = -clampInt(-this.moveX, speedLimit);
                        }
                        if (this.posX <= GameCanvas.hero.posX - (distance / 2) || this.posX >= GameCanvas.hero.posX + (distance / 2)) {
                            faceHero();
                        } else if (GameCanvas.hero.direction == 0) {
                            this.direction = 0;
                            this.moveX = (-(this.posX - (GameCanvas.hero.posX - distance))) / walkFrames;
                            this.moveX = -clampInt(-this.moveX, speedLimit);
                        } else {
                            this.direction = 1;
                            this.moveX = ((GameCanvas.hero.posX + distance) - this.posX) / walkFrames;
                            this.moveX = clampInt(this.moveX, speedLimit);
                        }
                        if (this.moveX == 0 && this.moveY == 0) {
                            this.jumpVelY = -25;
                            this.jumpVelX = (GameCanvas.hero.posX - this.posX) / Math.abs(this.jumpVelY);
                            if (GameCanvas.hero.posY > this.posY) {
                                this.jumpDriftX = 4;
                            } else if (GameCanvas.hero.posY < this.posY) {
                                this.jumpDriftX = -4;
                            } else {
                                this.jumpDriftX = 0;
                            }
                            this.landX = GameCanvas.hero.posX;
                            this.landY = GameCanvas.hero.posY;
                            stun();
                            setState(18);
                        } else {
                            setState(1);
                        }
                    }
                    debug = 18;
                    break;
                case 6:
                    debug = 19;
                    // Mode 6 moves back on screen if needed; once on screen it fires the status 19
                    // volley.
                    if (!this.stunned) {
                        if (GameCanvas.screenX(this.posX) < 0) {
                            faceHero();
                            this.moveX = (GameCanvas.originX - this.posX) / walkFrames;
                            this.moveX = clampInt(this.moveX, speedLimit);
                        } else if (GameCanvas.screenX(this.posX) > 240) {
                            faceHero();
                            this.moveX = (-(this.posX - GameCanvas.hero.posX)) / walkFrames;
                            this.moveX = -clampInt(-this.moveX, speedLimit);
                        } else {
                            faceHero();
                        }
                        if (this.moveX == 0 && this.moveY == 0) {
                            stun();
                            setState(19);
                        } else {
                            setState(1);
                        }
                    }
                    debug = 20;
                    break;
                // Mode 7 forces the walk status until posY reaches stopY, then idles; modeTimer
                // starts at 1 and is raised on each think, so mode 0 takes over on the 13th think
                // after the one that reached stopY.
                case 7:
                    debug = 7;
                    if (this.status != 1) {
                        this.status = 1;
                    }
                    if (this.posY >= this.stopY) {
                        this.moveY = 0;
                        this.moveX = 0;
                        setStatus(0);
                        if (this.modeTimer == 0) {
                            this.modeTimer = 1;
                        }
                    }
                    if (this.modeTimer != 0) {
                        this.modeTimer++;
                        if (this.modeTimer >= 15) {
                            this.modeTimer = 0;
                            this.mode = 0;
                        }
                    }
                    debug = 8;
                    break;
                case 8:
                    debug = 5;
                    this.modeTimer++;
                    // On the first think of mode 8 the unit starts a run at 5 px per frame with a
                    // large knockback, and animTimer 16 is already past the wind-up, so it runs at
                    // once. Once more than 30 px outside the view it is removed.
                    switch (this.modeTimer) {
                        case 1:
                            this.moveX = this.direction == 0 ? -5 : 5;
                            setStatus(17);
                            this.knockback = 500;
                            this.animTimer = 16;
                            break;
                    }
                    if (this.posX < GameCanvas.originX - 30 || this.posX > GameCanvas.originX + 240 + 30) {
                        this.status = -1;
                        this.stateTick = 0;
                        this.frame = 0;
                        this.modeTimer = 0;
                    }
                    debug = 6;
                    break;
            }
            debug = 21;
            // For modes 0 to 3: no movement means the unit is in place, so an attack may be
            // picked. Slow movement (both parts below 2, which includes any negative value)
            // sometimes becomes a 10-tick pause, when spriteData.random(10) / 5 is 0.
            if (this.mode != 4 && this.mode != 5 && this.mode != 6 && this.mode != 7 && this.mode != 8) {
                if (this.moveX == 0 && this.moveY == 0) {
                    if (this.status != 4) {
                        pickNextState();
                    }
                } else if (this.moveX < 2 && this.moveY < 2 && spriteData.random(10) / 5 == 0) {
                    stun();
                    this.animTimer = 10;
                    setState(0);
                }
            }
            debug = 22;
        } catch (Exception e3) {
            System.out.println("thinking error ex1 = " + e3 + " debug = " + debug);
        }
    }

    /**
     * Writes status directly from nextStates[objectType][mode] without setState. It only does so
     * when the hero is not in status 5 or 6, is in reach, and this unit is not knocked back.
     * Example: a list of 3 and randomValue -7 picks index 7 % 3 = 1.
     */
    final void pickNextState() {
        if (integrityKey17 != Checksum.checksums[17]) {
            return;
        }
        if (GameCanvas.hero.status != 5 && GameCanvas.hero.status != 6 && canSeeHero() && this.status != 4) {
            this.status = GameData.nextStates[this.objectType][this.mode][Math.abs(GameData.randomValue()) % GameData.nextStates[this.objectType][this.mode].length];
        }
    }

    /**
     * Horizontal distance only; depth is checked separately by callers.
     */
    final int distanceToHero() {
        if (integrityKey16 != Checksum.checksums[16]) {
            return 0;
        }
        return Math.abs(this.posX - GameCanvas.hero.posX);
    }

    /**
     * Modes 0 and 1 test a randomly chosen attack box, 0 or 1, against the hero's hit box. Modes
     * 2, 5 and 6 accept width + 80 px on x and 5 px on depth; with width 40 that is 120 px. Every
     * other mode never sees the hero.
     */
    final boolean canSeeHero() {
        if (integrityKey16 != Checksum.checksums[16]) {
            return false;
        }
        int range = 80;
        int yRange = 5;
        int targetDist = distanceToHero();
        switch (this.mode) {
            case 0:
            case 1: {
                int attackIndex = spriteData.random(2);
                int[] rect = getAttackRect(GameData.attackBoxes[this.objectType][attackIndex]);
                if (Unit.intersects(rect, GameCanvas.hero.getHitBox())) {
                    return true;
                }
                break;
            }
            case 2:
            case 5:
            case 6: {
                if (this.posX < GameCanvas.hero.posX) {
                    if (targetDist <= GameData.sizes[this.objectType][0] + range && Math.abs(this.posY - GameCanvas.hero.posY) <= yRange) {
                        return true;
                    }
                    break;
                }
                // When the hero is on the left, the width of object type 0 is used, not this
                // unit's own width.
                if (targetDist <= GameData.sizes[0][0] + range && Math.abs(this.posY - GameCanvas.hero.posY) <= yRange) {
                    return true;
                }
                break;
            }
            default:
                return false;
        }
        return false;
    }

    /**
     * Acts only when idle. Example: a script of length 8 has half 4; at position 1 the status is
     * script[1] and the move code script[5]. Once the position reaches half, the unit stays idle.
     * The position is shared through GameCanvas.scriptPos.
     */
    void advanceScript() {
        if (integrityKey17 != Checksum.checksums[17]) {
            return;
        }
        // First half of a script holds states, second half the matching move codes
        int half = GameData.scripts[this.scriptIndex].length >> 1;
        switch (this.status) {
            case 0:
                if (GameCanvas.scriptPos[this.scriptIndex] < half) {
                    this.status = nextScriptByte();
                    this.moveDir = GameData.scripts[this.scriptIndex][half + GameCanvas.scriptPos[this.scriptIndex]];
                    this.direction = toDirection(this.moveDir);
                    GameCanvas.scriptPos[this.scriptIndex]++;
                } else {
                    setState(0);
                }
                this.stateTick = 0;
                break;
        }
    }

    /**
     * Codes outside 0 to 5 return -1, which is not a valid facing for the rest of the class.
     */
    byte toDirection(byte value) {
        if (integrityKey15 != Checksum.checksums[15]) {
            return 0;
        }
        switch (value) {
            case 0:
            case 2:
            case 4:
                return 0;
            case 1:
            case 3:
            case 5:
                return 1;
            default:
                return -1;
        }
    }

    /**
     * Only walking units move; a step onto a non-walkable position is skipped for this frame, but
     * moveX and moveY keep the script values.
     */
    final void applyScriptMove() {
        if (integrityKey14 != Checksum.checksums[14]) {
            return;
        }
        this.moveY = 0;
        this.moveX = 0;
        switch (this.status) {
            case 1:
                switch (this.moveDir) {
                    case 0:
                        this.moveX = -2;
                        break;
                    case 1:
                        this.moveX = 2;
                        break;
                    case 2:
                    case 3:
                        this.moveY = -1;
                        break;
                    case 4:
                    case 5:
                        this.moveY = 1;
                        break;
                }
                if (GameCanvas.isWalkable(this.posX + this.moveX, this.posY + this.moveY)) {
                    move(this.moveX, 0, this.moveY);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Returns the next status from the first half of the script, or -1 once the position has
     * reached the second half.
     */
    final int nextScriptByte() {
        if (integrityKey16 != Checksum.checksums[16]) {
            return 0;
        }
        if (GameCanvas.scriptPos[this.scriptIndex] < GameData.scripts[this.scriptIndex].length >> 1) {
            return GameData.scripts[this.scriptIndex][GameCanvas.scriptPos[this.scriptIndex]];
        }
        return -1;
    }

    /**
     * At equal x the unit faces right (1).
     */
    final void faceHero() {
        if (integrityKey16 != Checksum.checksums[16]) {
            return;
        }
        if (this.posX > GameCanvas.hero.posX) {
            this.direction = 0;
        } else {
            this.direction = 1;
        }
    }

    /**
     * Expects non-negative magnitudes and makes each part negative when the hero is to the left or
     * above; at equal coordinates the value stays positive.
     */
    final void flipTowardHero() {
        if (integrityKey16 != Checksum.checksums[16]) {
            return;
        }
        if (this.posX > GameCanvas.hero.posX) {
            this.moveX = -this.moveX;
        }
        if (this.posY > GameCanvas.hero.posY) {
            this.moveY = -this.moveY;
        }
    }

    /**
     * Upper bound only: clampInt(9, 5) is 5 but clampInt(-9, 5) stays -9.
     */
    final int clampInt(int value, int max) {
        if (integrityKey16 != Checksum.checksums[16]) {
            return 0;
        }
        return value > max ? max : value;
    }

    /**
     * barType -1 draws a small bar 30 px wide and 2 px high, 55 px above the unit; 5 of 20 health
     * fills 7 px after integer division. Any other value draws the HUD bar at (20, 290), with the
     * fill image clipped to health / maxHealth of 120 px, and a boss icon for types 4, 5 and 9. A
     * maxHealth of 0 throws ArithmeticException.
     */
    void drawHealthBar(Graphics g, int barType) {
        if (integrityKey17 != Checksum.checksums[17]) {
            return;
        }
        if (barType == -1) {
            int bw = 30;
            int bh = 0;
            g.setClip(0, 0, 240, 320);
            g.setColor(0);
            g.fillRect(GameCanvas.screenX(this.posX - 15), GameCanvas.screenY(this.posY) - 55, bw, bh + 2);
            g.setColor(16308256);
            g.fillRect(GameCanvas.screenX(this.posX - 15), GameCanvas.screenY(this.posY) - 55, (this.health * bw) / this.maxHealth, bh + 2);
            return;
        }
        int bar_w = 120;
        int bar_x = 20;
        int bar_y = 290;
        g.setClip(0, 0, 240, 320);
        // Anchor 20 is Graphics.TOP | Graphics.LEFT in MIDP.
        g.drawImage(GameData.hpBarFrame, bar_x, bar_y, 20);
        g.setClip(bar_x + 3, bar_y + 5, (this.health * bar_w) / this.maxHealth, 3);
        g.drawImage(GameData.hpBarFill, bar_x, bar_y + 5, 20);
        switch (this.objectType) {
            case 4:
                GameData.drawRegion(g, 0, 0, 11, 11, 140, 291, 0, GameData.bossIcons);
                return;
            case 5:
                GameData.drawRegion(g, 11, 0, 11, 11, 140, 291, 0, GameData.bossIcons);
                return;
            case 9:
                GameData.drawRegion(g, 22, 0, 11, 11, 140, 291, 0, GameData.bossIcons);
                return;
            default:
                return;
        }
    }

    /**
     * Writes the inherited bonus and score fields: bonus is the screen x 25 px left of the unit
     * when facing left, or 5 px right when facing right; score is posY + offsetY + y + 7.
     */
    final void updateHitbox(int y) {
        if (integrityKey17 != Checksum.checksums[17]) {
            return;
        }
        if (this.direction == 0) {
            this.bonus = GameCanvas.screenX(this.posX) - 25;
        } else {
            this.bonus = GameCanvas.screenX(this.posX) + 5;
        }
        this.score = this.posY + this.offsetY + y + 7;
    }

    /**
     * Culls against the view with 20 px extra width. After the base sprite is painted, a small
     * health bar appears while a bound effect drains an idle unit and during knockdown, death and
     * statuses 22 and 23. Errors in painting are printed and skipped.
     */
    void paintIfVisible(Graphics g) {
        if (integrityKey14 != Checksum.checksums[14]) {
            return;
        }
        if (GameData.inView(GameCanvas.screenX(this.posX), this.posY, GameData.sizes[this.objectType][0] + 20, GameData.sizes[this.objectType][1]) && this.visible) {
            try {
                super.paint(g);
                switch (this.status) {
                    case 0:
                        if (this.hasTarget) {
                            drawHealthBar(g, -1);
                        }
                        break;
                    case 4:
                    case 5:
                    case 6:
                    case 22:
                    case 23:
                        drawHealthBar(g, -1);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                System.out.println("enemy paint: " + e + " type: " + this.objectType + " status: " + this.status);
            }
        }
    }
}
