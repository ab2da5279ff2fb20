/*
 * Runs the menus, loading screen and persistence around a full-screen phone game. A background
 * thread steps through loading and then keeps asking for repaints, while gameState picks which
 * screen paint draws and how keyPressed reacts. Key handling moves between screens by setting
 * gameState and selection, and passes the in-game state to GameScene. Scores and settings are kept
 * as text records in two record stores and read into arrays and static flags that the paint
 * methods show. Help pages draw over a darkened screen capture that toGrayscale writes into the
 * shared pixelBuffer, and a multi-tap input fills inputText for name and password entry.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * One instance is both the canvas and the Runnable of its own thread. Static fields such as the
 * images, gameState and the settings flags are shared by all instances and are reachable from
 * static helpers like drawText and paintHint.
 */
public final class GameCanvas extends FullCanvas implements Runnable{
	
	/**
	 * For musicOff and vibrationOff, 0 means on. synopsisLeft is read from the settings record.
	 */
	static byte musicOff=0,vibrationOff=0,synopsisLeft=0,gameState;
	/**
	 * loadStep counts loading progress in steps of 2 from 0 to 20. selection is the highlighted
	 * item of whichever menu or dialog is active, and keyPressed resets it on most screen changes.
	 */
	byte loadStep,selection;
	static int screenWidth,screenHeight;
	Thread thread;
	Font plainFont=Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
	Font boldFont=Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL);
	GameMidlet midlet;
	byte splashFrame;
	Image  titleImage,logoImage;
	GameScene gameScene;
	static SoundManager resources;
	static Image walkImage,gunImage,shootImage,copImage,trtImage,
	fireImage,dieImage,elementsImage,healthImage,consoleImage,numbersImage,
	fontImage,splashFontImage,menuImage,menuTextImage,arrowImage,gateImage,
	captionsImage,winImage,pjImage;
	
	/**
	 * Index 2 of mainMenuItems is "Settings", which paintSettings uses as its heading.
	 */
	byte titleIndex=2;
	String[] pauseItems={"Resume","Sound is","Main menu"} ;
	String[] mainMenuItems={"Resume","New Game","Settings","Instructions","High scores","About","Exit","Synopsis"};
	String[] buttonLabels={"Press Key 5","Press Any Key","Select","Back","Menu","Reset"};
	String[] aboutLines={"Zentro Game V111","English Nokia S60.","For information","and feedback, email at","support@zentro.example","© Zentro 2005","All rights reserved"};
	String[] instructionLines={"The Rough lands Cops","caught hold of HARRISON","- the greatest Kingpin.","HARRISON has stolen the ","Black code CD and is ","on the run.","Play as Harrison and","be quick to kill cops","CONTROLS ","","Key 2 to shoot 30'","Key 3 to shoot 45'","Key 5 to shoot straight","Key 6 to move right","Key 8 to duck","Key 0 to pick Objects"};
	String[] settingsItems={"Music is ","Vibration is","Menu"};
	String[] synopsisLines={"The Cops have captured","Harrison - the greatest","Kingpin of Rough land.","He has stolen the Black ","code CD from the jail","and is on the run.","Help harrison to break free.","Use keys 0,2,5,6 and 8.",""};
	String[] resetItems={"Reset scores?","yes","no"};
	String[] saveItems={"Save scores?","yes","no"};
	int backgroundColor=0x000000,textColor=0xffffff,highlightColor=0xf90505;
	/**
	 * Raw key codes compared against keyCode rather than against a game action; -6 selects or
	 * clears, -7 backs out or submits.
	 */
	byte selectKey=-6,backKey=-7;
	static int canvasWidth,canvasHeight;
	/**
	 * passwordWords must stay declared before hintLines. Static initializers run in text order,
	 * and hintLines calls generatePassword, which indexes this array.
	 */
	static String currentPassword="", passwordWords[]=new String[]{"zentro", "mit", "harry", "jail", "rock"};
	/**
	 * Built once when the class is initialised, so the password shown by paintHint is the
	 * currentPassword chosen at that moment.
	 */
	static String[] hintLines={"your password is "+generatePassword(),"    Press key 0     "};
	int grayValue;
	/**
	 * One 4-4-4 RGB pixel per short for a 176x208 screen; toGrayscale fills it and drawFrameBuffer
	 * copies it back to the screen.
	 */
	static short[] pixelBuffer=new short[176*208];
	/**
	 * Horizontal position of the 8 px highlight window that paintSettings sweeps across the
	 * selected row.
	 */
	int scrollX;
	/**
	 * Vertical offset into menuTextImage, chosen by paintMenuBar from selection.
	 */
	int scrollOffset;
	DirectGraphics directGraphics;
	/**
	 * Current page of the instructions or synopsis text; keyPressed keeps it at 0 or 1 on the
	 * instructions screen.
	 */
	int page = 0;
	byte cursorBlink;
	String inputText = "";
	static long lastKeyTime = 0;
	/**
	 * lastKey, lastKeyTime and letterIndex hold multi-tap state between presses; hintCharIndex,
	 * hintLineIndex and hintTick hold the typing progress of paintHint.
	 */
	static int lastKey = 0, letterIndex,hintCharIndex = 0, hintLineIndex = 0,hintTick;
	static String keyChars = "";
	long frameStart,frameNow,frameTime;
	/**
	 * Sets both the array sizes and how many records the score store holds; array index i is
	 * record i+1.
	 */
	static byte scoreCount=5;
	String[] highNames = new String[scoreCount],highLevels = new String[scoreCount];
	static String[] highScores = new String[scoreCount];
	String[] defaultNames={"-----","-----","-----","-----","-----"};
	String[] defaultLevels= {"0","0","0","0","0"};
	String[] defaultScores={"0","0","0","0","0"};
	/**
	 * Replaced by openStores at loading step 0, before either store is opened.
	 */
	String scoreStoreName="rRecords1110";
	private RecordStore scoreStore;
	String settingsStoreName="rSetng12148";
	private RecordStore settingsStore;
	
	public GameCanvas(GameMidlet midlet){
		this.midlet=midlet;
		// The first about line is replaced with the name and version read from the application
		// descriptor properties.
		aboutLines[0]=midlet.getAppProperty("MIDlet-Name")+" v"+midlet.getAppProperty("MIDlet-Version");
		screenWidth=canvasWidth=getWidth();
		screenHeight=canvasHeight=getHeight();
		resources=new SoundManager();
		// Every image load shares one try, so the first failure skips the rest and those static
		// images stay null.
		try {
			logoImage=resources.loadImage("logo");
			titleImage=Image.createImage("/title.png");
			Image.createImage("/anykey");
			walkImage=Image.createImage("/walk.png");
			gunImage=Image.createImage("/gun.png");
			shootImage=Image.createImage("/shoot.png");
			copImage=Image.createImage("/cop.png");
			trtImage=Image.createImage("/trt.png");
			fireImage=Image.createImage("/fire.png");
			dieImage=Image.createImage("/die.png");
			elementsImage=Image.createImage("/elements.png");
			healthImage=Image.createImage("/health.png");
			consoleImage=Image.createImage("/console.png");
			numbersImage=Image.createImage("/numbers2.png");
			fontImage=Image.createImage("/font1.png");
			menuImage=Image.createImage("/menu.png");
			menuTextImage=Image.createImage("/menuText.png");
			arrowImage=Image.createImage("/arrow.png");
			gateImage=Image.createImage("/gate.png");
			captionsImage=Image.createImage("/captions.png");
			winImage=Image.createImage("/win.png");
			pjImage=Image.createImage("/pj.png");
			// splashFontImage refers to the same Image object as fontImage.
			splashFontImage=fontImage;
			
		} catch (Exception e) {
			log("eror in loading images 11"+e);
		}
		thread=new Thread(this);
		thread.start();
		gameState=0;
	}
	
	public static final String generatePassword(){
		// The remainder of dividing by 5 is 0 to 4, one index for each of the five words.
		currentPassword = passwordWords[(int) (System.currentTimeMillis() % 5)];
		System.out.println(""+currentPassword);
		return currentPassword;
	}
	
	/**
	 * Called once per run loop pass while gameState is 0; each call sleeps 20 ms and advances
	 * loadStep by 2, so loading takes eleven calls. Exceptions are logged, and because loadStep is
	 * then not advanced, the same step is tried again on the next call.
	 */
	final void advanceLoading(){
		try {
			Thread.sleep(20);
			// Step 0 opens both record stores and reads scores and settings before anything else
			// needs them.
			if (loadStep == 0) {
				openStores("Gdata", "Gsettings");
				loadStep += 2;
				return;
			}
			if (loadStep==2){
				loadStep+=2;
				return;
			}
			if (loadStep==4){
				loadStep+=2;
				return;
			}
			if (loadStep==6){
				loadStep+=2;
				return;
			}
			if (loadStep==8){
				loadStep+=2;
				return;
			}
			if (loadStep==10){
				loadStep+=2;
				return;
			}
			if (loadStep==12){
				loadStep+=2;
				return;
			}
			if (loadStep==14){
				loadStep+=2;
				return;
			}
			if (loadStep==16){
				loadStep+=2;
				return;
			}
			if (loadStep==18){
				// GameScene is created at step 18; painting and key handling in state 8 both
				// depend on it.
				gameScene=new GameScene();
				loadStep+=2;
				return;
			}
			// Step 20 does not advance loadStep; setting gameState to 1 instead stops run from
			// calling this again.
			if (loadStep==20){
				resources.playTitle();
				gameState=1;
			}
		} catch (Exception e) {
			log("error loading resource at "+loadStep+"\n"+e);
		}
	}
	
	static final void log(String s){
		System.out.println(s);
	}
	
	public final void paint(Graphics g) {
		// gameState: 0 loading, 1 title, 2 main menu, 3 pause, 4 settings, 5 high scores,
		// 6 instructions, 7 about, 8 in game, 10 name entry, 11 synopsis, 12 reset dialog,
		// 77 password, 99 save dialog
		switch (gameState) {
		case 0:paintLoading(g);break;
		case 1:paintTitle(g);break;
		case 2:paintMenuBar(g);break;
		case 3:paintPauseMenu(g);break;
		case 4:paintSettings(g);break;
		case 5:paintHighScores(g);break;
		case 6:paintInstructions(g);break;
		case 7:paintAbout(g);break;
		case 8:gameScene.render(g);break;
		case 10:paintNameEntry(g);break;
		case 11:paintSynopsis(g);break;
		case 12:paintResetDialog(g);break;
		case 77:paintPasswordScreen(g);break;
		case 99:paintSaveDialog(g);break;
		
		}
	}
	
	 final void paintResetDialog(Graphics g) {
			g.setColor(backgroundColor);
			// The dialog is a 96x90 box at (40,30), drawn over whatever the previous screen left
			// behind.
			g.fillRect(40, 30, 96, 90);
			g.setColor(textColor);
			g.drawRect(40, 30, 96, 90);
			g.setFont(boldFont);
			g.setColor(textColor);
			g.drawString(resetItems[0], screenWidth / 2, 40, Graphics.TOP
					| Graphics.HCENTER);
			// Row i is drawn at 45+i*15, so "yes" is at 60 and "no" at 75. Row i-1 is compared
			// with selection, so selection 0 highlights "yes", which matches keyPressed state 12.
			for (int i = 1; i < resetItems.length; i++) {
				g.setColor(textColor);
				if (i - 1 == selection)
					g.setColor(highlightColor);
				g.drawString(resetItems[i], screenWidth / 2, 45 + i * 15,
						Graphics.TOP | Graphics.HCENTER);
			}
		}
	
	 
		public final void paintSaveDialog(Graphics g) {
			g.setColor(backgroundColor);
			g.fillRect(40, 30, 96, 90);
			g.setColor(textColor);
			g.drawRect(40, 30, 96, 90);
			g.setFont(boldFont);
			g.setColor(textColor);
			g.drawString(saveItems[0], screenWidth / 2, 40, Graphics.TOP
					| Graphics.HCENTER);
			// Same layout as the reset dialog; selection 0 ("yes") leads to name entry in
			// keyPressed state 99.
			for (int i = 1; i < saveItems.length; i++) {
				g.setColor(textColor);
				if (i - 1 == selection)
					g.setColor(highlightColor);
				g.drawString(saveItems[i], screenWidth / 2, 45 + i * 15,
						Graphics.TOP | Graphics.HCENTER);
			}
		}
	 
	 final void paintLoading(Graphics g){
			g.setColor(0xffffff);
			g.fillRect(0,0,canvasWidth,canvasHeight);
			g.drawImage(logoImage,canvasWidth/2, canvasHeight/2-logoImage.getHeight()/2,Graphics.TOP|Graphics.HCENTER);
			g.setColor(0x3c84be);
			// Twelve outlined cells at x 18, 30 … 150 form the bar.
			for (int i = 0;i < 136; i += 12) {
				g.drawRect(18+i, canvasHeight-36, 10, 8);
			}
			// Filled cells grow with loadStep: at 0 the limit is 18, so cells at 0 and 12 are
			// filled; at 20 the limit is 138 and all twelve are filled.
			for (int i = 0;i < loadStep * 6 + 18; i += 12) {
				g.fillRect(18+i, canvasHeight-36, 10, 8);
			}
			g.setFont(Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_SMALL));
			g.setColor(0x00000000);
			g.drawString(" www.zentro.example", canvasWidth/2,185, Graphics.TOP|Graphics.HCENTER);
			g.setColor(0xff9900);
			g.drawRect(15, canvasHeight-38, 148, 12);
		}
	 
	 
	 
	 final void paintPasswordScreen(Graphics g){
	    // centeredX assumes 8 px per character: "Enter Password" has 14, so on a 176-wide canvas x
	    // is 88-56=32.
	    TextRenderer.drawString("Enter Password",centeredX("Enter Password"),canvasHeight / 2 - 25, g, 1);
	    g.setClip(0, 0, canvasWidth, canvasHeight);
	    g.setColor(0x000000);
	    g.fillRect(canvasWidth / 2 - 40, canvasHeight / 2 - 10, 80, 30);
	    g.setColor(250, 250, 130);
	    g.drawRect(canvasWidth / 2 - 40 +1, canvasHeight / 2 - 10+1, 78, 28);
	    g.setFont(boldFont);
	    g.setColor(255, 255, 255);
	    g.drawString(inputText, canvasWidth / 2 - 40+4 , canvasHeight / 2 - 8 +4, Graphics.LEFT | Graphics.TOP);
	    g.setColor(255, 255, 255);
	    g.setFont(plainFont);
	    // These labels match the soft keys that handleTextKey handles in this state: -6 clears, -7
	    // submits.
	    g.drawString("clear",2,screenHeight-10,Graphics.LEFT | Graphics.TOP);
	    g.drawString("submit",screenWidth-plainFont.stringWidth("submit")-2,screenHeight-10,Graphics.LEFT | Graphics.TOP);
	  }
	 
	 
	 final void paintTitle(Graphics g){
		g.drawImage(titleImage,0,0,Graphics.TOP|Graphics.LEFT	);
		g.setFont(plainFont);
		// splashFrame advances once per paint: pjImage is drawn while the count is below 20,
		// hidden from 20 to 25, and the count restarts after 26, which makes it blink.
		splashFrame++;
		if (splashFrame<20)
		g.drawImage(pjImage,43,200,Graphics.TOP|Graphics.LEFT);
		if (splashFrame>25)
		splashFrame=0;
	}
	 
	 final void paintBackground(Graphics g){
			g.setColor(0x000000);
			g.fillRect(0,0,screenWidth,screenHeight);
			// The clip is widened to the full screen again because earlier screens may have left a
			// narrower one.
			g.setClip(0, 0, 176, 208);
			g.drawImage(menuImage,0,0,Graphics.TOP|Graphics.LEFT);		
		}
	 
	 final void drawFrameBuffer(Graphics g){
			// canvasWidth is used as the scanline length, which matches the 176-wide capture from
			// toGrayscale when the canvas is 176 pixels wide.
			directGraphics.drawPixels(pixelBuffer,false,0,canvasWidth,0,0,canvasWidth,canvasHeight,0,DirectGraphics.TYPE_USHORT_444_RGB);
		}
	 
	 // Grabs the screen and turns it into a dark grey backdrop for the menu pages
	 public final void toGrayscale() {
			// directGraphics must already be set by paintMenuBar; this is only called from menu
			// key handling, after the menu has been painted.
			directGraphics.getPixels(pixelBuffer, 0, 176, 0, 0, 176,208, DirectGraphics.TYPE_USHORT_444_RGB);
			for (int i = 0; i < (176 * 208); i++) {
				int c = pixelBuffer[i];
				int R = (c & 0x000F);
				int G = ((c & 0x00F0) >> 4);
				int B = ((c & 0x0F00) >> 8);

				// Summing three 0–15 channels and dividing by 9 gives at most 5. White (15,15,15)
				// becomes 45/9=5, so every pixel ends up a dark grey 0xF555 or darker, with the
				// top nibble forced to 0xF.
				grayValue = (R+G+B)/9;
				pixelBuffer[i] = (short)((grayValue)|(grayValue<<4)|(grayValue<<8)|0xf000);
			}
		}
	 
	 final void paintMenuBar(Graphics g){
			// Refreshed on every menu paint from the Graphics passed in.
			directGraphics = DirectUtils.getDirectGraphics(g);
			paintBackground(g);
			// Each menu item shows its own strip of menuTextImage through the 116x26 clip at y
			// 174. The image is drawn at 174-scrollOffset, so for selection 2 it sits at -76. The
			// music item picks strip 25 or 0 depending on musicOff.
			switch (selection) {
			case 0: scrollOffset = 200;break;
			case 1:if (musicOff==0) scrollOffset = 25;else scrollOffset =0;break;
			case 2: scrollOffset = 250;break;
			case 3: scrollOffset = 125;break;
			case 4: scrollOffset = 150;break;
			case 5: scrollOffset = 225;break;
			}
			g.setClip(34, 174, 116, 26);
			g.drawImage(menuTextImage,34,174-scrollOffset,Graphics.TOP|Graphics.LEFT);
			g.setClip(0, 0, 176, 208);
			g.drawImage(arrowImage,14,174,Graphics.TOP|Graphics.LEFT);
			// The right arrow is the same image mirrored by DirectGraphics.
			directGraphics.drawImage(arrowImage,130,174,Graphics.TOP|Graphics.LEFT,DirectGraphics.FLIP_HORIZONTAL);
		}
	 
		final void paintPauseMenu(Graphics g){
			String label = null;
			g.setColor(backgroundColor);
			g.fillRect(30, 30, 116, 60);
			g.setColor(textColor);
			g.drawRect(30, 30, 116, 60);
			g.setFont(boldFont);
			// Rows are 14 px apart from y 36; the middle row gets the music state appended from
			// musicOff.
			for (int i = 0; i < pauseItems.length; i++) {
				label = pauseItems[i];
				if (i == 1) {
					if (musicOff == 0)
						label += " on ";
					else
						label += " off";
				}
				if (i == selection)
					g.setColor(highlightColor);
				else
					g.setColor(textColor);
				g.drawString(label, 88, 36 + i * 14, Graphics.TOP|Graphics.HCENTER);
			}
		}
	 
	 final void paintSettings(Graphics g){
		 paintBackground(g);
		 g.setColor(highlightColor);
		 // The heading is drawn before the font is set, so it uses whatever font the Graphics
		 // already has.
		 g.drawString(mainMenuItems[titleIndex],screenWidth/2,5,Graphics.TOP|Graphics.HCENTER);
		 g.setFont(plainFont);
		 String label=null;
		 for (int i=0;i<settingsItems.length;i++){
		 g.setColor(textColor);
		 label=settingsItems[i];
		 if (i==0){
		 if (musicOff==0)
		 label+=" on ";
		 else
		 label+=" off";
		 }
		 else if (i==1){
		 if (vibrationOff==0)
		 label+=" on ";
		 else
		 label+=" off";
		 }
		 g.drawString(label,screenWidth/2,35+i*13,Graphics.TOP|Graphics.HCENTER);
		 // The selected row is drawn a second time in the highlight colour, clipped to an 8 px
		 // window at scrollX, so a coloured band sweeps along the text.
		 if (selection==i){
		 g.setClip(scrollX,35+i*13-1,8,10);
		 g.setColor(highlightColor);
		 g.drawString(label,screenWidth/2,35+i*13,Graphics.TOP|Graphics.HCENTER);
		 g.setClip(0, 0, screenWidth, screenHeight);
		 // scrollX moves 1 px per paint and goes back to 20 once it passes screenWidth-20, which
		 // is 156 on a 176-wide screen.
		 scrollX++;
		 if (scrollX>screenWidth-20)
		 scrollX=20;
		 }
		 }
		 g.setColor(highlightColor);
		 g.drawString(buttonLabels[2],2,screenHeight-10,Graphics.TOP|Graphics.LEFT);
		 }
	 
	 final void paintInstructions(Graphics g){
		 drawFrameBuffer(g);
		 g.setColor(textColor);
		 g.setFont(boldFont);
		 int len;
		 if (page*8+8<instructionLines.length)
		 len=(page*8)+8;
		 else
		 len=instructionLines.length;
		 int line=0;
		 for (int i=page*8;i<len;i++){
		 g.drawString(instructionLines[i],screenWidth/2,30+line*15,Graphics.TOP|Graphics.HCENTER);
		 line++;
		 }
		 g.setColor(0x000000);
		 g.fillRect(0,174, 176, 34);
		 g.setClip(34, 174, 116, 26);
		 // Drawing at -76 shows the same strip as scrollOffset 250, the one the menu shows for
		 // selection 2, which opens this page.
		 g.drawImage(menuTextImage,34,-76,Graphics.TOP|Graphics.LEFT);
		 g.setClip(0, 0, 176, 208);
		 g.setColor(highlightColor);
		 g.drawString(buttonLabels[4],2,screenHeight-10,Graphics.TOP|Graphics.LEFT);
		 // 16/7 is 2 in integer division, so the label reads "1/2" or "2/2".
		 g.drawString((page+1)+"/"+(instructionLines.length/7),150,screenHeight-10,Graphics.TOP|Graphics.LEFT);
		 // "^" appears on the last page and "v" while more lines follow.
		 if (len==instructionLines.length)
		 g.drawString("^",screenWidth/2,screenHeight-10,Graphics.TOP|Graphics.HCENTER);
		 else
		 g.drawString("v",screenWidth/2,screenHeight-10,Graphics.TOP|Graphics.HCENTER);
		 }
	 
	 final void paintSynopsis(Graphics g){
		 g.setColor(0);
		 g.fillRect(0, 0, 176, 208);
		 g.setColor(highlightColor);
		 g.drawString(mainMenuItems[7],screenWidth/2,5,Graphics.TOP|Graphics.HCENTER);
		 g.setColor(textColor);
		 g.setFont(boldFont);
		 int len;
		 if (page*7+7<synopsisLines.length)
		 len=page+7+1;
		 else
		 len=synopsisLines.length+1;
		 int line=0;
		 for (int i=page*7;i<len;i++){
		 g.drawString(synopsisLines[i],screenWidth/2,30+line*15,Graphics.TOP|Graphics.HCENTER);
		 line++;
		 }
		 g.setColor(highlightColor);
		 g.drawString(buttonLabels[4],2,screenHeight-10,Graphics.TOP|Graphics.LEFT);
		 }
	 
	 final void paintAbout(Graphics g){
			drawFrameBuffer(g);
			g.setColor(textColor);
			g.setFont(boldFont);
			for (int i = 0; i < aboutLines.length; i++) {
				g.drawString(aboutLines[i], screenWidth / 2, 30 + i * 15,
						Graphics.TOP | Graphics.HCENTER);
			}
			g.setColor(0);
			g.fillRect(0, 174, 176, 34);
			g.setClip(34, 174, 116, 26);
			// Drawing at 24 shows the strip at offset 150, the one the menu shows for selection 4,
			// which opens this page.
			g.drawImage(menuTextImage, 34, 24, Graphics.TOP | Graphics.LEFT);
			g.setClip(0, 0, 176, 208);
			g.setColor(highlightColor);
			g.drawString(buttonLabels[4], 2, screenHeight - 10,
					Graphics.TOP | Graphics.LEFT);
		}
	 
	 final void paintHighScores(Graphics g){
			drawFrameBuffer(g);
			g.setColor(textColor);
			g.setFont(boldFont);
			g.drawString("NAME", 20, 30, Graphics.TOP | Graphics.LEFT);
			g.drawString("SCORE", 120, 30, Graphics.TOP | Graphics.LEFT);
			g.setFont(plainFont);
			for (int i = 0; i < highNames.length; i++) {
				// Rows start at y 51 and are 18 px apart, so the fifth is at 123.
				g.drawString(highNames[i], 20, (30 + 3) + (i + 1) * 18,
						Graphics.TOP | Graphics.LEFT);
				g.drawString(highScores[i], 120 + 6, (30 + 3) + (i + 1) * 18,
						Graphics.TOP | Graphics.LEFT);
			}
			g.setColor(0);
			g.fillRect(0, 174, 176, 34);
			g.setClip(34, 174, 116, 26);
			// Drawing at 49 shows the strip at offset 125, the one the menu shows for selection 3,
			// which opens this page.
			g.drawImage(menuTextImage, 34, 49, Graphics.TOP | Graphics.LEFT);
			g.setClip(0, 0, 176, 208);
			g.setColor(highlightColor);
			g.drawString(buttonLabels[4], 2, screenHeight - 10,
					Graphics.TOP | Graphics.LEFT);
			// "Reset" sits over the back key, which opens the reset dialog in keyPressed state 5.
			g.drawString(buttonLabels[5], screenWidth
					- plainFont.stringWidth(buttonLabels[5]) - 2, screenHeight - 10,
					Graphics.TOP | Graphics.LEFT);
		}

	 public final void paintNameEntry(Graphics g){
		 g.setColor(0);
		 g.fillRect(0,0,176, 208);
		 g.setColor(highlightColor);
		 g.setFont(boldFont);
		 g.drawString("ENTER NAME", screenWidth/2, 3, Graphics.TOP|Graphics.HCENTER);
		 g.setColor(0xffffff);
		 g.fillRect(38, 40, 100, 20);
		 g.setColor(highlightColor);
		 g.drawRect(36,38,104, 24);
		 g.setColor(0x000000);
		 g.drawRect(38, 40, 100, 20);
		 g.setColor(100, 100, 100);
		 g.setFont(boldFont);
		 g.drawString(inputText, 38+3, 40+4, Graphics.TOP|Graphics.LEFT);
		 // cursorBlink rises once per paint: the bar shows for counts 0–14 while the name is
		 // shorter than 5 characters, hides from 15 to 29, and the count restarts at 30.
		 if(cursorBlink<15&&inputText.length()<5)
		 g.drawString(" |",38+3+boldFont.stringWidth(inputText)-1, 40+4, Graphics.TOP|Graphics.LEFT);
		 else if(cursorBlink>=30){
		 cursorBlink=0;
		 }
		 cursorBlink++;
		 g.setColor(highlightColor);
		 g.setFont(boldFont);
		 g.drawString("Clear", 3, screenHeight-12, Graphics.TOP|Graphics.LEFT);
		 g.drawString("Submit", screenWidth-boldFont.stringWidth("submit")-3, screenHeight-12, Graphics.TOP|Graphics.LEFT);
		 
		 }
	 
	 final void submitName() {
		 // An empty name is ignored and the entry screen stays open; otherwise the score from
		 // GameScene is stored with level 0.
		 if (inputText.length()>=1){
		 addScore(inputText,0,GameScene.score);
		 inputText="";
		 gameState=5;
		 resources.playHighscore();
		 }
		 }
	 
	 public final void handleTextKey(int key) {

		 // Cleared on every key so that keys without characters leave no old set behind.
		 keyChars = null;
		 switch (key) {
		 case -7:{
		 //Right soft key: check the password or submit the name
		 if (gameState==77){
		 // appendChar uppercases inputText, so it is compared with the uppercased password. Either
		 // outcome clears the input, sets a flag on GameScene and returns to the game state.
		 if (inputText.equals(currentPassword.toUpperCase())){
		  System.out.println(" "+inputText+" "+currentPassword);
		 System.out.println("YOU WIN ");
		 inputText="";
		 resources.playWin();
		 GameScene.winning=true;
		 gameState=8;
		 }else{
		 System.out.println(" "+inputText+" "+currentPassword);
		 System.out.println("YOU LOSE ");
		 inputText="";
		 resources.playLose();
		 GameScene.losing=true;
		 gameState=8;
		 }
		 return;
		 }
		 submitName();	
		 return;
		 }
		 case -6:
		 //Left soft key clears the input
		 inputText = "";
		 return;
		 // Key 0 sets keyChars but does not call appendChar, so it adds no character.
		 case KEY_NUM0:
		 keyChars = "0";
		 break;
		 case KEY_NUM1:
		 keyChars = ".,?!";
		 appendChar(key);
		 break;
		 case KEY_NUM2:
		 keyChars = "abc2";
		 appendChar(key);
		 break;
		 case KEY_NUM3:
		 keyChars = "def3";
		 appendChar(key);
		 break;
		 case KEY_NUM4:
		 keyChars = "ghi4";
		 appendChar(key);
		 break;
		 case KEY_NUM5:
		 keyChars = "jkl5";
		 appendChar(key);
		 break;
		 case KEY_NUM6:
		 keyChars = "mno6";
		 appendChar(key);
		 break;
		 case KEY_NUM7:
		 keyChars = "pqrs7";
		 appendChar(key);
		 break;
		 case KEY_NUM8:
		 keyChars = "tuv8Ü";
		 appendChar(key);
		 break;
		 case KEY_NUM9:
		 keyChars = "wxyz9";
		 appendChar(key);
		 break;
		 }
		 }
	 
	 public final void appendChar(int key) {
		 // A new character is refused only once the input is longer than five characters, so up
		 // to six can be typed; the same key within a second still cycles the sixth.
		 if (inputText.length()>5 && (lastKey != key || System.currentTimeMillis() - lastKeyTime > 1000))
					return;
		 // The gap is measured before lastKeyTime is updated, so it is the time since the previous
		 // key press.
		 long timeElapsed = System.currentTimeMillis() - (lastKeyTime);

		 lastKeyTime = System.currentTimeMillis();

		 // Multi-tap: the same key pressed within 1000 ms replaces the last character with the
		 // next one in keyChars, with letterIndex going 0,1,2,3,0. Pressing 2 three times quickly
		 // gives "A", then "B", then "C". A different key, or a pause over a second, appends the
		 // first character instead.
		 if (lastKey == key) {
		 if (timeElapsed <= 1000 && inputText.length() > 0) {
		 if (letterIndex < 3) {
		 letterIndex += 1;
		 } else {
		 letterIndex = 0;
		 }
		 inputText = inputText.substring(0, inputText.length() - 1) + keyChars.charAt(letterIndex);
		 } else {

		 letterIndex = 0;
		 inputText = inputText + keyChars.charAt(letterIndex);

		 }
		 } else {
		 letterIndex = 0;
		 inputText = inputText + keyChars.charAt(letterIndex);

		 }
		 lastKey = key;
		 // Uppercasing after every key keeps the text comparable with the uppercased password and
		 // gives names in capitals.
		 inputText=inputText.toUpperCase();
	}

		//END OF PASSWORD ENTRY STUFF.....................	
	final void exitApp(){
		midlet.quit();
	}
	
	final void collectGarbage(){
		Runtime.getRuntime().gc();
		System.gc();
	}
	
	protected final void keyPressed(int keyCode) {
		int key;
		// Directional and fire keys are checked through the game action; soft keys and number keys
		// are checked through the raw keyCode.
		key = getGameAction(keyCode);
		// Called on every key press, whatever the current screen.
		resources.flashLights();
		switch (gameState) {
		case 1:
			// Leaving the title drops the logo and title images and asks for a collection. While
			// the stored synopsisLeft is above 0, the synopsis is shown first.
			if (keyCode==selectKey || key==FIRE){
				// The title images are not drawn again after leaving the title, so they are
				// released before the collection is requested.
				logoImage=null;titleImage=null;
				collectGarbage();
				resources.stopAll();
				if (synopsisLeft>0)
				gameState=11;
				else
				gameState=2;
				selection=0;
			}
			break;
		case 2:
			// The menu has six items, 0 to 5, and left and right wrap around at both ends.
			if (key==LEFT){
				if (selection>0)
				selection--;
				else
				selection=5;
				return;
			}
			else if (key==RIGHT){
				if (selection<5)
				selection++;
				else
				selection=0;
				return;
			}
			else if (keyCode==backKey){
				// The back key opens the settings with the first item selected.
				selection=0;
				gameState=4;
				return;
			}
			else if (keyCode==selectKey || key==FIRE){
				// Items: 0 starts a fresh game, 1 toggles music, 2 opens instructions, 3 opens
				// high scores, 4 opens about, 5 exits.
				switch (selection){
				case 0:
					gameScene.reset();
					gameState=8;
				break;
				case 1:
					if (musicOff==0)
					musicOff=1;
					else
					musicOff=0;
				break;
				case 2:
					// The capture runs before the state changes, so the darkened backdrop is the
					// menu screen last painted.
					toGrayscale();
					page=0;
					gameState=6;
				break;
				case 3:
					toGrayscale();
					resources.playHighscore();
					gameState=5;
				break;
				case 4:
					toGrayscale();
					gameState=7;
				break;
				case 5:
					exitApp();
				break;
				}
				return;
			}
		break;
		case 3:
			// Three pause rows, 0 to 2, wrap at both ends.
			if (key==UP){
				if (selection>0)
				selection--;
				else
				selection=2;
				return;
			}
			else if (key==DOWN){
				if (selection<2)
				selection++;
				else
				selection=0;
				return;
			}
			else if (keyCode==selectKey || key==FIRE){
				switch (selection){
				case 0:
					// Resuming saves the settings first, so a music toggle made in the pause menu
					// is written before play continues.
					saveSettings(musicOff, vibrationOff, synopsisLeft);
					gameState=8;
				break;
				case 1:
					if (musicOff==0)
					musicOff=1;
					else
					musicOff=0;
				break;
				case 2:selection=0;
					saveSettings(musicOff, vibrationOff, synopsisLeft);
					gameState=2;
				break;
				}
				return;
			}
			break;
		case 4:
			if (key==UP){
				if (selection>0)
				selection--;
				else
				selection=2;
				return;
			}
			else if (key==DOWN){
				if (selection<2)
				selection++;
				else
				selection=0;
				return;
			}
			else if (keyCode==selectKey || key==FIRE){
				switch (selection){
				case 0:
					if (musicOff==0)
					musicOff=1;
					else
					musicOff=0;
				break;
				case 1:
					if (vibrationOff==0)
					vibrationOff=1;
					else
					vibrationOff=0;
					// Turning vibration on gives a 1000 ms vibration as feedback.
					if (vibrationOff==0)
					resources.vibrate(1000);
				break;
				case 2:
					saveSettings(musicOff, vibrationOff, synopsisLeft);
					// The menu reopens with selection 1.
					selection=1;
					gameState=2;
					break;
				}
				return;
			}
		break;
		case 5:
			if (keyCode==selectKey || key==FIRE){
				// The menu reopens with selection 3.
				selection=3;
				resources.stopAll();
				gameState=2;
				}
			else if (keyCode==backKey){
			selection=0;
			// The reset dialog opens with "yes" selected.
			gameState=12;
			}
				break;
		case 6:
			// Up and down move between page 0 and page 1 and stop at either end.
			if (key==UP){
				if (page>0)
				page--;
				else
				return;
			}
			else if (key==DOWN){
				if (page<1)
				page++;
				else
				return;
			}
			else if (keyCode==selectKey || key==FIRE){
				gameState=2;
			}			
			break;
		case 7:
			if (keyCode==selectKey || key==FIRE){
				gameState=2;
			}
			break;
		case 8:
			// The back key pauses the game; every other key goes to GameScene.
			if (keyCode==backKey){
				gameState=3;
			}else
			gameScene.onKeyPressed(keyCode,key);
			break;
		case 10:handleTextKey(keyCode);break;
		case 77:handleTextKey(keyCode);break;
		case 99:
			// Fire or key 5 confirms; "yes" opens name entry, "no" returns to the menu.
			if (key==FIRE || keyCode==KEY_NUM5) {
				switch (selection) {
				case 0:{
					gameState=10;
				}break;
				case 1:{
				gameState=2;
				}break;
				}return;
			} else if (key==UP || keyCode==KEY_NUM2) {
			// Two rows, 0 and 1, wrap at both ends; keys 2 and 8 work as up and down here.
			if (selection>0) selection-=1;
			else selection=1;return;
			}
			else if (key==DOWN||keyCode==KEY_NUM8){
			if (selection<1) selection+=1;
			else selection=0;return;
			}
			break;
		case 12:
			if (key==FIRE||keyCode==KEY_NUM5){
			switch (selection){
			case 0:{
			resetScores();
			resources.playHighscore();
			gameState=5;
			}break;
			case 1:{
			gameState=5;
			}break;
			}return;
			}
			else if (key==UP || keyCode==KEY_NUM2){
			if (selection>0) selection-=1;
			else selection=1;return;
			}
			else if (key==DOWN||keyCode==KEY_NUM8){
			if (selection<1) selection+=1;
			else selection=0;return;
			}
			break;
		case 11:
			// Up and down do nothing on the synopsis, so only its first page is ever shown.
			if (key==UP){
			return;
			}
			if (key==DOWN){
			return;
			}
			else if (keyCode==selectKey || key==FIRE){
			// Each pass through the synopsis stores a count one lower. With the default of 3 it is
			// shown on the first three starts; after that the title leads straight to the main
			// menu.
			saveSettings(musicOff, vibrationOff, (byte) (synopsisLeft-1));
			gameState=2;
			}
			break;}}
	
	protected final void keyReleased(int keyCode){
	int key;
	key = getGameAction(keyCode);
	// Releases only matter in game, where GameScene reads them.
	if (gameState==8){
	gameScene.onKeyReleased(keyCode,key);
	}
	}
	
	/**
	 * Each character gets a 12 px cell; its glyph is cut from numbersImage by clipping to the cell
	 * and drawing the whole strip shifted left. The text is uppercased first, so letters use the
	 * capital glyphs.
	 */
	static final void drawText(String text,int x,int y,Graphics g) {
		int len = text.length();
		text = text.toUpperCase();
		for (int i = 0; i < len; i++) {
			char letter;
			// Spaces draw nothing, but the next cell still moves right because the position comes
			// from i.
			if ((letter = text.charAt(i)) != ' ') {
				int b = x + i * 12;
				int v = letter;
				if (letter==':'){
				g.setClip(b, y, 8, 8);
				g.drawImage(numbersImage, -304 + b, y, Graphics.TOP | Graphics.LEFT);
				// After each glyph the clip is reset to the area right of and below (x, y).
				g.setClip(x, y, canvasWidth, canvasHeight);
				}
				else if (letter=='.'){
				g.setClip(b, y, 8, 8);
				g.drawImage(numbersImage, -288 + b, y, Graphics.TOP | Graphics.LEFT);
				g.setClip(x, y, canvasWidth, canvasHeight);
				}
				else if (letter==','){
				g.setClip(b, y, 8, 8);
				g.drawImage(numbersImage, -336 + b, y, Graphics.TOP | Graphics.LEFT);
				g.setClip(x, y, canvasWidth, canvasHeight);
				}
				else if (letter=='('){
				g.setClip(b, y, 8, 8);
				g.drawImage(numbersImage, -312 + b, y, Graphics.TOP | Graphics.LEFT);
				g.setClip(x, y, canvasWidth, canvasHeight);
				}
				else if (letter==')'){
				g.setClip(b, y, 8, 8);
				g.drawImage(numbersImage, -320 + b, y, Graphics.TOP | Graphics.LEFT);
				g.setClip(x, y, canvasWidth, canvasHeight);
				}
				else if (letter=='-'){
				g.setClip(b, y, 8, 8);
				g.drawImage(numbersImage, -344 + b, y, Graphics.TOP | Graphics.LEFT);
				g.setClip(x, y, canvasWidth, canvasHeight);
				}
				else if (letter=='@'){
				g.setClip(b, y, 8, 8);
				g.drawImage(numbersImage, -328 + b, y, Graphics.TOP | Graphics.LEFT);
				g.setClip(x, y, canvasWidth, canvasHeight);
				}
				else if (letter=='©'){
				g.setClip(b, y, 8, 8);
				g.drawImage(numbersImage, -296 + b, y, Graphics.TOP | Graphics.LEFT);
				g.setClip(x, y, canvasWidth, canvasHeight);
				}
				else if (v >= '0' && v <= '9') {
				v -= 48;
				g.setClip(b, y, 12, 10);
				g.drawImage(numbersImage, -(v * 12) + b, y, Graphics.TOP | Graphics.LEFT);
				g.setClip(x, y, canvasWidth, canvasHeight);
				} else {
				// Letters are 8 px wide starting at 80: 'B' gives v=1, so the strip is drawn at
				// b-88 and its pixels 88–95 show in the cell.
				v -= 65;
				g.setClip(b, y, 8, 8);
				g.drawImage(numbersImage, -80 - v * 8 + b, y, Graphics.TOP | Graphics.LEFT);
				g.setClip(x, y, canvasWidth, canvasHeight);
			}
		}
	}
	}
	
	/**
	 * Assumes every character is 8 px wide, as TextRenderer text is here.
	 */
	public static final int centeredX(String str) {
		return (canvasWidth / 2) - ((str.length() * 8) / 2);
		}
	
	/**
	 * Types hintLines out one character at a time: lines before hintLineIndex are drawn whole, the
	 * current line up to hintCharIndex, and a green 8x8 block follows as a cursor. Characters are
	 * 8 px apart, and lines are 15 px apart starting at y 5.
	 */
	static final void paintHint(Graphics g){

		hintTick++;
		int charX = 1, charY = 5, messageLine=0;
		// Only the first line starts at x 1; the lines after it start at x 5.
		for(messageLine=0;messageLine<hintLineIndex;messageLine++){
		for(int i=0;i<hintLines[messageLine].length();i++){
				if (hintLines[messageLine] != null)
				TextRenderer.drawChar(hintLines[messageLine].charAt(i),charX, charY,g,1);
				charX += (7 +1);
			}
			charX=5;
			charY+=15;
		}
		for (int j = 0; j <= hintCharIndex; j++) {
			if (hintLines[messageLine] != null) {
				TextRenderer.drawChar(hintLines[messageLine].charAt(j),charX, charY,g,1);
				charX += (7 + 1);
			}
		}
		g.setClip(0, 0, canvasWidth, canvasHeight);
		g.setColor(159, 245, 15);
		g.fillRect(charX, charY, 8, 8);
		// hintTick must go above 1, so one more character is revealed every second paint.
		if (hintTick > 1) {
			hintCharIndex += 1;
			hintTick=0;
			if (hintLines[messageLine] != null && (hintCharIndex > (hintLines[messageLine].length()) - 1)) {
			hintCharIndex=0;
			hintLineIndex++;
			
			// hintLineIndex stops at the last line, which then restarts from its first character
			// each time it finishes.
			if (hintLineIndex>hintLines.length-1) 
				hintLineIndex=hintLines.length-1;
			}
		}
	}
	
	public final void run(){
		try {
			while (true) {
				if (gameState==0)
					advanceLoading();
				// frameNow is read right after frameStart, so frameTime is usually 0, and the loop
				// waits up to 3 ms after each repaint request.
				frameStart=System.currentTimeMillis();
				frameNow=System.currentTimeMillis();
				// The repaint area matches the 176x208 size used by pixelBuffer and the menu
				// layouts.
				repaint(0,0,176,208);
				frameTime=frameNow-frameStart;
				if (frameTime<3){
					synchronized (this) {
						wait(3-frameTime);
					}
				} else {
					Thread.yield();
				}
			}
		} catch (Exception e) {
		log("App exception: "+e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Order matters: initScores creates and then loads the scores, and loadSettings creates record
	 * 1 before parseSettings reads it.
	 */
	final void openStores(String sn,String sn2){
			scoreStoreName=sn;
			settingsStoreName=sn2;
			initScores();
			loadSettings();
			parseSettings();
		}
	

	
	public final void resetScores() {
		try {
			// Deleting the store lets initScores create it again with the five default entries.
			RecordStore.deleteRecordStore(scoreStoreName);
			initScores();
		} catch (Exception e) {
			log("error in reset"+e);
		}
	}
	
	public final void initScores(){
		try{
		scoreStore = RecordStore.openRecordStore(scoreStoreName, true);
		// A new or short store gets five default "-----;0;0" records, numbered 1 to 5.
		if (scoreStore.getNumRecords() < scoreCount){
			for (int i = 0; i < scoreCount; i++)
			scoreStore.addRecord((defaultNames[i]+";"+defaultLevels[i]+";"+defaultScores[i]).getBytes(), 0,(defaultNames[i]+";"+defaultLevels[i]+";"+defaultScores[i]).getBytes().length);
		}
		scoreStore.closeRecordStore();
		}catch(Exception e){
		log("error in load records"+e);
		}finally{
		// Runs even if opening failed, so the arrays are always reloaded from whatever the store
		// holds.
		loadScores();
		}
		}
	public final void loadScores(){
		String[] buffer = new String[scoreCount];
		int i, position;
 
		try{
			scoreStore = RecordStore.openRecordStore(scoreStoreName, true);
			// Record ids start at 1, so array slot i reads record i+1, which is split at the two
			// ";" into name, level and score.
			for (i = 0; i < scoreCount; i++) {
			buffer[i] = new String(scoreStore.getRecord(i + 1));
			position = buffer[i].indexOf(";");
			highNames[i] = buffer[i].substring(0, position);
			buffer[i] = buffer[i].substring(position + 1, buffer[i].length());
			position = buffer[i].indexOf(";");
			highLevels[i] = buffer[i].substring(0, position);
			buffer[i] = buffer[i].substring(position + 1, buffer[i].length());
			highScores[i] = buffer[i];
			}
			scoreStore.closeRecordStore();
		}catch(Exception ex){
		log("error in database opening");
		}
	}
 
	 public final void loadSettings(){
			try{
			String record;
			settingsStore = RecordStore.openRecordStore(settingsStoreName, true);
			// Only the first open creates the default record; after that saveSettings overwrites
			// record 1.
			if (settingsStore.getNumRecords()<1){
			// "0:0:3" means music on, vibration on and the synopsis three more times, since 0 marks a
			// feature as on.
			settingsStore.addRecord("0:0:3".getBytes(), 0, "0:0:3".getBytes().length);
			}
			record=new String(settingsStore.getRecord(1));
			log(record);
			settingsStore.closeRecordStore();
			}catch(Exception e){
			log("error in load settings");
			}
			}
	 
	 public final void parseSettings(){
			try{
			String record;
			int p1;
			settingsStore = RecordStore.openRecordStore(settingsStoreName, true);
			record=new String(settingsStore.getRecord(1));
			p1=0;
			// The record has the form music:vibration:synopsis count with one-digit flags. For
			// "0:0:3" the first ":" is at index 1, so this loop runs once: musicOff comes from the
			// first character and the string is cut to "0:3".
			while (p1<record.indexOf(":")){
			musicOff=(byte)Integer.parseInt(record.substring(0,1));
			record=record.substring(p1+2, record.length());
			p1++;
			}
			p1=0;
			// On the remaining "0:3" this loop also runs once. vibrationOff comes from the first
			// character and synopsisLeft from everything after the second character, here 3.
			while (p1<record.indexOf(":")){
			vibrationOff=(byte)Integer.parseInt(record.substring(0,1));
			synopsisLeft=(byte)Integer.parseInt(record.substring(p1+2, record.length()));
			p1++;
			}
			settingsStore.closeRecordStore();
			}catch(Exception e){
			log("error in load settings");
			}
			}
	 
	 /**
	  * Writes record 1 as "music:vibration:synopsis"; passing synopsisLeft-1 from 3 stores
	  * "0:0:2".
	  */
	 public final void saveSettings(byte music,byte vibration,byte synopsis){
		 try{
		 settingsStore = RecordStore.openRecordStore(settingsStoreName, true);
		 settingsStore.setRecord(1, (Integer.toString(music)+":"+Integer.toString(vibration)+":"+Integer.toString(synopsis)).getBytes(), 0, (Integer.toString(music)+":"+Integer.toString(vibration)+":"+Integer.toString(synopsis)).getBytes().length);
		 settingsStore.closeRecordStore();
		 }catch(Exception e){
		 System.out.println("error in load settings");
		 }
		 // Re-parsing copies the saved values back into the static flags, even if the write
		 // failed.
		 parseSettings();
		 }

	 public final void addScore(String name,int level,int points) {
			// Names shorter than 5 characters are padded with spaces to 5.
			byte p1=(byte)name.length();
			while (p1<5){
			name+=" ";
			p1++;
			}
			String record = null;
			int i;
			// Fills the arrays the shift copies from, so records overwritten in the loop do not
			// change the data still being copied.
			loadScores();
			try {
				scoreStore = RecordStore.openRecordStore(scoreStoreName, true);
				for (i=0;i<scoreCount;i++){
					// The first slot whose score is less than or equal to the new one takes it, so
					// a tie places the new entry above the old one; a score below all five is not
					// stored.
					if (points>=Integer.valueOf(highScores[i]).intValue()){
					int t=i+1;
					// Entries from slot i onward move down one record and the last one drops off.
					// With 50,40,30,20,10 and 35, i is 2: records 4 and 5 get 30 and 20, record 3
					// gets 35, giving 50,40,35,30,20.
					while (t<scoreCount){
						scoreStore.setRecord(t+1, (highNames[t-1]+";"+highLevels[t-1]+";"+highScores[t-1]).getBytes(), 0, (highNames[t-1]+";"+highLevels[t-1]+";"+highScores[t-1]).getBytes().length);
					t++;
					}
					scoreStore.setRecord(i+1, (name+";"+new Integer(level).toString()+";"+new Integer(points).toString()).getBytes(), 0, (name+";"+new Integer(level).toString()+";"+new Integer(points).toString()).getBytes().length);
					break;
					}
			}
			scoreStore.closeRecordStore();
			loadScores();
		} catch (Exception e) {
			log("Errror in save records" + e);
			}finally{
		// Reloads the arrays once more, whether or not the save succeeded.
		loadScores();
		}
		}
	

	}
