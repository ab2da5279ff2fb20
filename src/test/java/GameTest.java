import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GameTest {

    @Test
    public void sixRunsEightDucksAndReleaseStands() {
        Host.newGame();
        assertEquals(10, GameScene2.posX);
        Host.hold(Host.RIGHT);
        Host.waitFor("running", () -> GameScene2.posX > 50);
        assertEquals(GameScene2.stateRun, GameScene2.state);
        Host.release(Host.RIGHT);
        Host.waitFor("standing", () -> GameScene2.state == GameScene2.stateStand);
        Host.hold(Host.DOWN);
        Host.waitFor("ducking", () -> GameScene2.state == 4);
        Host.release(Host.DOWN);
        Host.waitFor("standing", () -> GameScene2.state == GameScene2.stateStand);
        assertTrue(GameScene2.posX < 161);
    }

    @Test
    public void theCameraCatchesUpWithThePlayer() {
        Host.newGame();
        // ducking, so that the cops' shots pass over him
        Host.hold(Host.DOWN);
        Host.waitFor("ducking", () -> GameScene2.state == 4);
        GameScene2.posX = 600;
        Host.waitFor("the camera at posX - 40", () -> TileMap.cameraX == 560);
        Host.release(Host.DOWN);
    }
}
