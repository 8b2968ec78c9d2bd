/*
 * A pooled visual effect sprite: spawn takes a free slot in the game's effect pool and fills in
 * its position and status. launch attaches the shared game and spriteData references, and reset
 * sets its motion values. Its status selects a row of spriteData.effectInfo, which gives its
 * bounds, an optional level and whether the default or alternate image is used.
 */
package ACT_1;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Effect
  extends Sprite
{
  int pivotX;
  int velocity;
  int mode;
  int lifeTimer;
  int offset;
  static final byte KIND_NONE = 0;
  static final byte KIND_SMALL = 1;
  int delay;
  int speedType;
  int level;
  static final byte KIND_BASE = 0;
  static final byte KIND_MEDIUM = 1;
  static final byte KIND_LARGE = 2;
  static final byte KIND_FAST = 3;
  static final byte KIND_SLOW = 4;
  static final byte KIND_HEAVY = 5;
  static final byte KIND_LIGHT = 6;
  static final byte KIND_FLYING = 7;
  static final byte KIND_BOSS = 8;
  static final byte KIND_FINAL = 9;
  
  Effect() {}
  
  /**
   * Binds the effect to Start.canvas and its gameData, and makes it visible but inactive, with
   * animIndex -1 marking that no animation is chosen yet.
   */
  void launch(int id, int posX, int offsetY, int posY, int speedType, int depth)
  {
    game = Start.canvas;
    spriteData = game.gameData;
    this.id = id;
    this.posX = posX;
    this.offsetY = offsetY;
    this.posY = posY;
    this.speedType = speedType;
    this.depth = depth;
    active = false;
    visible = true;
    animIndex = -1;
    frame = 0;
  }
  
  /**
   * Sets the motion values and restarts lifeTimer at 0; the delay argument is not stored.
   */
  void reset(int mode, int pivotX, int velocity, int delay, int status, int offset)
  {
    this.mode = mode;
    this.pivotX = pivotX;
    this.velocity = velocity;
    this.status = status;
    this.offset = offset;
    lifeTimer = 0;
  }
  
  /**
   * Returns null when findFreeSlot reports -1. Column 7 of the status row is copied to level only
   * when it is above 2, so a slot otherwise keeps the level from its last use.
   */
  static Effect spawn(int posX, int offsetY, int posY, int status)
  {
    int free = game.findFreeSlot(game.effectPool);
    if (free != -1)
    {
      game.effectPool[free].posX = posX;
      game.effectPool[free].offsetY = offsetY;
      game.effectPool[free].posY = posY;
      game.effectPool[free].status = status;
      game.effectPool[free].id = free;
      if (spriteData.effectInfo[status][7] > 2) {
        game.effectPool[free].level = spriteData.effectInfo[status][7];
      }
      return game.effectPool[free];
    }
    return null;
  }
  
  void onFinish() {}
  
  void paint3(Graphics g)
  {
    super.paint(g);
  }
  
  /**
   * Columns 0 and 1 of the effect's status row are offsets from posX and posY; columns 2 and 3 are
   * copied unchanged.
   */
  int[] getBounds()
  {
    int[] box = { posX + spriteData.effectInfo[status][0], posY + spriteData.effectInfo[status][1], spriteData.effectInfo[status][2], spriteData.effectInfo[status][3] };
    return box;
  }
  
  byte[] getStatusFrames(int objectType, int frame)
  {
    return spriteData.effectFrameBytes[frame];
  }
  
  short[] getFrameParts(int sheetIndex, int frame)
  {
    return spriteData.frameParts[frame];
  }
  
  /**
   * Same 1-based, sign-ignoring frame index as the part-size lookup in Character.
   */
  short[] getPartSize(int sheetIndex, int frame)
  {
    int n = Math.abs(frame) - 1;
    return spriteData.partSizes[n];
  }
  
  /**
   * Status 0 draws from defaultImage; any other status draws from alternateImage.
   */
  Image getImage(int sheetIndex, int spriteIndex)
  {
    if (status != 0) {
      return spriteData.alternateImage;
    }
    return spriteData.defaultImage;
  }
}
