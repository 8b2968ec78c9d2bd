/*
 * A projectile or hazard sprite whose behaviour is chosen by objectType: types 10 and 11 are shots
 * that hurt the hero, 35 and 36 are shots that hurt other units, 34 drops and then explodes
 * against units and the hero, and 24 is a moving hazard that hurts the hero on contact. Each
 * update moves the object, tests its box against the game's units or hero, and sets status to -1
 * to retire it. paint2 and the frame, part, image and flip getters choose which spriteData tables
 * the Sprite base class draws from.
 */
package ACT_1;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Character
  extends Sprite
{
  /**
   * Distance moved per update, in pixels; paint2 changes it for type 11 as the shot animates.
   */
  int step;
  int speed;
  static final int[] palette = { 1093632, 15790304, 11550800, 14692464, 4243520, 13652064, 15749264, 7397488, 15773904, 14704784, 15757488 };
  static final byte[] frameIndices = { 0, 1, 2, 3, 0, 1, 2, 3, -1, -1, -1, -1, -1, -1, -1, -1, 4, 1, 5, 6, 4, 1, 5, 6, 3, 0, 1, 2, -1, -1, -1, -1, 7, 8, 9, 10, 7, 8, 9, 10, 6, 4, 1, 5, 0, 1, 2, 3, 4, 1, 5, 6, 4, 1, 5, 6, 3, 0, 1, 2, -1, -1, -1, -1, 0, 1, 2, 3, 0, 1, 2, 3, -1, -1, -1, -1, -1, -1, -1, -1 };
  int timer = 0;
  int frameCounter2 = 0;
  /**
   * Static, so every type 11 shot shares one counter; paint2 uses it to choose the shot's frame
   * and speed.
   */
  static int bossShotTicks = 0;
  /**
   * Static counter shared by all type 10 shots; it is cleared when any of them is retired.
   */
  static int shotTicks = 0;
  
  Character() {}
  
  /**
   * Prepares a reused object: status and frame go back to 0 so it starts live and on its first
   * frame.
   */
  void init(int step, int speed, int direction, int delay)
  {
    this.step = step;
    this.speed = speed;
    this.direction = direction;
    status = 0;
    this.frame = 0;
  }
  
  void update()
  {
    try
    {
      switch (objectType)
      {
      // Falls by step until offsetY reaches 1, then explodes in the same update: for example, with
      // step 1 and offsetY 0, it becomes 1 and detonates straight away.
      case 34: 
        if (offsetY <= 1) {
          offsetY += step;
        }
        if (offsetY >= 1)
        {
          offsetY = 0;
          status = -1;
          int[] info = { 20, 11, 0, 1 };
          Effect2.spawn(Effect2.KIND_BLAST, posX, -10, posY, 1, 
            game.effects);
          // Blast box around the landing point, in the same four-int layout as every other box
          // given to Unit.intersects.
          int[] hit = { posX - 25, posY - 20, 40, 30 };
          for (int i = 0; i < game.units.length; i++)
          {
            // Unit slots 4 and 5, and units of type 2 or 3, are skipped by the blast.
            if (i != 4 && i != 5) {
              if ((game.units[i].isActive()) && 
                (game.units[i].objectType != 2) && 
                (game.units[i].objectType != 3) && 
                (Unit.intersects(game.units[i].getHitBox(), hit)))
              {
                info[3] = (game.units[i].direction == 0 ? 1 : 0);
                game.units[i].applyHit(
                  game.hero.getDamageInfo(4), 0);
                game.units[i].setStatus(5);
              }
            }
          }
          // The info array passed to hitHero ends up holding the opposite of the hero's facing.
          info[3] = (game.hero.direction == 0 ? 1 : 0);
          game.hitHero(hit, info, true);
          game.shakeTimer = 0;
        }
        break;
      case 10: 
      {
        if (direction == 1) {
          posX += step;
        } else {
          posX -= step;
        }
        // The visible window is 240 pixels wide from game.originX; a shot that leaves it is
        // retired, and its shared tick counter is cleared.
        if ((posX < game.originX) || 
          (posX >= game.originX + 240))
        {
          status = -1;
          shotTicks = 0;
        }
        int[] hit = { posX - 8, posY - 10, 15, 10 };
        for (int i = 0; i < game.units.length; i++) {
          if ((game.hero.isActive()) && (!Actor.invincible) && 
            (Unit.intersects(game.hero.getHitBox(), hit)))
          {
            game.hero.applyHit(getDamageInfo(3), 0);
            game.hero.setStatus(5);
            status = -1;
            shotTicks = 0;
          }
        }
        // Counts updates while the shot is alive; it goes back to 0 whenever the shot is retired.
        shotTicks += 1;
        break;
      }
      case 11: 
      {
        if (direction == 1) {
          posX += step;
        } else {
          posX -= step;
        }
        if ((posX < game.originX) || 
          (posX >= game.originX + 240))
        {
          status = -1;
          // Clearing this also restarts the frame sequence that paint2 picks for the next boss
          // shot.
          bossShotTicks = 0;
        }
        int[] hit = { posX - 22, posY - 15, 22, 15 };
        for (int i = 0; i < game.units.length; i++) {
          if ((game.hero.isActive()) && (!Actor.invincible) && 
            (Unit.intersects(game.hero.getHitBox(), hit)))
          {
            game.hero.applyHit(getDamageInfo(3), 0);
            game.hero.setStatus(5);
            status = -1;
            bossShotTicks = 0;
          }
        }
        break;
      }
      case 24: 
      {
        // Hurts the hero on touch unless the hero is in status 13 or is invincible.
        if ((game.hero.isActive()) && (game.hero.status != 13) && 
          (!Actor.invincible))
        {
          int[] box2 = game.hero.getHitBox();
          int[] box = getContactBox();
          if (Unit.intersects(box2, box))
          {
            game.hero.applyDamage(40, 30);
            game.hero.setState(5);
          }
        }
        switch (direction)
        {
        case 0: 
          // Edge tests run before move, so the object still takes one more step in the update
          // where it stops.
          if (posX < game.originX) {
            stop();
          }
          move(step);
          break;
        case 1: 
          if (posX > game.originX + 240) {
            stop();
          }
          move(step);
          break;
        }
        // Post-increment makes offsetY cycle 0, 1, 2, 3, then back to 0: when it reads 3, the test
        // passes and it resets.
        if (offsetY++ > 2) {
          offsetY = 0;
        }
        break;
      }
      case 35: 
      {
        if (direction == 1) {
          posX += step;
        } else {
          posX -= step;
        }
        if ((posX < game.originX) || 
          (posX >= game.originX + 240)) {
          status = -1;
        }
        // Unlike types 10 and 11, this shot hits any active unit, and it is used up by the first
        // contact.
        int[] hit = { posX - 31, posY - 15, 30, 30 };
        for (int i = 0; i < game.units.length; i++) {
          if ((game.units[i].isActive()) && 
            (Unit.intersects(game.units[i].getHitBox(), hit)))
          {
            status = -1;
            game.units[i].applyHit(game.hero.getDamageInfo(4), 0);
            game.units[i].setStatus(5);
          }
        }
        break;
      }
      case 36: 
      {
        if (direction == 1) {
          posX += step;
        } else {
          posX -= step;
        }
        if ((posX < game.originX) || 
          (posX >= game.originX + 240)) {
          status = -1;
        }
        int[] hit = { posX - 31, posY - 15, 30, 30 };
        for (int i = 0; i < game.units.length; i++) {
          if ((game.units[i].isActive()) && 
            (Unit.intersects(game.units[i].getHitBox(), hit)))
          {
            // The blast is placed 20 pixels ahead of the shot in its direction of travel.
            if (direction == 1) {
              Effect2.spawn(Effect2.KIND_BLAST, posX + 20, -35, 
                posY, 1, game.effects);
            } else {
              Effect2.spawn(Effect2.KIND_BLAST, posX - 20, -35, 
                posY, 1, game.effects);
            }
            game.units[i].applyHit(game.hero.getDamageInfo(4), 0);
            game.units[i].setStatus(5);
            status = -1;
          }
        }
      }
      }
      // The remaining object types stop once they leave the allowed area
      if ((objectType != 34) && 
        (objectType != 36) && 
        (objectType != 35))
      {
        // Only type 24 reaches this view test, because every other handled type is excluded and
        // retires itself at the screen edges above.
        if ((objectType != 10) && 
          (objectType != 11) && (!spriteData.inView(game.screenX(posX), posY, spriteData.sizes[objectType][0], 
          spriteData.sizes[objectType][1]))) {
          stop();
        }
      }
    }
    catch (Exception ex)
    {
      System.out.println("AAAAAAAAAAAAAAAAAAAAAAA ex1 = " + ex);
    }
  }
  
  /**
   * Builds {damage, second stat, 0, direction}. For type 0 with side 7, 8 or 9, the damage comes
   * from bonusDamage at index side - 7, so side 8 reads entry 1. Otherwise it comes from
   * unitActionStats column 4. If a table lookup throws, the entries not yet filled stay 0.
   */
  int[] getDamageInfo(int side)
  {
    int[] param = new int[4];
    try
    {
      if ((this.objectType == 0) && ((side == 7) || 
        (side == 8) || (side == 9))) {
        param[0] = spriteData.bonusDamage[(side - 7)];
      } else {
        param[0] = spriteData.unitActionStats[this.objectType][0][4];
      }
      param[1] = spriteData.unitActionStats[this.objectType][0][5];
      param[2] = 0;
      param[3] = direction;
    }
    catch (Exception ex)
    {
      System.out.println("DamageSupply error " + ex);
    }
    return param;
  }
  
  void stop()
  {
    status = -1;
  }
  
  /**
   * Only type 24 moves here: direction 0 moves left, 1 moves right, and 2 moves down through
   * offsetY.
   */
  void move(int param)
  {
    switch (objectType)
    {
    case 24: 
      switch (direction)
      {
      case 0: 
        posX -= param;
        return;
      case 1: 
        posX += param;
        return;
      case 2: 
        offsetY += param;
        return;
      }
      break;
    }
  }
  
  void paint2(Graphics g)
  {
    try
    {
      if (visible) {
        switch (objectType)
        {
        case 24: 
        case 10: 
        case 35: 
        case 36: 
          super.paint(g);
          break;
        case 11: 
          // Picks the shot's frame from its age in paints: tick 0 gives frame 0, tick 1 gives
          // frame 1, and ticks above 2 give frame 2 with speed 17. Tick 2 matches no branch and
          // keeps the previous frame and step.
          if (bossShotTicks < 1)
          {
            step = 15;
            frameCounter = 0;
          }
          else if ((bossShotTicks >= 1) && (bossShotTicks < 2))
          {
            step = 15;
            frameCounter = 1;
          }
          else if (bossShotTicks > 2)
          {
            step = 17;
            frameCounter = 2;
          }
          super.paint(g);
          bossShotTicks += 1;
          break;
        case 34: 
          // Opens the clip to the full 240x320 screen so the shadow ellipse, 10x4 and centred
          // under the object, is not cut off before the sprite is drawn over it.
          g.setClip(0, 0, 240, 320);
          g.setColor(0);
          g.fillArc(game.screenX(posX) - 5, posY - 3, 10, 4, 
            0, 360);
          super.paint(g);
        }
      }
    }
    catch (Exception e)
    {
      System.out.println("buklet paint: " + e + " type = " + 
        objectType);
    }
  }
  
  int[] getContactBox()
  {
    int[] box = { posX - 35, posY - 20, 40, 15 };
    return box;
  }
  
  int[] getAttackBox()
  {
    int[] box = { posX - 10, posY - 14, 19, 18 };
    return box;
  }
  
  /**
   * Chooses the frame-byte table for each type; the Sprite drawing code gets null for any type not
   * listed.
   */
  byte[] getStatusFrames(int sheetIndex, int frame)
  {
    switch (objectType)
    {
    case 34: 
      return spriteData.frameBytes[0];
    case 24: 
      return spriteData.frameBytes[1];
    case 10: 
    case 35: 
    case 36: 
      return spriteData.frameBytes[2];
    case 11: 
      return spriteData.frameBytes[3];
    }
    return null;
  }
  
  short[] getFrameParts(int sheetIndex, int frame)
  {
    switch (objectType)
    {
    case 10: 
    case 11: 
    case 24: 
    case 34: 
    case 35: 
    case 36: 
      return spriteData.frameParts[frame];
    }
    return null;
  }
  
  /**
   * Frame numbers are 1-based and their sign is ignored here, so frame 3 or -3 both read
   * partSizes[2].
   */
  short[] getPartSize(int sheetIndex, int frame)
  {
    switch (objectType)
    {
    case 10: 
    case 11: 
    case 24: 
    case 34: 
    case 35: 
    case 36: 
      int n = Math.abs(frame) - 1;
      return spriteData.partSizes[n];
    }
    return null;
  }
  
  Image getImage(int sheetIndex, int spriteIndex)
  {
    switch (objectType)
    {
    case 10: 
    case 35: 
    case 36: 
      return spriteData.bulletImage;
    case 11: 
      return spriteData.images[14];
    case 34: 
    case 24: 
      return spriteData.images[5];
    }
    return null;
  }
  
  /**
   * Shots facing direction 0 are drawn with flip mode 1; every other case returns 0.
   */
  int getFlipMode()
  {
    switch (objectType)
    {
    case 10: 
    case 11: 
    case 35: 
    case 36: 
      if (direction == 0) {
        return 1;
      }
      break;
    }
    return 0;
  }
}
