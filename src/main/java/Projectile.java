import javax.microedition.lcdui.Graphics;

final class Projectile {

    int x;
    int y;
    int kind;
    boolean alive = true;
    boolean hit = false;

    public Projectile(int x, int y, int kind) {
        this.x = x;
        this.y = y;
        this.kind = kind;
    }

    /**
     * Painting also moves the projectile 12 pixels per frame, so it only advances while its owner
     * paints it.
     */
    public final void paint(Graphics g) {
        // Widens the clip to the full 176x208 screen, because the turret leaves a narrow sprite
        // clip set before painting shots.
        g.setClip(0, 0, 176, 208);
        switch (kind) {
            case 0: // moves right, draws nothing
                x += 12;
                break;
            case 1: // moves left, hits the player
                g.setColor(255, 160, 20);
                g.drawLine(x - 4, y, x, y);
                g.setColor(0xff, 0, 0);
                g.drawLine(x - 4, y + 1, x, y + 1);

                x -= 12;
                if (x < 0) {
                    alive = false;
                }

                // Hits only once, when within 15 pixels of PlayerSprite.originX; in PlayerSprite state
                // 4 it is marked hit but keeps flying.
                if (!hit && x < PlayerSprite.originX + 15)  {
                    if (PlayerSprite.state != 4) {
                        PlayerSprite.state = PlayerSprite.stateDie;
                        alive = false;
                    }
                    hit = true;
                }
        }
    }
}
