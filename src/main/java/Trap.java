/*
 * Places level hazards, a pickup and gates. Each frame it turns their world origin into screen
 * space with the shared TileMap camera, draws them and tests the player. For the bar types, render
 * first writes each lit bar's world x and height into the parts rectangles and then calls
 * checkCollision, which tests those rectangles against PlayerSprite.bounds, so collision depends
 * on render having run first. Results go to shared state: PlayerSprite.state, GameScene.hudShown,
 * GameCanvas.gameState, and triggered, which render reads for type 5.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A hazard or pickup chosen by type: 0 to 2 draw yellow bars, 3 a row of slices, 4 a health
 * pickup, 5 and 6 the gates. render also advances the animation and runs collision each frame.
 */
final class Trap {
	int originX;
	int originY;
	int screenX;
	int screenY;
	int type;
	/**
	 * One 2 px wide rectangle per bar post, in world coordinates. Type 0 uses one, type 1 four,
	 * type 2 three, and the other types none. Heights start at 0 and are set by render.
	 */
	Vector parts = new Vector();
	int frame;
	boolean movingUp;
	int swing = 60;
	boolean flip;
	boolean active = false;
	boolean enabled = true;
	int drawX;
	int drawY;
	int partCount = 4;
	int index;
	int hits;
	int height;
	Rect healthPickup;
	Rect gateArea;
boolean triggered = false;
static boolean paused = false;
	public Trap(int x, int y, int trapType) {
		this.originX = x;
		this.originY = y;
		this.type = trapType;
		switch (trapType) {
		case 0:
			parts.addElement(new Rect(x, y, 2, 0));
		
			break;
		
		case 1:
			parts.addElement(new Rect(x, y, 2, 0));
			parts.addElement(new Rect(x, y, 2, 0));
			parts.addElement(new Rect(x, y, 2, 0));
			parts.addElement(new Rect(x, y, 2, 0));

			break;
		
		case 2:
			parts.addElement(new Rect(x, y, 2, 0));
			parts.addElement(new Rect(x, y, 2, 0));
			parts.addElement(new Rect(x, y, 2, 0));
			break;
		
		case 3:
			break;
		case 4:
			healthPickup = new Rect(x, y,  25, 33);
			break;
			
		case 5:
			gateArea = new Rect(x, y, 32, 33);
			
			break;
		case 6:
			gateArea = new Rect(x, y, 32, 33);
			
			break;

		}
	}

	/**
	 * Restores per-level flags only; swing, index, flip, frame and height keep their values.
	 */
	public final void reset() {
		this.active = false;
		this.enabled = true;
		this.partCount = 4;
		this.hits = 0;
		this.triggered = false;
		// paused is static, so this clears it for every Trap, not just this one.
		this.paused = false;
	}
	public final void render(Graphics graphics) {
		this.screenX = -TileMap.cameraX + this.originX;
		this.screenY = -TileMap.cameraY + this.originY;

		switch (type) {
		case 0://Slasher
			// Draws four posts 30 px apart and one bar under the post at index. swing starts at 60
			// and steps by 60 through 120 and 180, then falls back. Once it drops below 0 it
			// reverses and the bar moves to the next post, wrapping from post 3 to post 0.
			for (int i = 0; i < 4; i++) {
				graphics.setClip(this.screenX + i * 30, screenY, 17, 9);
				graphics.drawImage(GameCanvas.elementsImage, this.screenX + i * 30 - 234,
						this.screenY - 4, Graphics.LEFT | Graphics.TOP);
				graphics.setClip(0, 0, 176, 208);
			}
			if (enabled) {
				graphics.setColor(245, 250, 140);
				graphics.fillRect(this.screenX + index * 30 + 8, screenY + 8, 2, swing);
				((Rect) (parts.elementAt(0))).x = originX+ index * 30 + 8;
				((Rect) (parts.elementAt(0))).height = swing;

				if ((movingUp))
					swing -= 60;
				else
					swing += 60;

				if (swing > 164)
					toggleDirection();
				if (swing < 0) {

					toggleDirection();
					this.index++;
					if (index > 3)
						index = 0;
				}

				// Collision is tested only once posX passes originX - 100.
				if (PlayerSprite.posX > this.originX - 100)
					checkCollision();
			}
			break;
		case 1://Chex
			graphics.setClip(0, 0, 176, 208);
			for (int i = 0; i < 4; i++) {
				graphics.setClip(this.screenX + i * 35, screenY, 17, 9);
				graphics.drawImage(GameCanvas.elementsImage, this.screenX + i * 35 - 234,
						this.screenY - 4, Graphics.LEFT | Graphics.TOP);
				graphics.setClip(0, 0, 176, 208);
			}
			if (enabled) {
				// Posts are 35 px apart. Posts 0 and 2 are lit while flip is true, posts 1 and 3
				// otherwise. swing steps by 20, and each time it drops below 0 the lit pair swaps.
				if (flip) {

					for (int i = 0; i < 4; i += 2) {
						graphics.setColor(245, 250, 140);
						graphics.fillRect(this.screenX + i * 35 + 8, screenY + 8, 2, swing);

						((Rect) (parts.elementAt(i))).x = originX + (i  * 35 + 8);
						((Rect) (parts.elementAt(i))).height = swing;

					}
				} else {
					for (int i = 1; i < 4; i += 2) {
						graphics.setColor(245, 250, 140);
						graphics.fillRect(this.screenX + i * 35 + 8, screenY + 8, 2, swing);

						((Rect) (parts.elementAt(i))).x = originX  + (i * 35 + 8);
						((Rect) (parts.elementAt(i))).height = swing;
					}
				}
				if ((movingUp))
					swing -= 20;
				else
					swing += 20;

				if (swing > 164)
					toggleDirection();
				if (swing < 0) {

					toggleDirection();
					if (flip)
						flip = false;
					else
						flip = true;
				}

				if (PlayerSprite.posX > this.originX - 100)
					checkCollision();
			}
			break;
		case 2://Chex half
			// This arms once per round, since hits caps at 1 until reset(). The trap stays active
			// after the player first comes within 30 px of the origin.
			if ((PlayerSprite.posX + 30) > this.originX && hits < 1) {
				hits++;
				active = true;
			}
			if (active) {
				for (int i = -1; i < 2; i++) {
					graphics.setClip(this.screenX + i * 40, screenY, 17, 9);
					graphics.drawImage(GameCanvas.elementsImage, this.screenX + i
							* 40 - 234, this.screenY - 4, Graphics.LEFT
							| Graphics.TOP);
					graphics.setClip(0, 0, 176, 208);
				}
				if (enabled) {
					graphics.setColor(245, 250, 140);

					// Left Side
					graphics.fillRect(this.screenX - 40 + 8, screenY + 8, 2, swing);
					((Rect) (parts.elementAt(0))).x = originX - 40 + 8;
					((Rect) (parts.elementAt(0))).height = swing;

					// Right side
					graphics.fillRect(this.screenX + 40 + 8, screenY + 8, 2, swing);
					((Rect) (parts.elementAt(1))).x = originX + 40 + 8;
					((Rect) (parts.elementAt(1))).height = swing;

					// center elements
					graphics.fillRect(this.screenX + 8, screenY + 8, 2, height);
					((Rect) (parts.elementAt(2))).x = originX + 8;
					((Rect) (parts.elementAt(2))).height = height;

					// The centre bar grows 1 px per frame up to 164. The outer bars step by 60
					// toward the same cap, since this branch never calls toggleDirection.
					height += 1;
					if (height > 164)
						height = 164;

					if ((movingUp))
						swing -= 60;
					else
						swing += 60;

					if (swing > 164)
						swing = 164;

					if (PlayerSprite.posX > this.originX - 100)
						checkCollision();
				}

			}
			break;
		case 3://Dumbell
			drawX = -TileMap.cameraX + this.originX;
			drawY = -TileMap.cameraY + this.originY;
			

			// Draws partCount slices 8 px wide, 10 px apart. useItem takes one slice per pickup,
			// and reset() restores 4.
			for(int i =0; i < this.partCount; i++){
			graphics.setClip(i*10 + this.drawX, this.drawY, 8, 43);
			graphics.drawImage(GameCanvas.elementsImage, i*10 + this.drawX - 168, this.drawY-14, Graphics.LEFT | Graphics.TOP);
			}
			
			checkCollision();
			break;
			
		case 4://First aid
			drawX = -TileMap.cameraX + this.originX;
			drawY = -TileMap.cameraY + this.originY;
			
			graphics.setClip(this.drawX, this.drawY, 25, 33);
		
			graphics.drawImage(GameCanvas.healthImage, this.drawX, this.drawY, Graphics.LEFT | Graphics.TOP);
		
			checkCollision();
			break;
			
		case 5://First gate

			
			drawX = -TileMap.cameraX + this.originX;
			drawY = -TileMap.cameraY + this.originY;
			// Drawn only while the 32 px wide gate overlaps the 176 px screen horizontally.
			if(this.drawX > -32 && this.drawX < 176)
			{
			graphics.setClip(this.drawX, this.drawY, 32, 44);
			graphics.drawImage(GameCanvas.elementsImage, this.drawX - 226, this.drawY-14, Graphics.LEFT | Graphics.TOP);			
			}
			if(triggered)
			{
				// While triggered, frame counts renders. The overlay 18 px above the gate shows
				// for frames 0 to 4 and hides for 5 to 10. At 11, frame is set to 0 and then
				// incremented to 1, so after the first pass the overlay shows on 4 of every 11
				// renders.
				if(frame < 5)
				{
					graphics.setClip(this.drawX, this.drawY-18, 28, 17);
					graphics.drawImage(GameCanvas.elementsImage, this.drawX - 178, (this.drawY-1)-18, Graphics.LEFT | Graphics.TOP);
					}
				else
					{
					if(frame > 10)
					frame = 0;
					
					}
				
				frame++;
			}
			checkCollision();
			break;
			
			
			case 6://Far gate

				
				drawX = -TileMap.cameraX + this.originX;
				drawY = -TileMap.cameraY + this.originY;
				if(this.drawX > -32 && this.drawX < 176)
				{
				graphics.setClip(this.drawX, this.drawY, 32, 44);
				graphics.drawImage(GameCanvas.elementsImage, this.drawX - 226, this.drawY-14, Graphics.LEFT | Graphics.TOP);			
				}
				
				checkCollision();
				break;
			
		}

	}

	/**
	 * A touch on a lit bar sets PlayerSprite.state to stateDie. For types 0 and 1, only the parts
	 * render just positioned are tested.
	 */
	public final void checkCollision() {
		switch (type) {
		case 0:
			boolean hit = ((Rect) (parts.elementAt(0))).intersects(PlayerSprite.bounds);
			if (hit) {
				PlayerSprite.state = PlayerSprite.stateDie;
				 System.out.println("colided");

			}
			break;

		case 1:
			if (flip) {
				for (int i = 0; i < 4; i += 2) {
					if (((Rect) (parts.elementAt(i))).intersects(PlayerSprite.bounds))
						PlayerSprite.state = PlayerSprite.stateDie;
				}
			} else {
				for (int i = 1; i < 4; i += 2) {
					if (((Rect) (parts.elementAt(i))).intersects(PlayerSprite.bounds))
						PlayerSprite.state = PlayerSprite.stateDie;
				}
			}
			break;
		case 2:
			if (PlayerSprite.bounds.intersects(((Rect) (parts.elementAt(0)))))
				PlayerSprite.state = PlayerSprite.stateDie;

			if (PlayerSprite.bounds.intersects(((Rect) (parts.elementAt(1)))))
				PlayerSprite.state = PlayerSprite.stateDie;

			if (PlayerSprite.bounds.intersects(((Rect) (parts.elementAt(2)))))
				PlayerSprite.state = PlayerSprite.stateDie;

		
		break;
		
		case 3:
			// Only horizontal distance counts: triggered is true while posX is strictly within 30
			// px of originX and is cleared on any call outside that range.
			if(PlayerSprite.posX > originX - 30 && PlayerSprite.posX < this.originX + 30)
			{
				System.out.println("touched gun");
				this.triggered = true;
			}
			else
				this.triggered = false;
			break;
			
		case 4:
			// triggered is recomputed on every call, so it is true only on frames where the
			// player's bounds meet the 25 by 33 pickup area.
			if(PlayerSprite.bounds.intersects(healthPickup))
			{
				System.out.println("got health");
				this.triggered = true;
				
			}
			else
				this.triggered = false;
			break;
			
		case 5:
			// While paused is set, an overlapping player leaves triggered at its previous value.
			// Leaving the gate area clears it.
			if(PlayerSprite.bounds.intersects(this.gateArea))
			{
				// Because the pause flag is static, it blocks this for every first gate at
				// once.
				if(!this.paused)
				{
				GameScene.hudShown = false;
				this.triggered = true;
				}
				
			}
			else
				this.triggered = false;
			break;
		case 6:
			if(PlayerSprite.bounds.intersects(this.gateArea))
			{
				// Unlike type 5, this gate is not blocked by paused, and any overlap sets the game
				// state to 77.
				GameCanvas.gameState = 77;
				
			}
			break;
			

		}

	}

	/**
	 * Reverses the swing; types 0 and 1 call it when swing goes above 164 or below 0.
	 */
	public final void toggleDirection() {
		if (movingUp)
			movingUp = false;
		else
			movingUp = true;

	}
}
