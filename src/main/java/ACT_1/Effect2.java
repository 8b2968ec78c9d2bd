/*
 * Short-lived visual effects kept in a caller-owned array of slots. spawn claims a free slot
 * through GameCanvas.findFreeSlot. It stores the kind in kind, which picks the image and flip
 * mode, and also in status, which indexes the effect frame tables. paintAndExpire draws one frame
 * through Sprite.paint and counts timer down once per full pass of the animation, setting status
 * to -1 when it runs out.
 */
package ACT_1;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Effect2 extends Sprite {

    byte kind;
    short timer;
    int spawnCount = 0;

    static final byte KIND_HIT = 0;
    static final byte KIND_BLAST = 1;
    static final byte KIND_DUST = 2;
    static final byte KIND_AURA = 3;
    static final byte KIND_TRANSFORM = 4;
    static final byte KIND_TRANSFORM_END = 5;

    Effect2() {

    }

    /**
     * Returns null when no slot is free, so callers must check. The static renderer and data
     * references are refreshed here because this path does not call setup.
     */
    static Effect2 spawn(byte kind, int posX, int offsetY, int posY, int timer, Effect2[] effect) {
        int index = GameCanvas.findFreeSlot(effect);
        if (index == -1) {
            return null;
        }

        game = Start.canvas;
        spriteData = GameCanvas.gameData;

        effect[index].kind = kind;
        effect[index].id = index;
        effect[index].posX = posX;
        effect[index].offsetY = offsetY;
        effect[index].posY = posY;
        effect[index].timer = (short) timer;
        effect[index].status = kind;
        effect[index].visible = true;
        effect[index].frameCounter = 0;
        return effect[index];
    }

    //paint and auto clear
    void paintAndExpire(Graphics g) {
        super.paint(g);
        if (this.timer >= 0) {
            // frameCountOf gives the last frame index, and paint has already advanced
            // frameCounter, so this fires right after the last frame is drawn. With three frames
            // and timer 1, the third paint leaves frameCounter at 3, timer drops to 0 and status
            // becomes -1. A negative timer never expires.
            if (this.frameCounter > this.frameCountOf(KIND_HIT, this.status)) {
                this.timer--;
                if (this.timer <= 0) {
                    this.status = -1;
                }
            }
        }
    }

    byte[] getStatusFrames(int kind, int index) {
        // Ignores both kind and this.status and uses index, which callers pass as the status.
        return GameData.effectFrameSequences[index];
    }

    short[] getFrameParts(int kind, int index) {
        return GameData.effectFrameParts[this.status][index];
    }

    short[] getPartSize(int objectKind, int index) {
        // Part references are one-based and may be negative, so 3 and -3 both select entry 2.
        return GameData.effectPartSizes[this.status][Math.abs(index) - 1];
    }

    @Override
    int getFlipMode() {
        int mode = 0;
        switch (kind) {
            case KIND_HIT:
                // Only hit sparks mirror, and only when facing direction 0.
                if (direction == 0) {
                    mode = 1;
                }
                break;

            default:
                break;
        }
        return mode;
    }

    @Override
    Image getImage(int kind, int index) {
        switch (this.kind) {
            case KIND_HIT:
                return GameData.sparkImage;
            case KIND_BLAST:
                return GameData.effectImages[5];
            case KIND_AURA:
                return GameData.auraImage;
            case KIND_TRANSFORM:
            case KIND_TRANSFORM_END:
                return GameData.images[7];
            // Dust and unknown kinds have no image, so Sprite.paint logs and skips each of their
            // parts.
            default:
                return null;
        }
    }

}
