import javax.microedition.lcdui.Graphics;

/**
 * A shot of kind 0 (straight), 30 or 45. render moves it one step per frame and clears alive when
 * it leaves the screen or hits.
 */
final class Bullet {
	public Bullet(int x, int y, int shotType) {
		this.x = x;
		this.y = y;
		this.kind = shotType;
	}

	int kind;
	int x;
	int y;
	boolean alive = true;

	public final void render(Graphics graphics) {
		graphics.setClip(0, 0, 176, 208);

		switch (kind) {
		case 0: // gun
			if (x > 176)
				alive = false;
			// The shot's world x is compared with each turret's startX. Passing one sets that
			// turret's state to 3 (hit) and ends the shot.
			if (x + TileMap.cameraX > GameScene.leftTurret.startX) {
				GameScene.leftTurret.state = 3;
				alive = false;

			}
			if (x + TileMap.cameraX > GameScene.rightTurret.startX) {
				GameScene.rightTurret.state = 3;
				alive = false;

			}
			if (alive) {
				this.x += 20;
				graphics.setColor(0xff, 0x96, 0x00);
				graphics.fillRect(this.x, this.y, 6, 2);
			}
			break;
		case 30:
			checkHits();
			// The shot ends only when it is both past the right edge and above y 32. Hits are
			// tested before the move, so they use the previous position.
			if (x > 176 && y < 32)
				alive = false;
			if (alive) {
				this.x += 17;
				this.y -= 20;
				graphics.setColor(0xff, 0x96, 0x00);
				graphics.drawLine(this.x, this.y, this.x - 5, this.y + 5);
				graphics.drawLine(this.x + 1, this.y + 1, this.x - 5 + 1,
						this.y + 5 + 1);
			}
			break;
		case 45:
			checkHits();
			if (x > 176 && y < 32)
				alive = false;
			if (alive) {
				this.x += 13;
				this.y -= 26;
				graphics.setColor(0xff, 0x96, 0x00);
				graphics.drawLine(this.x, this.y, this.x - 3, this.y + 6);
				graphics.drawLine(this.x + 1, this.y, this.x - 3 + 1,
						this.y + 6 + 1);
			}
			break;
		}
	}

	public final void checkHits() {

		// The shot is converted to world coordinates before testing. enemyDestroyed[i] true marks
		// box i as already hit, so a later shot stops without repeating the effects. Box 0 disables
		// no trap.
		for (int i = 0; i < GameScene.hitBoxes.size(); i++) {
			if (((Rect) (GameScene.hitBoxes.elementAt(i))).contains(
					TileMap.cameraX + this.x, TileMap.cameraY + this.y)) {
				this.alive = false;
				// check if it is already hit
				if (!GameScene.enemyDestroyed[i]) {

					switch (i) {

					case 1:
						GameScene.trap0.enabled = false;
						break;

					case 2:
						GameScene.trap1.enabled = false;
						break;
					case 3:
						GameScene.trap2.enabled = false;
						break;
					}
					GameScene.enemyDestroyed[i] = true;
					GameScene.enemyHit[i] = true;
					GameScene.enemyFalling[i] = true;
				}
			}
		}
	}
}
