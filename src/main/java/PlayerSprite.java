/*
 * Draws and moves the player once per paint: paint turns world position into a screen origin using
 * the tile map camera, renders and prunes shared bullets, then branches on state to draw a
 * standing pose, a running cycle, a crouch frame, a timed shooting sequence or a death animation.
 * Only the running branch calls update, which moves posX and can switch to dying. moveRight, duck
 * and stand only change state or facing, so their effect shows on the next paint. Shooting steps
 * advance by actionTimer, and the static phase picks both the body frames and the gun geometry in
 * drawWeapon.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Player sprite and its state machine, advanced once per paint. state, position, lives, phase and
 * bounds are static, so every instance shares them and reset() is what restarts a round.
 */
final class PlayerSprite {

/**
 * Shared by all instances; paint renders each bullet and removes the ones whose alive flag is
 * false.
 */
static Vector bullets=new Vector();

/**
 * Also clears the per-instance counters (hit, cnt, actionTimer, stepCounter), so a death or shot
 * in progress does not carry into the new round.
 */
public final void reset(){

   lives=9;
   posX=10;
   posY=90;
   state=stateStand;
   facing=playerRight;
   speed=1;
   drawMode=0;
   originX=0;
   originY=0;
   delta=4;
   hit=0;
   actionTimer=0;
   index=0;
   drawMode=0;
   speed=1;
   index1=0;
   stepCounter=0;
   cnt=0;
   // Copied after posX/posY are set, so bounds starts at the reset position (10, 90).
   bounds.x=posX;
   bounds.y=posY;
}

 final void paint(Graphics g) {

      // Screen position is world position minus camera, e.g. posX 10 with cameraX 0 gives originX
      // 10.
      originX=-TileMap.cameraX+posX;
      originY=-TileMap.cameraY+posY;

      // bounds follows posX/posY on every paint, before any drawing.
      bounds.x=posX;
      bounds.y=posY;
      if(bullets.size()>0)
      {
          for(int i=0;i<bullets.size();i++)
          {
              ((Bullet)bullets.elementAt(i)).render(g);
              if(((Bullet)bullets.elementAt(i)).alive==false)
              {
                  bullets.removeElementAt(i);
                  // Step back because removeElementAt shifts the next bullet into slot i, which
                  // would otherwise be skipped.
                  i--;
              }
          }
      }

      switch(state)
      {
      // Standing draws body frame 0 and the gun with the same geometry as drawWeapon's phase 0,
      // drawMode 1.
      case stateStand:
          // shootImage is a vertical strip of body frames; indexY gives the row offset and clipH its
          // height.
          g.setClip(originX,originY+delta,39,clipH[0]);
          g.drawImage(GameCanvas.shootImage,originX,originY-indexY[0]+delta,20);

          // Restore a full 176x208 clip so the next draw is not cut to the body frame.
          g.setClip(0,0,176,208);
          x=28;
          y=28;
          ox=0;
          oy=0;
          w=21;
          h=15;

          g.setClip(originX+x,originY+y+delta,w,h);
          g.drawImage(GameCanvas.gunImage,originX+x-ox,originY+y-oy+delta,20);

          g.setClip(0,0,176,208);
          break;

      case stateRun:
          // Clip to frame aniIndex and shift walkImage left by wX, so that frame lands at the
          // origin; aniIndex 2 shows columns 94 to 140.
          g.setClip(originX,originY,wW[aniIndex],wH[aniIndex]);
          g.drawImage(GameCanvas.walkImage,originX-wX[aniIndex],originY-wY[aniIndex],20);
          // update moves posX after this frame's origin was computed, so the step appears on the
          // next paint.
          update();
          aniIndex++;
          // Wraps after wX.length (6) frames, so aniIndex runs 0 to 5.
          if(aniIndex>wX.length-1){aniIndex=0;
          }
          break;

      case 3:
          break;

      case 4:
          g.setClip(originX,originY,47,82);
          g.drawImage(GameCanvas.walkImage,originX-282,originY,20);
          break;

      // Each step lasts speed paints, counted by actionTimer. With speed 1 in phase 0: paint 0
      // draws gun mode 2, paint 1 mode 1, paint 2 body frame 1 with fire (mode 3), paint 3 returns
      // to standing. Phases 30 and 45 run six steps.
      case stateShoot:
      switch(phase)
      {
          case 0:
              if(actionTimer<speed*1)
                  { index=0;
                    drawMode=TWO;}
              else if(actionTimer<speed*2){index=0;
                                          drawMode=ONE;
                                          }
              else if(actionTimer<speed*3){index=1;
                                          drawMode=3;
                                          }
              else if(actionTimer<speed*4){
                                          // phase goes back to 0 here, so the next shot starts
                                          // from the level pose unless phase is set again.
                                          phase=0;
                                          drawMode=0;
                                          actionTimer=0;
                                          state=stateStand;}
              break;
          case 30:
              if(actionTimer<speed*1)
                  { index=2;
                    drawMode=ONE;}
              else if(actionTimer<speed*2){index=2;
                                          drawMode=TWO;
                                          }
              else if(actionTimer<speed*3){index=2;
                                          drawMode=ONE;
                                          }
              else if(actionTimer<speed*4){
                                          index=3;
                                          drawMode=3;
                                          }
              else if(actionTimer<speed*5){index=2;
                                          drawMode=ONE;
                                          }
              else if(actionTimer<speed*6){
                                          phase=0;
                                          drawMode=0;
                                          actionTimer=0;
                                          state=stateStand;}
              break;
          case 45:
              if(actionTimer<speed*1)
                  { index=4;
                    drawMode=ONE;}
              else if(actionTimer<speed*2){index=4;
                                          drawMode=TWO;
                                          }
              else if(actionTimer<speed*3){index=4;
                                          drawMode=ONE;
                                          }
              else if(actionTimer<speed*4){index=5;drawMode=3;
                                          }
              else if(actionTimer<speed*5){index=4;
                                          drawMode=ONE;
                                          }
              else if(actionTimer<speed*6){phase=0;
                                          drawMode=0;
                                          actionTimer=0;
                                          state=stateStand;}
              break;
      }
      // Incremented after the step is chosen, so the first shooting paint uses step 0.
      actionTimer++;
      // On the closing step index keeps its last value and drawMode is 0, so the body is drawn
      // once more without a gun.
      g.setClip(originX,originY+delta,39,clipH[index]);
      g.drawImage(GameCanvas.shootImage,originX,originY-indexY[index]+delta,20);

      g.setClip(0,0,176,208);

      if(drawMode!=0)
      {
          drawWeapon(g,originX,originY,drawMode);
      }
      break;

      case stateDie:
      {
          // With lives left, frames cnt/2 = 0,0,1,1 play over four paints; then the player stands
          // again and loses a life.
          if(lives>0)
          {
              g.setClip(originX-deadOX[(cnt/2)],originY,deadW[(cnt/2)],deadH[(cnt/2)]);
              g.drawImage(GameCanvas.dieImage,originX-deadX[(cnt/2)]-deadOX[(cnt/2)],originY,20);

              cnt++;
              if(cnt>3)
              {
                  cnt=0;
                  state=stateStand;
                  lives--;
              }
              break;
          }
          // At zero lives cnt runs 0 to 9, so cnt/2 reaches frame 4, the last entry of the death
          // tables.
          g.setClip(originX-deadOX[(cnt/2)],originY,deadW[(cnt/2)],deadH[(cnt/2)]);
          g.drawImage(GameCanvas.dieImage,originX-deadX[(cnt/2)]-deadOX[(cnt/2)],originY,20);

          cnt++;
          if(cnt>9)
          {
              hit++;

              // replay the last frames a few times before the game is lost
              if(hit<4)
              {
                  // Restarting at 8 replays frame 4 for two paints; hit counts these replays, and
                  // on the fourth time the lose sound plays and GameScene.losing is set.
                  cnt=8;
                  break;
              }

              GameCanvas.resources.playLose();
              GameScene.losing=true;
          }
          break;
      }
      }
}

/**
 * x,y place the gun relative to the body, ox,oy pick its source area in gunImage, and w,h size the
 * clip. index1 is set only for drawMode 3, which is the only mode that reads it.
 */
public final void drawWeapon(Graphics g,int baseX,int baseY,int drawMode)
{
    // Geometry depends on the static phase as well as drawMode; a phase other than 0, 30 or 45
    // leaves x, y, ox, oy, w, h from the previous call.
    switch(phase)
    {
        case 0:
             if(drawMode==1)
                    {
                        x=28;
                        y=28;
                        ox=0;
                        oy=0;
                        w=21;
                        h=15;

                    }else if(drawMode==2)
                    {
                        x=26;
                        y=28;
                        ox=0;
                        oy=0;
                        w=21;
                        h=15;
                    }else if(drawMode==3)
                    {
                        x=24;
                        y=26;
                        ox=0;
                        oy=0;
                        w=21;
                        h=15;

                        index1=5;

                    }
        break;

        case 30:  if(drawMode==1)
                    {
                        x=24;
                        y=13;
                        ox=43;
                        oy=0;
                        w=16;
                        h=20;

                    }else if(drawMode==2)
                    {
                        x=24;
                        y=13;
                        ox=59;
                        oy=0;
                        w=16;
                        h=21;
                    }else if(drawMode==3)
                    {
                        x=21;
                        y=16;
                        ox=43;
                        oy=0;
                        w=16;
                        h=20;

                        index1=3;

                    }
        break;

        case 45:if(drawMode==1)
                    {
                        x=26;
                        y=6;
                        ox=75;
                        oy=0;
                        w=11;
                        h=26;

                    }else if(drawMode==2)
                    {
                        x=24;
                        y=8;
                        ox=86;
                        oy=0;
                        w=14;
                        h=25;
                    }else if(drawMode==3)
                    {
                        x=21;
                        y=9;
                        ox=75;
                        oy=0;
                        w=11;
                        h=26;

                        index1=1;

                    }
        break;

    }
    // The image is drawn ox left of the clip, so the clip shows gunImage columns ox to ox+w-1;
    // e.g. phase 30, mode 2 shows columns 59 to 74.
    g.setClip(baseX+x,baseY+y+delta,w,h);
    g.drawImage(GameCanvas.gunImage,baseX+x-ox,baseY+y-oy+delta,20);
    if(drawMode==3)
    {
        // fireX/fireY place the fire, fireH is its clip height and fireSourceY its source row.
        g.setClip(baseX+fireX[index1],baseY+fireY[index1]+delta,14,fireH[index1]);
        // Draws a 14-wide slice; for index1 5 that is at (46, 29) from the base, 7 rows high,
        // starting at source row 31.
        g.drawImage(GameCanvas.fireImage,baseX+fireX[index1],baseY+fireY[index1]-fireSourceY[index1]+delta,20);
    }

}

// turns the player right, or starts walking if already facing right
final void moveRight()
{
    if(facing==playerRight)
    {
        state=stateRun;
        return;
    }
    facing=playerRight;
}

final void duck()
{
    // Ducking works only from standing or shoot-ready; in any other state the call does nothing.
    if(state==stateStand)
    {
        // State 4 shows one fixed 47x82 frame taken at x=282 in walkImage.
        state=4;
        return;
    }
    // Nudges the player (+2 facing left, -10 facing right) and enters stateHitEnemy, for which
    // update lowers posY by 2 per call.
    if(state==stateShootReady)
    {
        switch(facing)
        {
            case playerLeft:
                posX+=2;
                break;
            case playerRight:
                posX-=10;
                break;
        }
        state=stateHitEnemy;
    }
}

final void stand()
{
    state=stateStand;
}

 /**
  * One array is reused, so each getCameraTarget call overwrites what earlier callers received.
  */
 int[] cameraTarget=new int[2];
 final int[] getCameraTarget()
 {
     // Aims the camera 40 px left of the player, with a fixed y of 12.
     cameraTarget[0]=posX-40;
     cameraTarget[1]=cameraTargetY;

     return cameraTarget;
 }

 public PlayerSprite()
 {
        // Six 47-wide walk frames sit side by side at x 0 to 235; the crouch frame at 282 (235+47)
        // follows the last one.
        wW=new int[]{47,47,47,47,47,47};
        wX=new int[]{0,47,94,141,188,235};
        wY=new int[]{0,0,0,0,0,0,0};
        wH=new int[]{84,84,84,84,84,84,84};

        state=stateStand;
        facing=playerRight;
        posX=10;
        posY=90;
        // bounds is static, so each constructed sprite replaces the shared rectangle; it is 40x84.
        bounds=new Rect(posX,posY,40,84);
 }
    //images for running
int aniIndex;
int[] wW;
int[] wX;
int[] wY;
int[] wH;

    static Rect bounds;

    final static int cameraTargetY=12;
    //States

    final static byte stateStand=1;
    final static byte stateRun=2;
    final static byte stateShootReady=5;
    final static byte stateHitEnemy=8;
    final static byte stateShoot=10;
    final static byte stateDie=11;
    static byte state;

    /**
     * drawWeapon sets index1 to 5, 3 or 1 for phase 0, 30 or 45.
     */
    int[] fireX=new int[]{0,30,30,34,34,46,46};
    int[] fireY=new int[]{0,-1,-1,6,6,29,29};//fire arrows
    int[] fireH=new int[]{11,10,11,10,10,7,7};
    int[] fireSourceY=new int[]{0,11,21,11,21,31,38};  //fire arrows image Y offset

final static byte playerLeft=1;
final static byte playerRight=2;

    byte facing;
    static int posX,posY;

/**
 * drawMode values; 3 draws the gun together with the fire.
 */
final static int TWO=2, ONE=1;

/**
 * Shared with drawWeapon; paint's shooting sequence has steps for 0, 30 and 45 only.
 */
static byte phase=0;

int cnt,index,index1,ox,oy,w,h,x,y,drawMode;
/**
 * Death frames widen, so deadOX moves the clip left to keep them on screen; frame 4 is 82 wide and
 * starts 70 px left of originX.
 */
int[] deadX=new int[]{0,40,87,144,213};
int[] deadOX=new int[]{0,7,13,60,70};
int[] deadW=new int[]{40,47,57,69,82};
int[] deadH=new int[]{81,81,81,81,81};
/**
 * Body frames are stacked in shootImage; frame i starts at row indexY[i], e.g. frame 3 at 242 with
 * an 82-row clip.
 */
int[] clipH=new int[]{81,81,82,82,82,82};
int[] indexY=new int[]{0,81,161,242,324,406};

	/**
	 * Counts death-animation replays at zero lives; the fourth one ends the game.
	 */
	int hit;

          static int lives=9;
          /**
           * Paints per shooting step; with 2, every step lasts two paints.
           */
          int speed=1;
          int actionTimer=0;
    /**
     * Vertical offset added to body, gun and fire draws.
     */
    int delta=4;

static int originX,originY;

/**
 * Called only from paint while running; it moves the player and may change state.
 */
final void update() {

      switch(state)
      {
            case stateRun:
                switch(facing)
                {
                    case playerLeft:
                        if(posX>0)
                        {
                            // Walking left reads the step table backwards; with every entry 7,
                            // each call moves 7 px. posX can go below 0 once (3-7 = -4), and the
                            // next call stops the run.
                            posX-=stepPlayerMove[stepMax-stepCounter];
                            break;
                        }
                        state=stateStand;
                        return;
                    case playerRight:
                        posX+=stepPlayerMove[stepCounter];
                        // stop in front of an enemy base that is still standing
                        for(int d=0;d<GameScene.enemyBases.length;d++)
                        {
                            // 40 is the player width, matching the width of bounds, so the right
                            // edge stops flush with the base. The return also skips the
                            // stepCounter advance.
                            if(!GameScene.enemyFalling[d]&&posX+40>GameScene.enemyBases[d])
                            {
                                posX=GameScene.enemyBases[d]-40;
                                return;
                            }
                        }

                        // Reaching past either turret's startX costs a life and starts the death
                        // animation.
                        if(posX+40>GameScene.leftTurret.startX
                            ||posX+40>GameScene.rightTurret.startX)
                        {
                            // posX has already advanced, so the death starts at the new position.
                            state=stateDie;
                        }
                        break;
                }

                // stepCounter cycles through 0 to stepMax (6), covering all seven table entries.
                stepCounter++;
                if(stepCounter>stepMax)stepCounter=0;
            break;

            case stateHitEnemy:
                posY+=2;
            break;
      }
}

byte[] stepPlayerMove=new byte[]{7,7,7,7,7,7,7};
byte stepCounter;
byte stepMax=(byte)(stepPlayerMove.length-1);
}
