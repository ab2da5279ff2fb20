/*
 * Checks TileMap: readMap fills tiles[x][y] byte by byte along x before moving to the next y, and
 * setCamera clamps the camera and sets the range of visible tile columns.
 */
import java.io.ByteArrayInputStream;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TileMapTest {

    @Test
    public void theMapFillsRowAfterRowAndAShortFileLeavesTileZero() {
        Host.start();
        TileMap map = new TileMap();
        // With 84 columns, 90 bytes fill row 0 and the first six tiles of row 1.
        map.tiles = new byte[84][4];
        byte[] data = new byte[90];
        for (int i = 0; i < data.length; i++) {
            // Values start at 1, so a 0 marks a tile the file never reached.
            data[i] = (byte) (i + 1);
        }
        map.readMap(new ByteArrayInputStream(data));
        // Byte 84 ends row 0; byte 85 starts row 1.
        assertEquals(84, map.tiles[83][0]);
        assertEquals(85, map.tiles[0][1]);
        assertEquals(90, map.tiles[5][1]);
        assertEquals(0, map.tiles[6][1]);
        assertEquals(0, map.tiles[0][3]);
    }

    @Test
    public void theCameraStaysWithinTheMap() {
        Host.start();
        TileMap map = new TileMap();
        // The negative x is clamped to 0.
        map.setCamera(-9, 50);
        assertEquals(0, TileMap.cameraX);
        assertEquals(-32, TileMap.cameraY);
        map.setCamera(100, 0);
        assertEquals(100, TileMap.cameraX);
        assertEquals(1, map.firstTileX);
        assertEquals(7, map.lastTileX);
        map.setCamera(3600, 0);
        // 3600 is clamped to 3520, where lastTileX reaches 84, the column count used in the test
        // above.
        assertEquals(3520, TileMap.cameraX);
        assertEquals(84, map.lastTileX);
    }
}
