/*
 * Combatant built on Sprite whose animation and stats are looked up by objectType in GameData.
 * init fills in stats, and setState changes status with side effects such as spawning a hit
 * effect. The combat helpers fit together: getDamageInfo builds the array that applyHit reads, and
 * getAttackRect and getHitBox return boxes in the [x, y, width, height] shape that intersects
 * compares.
 */
package ACT_1;

import javax.microedition.lcdui.Image;

public class Unit extends Sprite {

    static final int STATE_0 = 0;
    static final int STATE_1 = 1;
    static final int STATE_2 = 2;
    static final int STATE_3 = 3;
    static final int STATE_4 = 4;
    static final int STATE_5 = 5;
    static final int STATE_6 = 6;
    static final int STATE_7 = 7;
    static final int STATE_8 = 8;
    static final int STATE_9 = 9;
    static final int STATE_10 = 10;
    static final int STATE_11 = 11;
    static final int STATE_12 = 12;
    static final int STATE_13 = 13;
    static final int STATE_14 = 14;
    static final int STATE_15 = 15;
    static final int STATE_16 = 16;
    static final int STATE_17 = 17;
    static final int STATE_18 = 18;
    static final int STATE_19 = 19;
    static final int STATE_20 = 20;
    static final int STATE_21 = 21;
    static final int STATE_22 = 22;
    static final int STATE_23 = 23;
    static final int STATE_24 = 24;
    static final int STATE_25 = 25;

    boolean pushed;
    static boolean enemyInReach;
    int moveX;
    int moveY;
    int health;
    int maxHealth;
    int mode;
    int entry;
    int attack;
    int reach;
    int stagger;
    int bonus;
    int score;
    int dropKind;
    int speed;
    byte stateTick;
    /**
     * Shared by every unit; accumulateSlide adds to it and nothing here resets it.
     */
    static int slideX = 0;

    Unit() {

    }

    void init(int state, int direction, int health, int maxHealth, int dropKind, int type, int entry, int bonus, int reach, int attack, int speed) {
        // Status is assigned directly, so the side effects of setState do not run.
        this.status = state;
        this.direction = direction;
        this.health = health;
        this.maxHealth = maxHealth;
        this.dropKind = dropKind;
        // mode already holds type when setMode runs, so the guard sees the new value and mode ends
        // up equal to type either way.
        this.mode = type;
        setMode(type, 0);
        this.entry = entry;
        this.reach = reach;
        this.attack = attack;
        this.speed = speed;
        this.stateTick = 0;
        this.moveX = 0;
        this.moveY = 0;
        this.visible = true;
    }

    void setMode(int type, int param2) {
        // Modes 7 and 8 cannot be changed by later setMode calls.
        if (this.mode == 7 || this.mode == 8) {
            return;
        }

        this.mode = type;
    }

    void setState(int state) {
        if (this.status != state) {
            this.status = state;
        }
        // The tick and frame counter reset even when the state is unchanged, which restarts its
        // animation.
        this.stateTick = 0;
        this.frameCounter = 0;

        switch (state) {
            case 0:
                // Entering state 0 puts the sprite back at offsetY 0.
                this.offsetY = 0;
                break;

            case 4:
            case 5:
                // States 4 and 5 spawn a hit effect in front of the unit, so every applyHit and
                // applyDamage does too.
                spawnProjectile();
                break;

            default:
                break;
        }
    }

    void accumulateSlide(int type) {
        switch (direction) {
            case 0:
                if (type == 2) {
                    // Direction 0 adds and direction 1 subtracts the step for the current tick,
                    // and type 2 adds 1 more, so a step of 3 moves slideX by 4. stateTick must
                    // stay inside the row for type.
                    slideX = slideX + (GameData.slideSteps[type][this.stateTick] + 1);
                } else {
                    slideX = slideX + GameData.slideSteps[type][this.stateTick];
                }
                break;
            case 1:
                if (type == 2) {
                    slideX = slideX - (GameData.slideSteps[type][this.stateTick] + 1);
                } else {
                    slideX = slideX - GameData.slideSteps[type][this.stateTick];
                }
                break;

            default:
                break;
        }
    }

    static int getGroundTop() {
        return GameData.sceneValues[GameCanvas.sceneIndex + 26];
    }

    static int getGroundBottom() {
        // Bottom is top plus the value at sceneIndex: top 100 and value 60 give 160.
        return GameData.sceneValues[GameCanvas.sceneIndex + 26] + GameData.sceneValues[GameCanvas.sceneIndex];
    }

    @Override
    int getFlipMode() {
        // Direction 1 draws normally and any other value mirrors, so the initial 2 is always
        // replaced.
        int mode = 2;
        if (this.direction == 1) {
            mode = 0;
        } else {
            mode = 1;
        }
        return mode;
    }

    @Override
    byte[] getStatusFrames(int kind, int index) {
        // Tables are indexed by objectType; kind is ignored and index is the status.
        return GameData.frameTable[objectType][index];
    }

    @Override
    short[] getFrameParts(int kind, int index) {
        return GameData.unitFrameParts[objectType][index];
    }

    @Override
    short[] getPartSize(int objectKind, int index) {
        // The sign of a part reference is dropped and references are one-based.
        int partIndex = Math.abs(index) - 1;
        return GameData.unitPartSizes[objectType][partIndex];
    }

    @Override
    Image getImage(int kind, int index) {
        // A negative image reference uses the same image as its positive value.
        int idx = Math.abs(index);
        return GameData.images[idx];
    }

    boolean isActive() {
        boolean flag = true;

        // Statuses -1, 5, 6, 7 and 18 count as inactive; every other value, including unknown
        // ones, is active.
        switch (this.status) {
            case STATE_18:
            case -1:
            case STATE_6:
            case STATE_5:
            case STATE_7:
                flag = false;
                break;

            default:
                flag = true;
                break;
        }
        return flag;
    }

    int[] getDamageInfo(int side) {
        // Layout is [base damage, stagger, striking unit's attack, striking unit's direction], the
        // shape applyHit reads.
        int[] tmp = new int[4];
        try {
            // Type 0 takes damage from bonusDamage for actions 7 to 9, so action 8 reads entry 1.
            if (this.objectType == 0 && (side == 7 || side == 8 || side == 9)) {
                tmp[0] = GameData.bonusDamage[side - 7];
            } else {
                tmp[0] = GameData.unitActionStats[this.objectType][side][4];
            }
            tmp[1] = GameData.unitActionStats[this.objectType][side][5];
            tmp[2] = this.attack;
            tmp[3] = this.direction;
        } catch (Exception ex) {
            System.out.println("DamageSupply error " + ex);
        }
        return tmp;
    }

    void applyHit(int[] info, int side) {
        // reach is subtracted from the total: base 5 plus attack 3 against reach 2 costs 6 health.
        this.health -= info[0] + info[2] - this.reach;
        this.stagger += info[1];
        // setState(4) runs before the turn below, so the hit effect is placed using the old
        // direction.
        setState(4);
        this.animIndex = 0;
        // The unit turns toward the one that hit it: a striker facing 0 leaves it facing 1.
        if (info[3] == 0) {
            this.direction = 1;
        } else {
            this.direction = 0;
        }
    }

    void applyDamage(int damage, int stagger) {
        this.health -= damage;
        this.stagger += stagger;
        setState(4);
        this.animIndex = 0;
    }

    int[] getAttackRect(int[] info) {
        // Offsets are mirrored for a unit facing away from direction 1: posX 100, offset 10 and
        // width 30 give 110 to 140 facing 1 and 60 to 90 otherwise.
        if (this.direction == 1) {
            return new int[]{this.posX + info[0], this.posY + info[1], info[2], info[3]};
        }
        return new int[]{this.posX - info[2] - info[0], this.posY + info[1], info[2], info[3]};
    }

    int[] getHitBox() {
        // A 20-wide box centered on posX with zero height. intersects still matches it when its y
        // lies strictly inside the other box's y range.
        int[] tmp = new int[4];
        if (this.direction == 1) {
            tmp[0] = this.posX - 10;
        } else {
            tmp[0] = this.posX - 10;
        }
        tmp[1] = this.posY;
        tmp[2] = 20;
        tmp[3] = 0;
        return tmp;
    }

    static boolean intersects(int[] box1, int[] box2) {
        if (box1 == null || box2 == null) {
            return false;
        }
        int X = 0;
        int Y = 1;
        int Width = 2;
        int Height = 3;
        // Comparisons are strict, so boxes that only touch at an edge do not intersect. A null box
        // gives false.
        return box1[X] < box2[X] + box2[Width] && (box1[X] + box1[Width]) > box2[X] && box1[Y] < box2[Y] + box2[Height] && (box1[Y] + box1[Height]) > box2[Y];
    }

     void spawnProjectile() {
        if (direction == 0) {
            // The effect is offset forward along the facing direction, sits one step further in
            // posY, and lasts one pass of its animation. It is dropped silently if no effect slot
            // is free.
            int x = posX - GameData.projectileOffsets[objectType][0];
            int y = offsetY + GameData.projectileOffsets[objectType][1];
            int z = posY + 1;
            Sprite effect = Effect2.spawn(Effect2.KIND_HIT, x, y, z, 1, GameCanvas.effects);
            if (effect != null) {
                // Copying the direction lets Effect2 mirror the spark when facing 0.
                effect.direction = 0;
            }
        } else {
            int x = posX + GameData.projectileOffsets[objectType][0];
            int y = offsetY + GameData.projectileOffsets[objectType][1];
            int z = posY + 1;
            Sprite effect = Effect2.spawn(Effect2.KIND_HIT, x, y, z, 1, GameCanvas.effects);
            if (effect != null) {
                effect.direction = 1;
            }
        }

    }
}
