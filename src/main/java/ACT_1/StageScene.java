/*
 * Drives the stage objects whose behaviour is chosen by objectType: 32 is a mine, 34 a hazard that
 * arms after a countdown, 35 a trigger that drops a bullet from above, 36 a scripted enemy wave,
 * 37 timed enemy spawns at the screen edges, 38 a falling crusher and 39 a platform that flags the
 * hero. update runs each type's per-frame logic against game.units, game.hero and the bullet and
 * effect pools, and render draws it. render calls super.paint for types 32, 34 and 39, the only
 * types for which the frame, part, size and image getters return data instead of null.
 */
package ACT_1;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StageScene extends Sprite {

    StageScene() {
    }

    /**
     * Type 32 always lands in STATE_STATIC whatever state is asked for; timer, triggered and
     * ticker are left untouched here.
     */
    void enterState(int state) {
        status = state;
        switch (objectType) {
            case 32:
                status = STATE_STATIC;
                break;
        }
        ready = false;
        frameCounter = 0;
        phase = 0;
    }

    /**
     * Returns the three position values followed by this type's three stateTable entries.
     */
    int[] getStateData() {
        return new int[]{posX, offsetY, posY,
                GameData.stateTable[objectType][0],
                GameData.stateTable[objectType][1],
                GameData.stateTable[objectType][2]};
    }

    void update() {
        int i;
        switch (objectType) {

            case 32: {
                // Once the mine scrolls left of game.originX it moves to nextStatus, which
                // defaults to -1.
                if (posX < game.originX) {
                    setStatus(nextStatus);
                }

                // The loop does not stop after a hit, so several units overlapping the mine in the
                // same frame are each hit and each spawn a blast.
                for (i = 0; i < game.units.length; i++) {
                    if (game.units[i].isActive()) {
                        if (Unit.intersects(game.units[i].getHitBox(), getMineBox())) {
                            game.units[i].applyHit(game.hero.getDamageInfo(4), 0);
                            setStatus(nextStatus);
                            Effect2.spawn(Effect2.KIND_BLAST, posX, -10, posY, 1, game.effects);
                        }
                    }
                }
                break;
            }
            // Área que fere unidades e o herói depois de armada
            case 34: {
                // Rectangles are {x, y, width, height}; this one is 16 wide centred on posX and
                // spans the 10 pixels just above posY.
                int[] triggerArea = new int[]{posX - 8, posY - 10, 16, 10};
                // Damage is dealt only once armed; render forces frameCounter to 4 while unarmed,
                // so it is above zero when ready first turns on.
                if (frameCounter > 0 && ready) {
                    for (i = 0; i < game.units.length; i++) {
                        if (game.units[i].isActive() && Unit.intersects(game.units[i].getHitBox(), triggerArea)) {
                            game.units[i].applyHit(game.hero.getDamageInfo(4), 0);
                            game.units[i].setStatus(5);
                        }
                    }
                    // The last array entry is 0 when the hero faces direction 1 and 1 otherwise.
                    if (game.hero.isActive() && game.hero.status != 13 && !Actor.invincible && Unit.intersects(game.hero.getHitBox(), triggerArea)) {
                        game.hitHero(triggerArea, new int[]{20, 11, 0, (game.hero.direction == 1 ? 0 : 1)}, true);
                    }
                }
                // Example with timer 3: updates take it to 2, 1, 0, and the fourth update sets
                // ready; timer then sits at -1 and is clamped back each frame, so ready stays on.
                if (timer <= 0) {
                    timer = 0;
                    ready = true;
                }
                timer--;
                break;
            }
            // Cena ativada quando o herói entra na área
            case 35: {
                switch (status) {
                    case STATE_ACTIVE: {
                        if (Unit.intersects(getTrapArea(), game.hero.getHitBox())) {
                            pauseCounter++;
                            // With pauseCounter at zero or above, the first frame of overlap
                            // already switches to STATE_HIT.
                            if (pauseCounter > 0) {
                                pauseCounter = 0;
                                setStatus(STATE_HIT);
                                frameCounter = 0;
                            }
                        }
                        break;
                    }
                    case STATE_HIT: {
                        pauseCounter++;
                        // pauseCounter was reset to 0 on entry, so the bullet is set up once, 300
                        // above the object, and the next frame moves on to nextStatus even if no
                        // free slot was found.
                        if (pauseCounter == 1) {
                            i = game.findFreeSlot(game.bullets);
                            if (i != -1) {
                                game.bullets[i].setup(i, posX, -300, posY, 34, 0);
                                game.bullets[i].init(20, 30, 2, -1);
                            }
                        }
                        if (pauseCounter >= 2) {
                            setStatus(nextStatus);
                        }
                        break;

                    }
                }
                break;
            }
            // Sequência de inimigos disparada quando o herói entra na área
            case 36: {
                // Written every frame, so the last type 36 object updated decides game.sceneIndex.
                game.sceneIndex = waveScene;
                // triggered is never cleared in this class, so the wave starts only once per
                // object.
                if (Unit.intersects(game.hero.getHitBox(), getWaveArea()) && !triggered) {
                    triggered = true;
                    phase = 1;
                }
                // Sobe o objeto até -95
                if (triggered) {
                    // From offsetY 0 this takes 32 frames: the 32nd step reaches -96 and is
                    // clamped to -95.
                    offsetY -= 3;
                    if (offsetY <= -95) {
                        offsetY = -95;
                    }
                }
                if (phase != 0) {
                    scripted = true;
                    // phase is bumped before the event check, so an event whose frame value is 2
                    // fires on the same update as the trigger.
                    phase++;
                    // Cada evento tem 7 valores: frame, x, y, direção, stopY, moveX, moveY
                    for (i = 0; i < spriteData.sequenceEvents[sequenceIndex].length / 7; i++) {

                        if (phase == spriteData.sequenceEvents[sequenceIndex][i * 7]) {
                            // The spawn position given here is replaced by the event's own x and y
                            // just below.
                            Enemy enemy = game.createUnit(0, 7, 381, 94, 0);
                            enemy.posX = spriteData.sequenceEvents[sequenceIndex][i * 7 + 1];
                            enemy.posY = spriteData.sequenceEvents[sequenceIndex][i * 7 + 2];
                            enemy.direction = spriteData.sequenceEvents[sequenceIndex][i * 7 + 3];
                            enemy.stopY = spriteData.sequenceEvents[sequenceIndex][i * 7 + 4];
                            enemy.moveX = spriteData.sequenceEvents[sequenceIndex][i * 7 + 5];
                            enemy.moveY = spriteData.sequenceEvents[sequenceIndex][i * 7 + 6];
                        }
                    }
                    // The wave ends once phase passes the frame of the last event; scripted is
                    // static, so clearing it affects every StageScene.
                    if (phase > spriteData.sequenceEvents[sequenceIndex][spriteData.sequenceEvents[sequenceIndex].length - 7]) {
                        status = -1;
                        scripted = false;
                    }
                }
                break;
            }
            // Cria inimigos nas bordas do ecrã conforme a tabela de frames
            case 37: {
                // Each trigger is three values: frame, side (0 for the left edge) and y; the right
                // edge is originX plus the 240-pixel screen width used in render.
                for (i = 0; i < GameData.animTriggers[animIndex].length / 3; i++) {
                    if (GameData.animTriggers[animIndex][i * 3] == frameTimer) {
                        int xp, yp;
                        if (GameData.animTriggers[animIndex][i * 3 + 1] == 0) {
                            xp = game.originX + 10;
                            yp = GameData.animTriggers[animIndex][i * 3 + 2];
                        } else {
                            xp = game.originX + 240 + 10;
                            yp = GameData.animTriggers[animIndex][i * 3 + 2];

                        }
                        Enemy enemy = game.createUnit(0, 8, xp, yp, 0);
                        // Enemies from the left edge get direction 1 and those from the right get
                        // 0.
                        enemy.direction = GameData.animTriggers[animIndex][i * 3 + 1] == 0 ? 1 : 0;
                    }
                }
                frameTimer++;
                // Only trigger frames 0 to 29 can fire; after 30 updates the object sets status to
                // -1.
                if (frameTimer >= 30) {
                    frameTimer = 0;
                    status = -1;
                }
                break;
            }
            // Bloco que desce, esmaga o que estiver por baixo e volta a subir
            case 38: {
                // The hitbox stays at posY + 2 and does not follow offsetY.
                int[] hbRect = new int[]{posX, posY + 2, 30, 30};
                int t = 200 - posY;
                // Example: posY 80 and cameraOffset -20 give t 120 and fallDepth |120 - 20| = 100,
                // so the falling window lasts 100/6 + 8 = 24 ticks.
                int fallDepth = Math.abs(t - Math.abs(game.cameraOffset));

                if (ticker < fallDepth / 6 + 8) {

                    // Falling 6 per frame overshoots to 102 on the 17th step and is clamped to
                    // fallDepth on the next frame.
                    if (offsetY < fallDepth) {
                        offsetY += 6;
                        // Units and the hero are only hurt while the block is within 44 pixels of
                        // its start.
                        if (Math.abs(offsetY) < 44) {
                            for (i = 0; i < game.units.length; i++) {
                                if (game.units[i].isActive()) {
                                    if (Unit.intersects(game.units[i].getHitBox(), hbRect)) {
                                        game.units[i].applyHit(game.hero.getDamageInfo(4), 0);
                                        game.units[i].setStatus(5);
                                    }
                                }
                            }
                            if (game.hero.isActive() && game.hero.status != 13 && !Actor.invincible) {
                                if (Unit.intersects(game.hero.getHitBox(), hbRect)) {
                                    game.hitHero(hbRect, new int[]{20, 11, 0, (game.hero.direction == 1 ? 0 : 1)}, true);
                                }
                            }
                        }
                    } else {
                        offsetY = fallDepth;
                    }
                    moving = true;
                } else {
                    moving = false;
                    // After the window the block rises 3 per frame; once at or above cameraOffset
                    // ticker resets and becomes 1 below, starting a new fall.
                    if (offsetY > game.cameraOffset) {
                        offsetY -= 3;

                    } else {
                        ticker = 0;
                    }
                }
                ticker++;
                break;
            }
            // Marca o herói enquanto está sobre a plataforma
            case 39: {
                int[] hbRect = new int[]{posX - 20, posY - 1, 40, 8};
                if (game.hero.isActive()) {
                    if (Unit.intersects(game.hero.getHitBox(), hbRect)) {
                        // Only updated while the hero is active, so the flag keeps its last value
                        // otherwise.
                        game.hero.exitFlag = true;
                    } else {
                        game.hero.exitFlag = false;
                    }
                }
                break;
            }
        }


    }

    int[] getTrapArea() {
        // Not centred: reaches 30 left and 40 right of posX, and 100 above and below posY.
        return new int[]{posX - 30, posY - 100, 70, 200};
    }

    int[] getWaveArea() {
        // Spans from 22 left of posX to 88 right of it, and 100 down from posY.
        return new int[]{posX - 22, posY, 110, 100};
    }

    int[] getMineBox() {
        return new int[]{posX - 10, posY - 7, 20, 12};
    }

    void render(Graphics g) {
        switch (objectType) {
            case 32:
            case 39:
                super.paint(g);
                break;
            case 34:
                if (!ready) {
                    frameCounter = 4;
                }
                super.paint(g);
                break;
            case 38: {
                int screenX;
                if (moving) {
                    // The shadow is drawn only while falling, at posY + 2 where the block lands,
                    // with the clip reset to the full 240 by 320 screen.
                    g.setColor(0x0);
                    g.setClip(0, 0, 240, 320);
                    screenX = GameCanvas.screenX(posX);
                    g.fillArc(screenX + 2, posY + 2, 25, 25, 0, 360);
                }
                GameData.drawRegion(g, 82, 0, 32, 40, GameCanvas.screenX(posX), posY + offsetY, 0, GameData.images[5]);
                // Fifty 16-pixel chain pieces are stacked upward from the top of the block.
                for (int h = 0; h < 50; h++) {
                    GameData.drawRegion(g, 136, 1, 9, 16, GameCanvas.screenX(posX) + 11, posY + offsetY - 16 - h * 16, 0, GameData.images[5]);
                }
                break;
            }
        }
    }

    byte[] getStatusFrames(int type, int index) {
        // The switch uses objectType, not the type argument.
        switch (objectType) {

            case 32:
            case 34:
            case 39:
                return GameData.sceneFrames[index];
        }
        return null;
    }

    short[] getFrameParts(int type, int index) {
        switch (objectType) {
            case 32:
            case 34:
            case 39:
                return GameData.sceneFrameParts[index];
        }
        return null;
    }

    short[] getPartSize(int type, int index) {
        switch (objectType) {

            case 32:
            case 34:
            case 39: {
                // index is 1-based and its sign is ignored: 3 or -3 both read entries 8 to 11.
                int i = Math.abs(index) - 1;
                return new short[]{GameData.scenePartSizes[i * 4], GameData.scenePartSizes[i * 4 + 1], GameData.scenePartSizes[i * 4 + 2], GameData.scenePartSizes[i * 4 + 3]};
            }
        }
        return null;
    }

    Image getImage(int type, int index) {
        switch (objectType) {
            case 32:
            case 34:
                return GameData.images[5];
            case 39:
                return GameData.extraImages[2];
        }
        return null;
    }

    int getFlipMode() {
        switch (objectType) {

            case 39:
                // Type 39 is drawn flipped when facing direction 0.
                if (direction == 0) {
                    return 1;
                }
                return 0;
        }
        return 0;
    }

    /**
     * Countdown before type 34 arms; see the trace in update.
     */
    int timer;
    /**
     * Status applied when types 32 and 35 finish.
     */
    int nextStatus = -1;
    int pauseCounter;
    boolean ready = false;
    boolean triggered = false;
    int phase = 0;
    int sequenceIndex = 0;
    int waveScene = 0;
    /**
     * Static, so one flag is shared by every StageScene while a type 36 wave runs.
     */
    static boolean scripted = false;
    int frameTimer = 0;
    int animIndex = 0;
    static final byte STATE_NONE = 0;
    static final byte STATE_ACTIVE = 1;
    static final byte STATE_HIT = 2;
    static final byte STATE_STATIC = 3;
    static final byte STATE_DEATH = 5;
    static final byte STATE_HURT = 4;
    /**
     * Frames since type 38 last started falling; moving tells render to draw the shadow.
     */
    int ticker = 0;
    boolean moving;
}
