/*
 * Plays whole games through the emulator, holding and releasing keys through Host and polling
 * static game state until it changes, since the game runs on its own thread. Tests often place the
 * player or cops by setting positions directly, then wait for the camera to follow before acting.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GameTest {

    @Test
    public void sixRunsEightDucksAndReleaseStands() {
        // newGame leaves any game in progress and starts a fresh one from the menu, so posX is
        // back at 10.
        Host.newGame();
        assertEquals(10, PlayerSprite.posX);
        Host.hold(Host.RIGHT);
        Host.waitFor("running", () -> PlayerSprite.posX > 50);
        assertEquals(PlayerSprite.stateRun, PlayerSprite.state);
        Host.release(Host.RIGHT);
        Host.waitFor("standing", () -> PlayerSprite.state == PlayerSprite.stateStand);
        Host.hold(Host.DOWN);
        Host.waitFor("ducking", () -> PlayerSprite.state == 4);
        Host.release(Host.DOWN);
        Host.waitFor("standing", () -> PlayerSprite.state == PlayerSprite.stateStand);
        // Releasing right stopped the run before posX reached 161.
        assertTrue(PlayerSprite.posX < 161);
    }

    @Test
    public void theCameraCatchesUpWithThePlayer() {
        Host.newGame();
        // ducking, so that the cops' shots pass over him
        Host.hold(Host.DOWN);
        Host.waitFor("ducking", () -> PlayerSprite.state == 4);
        PlayerSprite.posX = 600;
        // 560 is getCameraTarget's posX - 40 for 600.
        Host.waitFor("the camera at posX - 40", () -> TileMap.cameraX == 560);
        Host.release(Host.DOWN);
    }

    @Test
    public void shotsWreckACopAndFellTheGuardPosts() {
        Host.newGame();
        // close enough for the first cop to be on the screen, too far for him to shoot
        PlayerSprite.posX = 65;
        // 25 is 65 - 40, the camera target.
        Host.waitFor("the camera", () -> TileMap.cameraX == 25);
        int shots = Host.shootUntil(Host.FIRE, "the cop hit once", () -> GameScene.leftTurret.delay == 0);
        shots += Host.shootUntil(Host.FIRE, "the cop back further on", () -> GameScene.leftTurret.startX == 320);
        assertEquals(100, GameScene.score);
        // The game starts with 48 rounds and each press spends one.
        assertEquals(48 - shots, GameScene.ammo);

        Host.placePlayer(690);
        // Key 3 fires at 30 degrees here, and key 1 below fires at 45.
        shots += Host.shootUntil('3', "the first post falling", () -> GameScene.enemyFalling[0]);
        // the second post stands behind the first laser trap: shoot while its bar is far off
        Host.placePlayer(1340);
        // Set after placePlayer, so the cops stay at 1740 and 1800 while the camera settles at
        // 1464.
        PlayerSprite.posX = 1504;
        shots += Host.shootUntil('1', () -> TileMap.cameraX == 1464 && GameScene.trap0.index == 3,
                "the second post falling", () -> GameScene.enemyFalling[1]);
        // Unlike the first post, felling the second switches off the first trap.
        assertFalse(GameScene.trap0.enabled);
        assertEquals(48 - shots, GameScene.ammo);
    }

    @Test
    public void copsShotsPassOverADuckAndKillAStandingPlayer() {
        Host.newGame();
        Host.hold(Host.DOWN);
        Host.waitFor("ducking", () -> PlayerSprite.state == 4);
        PlayerSprite.posX = 100;
        Host.waitFor("a burst fired and past", () -> GameScene.leftTurret.counter >= 20);
        assertEquals(4, PlayerSprite.state);
        assertEquals(9, PlayerSprite.lives);
        Host.release(Host.DOWN);
        // Standing, he keeps being hit; in PlayerSprite, losing is set after the no-lives death
        // animation has run its replays.
        Host.waitFor("a life lost", () -> PlayerSprite.lives < 9);
        Host.waitFor("the lose screen", () -> GameScene.losing);
    }

    @Test
    public void keyZeroTakesAmmoFirstAidAndEndsTheAlarm() {
        Host.newGame();
        Host.placePlayer(1610);
        Host.waitFor("at the ammo rack", () -> ((Trap) GameScene.gunPickups.elementAt(0)).triggered);
        // Key 0 takes the pickup he stands on: 48 + 6 rounds.
        Host.press('0');
        Host.waitFor("six more rounds", () -> GameScene.ammo == 54);

        // Lives are lowered so the first-aid kit has something to restore.
        PlayerSprite.lives = 3;
        Host.placePlayer(1800);
        Host.waitFor("at the first-aid kit", () -> ((Trap) GameScene.medkits.elementAt(0)).triggered);
        Host.press('0');
        Host.waitFor("nine lives", () -> PlayerSprite.lives == 9);

        Host.placePlayer(700);
        Host.waitFor("the alarm", () -> GameScene.alarm);
        Host.waitFor("the hint typed out", () -> GameCanvas.hintCharIndex > 3);
        // Key 0 is pressed only after the hint has started typing out.
        Host.press('0');
        Host.waitFor("the alarm ended", () -> !GameScene.alarm && GameScene.hudShown && Trap.paused);
    }

    @Test
    public void theBackKeyPausesAndThePauseMenuSavesTheSettings() {
        GameCanvas canvas = Host.newGame();
        // SOFT_RIGHT opens the pause menu, state 3, with resume selected.
        Host.press(Host.SOFT_RIGHT, 3);
        assertEquals(0, canvas.selection);
        Host.press(Host.DOWN);
        Host.waitFor("the sound item", () -> canvas.selection == 1);
        int music = GameCanvas.musicOff;
        Host.press(Host.FIRE);
        Host.waitFor("music toggled", () -> GameCanvas.musicOff == 1 - music);
        Host.press(Host.UP);
        Host.waitFor("resume", () -> canvas.selection == 0);
        // Resuming writes the settings: the toggled music flag, vibration 0 and the unchanged
        // synopsis counter.
        Host.press(Host.FIRE, 8);
        assertEquals((1 - music) + ":0:" + GameCanvas.synopsisLeft, Host.record("Gsettings", 1));
        Host.press(Host.SOFT_RIGHT, 3);
        // UP from resume wraps to item 2, the main-menu entry that Host.newGame also uses.
        Host.press(Host.UP);
        Host.waitFor("main menu", () -> canvas.selection == 2);
        Host.press(Host.FIRE, 2);
        assertEquals(0, canvas.selection);
    }
}
