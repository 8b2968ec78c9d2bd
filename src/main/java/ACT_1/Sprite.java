/*
 * Base for drawable objects: turns the current status into frame parts and draws each part on
 * screen. Subclasses supply the tables through getStatusFrames, getFrameParts, getPartSize and
 * getImage, and choose mirroring with getFlipMode. paint picks the frame for frameCounter within
 * the status sequence and draws its parts relative to the screen position of posX and posY,
 * shifted by offsetY. Each paint call advances frameCounter by one, so one call is one animation
 * tick. The static game and spriteData references are shared by every sprite.
 */
package ACT_1;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Sprite {

    int posX;
    int offsetY;  // Sprite Y
    int posY;
    int objectType; // Unit Type
    int objectKind;
    int status;
    int direction;
    int frameIndex;
    int frame;
    int frameCounter;
    int animIndex;
    int id;
    int depth;
    boolean visible;
    boolean active;
    int target = -1;
    static GameData spriteData;
    static GameCanvas game;

    Sprite() {
    }

    /**
     * Resets animation to frame 0, facing direction 1, visible and not active. Status is left
     * unchanged.
     */
    void setup(int objId, int xx, int yy, int zz, int objType, int p_index) {
        game = Start.canvas;
        spriteData = GameCanvas.gameData;
        id = objId;
        posX = xx;
        offsetY = yy;
        posY = zz;
        objectType = objType;
        depth = p_index;
        active = false;
        visible = true;
        animIndex = -1;
        frame = 0;
        frameCounter = 0;
        direction = 1;
    }

    void move(int x, int y, int z) {
        posX += x;
        offsetY += y;
        posY += z;
    }

    void drawDisc(Graphics g, int x, int y, int width, int height) {
        // Resets the clip to 240x320 before filling the ellipse, replacing any clip set earlier.
        g.setClip(0, 0, 240, 320);
        g.setColor(0x302E2E);
        g.fillArc(x, y, width, height, 0, 360);
    }

    void setStatus(int newStatus) {
        System.out.println("newStatus = " + newStatus);
        status = newStatus;
        // Zeroing the counter starts the new status's sequence at its first frame.
        frameCounter = 0;
    }

    abstract byte[] getStatusFrames(int kind, int index);

    abstract short[] getFrameParts(int kind, int index);

    abstract short[] getPartSize(int kind, int index);

    int getFlipMode() {
        return 0;
    }

    int frameCountOf(int kind, int index) {
        // Returns the last valid index, one less than the number of frames.
        byte[] frames = getStatusFrames(kind, index);
        return frames.length - 1;
    }

    abstract Image getImage(int kind, int index);

    int getCurrentFrame() {
        // Wraps to frame 0 once the counter has passed the end, so sequences loop. With four
        // frames the counter runs 0 to 3 and then restarts at 0.
        if (this.frameCounter > getStatusFrames(this.objectKind, this.status).length - 1) {
            this.frameCounter = 0;
        }
        return getStatusFrames(this.objectKind, this.status)[this.frameCounter];
    }

    void paint(Graphics g) {
        try {
            this.frame = this.frameIndex = getCurrentFrame();
            // A negative frame number draws nothing but still advances the counter.
            if (this.frameIndex >= 0) {
                short[] parts;  // frame parts
                parts = getFrameParts(this.objectKind, this.frameIndex);
                // Each part is four shorts: image reference, part reference, and x and y offset
                // from the anchor. partSize[2] and partSize[3] serve as width and height.
                for (int i = 0; i < parts.length / 4; i++) {
                    int arrIndex = i * 4;
                    short[] partSize = getPartSize(this.objectKind, parts[(arrIndex + 1)]); // part size
                    byte transform = GameData.getTransform(parts[arrIndex], parts[(arrIndex + 1)]);// trans
                    Image img = getImage(this.objectKind, parts[arrIndex]); // get image
                    int xx, yy;
                    if (img != null) {
                        switch (getFlipMode()) {
                            case 0:

                                xx = GameCanvas.screenX(this.posX) + parts[arrIndex + 2];
                                yy = GameCanvas.screenY(this.posY) + parts[arrIndex + 3];
                                // offsetY is added after the screen conversion, so it shifts the
                                // drawing vertically without changing posY.
                                GameData.drawPart(g, partSize, xx, yy + this.offsetY, transform, img);
                                break;
                            case 1:

                                // Mirroring reflects the part around the anchor: with anchor 100,
                                // offset 5 and width 20, normal draws at 105 to 125 and mirrored
                                // at 75 to 95.
                                xx = GameCanvas.screenX(this.posX) - parts[arrIndex + 2] - partSize[2];
                                yy = GameCanvas.screenY(this.posY) + parts[arrIndex + 3];
                                GameData.drawPartMirrored(g, partSize, xx, yy + this.offsetY, transform, img);
                                break;
                            case 2:

                                xx = GameCanvas.screenX(this.posX) + parts[arrIndex + 2];
                                yy = GameCanvas.screenY(this.posY) - parts[arrIndex + 3] - partSize[3];
                                GameData.drawPartFlipped(g, partSize, xx, yy + this.offsetY, transform, img);
                                break;
                        }

                    } else {
                        System.out.println("PIC NOT EXIST ERROR OBJ_TYPE = " + this.objectKind);
                    }
                }
            }

            this.frameCounter += 1;
        } catch (Exception exception) {
            System.out.println("SUPER --------------> = " + exception + "type = " + objectType);
        }
    }

}
