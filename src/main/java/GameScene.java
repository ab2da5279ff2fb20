/*
 * Runs one side-scrolling level on a 176 by 208 screen. The constructor places scenery, enemies,
 * turrets, traps and pickups at fixed world x positions, and reset restores score, ammo, turrets,
 * traps and the HUD before play. Each render call draws either the play view or, when winning or
 * losing is set, an end screen. It also eases the camera toward the player and respawns any turret
 * whose state reaches 0 at its next spawn position. Score, ammo, the alarm and end flags, the
 * turrets, traps and pickup lists are static, so every instance and any other class share one
 * copy, and the constructor and reset overwrite them.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final class GameScene
{
    /**
     * Camera goal taken from the player's getCameraTarget. updateCamera replaces its y with 128,
     * so after the first sync the camera only follows the player sideways.
     */
    int[] target = new int[2];
    /**
     * Current camera position, moved at most nine pixels per axis each time updateCamera runs,
     * then handed to TileMap.setCamera.
     */
    private int posX;
    private int posY;
    private long elapsed;
    private long lastTime;
    TileMap camera;
    static PlayerSprite player;
    /**
     * World x positions for one kind of scenery each; drawScenery turns them into screen x by
     * subtracting TileMap.cameraX.
     */
    int[] pillarXs;
    static Trap trap0;
    static Trap trap1;
    static Trap trap2;
    int[] towerXs;
    int[] wallXs;
    int[] poleXs;
    int[] billboardXs;
    int[] signXs;
    static Turret leftTurret;
    static Turret rightTurret;
    /**
     * Index of the next entry in leftSpawns or rightSpawns to use when that turret respawns.
     * render increments it once per respawn, and each spawn array holds 23 positions.
     */
    int leftIndex;
    int rightIndex;
    int[] leftSpawns;
    int[] rightSpawns;
    int[] gunXs;
    int[] fenceXs;
    int[] stoneXs;
    int[] stumpXs;
    int[] medkitXs;
    static Vector hitBoxes;
    static Vector gunPickups;
    static Vector medkits;
    static Trap firstGate;
    static Trap farGate;
    /**
     * Either flag makes render draw the matching end screen instead of play; the fire key and
     * reset clear both.
     */
    static boolean winning;
    static boolean losing;
    static int score = 0;
    static int targetScore = 0;
    /**
     * 48 rounds is eight magazines of six, as drawAmmo splits it.
     */
    static int ammo = 48;
    static boolean alarm;
    int screenX;
    int screenY;
    int frame;
    int[] enemyXs;
    /**
     * Per-enemy flags, indexed in step with enemyXs. enemyHit is cleared again after drawEnemies
     * draws its overlay once.
     */
    static boolean[] enemyDestroyed = { false, false, false, false };
    static boolean[] enemyHit = { false, false, false, false };
    static boolean[] enemyFalling = { false, false, false, false };
    /**
     * Here only the length of this array is read, as the loop bound in drawFallingEnemies.
     */
    static int[] enemyBases = { 751, 1544, 2338, 2952 };
    /**
     * Current slide positions of the HUD banner and panels, eased toward the three target fields
     * below by drawHud.
     */
    int bannerX;
    int hudY;
    int hudX;
    int bannerTarget;
    int hudTargetY;
    int hudTargetX;
    static boolean hudShown = true;
    int ammoCount;
    int magazines;
    int introX;
    /**
     * Slide position of the losing screen's gate image; outroDone marks the switch from its first
     * slide to its second.
     */
    static int outroX = 176;
    static boolean outroDone;
    /**
     * Counter that makes the end-screen captions blink.
     */
    int animFrame;
    
    public GameScene() {
        this.pillarXs = new int[] { 892, 2396, 2550, 2722, 2888 };
        this.towerXs = new int[] { 166, 519, 1795, 1971, 2148, 2273 };
        this.wallXs = new int[] { 63, 286, 461, 640, 1739, 1913, 2089 };
        this.poleXs = new int[] { 787, 1579, 2371, 2987 };
        this.billboardXs = new int[] { 3133, 3311 };
        this.signXs = new int[] { 3398, 3571 };
        this.leftIndex = 0;
        this.rightIndex = 0;
        this.leftSpawns = new int[] { 320, 460, 600, 960, 1180, 1300, 1600, 1760, 1960, 2100, 2400, 2500, 2600, 2700, 3060, 3180, 3250, 3350, 3450, 3520, 3530, 3540, 3660 };
        this.rightSpawns = new int[] { 400, 530, 840, 1000, 1240, 1360, 1700, 1840, 2060, 2450, 2550, 2650, 3000, 3120, 3200, 3300, 3400, 3440, 3480, 3500, 3510, 3650, 3670 };
        this.gunXs = new int[] { 1610, 2878 };
        this.fenceXs = new int[] { 364, 863, 1605, 2430 };
        this.stoneXs = new int[] { 3065, 3241, 3420, 3596 };
        this.stumpXs = new int[] { 8, 838, 1986, 2396, 3020 };
        this.medkitXs = new int[] { 1815, 2238 };
        this.enemyXs = new int[] { 759, 1551, 2343, 2959 };
        this.frame = 0;
        this.bannerX = -52;
        this.hudY = 32;
        this.hudX = 176;
        this.introX = 176;
        this.animFrame = 0;
        this.camera = new TileMap();
        // These statics are assigned through this, so building a second GameScene replaces the
        // shared player, turrets and traps.
        this.player = new PlayerSprite();
        this.leftTurret = new Turret(200, 124, 0);
        this.rightTurret = new Turret(260, 124, 0);
        this.trap0 = new Trap(1452, 44, 0);
        this.trap1 = new Trap(2206, 44, 1);
        this.trap2 = new Trap(2884, 44, 2);
        new Turret(120, 80, 1);
        this.hitBoxes = new Vector();
        this.gunPickups = new Vector();
        this.medkits = new Vector();
        this.firstGate = new Trap(709, 88, 5);
        this.farGate = new Trap(3504, 88, 6);
        // Each enemy gets a 35 by 14 box starting 5 px left of its x at world y 44, the same size
        // as its sprite in drawEnemies.
        for (int i = 0; i < this.enemyXs.length; ++i) {
            this.hitBoxes.addElement(new Rect(this.enemyXs[i] - 5, 44, 35, 14));
        }
        // Gun pickups are type 3 traps at y 118, and medkits are type 4 traps at y 88.
        for (int i = 0; i < this.gunXs.length; ++i) {
            GameScene.gunPickups.addElement(new Trap(this.gunXs[i], 118, 3));
        }
        for (int i = 0; i < this.medkitXs.length; ++i) {
            GameScene.medkits.addElement(new Trap(this.medkitXs[i], 88, 4));
        }
    }
    
    final void reset() {
        this.camera.reset();
        this.score = 0;
        this.targetScore = 0;
        this.ammo = 48;
        this.player.reset();
        this.leftTurret.reset(200);
        this.rightTurret.reset(260);
        this.trap0.reset();
        this.trap1.reset();
        this.trap2.reset();
        this.leftIndex = 0;
        this.rightIndex = 0;
        // The targets match drawHud's hudShown values, while the positions start at the hidden
        // ones, so the banner and panels slide in over the first frames.
        this.bannerTarget = 0;
        this.hudTargetY = 17;
        this.hudTargetX = 124;
        this.bannerX = -52;
        this.hudY = 33;
        this.hudX = 176;
        this.introX = 176;
        GameScene.outroX = 176;
        GameScene.outroDone = false;
        this.hudShown = true;
        this.alarm = false;
        for (int i = 0; i < 4; ++i) {
            this.enemyDestroyed[i] = false;
            this.enemyHit[i] = false;
            this.enemyFalling[i] = false;
        }
        // These loops use the x arrays' lengths, which match the number of pickups the constructor
        // added to each Vector.
        for (int j = 0; j < this.gunXs.length; ++j) {
            ((Trap)GameScene.gunPickups.elementAt(j)).reset();
        }
        for (int k = 0; k < this.medkitXs.length; ++k) {
            ((Trap)GameScene.medkits.elementAt(k)).reset();
        }
        // Snaps the camera onto the player so a new game does not open with a long pan.
        this.syncCamera();
        GameScene.winning = false;
        GameScene.losing = false;
        System.out.println("ALL VALUES INITIALIZED");
    }
    
    final void syncCamera() {
        // Copies the target into the position directly, so there is no easing here. updateCamera
        // afterwards moves y toward 128 only if its 10 ms gate has passed.
        this.target = this.player.getCameraTarget();
        this.posX = this.target[0];
        this.posY = this.target[1];
        this.updateCamera();
    }
    
    /**
     * Draws back to front: HUD, tiles, scenery, gates, pickups, traps, turrets, player, then
     * poles, so the poles cover the player.
     */
    final void render(final Graphics graphics) {
        if (GameScene.winning) {
            this.drawWinning(graphics);
            return;
        }
        if (GameScene.losing) {
            this.drawLosing(graphics);
            return;
        }
        graphics.setColor(0);
        graphics.fillRect(0, 0, 176, 208);
        this.updateCamera();
        this.drawHud(graphics);
        this.camera.draw(graphics);
        this.drawScenery(graphics);
        GameScene.firstGate.render(graphics);
        GameScene.farGate.render(graphics);
        this.drawGuns(graphics);
        this.drawMedkits(graphics);
        GameScene.trap0.render(graphics);
        GameScene.trap1.render(graphics);
        GameScene.trap2.render(graphics);
        GameScene.leftTurret.paint(graphics);
        GameScene.rightTurret.paint(graphics);
        GameScene.player.paint(graphics);
        this.drawPoles(graphics);
        // A turret in state 0 is sent back to its next spawn x for 100 points. The left one's
        // first respawn, for example, moves it to x 320.
        if (GameScene.leftTurret.state == 0) {
            GameScene.leftTurret.reset(this.leftSpawns[this.leftIndex]);
            ++this.leftIndex;
            GameScene.score += 100;
        }
        if (GameScene.rightTurret.state == 0) {
            GameScene.rightTurret.reset(this.rightSpawns[this.rightIndex]);
            ++this.rightIndex;
            GameScene.score += 100;
        }
        if (GameScene.alarm) {
            GameCanvas.paintHint(graphics);
            GameCanvas.paintHint(graphics);
        }
    }
    
    public final void updateCamera() {
        // Runs only when more than 10 ms have passed since the camera last moved, so it catches
        // up with the player at any frame rate.
        this.elapsed = System.currentTimeMillis() - this.lastTime;
        if (this.elapsed > 10L) {
            this.target = this.player.getCameraTarget();
            // The camera's vertical goal is fixed at 128 whatever the player's target y is.
            this.target[1] = 128;
            // Nine single-pixel steps let the camera close up to 9 px per axis per run. A gap of
            // 20 px therefore takes three runs: 9, 9, then 2.
            this.stepCamera();
            this.stepCamera();
            this.stepCamera();
            this.stepCamera();
            this.stepCamera();
            this.stepCamera();
            this.stepCamera();
            this.stepCamera();
            this.stepCamera();
            this.camera.setCamera(this.posX, this.posY);
            this.lastTime = System.currentTimeMillis();
        }
    }
    
    // moves the camera position one pixel toward the target on each axis
    final void stepCamera() {
        try {
            if (this.posX < this.target[0]) {
                ++this.posX;
            }
            if (this.posX > this.target[0]) {
                --this.posX;
            }
            if (this.posY < this.target[1]) {
                ++this.posY;
            }
            if (this.posY > this.target[1]) {
                --this.posY;
            }
        }
        catch (Exception ex) {
            System.out.println("error is here");
        }
    }
    
    /**
     * Each object works the same way. Screen x is world x minus TileMap.cameraX. It is skipped
     * unless some of its width lies within 0 to 175. The clip is set to the object's size, and the
     * shared elementsImage is drawn shifted so the wanted atlas region lands inside the clip.
     * Anchor 20 is Graphics.TOP | LEFT. For a tower at 519 with cameraX 400, screenX is 119; the
     * atlas is drawn at x 11, so its column 108 lines up with screen x 119.
     */
    public final void drawScenery(final Graphics graphics) {
        for (int i = 0; i < this.towerXs.length; ++i) {
            this.screenX = -TileMap.cameraX + this.towerXs[i];
            this.screenY = -TileMap.cameraY + 45;
            if (this.screenX > -58 && this.screenX < 176) {
                graphics.setClip(this.screenX, this.screenY, 58, 117);
                graphics.drawImage(GameCanvas.elementsImage, this.screenX - 108, this.screenY - 0, 20);
            }
        }
        for (int i = 0; i < this.pillarXs.length; ++i) {
            this.screenX = -TileMap.cameraX + this.pillarXs[i];
            this.screenY = -TileMap.cameraY + 45;
            if (this.screenX > -44 && this.screenX < 176) {
                graphics.setClip(this.screenX, this.screenY, 44, 117);
                graphics.drawImage(GameCanvas.elementsImage, this.screenX - 0, this.screenY - 0, 20);
            }
        }
        for (int i = 0; i < this.wallXs.length; ++i) {
            this.screenX = -TileMap.cameraX + this.wallXs[i];
            this.screenY = -TileMap.cameraY + 62;
            if (this.screenX > -52 && this.screenX < 176) {
                graphics.setClip(this.screenX, this.screenY, 52, 98);
                graphics.drawImage(GameCanvas.elementsImage, this.screenX - 318, this.screenY - 19, 20);
            }
        }
        // Enemies are drawn between walls and billboards, so billboards and later objects overlap
        // them.
        this.drawFallingEnemies(graphics);
        this.drawEnemies(graphics);
        for (int i = 0; i < this.billboardXs.length; ++i) {
            this.screenX = -TileMap.cameraX + this.billboardXs[i];
            this.screenY = -TileMap.cameraY + 52;
            if (this.screenX > -64 && this.screenX < 176) {
                graphics.setClip(this.screenX, this.screenY, 64, 108);
                graphics.drawImage(GameCanvas.elementsImage, this.screenX - 44, this.screenY - 9, 20);
            }
        }
        // A single object at world x 3220 uses the same atlas region size as the signs below.
        this.screenX = -TileMap.cameraX + 3220;
        this.screenY = -TileMap.cameraY + 72;
        if (this.screenX > -71 && this.screenX < 176) {
            graphics.setClip(this.screenX, this.screenY, 71, 58);
            graphics.drawImage(GameCanvas.elementsImage, this.screenX - 173, this.screenY - 59, 20);
        }
        for (int i = 0; i < this.signXs.length; ++i) {
            this.screenX = -TileMap.cameraX + this.signXs[i];
            this.screenY = -TileMap.cameraY + 72;
            if (this.screenX > -71 && this.screenX < 176) {
                graphics.setClip(this.screenX, this.screenY, 71, 58);
                graphics.drawImage(GameCanvas.elementsImage, this.screenX - 245, this.screenY - 59, 20);
            }
        }
        for (int i = 0; i < this.gunXs.length; ++i) {
            this.screenX = -TileMap.cameraX + this.gunXs[i];
            this.screenY = -TileMap.cameraY + 124;
            if (this.screenX > -40 && this.screenX < 176) {
                graphics.setClip(this.screenX, this.screenY, 40, 38);
                graphics.drawImage(GameCanvas.elementsImage, this.screenX - 182, this.screenY - 20, 20);
            }
        }
        for (int i = 0; i < this.fenceXs.length; ++i) {
            this.screenX = -TileMap.cameraX + this.fenceXs[i];
            this.screenY = -TileMap.cameraY + 66;
            if (this.screenX > -19 && this.screenX < 176) {
                graphics.setClip(this.screenX, this.screenY, 19, 41);
                graphics.drawImage(GameCanvas.elementsImage, this.screenX - 293, this.screenY - 17, 20);
            }
        }
        for (int i = 0; i < this.stoneXs.length; ++i) {
            this.screenX = -TileMap.cameraX + this.stoneXs[i];
            this.screenY = -TileMap.cameraY + 44;
            if (this.screenX > -20 && this.screenX < 176) {
                graphics.setClip(this.screenX, this.screenY, 20, 9);
                graphics.drawImage(GameCanvas.elementsImage, this.screenX - 212, this.screenY - 4, 20);
            }
        }
        for (int i = 0; i < this.stumpXs.length; ++i) {
            this.screenX = -TileMap.cameraX + this.stumpXs[i];
            this.screenY = -TileMap.cameraY + 118;
            if (this.screenX > -20 && this.screenX < 176) {
                graphics.setClip(this.screenX, this.screenY, 20, 47);
                graphics.drawImage(GameCanvas.elementsImage, this.screenX - 269, this.screenY - 11, 20);
            }
        }
        this.screenX = -TileMap.cameraX + 3062;
        this.screenY = -TileMap.cameraY + 80;
        if (this.screenX > -32 && this.screenX < 176) {
            graphics.setClip(this.screenX, this.screenY, 32, 41);
            graphics.drawImage(GameCanvas.elementsImage, this.screenX - 416, this.screenY - 4, 20);
        }
        // Restores the full-screen clip so later drawing is not cut to the last object's box.
        graphics.setClip(0, 0, 176, 208);
    }
    
    public final void drawEnemies(final Graphics graphics) {
        for (int i = 0; i < this.enemyXs.length; ++i) {
            this.screenX = -TileMap.cameraX + this.enemyXs[i];
            this.screenY = -TileMap.cameraY + 44;
            if (this.screenX > -35 && this.screenX < 176) {
                if (!GameScene.enemyDestroyed[i]) {
                    // frame runs 0 to 5, so frame / 3 picks the first image for three calls and
                    // the second for the next three.
                    switch (this.frame / 3) {
                        case 0: {
                            graphics.setClip(this.screenX, this.screenY, 35, 19);
                            graphics.drawImage(GameCanvas.elementsImage, this.screenX - 414, this.screenY - 98, 20);
                            break;
                        }
                        case 1: {
                            graphics.setClip(this.screenX, this.screenY, 35, 19);
                            graphics.drawImage(GameCanvas.elementsImage, this.screenX - 414, this.screenY - 70, 20);
                            break;
                        }
                    }
                }
                else {
                    // A destroyed enemy shows one fixed image instead of the animation.
                    graphics.setClip(this.screenX, this.screenY, 35, 19);
                    graphics.drawImage(GameCanvas.elementsImage, this.screenX - 414, this.screenY - 46, 20);
                }
            }
            // The hit overlay is drawn for one call only, because the flag is cleared straight
            // afterwards.
            if (GameScene.enemyHit[i]) {
                graphics.setClip(this.screenX + 5, this.screenY + 5, 19, 18);
                graphics.drawImage(GameCanvas.elementsImage, this.screenX - 320, this.screenY - 0, 20);
                graphics.setClip(this.screenX + 5, this.screenY + 5, 8, 8);
                graphics.drawImage(GameCanvas.elementsImage, this.screenX - 308, this.screenY - 5, 20);
                GameScene.enemyHit[i] = false;
            }
        }
        ++this.frame;
        if (this.frame > 5) {
            this.frame = 0;
        }
    }
    
    /**
     * Falling enemies are drawn at world y 70 with no off-screen test, before the standing enemy
     * sprites.
     */
    public final void drawFallingEnemies(final Graphics graphics) {
        for (int i = 0; i < GameScene.enemyBases.length; ++i) {
            if (!GameScene.enemyFalling[i]) {
                continue;
            }
            this.screenX = -TileMap.cameraX + this.enemyXs[i];
            this.screenY = -TileMap.cameraY + 70;
            graphics.setClip(this.screenX, this.screenY, 32, 92);
            graphics.drawImage(GameCanvas.elementsImage, this.screenX - 379, this.screenY - 25, 20);
        }
    }
    
    public final void drawGuns(final Graphics graphics) {
        for (int i = 0; i < GameScene.gunPickups.size(); ++i) {
            ((Trap)GameScene.gunPickups.elementAt(i)).render(graphics);
        }
    }
    
    public final void drawMedkits(final Graphics graphics) {
        for (int i = 0; i < GameScene.medkits.size(); ++i) {
            ((Trap)GameScene.medkits.elementAt(i)).render(graphics);
        }
    }
    
    /**
     * Called after the player is painted, so each 7 px wide pole covers the player.
     */
    public final void drawPoles(final Graphics graphics) {
        for (int i = 0; i < this.poleXs.length; ++i) {
            this.screenX = -TileMap.cameraX + this.poleXs[i];
            this.screenY = -TileMap.cameraY + 44;
            if (this.screenX > -7 && this.screenX < 176) {
                graphics.setClip(this.screenX, this.screenY + 12, 7, 129);
                graphics.drawImage(GameCanvas.elementsImage, this.screenX - 371, this.screenY + 12, 20);
            }
        }
    }
    
    /**
     * hudShown picks the slide targets. The banner and the horizontal panel move 2 px per call and
     * the vertical panel 1 px, so panels glide rather than jump.
     */
    public final void drawHud(final Graphics graphics) {
        if (GameScene.hudShown) {
            this.bannerTarget = 0;
            this.hudTargetY = 17;
            this.hudTargetX = 124;
        }
        else {
            this.bannerTarget = -52;
            this.hudTargetY = 33;
            this.hudTargetX = 176;
        }
        if (this.bannerX > this.bannerTarget) {
            this.bannerX -= 2;
            // Reaching -52 while sliding out sets the alarm; sliding back in clears it. From 0 the
            // banner needs 26 steps of 2 to reach -52.
            if (this.bannerX == -52) {
                GameScene.alarm = true;
            }
        }
        else if (this.bannerX < this.bannerTarget) {
            this.bannerX += 2;
            GameScene.alarm = false;
        }
        if (this.hudY > this.hudTargetY) {
            --this.hudY;
        }
        else if (this.hudY < this.hudTargetY) {
            ++this.hudY;
        }
        if (this.hudX < this.hudTargetX) {
            this.hudX += 2;
        }
        else if (this.hudX > this.hudTargetX) {
            this.hudX -= 2;
        }
        // The top strip is clipped to 103 by 15 and follows hudY, drawn from the console image 33
        // rows up.
        graphics.setClip(36, this.hudY, 103, 15);
        graphics.drawImage(GameCanvas.consoleImage, 35, this.hudY - 33, 20);
        graphics.setClip(0, 0, 52, 32);
        graphics.drawImage(GameCanvas.consoleImage, this.bannerX - 53, 0, 20);
        // The lives count is drawn on the banner only while it is not negative.
        if (PlayerSprite.lives >= 0) {
            TextRenderer.drawString(Integer.toString(PlayerSprite.lives), this.bannerX + 25, 18, graphics, 1);
        }
        graphics.setClip(this.hudX, 0, this.hudX, 32);
        graphics.drawImage(GameCanvas.consoleImage, this.hudX - 0, 0, 20);
        this.drawAmmo(graphics);
        if (GameScene.hudShown) {
            GameCanvas.drawText(Integer.toString(GameScene.score), GameCanvas.centeredX(Integer.toString(GameScene.score)), 4, graphics);
            // The shown score climbs by 10 per call toward targetScore, and only while hudShown.
            if (GameScene.score < GameScene.targetScore) {
                GameScene.score += 10;
            }
        }
    }
    
    /**
     * The last magazine is shown round by round and the rest as a count. With 48 rounds that is 6
     * rounds and 7 magazines, with 7 rounds it is 1 round and 1 magazine, with 6 rounds it is
     * 6 rounds and 0 magazines, and with none it is 0 and 0.
     */
    public final void drawAmmo(final Graphics graphics) {
        this.ammoCount = GameScene.ammo % 6;
        if (this.ammoCount == 0 && GameScene.ammo > 0) {
            this.ammoCount = 6;
        }
        this.magazines = (GameScene.ammo - 1) / 6;
        for (int i = 0; i < this.ammoCount; ++i) {
            // Each remaining round is a 4 by 10 icon, spaced 7 px apart starting 9 px into the
            // panel.
            graphics.setClip(9 + this.hudX + i * 7, 1, 4, 10);
            graphics.drawImage(GameCanvas.consoleImage, 9 + this.hudX + i * 7 - 105, -37, 20);
        }
        graphics.setClip(0, 0, 176, 208);
        // The magazine count is drawn 35 px right of the panel's left edge.
        TextRenderer.drawString(Integer.toString(this.magazines), this.hudX + 35, 18, graphics, 1);
    }
    
    /**
     * Handles at most one item per press, in this order: firstGate, then the first gun pickup with
     * parts left, then the first touched medkit.
     */
    public final void useItem() {
        if (GameScene.firstGate.triggered) {
            // Clearing triggered here makes later presses fall through to the pickups until the
            // gate is triggered again.
            Trap.paused = true;
            GameScene.firstGate.triggered = false;
            GameScene.alarm = false;
            GameScene.hudShown = true;
            return;
        }
        int i = 0;
        while (i < GameScene.gunPickups.size()) {
            if (((Trap)GameScene.gunPickups.elementAt(i)).triggered && ((Trap)GameScene.gunPickups.elementAt(i)).partCount > 0) {
                System.out.println("touched the gun verctor");
                ((Trap)GameScene.gunPickups.elementAt(i)).partCount--;
                GameScene.ammo += 6;
                return;
            }
            ++i;
        }
        for (int j = 0; j < GameScene.medkits.size(); ++j) {
            if (((Trap)GameScene.medkits.elementAt(j)).triggered) {
                System.out.println("touched the firest aid");
                // Lives are set to 9. The medkit is left unchanged, so pressing again while
                // touching it repeats this.
                PlayerSprite.lives = 9;
                return;
            }
        }
    }
    
    public final void drawWinning(final Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, 176, 208);
        this.drawHud(graphics);
        this.camera.draw(graphics);
        this.drawScenery(graphics);
        graphics.setClip(0, 0, 176, 208);
        // The win image slides in from x 176 by 15 per call, stopping at 26 after ten calls. The
        // caption is skipped while it is still moving.
        graphics.drawImage(GameCanvas.winImage, this.introX, 40, 20);
        if (this.introX > 35) {
            this.introX -= 15;
            return;
        }
        // The caption shows while animFrame is 0 to 3 and hides for 4 to 8. At 9 the counter goes
        // back to 0 and then to 1, so after the first round it shows for three calls and hides for
        // six.
        if (this.animFrame < 4) {
            graphics.setClip(GameCanvas.canvasWidth / 2 - 79, GameCanvas.canvasHeight / 2 - 58, 158, 116);
            graphics.drawImage(GameCanvas.captionsImage, GameCanvas.canvasWidth / 2 - 79 - 145, GameCanvas.canvasHeight / 2 - 58, 20);
        }
        else if (this.animFrame > 8) {
            this.animFrame = 0;
        }
        ++this.animFrame;
        graphics.setClip(0, 0, 176, 208);
        graphics.drawImage(GameCanvas.pjImage, 53, 190, 20);
    }
    
    public final void drawLosing(final Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, 176, 208);
        this.drawHud(graphics);
        this.camera.draw(graphics);
        this.drawScenery(graphics);
        graphics.setClip(0, 0, 176, 208);
        graphics.drawImage(GameCanvas.gateImage, GameScene.outroX, 0, 20);
        // The first slide goes from 176 by 22 and lands on -22 after nine calls. The gate then
        // jumps to 32 and slides by 4 to 0 over eight more calls, and only then does the caption
        // blink. The exact landings depend on starting at 176.
        if (!GameScene.outroDone && GameScene.outroX > -22) {
            GameScene.outroX -= 22;
        }
        if (GameScene.outroX == -22 && !GameScene.outroDone) {
            GameScene.outroDone = true;
            GameScene.outroX = 32;
        }
        if (GameScene.outroX > 0 && GameScene.outroDone) {
            GameScene.outroX -= 4;
        }
        if (GameScene.outroX == 0 && GameScene.outroDone) {
            if (this.animFrame < 4) {
                graphics.setClip(GameCanvas.canvasWidth / 2 - 72, GameCanvas.canvasHeight / 2 - 58, 144, 116);
                graphics.drawImage(GameCanvas.captionsImage, GameCanvas.canvasWidth / 2 - 72 - 0, GameCanvas.canvasHeight / 2 - 58 - 0, 20);
            }
            else if (this.animFrame > 8) {
                this.animFrame = 0;
            }
            graphics.setClip(0, 0, 176, 208);
            graphics.drawImage(GameCanvas.pjImage, 53, 190, 20);
        }
        // Unlike the win screen, animFrame keeps counting during the slides, so the blink phase
        // can start anywhere.
        ++this.animFrame;
    }
    
    final void onKeyPressed(final int keyCode, final int gameAction) {
        if (gameAction == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6) {
            if (PlayerSprite.state != PlayerSprite.stateDie) {
                GameScene.player.moveRight();
            }
            return;
        }
        // Ducking is not checked against the dying state, unlike moving and shooting.
        if (gameAction == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) {
            GameScene.player.duck();
            return;
        }
        // the fire key leaves the end screens, otherwise shoots straight ahead
        if (gameAction == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
            if (GameScene.losing || GameScene.winning) {
                this.checkHighScore();
                GameScene.losing = false;
                GameScene.winning = false;
                return;
            }
            // No shot is fired while the player dies or with no rounds left. Each shot costs a
            // round.
            if (PlayerSprite.state != PlayerSprite.stateDie && GameScene.ammo > 0) {
                GameCanvas.resources.playFire();
                PlayerSprite.state = PlayerSprite.stateShoot;
                // A straight shot starts 30 px right and 36 px below the player's origin with
                // angle 0.
                PlayerSprite.bullets.addElement(new Bullet(PlayerSprite.originX + 30, PlayerSprite.originY + 36, 0));
                --GameScene.ammo;
            }
            return;
        }
        switch (keyCode) {
            // Key 1 fires at angle 45 from 14 px below the origin, and key 3 fires at angle 30
            // from 22 px below. Both set PlayerSprite.phase to the same value as the angle.
            case Canvas.KEY_NUM1: {
                if (PlayerSprite.state != PlayerSprite.stateDie && GameScene.ammo > 0) {
                    GameCanvas.resources.playFire();
                    PlayerSprite.phase = 45;
                    PlayerSprite.bullets.addElement(new Bullet(PlayerSprite.originX + 35, PlayerSprite.originY + 14, 45));
                    PlayerSprite.state = PlayerSprite.stateShoot;
                    --GameScene.ammo;
                }
                break;
            }
            case Canvas.KEY_NUM0: {
                if (PlayerSprite.state != PlayerSprite.stateDie) {
                    this.useItem();
                    break;
                }
                break;
            }
            case Canvas.KEY_NUM3: {
                if (PlayerSprite.state != PlayerSprite.stateDie && GameScene.ammo > 0) {
                    GameCanvas.resources.playFire();
                    PlayerSprite.phase = 30;
                    PlayerSprite.bullets.addElement(new Bullet(PlayerSprite.originX + 35, PlayerSprite.originY + 22, 30));
                    PlayerSprite.state = PlayerSprite.stateShoot;
                    --GameScene.ammo;
                }
                break;
            }
        }
    }
    
    /**
     * Releasing right or down puts the player back to standing unless the player is dying.
     */
    final void onKeyReleased(final int keyCode, final int gameAction) {
        if (gameAction == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6) {
            if (PlayerSprite.state != PlayerSprite.stateDie) {
                GameScene.player.stand();
            }
            return;
        }
        if ((gameAction == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) && PlayerSprite.state != PlayerSprite.stateDie) {
            GameScene.player.stand();
        }
    }
    
    final void checkHighScore() {
        try {
            // The score must reach the last stored high score, at index scoreCount - 1, to go to
            // state 99; otherwise the game goes to state 2. A score of 0 never qualifies, and a
            // parse failure or bad index also gives 2.
            if (GameScene.score > 0 && GameScene.score >= Integer.parseInt(GameCanvas.highScores[GameCanvas.scoreCount - 1])) {
                GameCanvas.gameState = 99;
                return;
            }
            GameCanvas.gameState = 2;
        }
        catch (Exception ex) {
            GameCanvas.gameState = 2;
        }
    }
}
