/*
 * Each paint call moves a turret one step and draws it in world space, turning startX into a
 * screen x with TileMap.cameraX. Type 0 wakes when the player gets close, fires left-moving
 * Projectile objects on a repeating counter, and paints and prunes its own projectile list each
 * frame. Type 1 draws a static, bobbing or damaged cannon, and its state changes come from outside
 * paint. Sprites come from GameCanvas sheet images: the clip is set to the target rectangle, then
 * the whole sheet is drawn offset so only the wanted cell shows.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Turret drawn from sprite sheets; type 0 fires projectiles, type 1 is a cannon. States: 0
 * removed, 1 ready, 2 active, 3 hit. All logic advances inside paint, one step per frame.
 */
final class Turret {

    /**
     * World x of the turret's left edge; reset moves the turret by changing this.
     */
    int startX;
    int baseY;
    int screenX;
    /**
     * 0 removed, 1 ready, 2 active, 3 hit; paint draws nothing for state 0 and returns early for
     * type 0.
     */
    int state;
    int type;
    /**
     * Hits absorbed before a type 0 turret explodes. From 1, the first state 3 flashes red and
     * returns to active, and the next plays the explosion.
     */
    int delay = 1;
    int frame;
    /**
     * Picks the cannon barrel cell: 30 uses sheet row offset 109, 45 uses 135, and any other value
     * draws no barrel.
     */
    int variant = 45; // 45/30
    byte bobOffset;
    /**
     * Counts explosion paints; timer/2 picks the explosion frame.
     */
    int timer;
    /**
     * Firing cycle position for type 0: 0-9 is the firing window, 10-29 idle.
     */
    int counter;
    /**
     * Projectiles owned by a type 0 turret; paint updates and removes them.
     */
    Vector projectiles = new Vector();

    public Turret(int x, int y, int type) {
        this.startX = x;
        this.baseY = y;
        this.type = type;
        state = 1; // ready state
    }

    /**
     * Reuses the turret at a new x; type, baseY and variant are kept.
     */
    public final void reset(int x) {
        projectiles.removeAllElements();
        this.startX = x;

        delay = 1;
        frame = 0;
        bobOffset = 0;
        timer = 0;
        state = 1; // ready state
        frame = 0;
        bobOffset = 0;
        timer = 0;
        counter = 0;
    }

    public final void paint(Graphics g) {
        // Recomputed every paint so the sprite scrolls with the camera.
        screenX = -TileMap.cameraX + startX;
        switch (type) {
            case 0: // firing turret
                // Wakes the turret when it is less than 135 ahead of the player in world x. This
                // also holds once the player has passed it. It only applies from state 1, so it
                // does not interrupt the hit or removed states.
                if (startX - PlayerSprite.posX < 135 && state == 1) {
                    state = 2;
                }

                switch (state) {
                    case 1:
                        g.setClip(screenX, baseY, 38, 84);
                        // The sheet is drawn at an offset inside the clip, so the cell whose sheet
                        // position equals that offset shows. Here it is the body at sheet origin
                        // (0, 0).
                        g.drawImage(GameCanvas.copImage, screenX - 0, baseY - 0, Graphics.TOP | Graphics.LEFT);
                        g.setClip(screenX - 13, baseY + 13, 52, 28);
                        // The clip is at screenX-13 and the draw at screenX-13-38, so the 52x28
                        // cell starting at sheet x 38 appears. This draws the gun arm.
                        g.drawImage(GameCanvas.copImage, screenX - 13 - 38, baseY + 13 - 0, Graphics.TOP | Graphics.LEFT);
                        break;

                    case 2: // active, fires periodically
                        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
                        // Counter 0-9 gives case 0, 10-29 gives cases 1 and 2, and 30 reaches
                        // default, which zeroes it. The following counter++ then restarts the
                        // cycle at 1.
                        switch (counter / 10) {
                            case 0:
                                g.setClip(screenX, baseY, 38, 84);
                                g.drawImage(GameCanvas.copImage, screenX - 0, baseY - 0, Graphics.TOP | Graphics.LEFT);

                                // During the firing window, frame alternates 0 and 1. On each
                                // frame 1 it spawns a projectile at the muzzle and shows the
                                // flash.
                                switch (frame) {
                                    case 0:
                                        g.setClip(screenX - 13, baseY + 13, 52, 28);
                                        g.drawImage(GameCanvas.copImage, screenX - 13 - 38, baseY + 13 - 0, Graphics.TOP | Graphics.LEFT);
                                        break;
                                    case 1:
                                        // The projectile starts in screen coordinates, 17 left of
                                        // the turret, at the muzzle height.
                                        projectiles.addElement(new Projectile(screenX - 17, baseY + 28, 1));
                                        g.setClip(screenX - 13, baseY + 11, 52, 28);
                                        g.drawImage(GameCanvas.copImage, screenX - 13 - 38, baseY + 11 - 0, Graphics.TOP | Graphics.LEFT);
                                        g.setClip(screenX - 17 - 7, baseY + 25, 13, 9);
                                        // The fire sprite is mirrored so the flash points left,
                                        // the direction the projectile travels.
                                        dg.drawImage(GameCanvas.fireImage, screenX - 17 - 7, baseY + 25 - 31, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                        // Dropping to ready after each shot means the range check
                                        // at the top must re-raise the state next paint. While the
                                        // player stays in range, this gives a shot every other
                                        // step of the window.
                                        state = 1; // ready state
                                        break;
                                }
                                frame++;
                                if (frame > 1) {
                                    frame = 0;
                                }
                                break;
                            case 1:
                            case 2:
                                g.setClip(screenX, baseY, 38, 84);
                                g.drawImage(GameCanvas.copImage, screenX - 0, baseY - 0, Graphics.TOP | Graphics.LEFT);
                                g.setClip(screenX - 13, baseY + 13, 52, 28);
                                g.drawImage(GameCanvas.copImage, screenX - 13 - 38, baseY + 13 - 0, Graphics.TOP | Graphics.LEFT);
                                break;
                            default:
                                g.setClip(screenX, baseY, 38, 84);
                                g.drawImage(GameCanvas.copImage, screenX - 0, baseY - 0, Graphics.TOP | Graphics.LEFT);
                                g.setClip(screenX - 13, baseY + 13, 52, 28);
                                g.drawImage(GameCanvas.copImage, screenX - 13 - 38, baseY + 13 - 0, Graphics.TOP | Graphics.LEFT);
                                counter = 0;
                        }
                        counter++;
                        break;

                    case 3: // hit / exploding
                        // With delay 1 the first hit decrements it to 0, draws a red marker over
                        // the turret for one frame, and returns to active. Later hits fall through
                        // to the explosion.
                        if (delay > 0) {
                            delay--;
                            g.setClip(screenX, baseY, 38, 84);
                            g.drawImage(GameCanvas.copImage, screenX - 0, baseY - 0, Graphics.TOP | Graphics.LEFT);
                            g.setColor(0xff, 0, 0);
                            g.fillRoundRect(screenX + 12, baseY + 20, 12, 12, 60, 60);
                            g.setClip(screenX - 13, baseY + 13, 52, 28);
                            g.drawImage(GameCanvas.copImage, screenX - 13 - 38, baseY + 13 - 0, Graphics.TOP | Graphics.LEFT);

                            state = 2;  // active state
                        } else {
                            timer++;
                            // Timer is incremented before the switch. Timer 1, 2 and 3 give cases
                            // 0 and 1 and draw the explosion, and timer 4 gives case 2 and removes
                            // the turret. That makes three visible explosion frames.
                            switch (timer / 2) {
                                case 0:
                                case 1:
                                    g.setClip(screenX, baseY + 44, 38, 40);
                                    g.drawImage(GameCanvas.copImage, screenX - 0, baseY + 44 - 44, Graphics.TOP | Graphics.LEFT);
                                    g.setClip(screenX, baseY, 49, 45);
                                    g.drawImage(GameCanvas.copImage, screenX - 41, baseY - 35, Graphics.TOP | Graphics.LEFT);
                                    break;
                                case 2:
                                    // Timer is cleared so a reset or reused turret starts its next
                                    // explosion from the beginning.
                                    state = 0; // removed state
                                    timer = 0;
                                    break;
                            }
                        }
                        break;
                    default:
                        // A removed type 0 turret also stops updating its leftover projectiles.
                        return;
                }

                // Update and paint each projectile
                int pos;
                for (pos = 0; pos < projectiles.size(); pos++) {
                    ((Projectile) projectiles.elementAt(pos)).paint(g);
                    // After removing an element, pos is stepped back so the next element, now
                    // shifted into this slot, is not skipped.
                    if (!((Projectile) projectiles.elementAt(pos)).alive) {
                        projectiles.removeElementAt(pos);
                        pos--;
                    }
                }
                break;
            case 1: // cannon turret
                switch (state) {
                    case 1:
                        // The cannon is built from three cells of trtImage: base, body and barrel.
                        g.setClip(screenX, baseY + 38, 63, 28);  // base of the cannon
                        g.drawImage(GameCanvas.trtImage, screenX - 0, baseY + 38 - 0, Graphics.TOP | Graphics.LEFT);
                        g.setClip(screenX, baseY, 63, 38);          // body of the cannon
                        g.drawImage(GameCanvas.trtImage, screenX, baseY - 29, Graphics.TOP | Graphics.LEFT);
                        
                        switch (variant) { // variant of the cannon
                            case 30:
                                g.setClip(screenX, baseY + 14, 63, 26);
                                g.drawImage(GameCanvas.trtImage, screenX, baseY + 14 - 109, Graphics.TOP | Graphics.LEFT);
                                break;
                            case 45:
                                g.setClip(screenX, baseY + 14, 63, 26);
                                g.drawImage(GameCanvas.trtImage, screenX, baseY + 14 - 135, Graphics.TOP | Graphics.LEFT);
                                break;
                        }
                        break;
                    case 2: // same as case 1, with the barrel bobbing
                        g.setClip(screenX, baseY + 38, 63, 28); // same draws as case 1
                        g.drawImage(GameCanvas.trtImage, screenX - 0, baseY + 38 - 0, Graphics.TOP | Graphics.LEFT);
                        g.setClip(screenX, baseY, 63, 38);            // same draws as case 1
                        g.drawImage(GameCanvas.trtImage, screenX, baseY - 29, Graphics.TOP | Graphics.LEFT);
                        // Frame runs 1, 2, 3, 4. Frame 1 raises the barrel by one pixel and frames
                        // 2 and 3 lower it. At 4 the frame resets and the offset keeps its last
                        // value of 0, so the barrel is raised one paint in every four.
                        frame++;
                        if (frame < 2) {
                            bobOffset = (byte) -1;
                        } else if (frame < 4) {
                            bobOffset = (byte) 0;
                        } else {
                            frame = 0;
                        }
                        switch (variant) {  // variant of cannon
                            case 30:
                                g.setClip(screenX, baseY + 14 + bobOffset, 63, 26);
                                g.drawImage(GameCanvas.trtImage, screenX, baseY + bobOffset + 14 - 109, Graphics.TOP | Graphics.LEFT);
                                break;
                            case 45:
                                g.setClip(screenX, baseY + 14 + bobOffset, 63, 26);
                                g.drawImage(GameCanvas.trtImage, screenX, baseY + bobOffset + 14 - 135, Graphics.TOP | Graphics.LEFT);
                                break;
                        }
                        break;
                    case 3:
                        
                        g.setClip(screenX, baseY + 38, 63, 28); // same as case 1
                        g.drawImage(GameCanvas.trtImage, screenX - 0, baseY + 38 - 0, Graphics.TOP | Graphics.LEFT);

                        g.setClip(screenX, baseY, 63, 38);
                        // The hit cannon uses a different body cell at sheet offset 71 and draws
                        // no barrel.
                        g.drawImage(GameCanvas.trtImage, screenX, baseY - 71, Graphics.TOP | Graphics.LEFT);
                        break;
                }
                break;
        }
    }
}
