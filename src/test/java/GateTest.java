/*
 * Drives the far-gate ending: walking to x 3470 opens the password screen (state 77), and what is
 * submitted there decides a win or a loss, after which the score may be saved under a name.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GateTest {

    /** A new game with the player at the far gate: the password screen. */
    private static GameCanvas atTheFarGate() {
        GameCanvas canvas = Host.newGame();
        PlayerSprite.posX = 3470;
        Host.waitFor("the password screen", () -> GameCanvas.gameState == 77);
        return canvas;
    }

    @Test
    public void theRightPasswordWinsAndAWrongOneLoses() {
        GameCanvas canvas = atTheFarGate();
        Host.type("ab");
        Host.press(Host.SOFT_LEFT);
        Host.waitFor("cleared", () -> canvas.inputText.isEmpty());
        Host.type(GameCanvas.currentPassword);
        // SOFT_RIGHT submits the password and returns to game state 8, where the result shows.
        Host.press(Host.SOFT_RIGHT, 8);
        assertTrue(GameScene.winning);

        atTheFarGate();
        Host.type("x");
        Host.press(Host.SOFT_RIGHT, 8);
        assertTrue(GameScene.losing);
    }

    @Test
    public void fireOnTheEndScreenOffersToSaveAScoreThatMakesTheTable() {
        atTheFarGate();
        // With the score left as it is, FIRE leads straight to the main menu; at 300 it leads to
        // the save offer (99), which DOWN then FIRE declines.
        Host.press(Host.SOFT_RIGHT, 8);
        Host.press(Host.FIRE, 2);

        atTheFarGate();
        Host.press(Host.SOFT_RIGHT, 8);
        GameScene.score = 300;
        Host.press(Host.FIRE, 99);
        Host.press(Host.DOWN);
        Host.press(Host.FIRE, 2);
    }

    @Test
    public void theNameEntryStoresTheScoreAndShowsTheTable() {
        atTheFarGate();
        Host.press(Host.SOFT_RIGHT, 8);
        GameScene.score = 300;
        Host.press(Host.FIRE, 99);
        Host.press(Host.FIRE, 10);
        Host.press(Host.SOFT_RIGHT); // an empty name does nothing
        Host.type("ace");
        assertEquals(10, GameCanvas.gameState);
        Host.press(Host.SOFT_RIGHT, 5);
        // The name is stored upper-case and padded to five characters; the slot after it holds a
        // dashed placeholder.
        assertEquals("ACE  ;0;300", Host.record("Gdata", 1));
        assertEquals("-----;0;0", Host.record("Gdata", 2));
        Host.press(Host.FIRE, 2);
    }
}
