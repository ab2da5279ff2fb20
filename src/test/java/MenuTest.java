/*
 * Drives the main menu through Host, which presses keys and polls with waitFor until a condition
 * holds, and checks the canvas fields and store records those presses change. Each test starts
 * from Host.mainMenu and sets canvas.selection directly to jump to an item before pressing FIRE.
 * GameCanvas settings such as musicOff are static, so they can carry over from an earlier test.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MenuTest {

    @Test
    public void leftAndRightCycleTheSixItemsAndSoundTogglesTheMusic() {
        GameCanvas canvas = Host.mainMenu();
        // Starting at 0 lets LEFT show the wrap: with six items it lands on index 5.
        canvas.selection = 0;
        Host.press(Host.LEFT);
        Host.waitFor("the exit item", () -> canvas.selection == 5);
        Host.press(Host.RIGHT);
        Host.waitFor("new game", () -> canvas.selection == 0);
        Host.press(Host.RIGHT);
        Host.waitFor("the sound item", () -> canvas.selection == 1);
        // The starting value is captured because static state may be left by another test; the
        // checks are relative, so 0 goes to 1 and back, or 1 to 0 and back.
        int music = GameCanvas.musicOff;
        Host.press(Host.FIRE);
        Host.waitFor("music toggled", () -> GameCanvas.musicOff == 1 - music);
        Host.press(Host.FIRE);
        Host.waitFor("music toggled back", () -> GameCanvas.musicOff == music);
    }

    @Test
    public void instructionsAboutAndHighScoresShowOverTheGreyedMenu() {
        GameCanvas canvas = Host.mainMenu();
        // Cleared first so that the nonzero value asserted below can only have been written by
        // this run.
        GameCanvas.pixelBuffer[0] = 0;
        canvas.selection = 2;
        Host.press(Host.FIRE, 6);
        // the menu screen is black: its grey copy is opaque black
        assertEquals((short) 0xf000, GameCanvas.pixelBuffer[0]);
        Host.press(Host.DOWN);
        // Pages count from 0, so the second page is 1.
        Host.waitFor("page 2", () -> canvas.page == 1);
        Host.press(Host.DOWN);
        Host.press(Host.UP);
        Host.waitFor("page 1", () -> canvas.page == 0);
        Host.press(Host.SOFT_LEFT, 2);
        canvas.selection = 4;
        Host.press(Host.FIRE, 7);
        Host.press(Host.FIRE, 2);
        canvas.selection = 3;
        Host.press(Host.FIRE, 5);
        Host.press(Host.SOFT_LEFT, 2);
        // Leaving the page keeps the selection that opened it.
        assertEquals(3, canvas.selection);
    }

    @Test
    public void settingsToggleVibrationAndMenuSavesThem() {
        GameCanvas canvas = Host.mainMenu();
        // Settings open with the selection on item 0, the music item.
        Host.press(Host.SOFT_RIGHT, 4);
        assertEquals(0, canvas.selection);
        Host.press(Host.DOWN);
        Host.waitFor("the vibration item", () -> canvas.selection == 1);
        Host.press(Host.FIRE);
        Host.waitFor("vibration off", () -> GameCanvas.vibrationOff == 1);
        Host.press(Host.FIRE);
        Host.waitFor("vibration on", () -> GameCanvas.vibrationOff == 0);
        Host.press(Host.UP);
        Host.waitFor("the music item", () -> canvas.selection == 0);
        Host.press(Host.FIRE);
        Host.waitFor("music off", () -> GameCanvas.musicOff == 1);
        // Item 2 leaves Settings, which writes the record checked below.
        canvas.selection = 2;
        Host.press(Host.FIRE, 2);
        assertEquals(1, canvas.selection);
        // The settings record is musicOff:vibrationOff:synopsisLeft; music was turned off (1) and
        // vibration back on (0).
        assertEquals("1:0:" + GameCanvas.synopsisLeft, Host.record("Gsettings", 1));
    }

    @Test
    public void theHighScoresBackKeyOffersTheReset() {
        GameCanvas canvas = Host.mainMenu();
        // The name is padded to five characters in the record, giving "ACE  ;0;500" as name;second
        // argument;score.
        canvas.addScore("ACE", 0, 500);
        canvas.selection = 3;
        Host.press(Host.FIRE, 5);
        Host.press(Host.SOFT_RIGHT, 12);
        Host.press(Host.DOWN);
        // Selection 1 is "no", so FIRE keeps the scores and slot 1 still holds ACE.
        Host.waitFor("no", () -> canvas.selection == 1);
        Host.press(Host.FIRE, 5);
        assertEquals("ACE  ;0;500", Host.record("Gdata", 1));
        // The second time FIRE is pressed without moving, and slot 1 returns to the seed
        // "-----;0;0".
        Host.press(Host.SOFT_RIGHT, 12);
        Host.press(Host.FIRE, 5);
        assertEquals("-----;0;0", Host.record("Gdata", 1));
        Host.press(Host.FIRE, 2);
    }
}
