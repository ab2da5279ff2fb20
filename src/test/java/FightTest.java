/*
 * Checks the fight rules by calling trap, bullet, player and HUD methods on the scene directly,
 * with no key presses or frame timing. Each test resets the scene, then stages its case by setting
 * the player's static fields by hand.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The fights' rules, played on the scene while the game shows its title. */
public class FightTest {

    private static GameScene scene() {
        // Host.start launches the emulator only once per JVM, so the reset clears what earlier
        // tests left in the shared static fields.
        GameScene scene = Host.start().gameScene;
        scene.reset();
        return scene;
    }

    @Test
    public void aLitLaserBarOverThePlayerKillsHim() {
        scene();
        GameScene.trap0.checkCollision();
        assertEquals(PlayerSprite.stateStand, PlayerSprite.state);
        // bounds is moved instead of posX because only paint copies posX into bounds; at 40 wide
        // from 1500 it covers the bar placed at 1520.
        PlayerSprite.bounds.x = 1500;
        // the first trap's bar, and the last trap's left bar
        for (Trap trap : new Trap[] {GameScene.trap0, GameScene.trap2}) {
            // Set back each pass so the second trap's result is not carried over from the first.
            PlayerSprite.state = PlayerSprite.stateStand;
            Rect bar = (Rect) trap.parts.elementAt(0);
            bar.x = 1520;
            bar.height = 60;
            trap.checkCollision();
            assertEquals(PlayerSprite.stateDie, PlayerSprite.state);
        }
    }

    @Test
    public void theLastTrapArmsAgainInANewRound() {
        GameScene scene = scene();
        Graphics screen = Image.createImage(176, 208).getGraphics();
        PlayerSprite.posX = 2860;
        GameScene.trap2.render(screen);
        assertTrue(GameScene.trap2.active);
        scene.reset();
        assertFalse(GameScene.trap2.active);
        PlayerSprite.posX = 2860;
        GameScene.trap2.render(screen);
        assertTrue(GameScene.trap2.active);
    }

    @Test
    public void runningIntoACopCostsALifeAndAStandingPostStopsTheRun() {
        scene();
        PlayerSprite.posX = 160;
        GameScene.player.moveRight();
        // reset leaves him facing right, so moveRight starts the run and update steps posX from
        // 160 to 167, where the turret check puts him in stateDie.
        GameScene.player.update();
        assertEquals(PlayerSprite.stateDie, PlayerSprite.state);
        // the death animation takes the life, once
        Graphics screen = Image.createImage(176, 208).getGraphics();
        // With lives left, paint keeps the death state for four frames (cnt 0 to 3), then stands
        // him up and takes one life.
        while (PlayerSprite.state == PlayerSprite.stateDie) {
            GameScene.player.paint(screen);
        }
        assertEquals(8, PlayerSprite.lives);

        GameScene.leftTurret.reset(1200);
        GameScene.rightTurret.reset(1260);
        PlayerSprite.state = PlayerSprite.stateRun;
        PlayerSprite.posX = 705;
        GameScene.player.update();
        // 705 + 7 would put his right edge at 752, past the standing post, so update pulls posX
        // back to the base minus 40, which is 751 - 40.
        assertEquals(711, PlayerSprite.posX);
        GameScene.enemyFalling[0] = true;
        GameScene.player.update();
        assertEquals(718, PlayerSprite.posX);
    }

    @Test
    public void aShotIntoTheFirstPostFellsItAndSwitchesOffNoTrap() {
        scene();
        Bullet shot = new Bullet(770, 80, 45);
        shot.checkHits();
        assertFalse(shot.alive);
        assertTrue(GameScene.enemyFalling[0]);
        assertTrue(GameScene.trap0.enabled && GameScene.trap1.enabled && GameScene.trap2.enabled);
        Bullet again = new Bullet(770, 80, 45);
        // The flag is cleared by hand; the second shot is still used up but does not set it again.
        GameScene.enemyFalling[0] = false;
        again.checkHits();
        assertFalse(again.alive);
        assertFalse(GameScene.enemyFalling[0]);
    }

    @Test
    public void noShotIsFiredWithNoRoundsLeft() {
        GameScene scene = scene();
        GameScene.ammo = 0;
        // 5 straight, 1 at 45 degrees, 3 at 30 degrees
        for (int key : new int[] {53, 49, 51}) {
            scene.onKeyPressed(key, 0);
            assertEquals(0, GameScene.ammo);
            assertEquals(PlayerSprite.stateStand, PlayerSprite.state);
        }
    }

    @Test
    public void theHudShowsTheLastMagazineRoundByRoundAndTheRestAsACount() {
        GameScene scene = scene();
        Image hud = Image.createImage(176, 208);
        // Each row is ammo, rounds shown and spare magazines. 48 is seven full magazines plus six
        // rounds, 7 is one plus one, and 6 is a single magazine shown round by round.
        int[][] cases = {{48, 6, 7}, {7, 1, 1}, {6, 6, 0}, {0, 0, 0}};
        for (int[] c : cases) {
            GameScene.ammo = c[0];
            scene.drawAmmo(hud.getGraphics());
            assertEquals(c[1], scene.ammoCount);
            assertEquals(c[2], scene.magazines);
        }
    }
}
