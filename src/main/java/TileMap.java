/*
 * Loads a grid of tile indices from a resource and draws the part the camera sees, cutting each 44
 * px tile out of one sheet image. The camera lives in static fields that Bullet and Trap read to
 * turn world coordinates into screen ones. setCamera clamps the camera and recomputes the visible
 * tile range that draw loops over, so it must run after every camera move and before draw.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class TileMap
{

    int mapWidth = 84;

    int mapHeight = 4;

    byte tiles[][];

    int scrWidth = 176;

    int scrHeight = 208;

    static int tileWidth = 44;

    static int tileHeight = 44;

    static int cameraX = 0;

    static int cameraY = 0;

    int firstTileX = (cameraX / tileWidth) - 1;

    int firstTileY = (cameraY / tileWidth) - 1;

    int lastTileX = ((Math.abs(cameraX) + scrWidth) / tileWidth) + 1;

    int lastTileY = ((Math.abs(cameraY) + scrHeight) / tileWidth) + 1;

    Image tilesImage;

    byte tile = 0;

    public TileMap() {
        setCamera(0, 0);
        try {
            tilesImage = Image.createImage("/tiles.png");
        } catch (Exception e) {
            System.out.println("exception in class World" + e);
        }
        loadMap(1);
    }

    public final void reset() {
        setCamera(0, 0);
    }

    final void loadMap(int number) {
        String name = "/map" + number;
        loadMapFile(name);
    }

    final void loadMapFile(String filename) {
        // The grid is allocated before the stream is opened, so a missing file leaves every entry
        // 0, which draw shows as blank.
        tiles = new byte[mapWidth][mapHeight];
        try {
            InputStream is;
            if ((is = getClass().getResourceAsStream(filename)) != null) {
                readMap(is);
                is.close();
            } else {
                System.out.println("Could not find the map file in res " + filename);
            }
        } catch (Exception ex) {
            System.out.println("Error in reading the text file" + ex);
        }
    }

    final void readMap(InputStream is) {
        int count = 0;
        int row = 0;
        int textInt = 0;
        try {
            // Bytes fill the grid row by row, 84 per row, and are stored as tiles[column][row], so
            // 336 bytes fill all 4 rows. A further byte would index row 4, and that exception is
            // caught in loadMapFile, not here.
            while ((textInt = is.read()) != -1) {
                tiles[count][row] = (byte) textInt;
                count++;
                if (count >= mapWidth) {
                    count = 0;
                    row++;
                }
            }
        } catch (IOException e ) {
            e.printStackTrace();
        }
    }

    final void setCamera(int x, int y) {
        if (x < 0) {
            cameraX = 0;
        } else if (x + scrWidth >= mapWidth * tileWidth) {
            cameraX = (mapWidth * tileWidth) - scrWidth;
        } else {
            cameraX = x;
        }

        cameraY = -32;

        // Example: cameraX 100 gives columns 100/44 - 1 = 1 up to 276/44 + 1 = 7, exclusive. With
        // cameraY -32, rows run from -1 to 240/44 + 1 = 6, which clamp to 0 and 4, so all four
        // rows are drawn.
        firstTileX = cameraX / tileWidth - 1;
        firstTileY = cameraY / tileWidth - 1;

        lastTileX = ((Math.abs(cameraX) + scrWidth) / tileWidth) + 1;
        lastTileY = ((Math.abs(cameraY) + scrHeight) / tileHeight) + 1;
        if (lastTileX > mapWidth) lastTileX = mapWidth;
        if (lastTileY > mapHeight) lastTileY = mapHeight;
        if (firstTileX < 0) firstTileX = 0;
        if (firstTileY < 0) firstTileY = 0;

    }

    final void draw(Graphics g) {
        for (int y = firstTileY; y < lastTileY; y++) {
            for (int x = firstTileX; x < lastTileX; x++) {
                int drawX = -cameraX + (x * tileWidth);
                int drawY = -cameraY + (y * tileHeight);
                tile = tiles[x][y];
                int row = 0;
                // The sheet holds 7 tiles per row and indices start at 1, so tile 9 gives col 1
                // and row offset 44, the second tile of the second row. Tile 0 gives col -1, which
                // puts the sheet just right of the clip, so nothing shows. Values above 42 all use
                // the seventh row.
                int col = tile - 1;
                if (tile > 7 && tile <= 14) {
                    col = tile - 7 - 1;
                    row = tileHeight;
                } else if (tile > 14 && tile <= 21) {
                    col = tile - 14 - 1;
                    row = tileHeight * 2;
                } else if (tile > 21 && tile <= 28) {
                    col = tile - 21 - 1;
                    row = tileHeight * 3;
                } else if (tile > 28 && tile <= 35) {
                    col = tile - 28 - 1;
                    row = tileHeight * 4;
                } else if (tile > 35 && tile <= 42) {
                    col = tile - 35 - 1;
                    row = tileHeight * 5;
                } else if (tile > 42) {
                    col = tile - 42 - 1;
                    row = tileHeight * 6;
                }

                g.setClip(drawX, drawY, tileWidth, tileHeight);
                g.drawImage(tilesImage, drawX - (col * tileWidth), drawY - row, Graphics.LEFT | Graphics.TOP);
                g.setClip(0, 0, scrWidth, scrHeight);
            }
        }
    }
}
