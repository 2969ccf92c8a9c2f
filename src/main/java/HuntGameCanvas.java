/*
 * Runs a full-screen MIDP hunting game on one canvas that is driven as a state machine. A
 * background thread (run) moves through logo, splash, menu and play, and it turns timer-driven
 * counters into animal movement, hits, lives and level changes. The paint method draws whatever
 * the current state needs; during play it also reads the key state to move the aiming pointer or
 * scroll the scenery. keyPressed changes state and raises flags. setupLevel builds each level's
 * sprites, and releaseSprites stops the timers and drops those sprites. Level, score and lives are
 * saved to a "Game Name" record store, and finished scores go to a "High Score" store.
 */
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class HuntGameCanvas extends GameCanvas implements Runnable {

	private static final Font defaultFont = null;

	Image image = null;
	Image image2 = null;
	Image image3 = null;
	Image background = null;
	Image farBackground = null;
	Image nearBackground = null;
	Image deer = null;
	Image rabbit = null;
	Image pointer = null;
	Image bullet = null;
	Image blood = null;
	Image crow = null;
	Image boar = null;
	Image gameBoardBullets = null;
	Image dface = null;
	Image rabbitFace = null;
	Image hole = null;
	Image life = null;

	// main menu items
	String[] menuItems = { "Continue", "New Game", "Help", "Sound",
			"High Score", "About", "Exit" };

	// game states
	public final int stateStart = 1;
	/**
	 * States 1 to 7 line up with the menu positions, because choosing a menu entry in keyPressed
	 * sets state to menuPos. Position 1 (Continue) becomes stateStart, 2 (New Game) becomes
	 * statePlaying, and so on up to 7 (Exit). Reordering either menuItems or these values breaks
	 * that mapping.
	 */
	public final int statePlaying = 2;
	public final int stateHelp = 3;
	public final int stateSound = 4;
	public final int stateHighScore = 5;
	public final int stateAbout = 6;
	public final int stateExit = 7;
	public final int stateLogo = 8;
	public final int stateSplash = 9;
	public final int stateMenu = 10;
	public final int stateLevelComplete = 11;
	public final int stateTimeout = 12;
	public final int stateTryAgain = 13;
	public final int stateWon = 14;
	/**
	 * The level 8 finish sets this state, so it is drawn by paintWon.
	 */
	public final int stateGameEnd = stateWon;
	
	Sprite deerSprite;
	Sprite crowSprite;
	Sprite pointerSprite;
	Sprite bulletSprite;
	Sprite bloodSprite;
	Sprite rabbitSprite;
	Sprite boarSprite;
	Sprite backgroundSpriteA;
	Sprite backgroundSpriteB;
	Sprite groundSpriteA;
	Sprite groundSpriteB;
	Sprite bonusSprite;
	Sprite deerNear;
	Sprite deerMid;
	Sprite deerFar;
	/**
	 * setupLevel cuts boarA and boarB from the deer image, just like the three deer sprites. The
	 * boar image is used only for the boars vector on level 8.
	 */
	Sprite boarA;
	Sprite boarB;
	Sprite holeSprite;

	/**
	 * On levels 1 to 4 this holds five sprites, one per start index. Level 1 fills it with deer
	 * and levels 2 to 4 fill it with rabbits.
	 */
	Vector deers;
	/**
	 * Fixed x positions (deerStartsX) and y positions (deerStartsY) of the five level 1 deer;
	 * index i belongs to deer i.
	 */
	int deerStartsX[] = { 100, 86, 162, 85, 116 };
	int deerStartsY[] = { 237, 153, 117, 117, 60 };
	
	// rabbit animation vectors
	Vector rabbits;
	Vector boars;
	/**
	 * Used on level 6 only. Hole i is paired with rabbit i in the hiding check in run.
	 */
	Vector holes;
	Vector extraSprites;
	
	// rabbits animation starting points
	int rabbitRowStartsX[] = { getWidth(), 5 * getWidth(), 10 * getWidth(), 3 * getWidth(), 8 * getWidth() };
	/**
	 * These start arrays are filled once, while the object is built and before the constructor
	 * calls setFullScreenMode, so they use the canvas size of that moment. Each holds five
	 * entries, one per sprite index. On levels 2 and 4 the rabbits enter from the right at 1, 5,
	 * 10, 3 and 8 screen widths; level 3 uses the reverse arrays and enters from the left.
	 */
	int rabbitRowStartsY[] = { getHeight() / 2, (getHeight() / 2) + 10, (getHeight() / 2) + 50, (getHeight() / 2) - 30, (getHeight() / 2) + 70};
	int reverseRabbitRowStartsX[] = { 0, -5 * getWidth(), -10 * getWidth(), -15 * getWidth(), -20 * getWidth() };
	int reverseRabbitRowStartsY[] = { getHeight() / 2, (getHeight() / 2) + 10, (getHeight() / 2) + 50, (getHeight() / 2) - 30, (getHeight() / 2) + 70};
	/**
	 * Level 6 hole x positions. run also uses them to put a hole back when its hidden rabbit
	 * reappears.
	 */
	int holeRowStartsX[] = { -getWidth(), 5 * getWidth(), -5 * getWidth(), getWidth() / 2, 2 * getWidth() };
	/**
	 * Rabbit x positions for levels 6 to 8. run resets a rabbit to its entry here once its right
	 * edge passes five screen widths.
	 */
	int rabbitRunRowStartsX[] = { -2 * getWidth(), 3 * getWidth(), -2 * getWidth(), 0, getWidth() };
	
	// boars animation starting points
	int boarRowStartsX[] = { getWidth(), -getWidth(), 2 * getWidth(), -2 * getWidth(), 0 };
	
	/**
	 * Targets left in the current level. setupLevel sets it per level, and each hit lowers it by
	 * one. At zero, levels 1 to 7 advance and level 8 ends the game.
	 */
	int enemies = 1;
	/**
	 * Lost on a timeout or when bullets run out with targets left. At zero the game returns to the
	 * menu.
	 */
	int lives = 3;
	int bgShift = 0;
	int savemenu = 0;
	/**
	 * Number of sprites in each row of animals or holes; each start array holds one entry per
	 * sprite.
	 */
	int animcount = 5;
	/**
	 * Index 0 to 4 of the level 1 deer currently being shown. run chooses it at random once the
	 * previous deer is hidden.
	 */
	int aim;
	int hiddenRabbitX, hiddenRabbitY;
	/**
	 * On level 1 the game timer adds one each second, so the value measures how long the current
	 * deer has been up. On levels 2 to 4, run adds one per pass and moves the rabbits every second
	 * pass.
	 */
	int deerframe = 0;
	int savedRecordCount = 0;
	int animalTicks;
	int bgcount;
	int rabbitTicks;
	/**
	 * Levels 2 and 3 never set this themselves; it keeps whatever was left from before. Level 4
	 * and levels 5 to 8 set their own counts in setupLevel, and on those levels reaching zero
	 * costs a life.
	 */
	int bulletsLeft;
	/**
	 * Hits on levels 5 to 8, counted by checkHits to decide when the bonus bullets appear.
	 */
	int hitCount;
	/**
	 * Number of pixels the background and ground layers shift for each left or right key on levels
	 * 5 to 8.
	 */
	int scrollStep = 30;
	/**
	 * xcount and guncount both go up on every left or right press on levels 5 to 8, and setupLevel
	 * resets both. keyPressed uses them so that only the first press of a level places the second
	 * background copy.
	 */
	int xcount;
	int guncount = 0;
	/**
	 * Score at the start of the current level. A lost life on levels above 1 restores it, and this
	 * value, not the live score, is what gets saved.
	 */
	int saveScore = 0;
	
	/**
	 * Set when one shot on levels 1 to 4 hits a target, so that a miss can be reported afterwards.
	 */
	boolean done;
	boolean handi = false;
	boolean upPressed;
	boolean downPressed;
	boolean rightPressed;
	boolean leftPressed;
	boolean shotFired;
	/**
	 * Cleared on pause, on the exit prompt and during result screens. keyPressed and keyReleased
	 * then ignore direction and fire keys.
	 */
	boolean inputEnabled;
	
	EMidlet midlet;
	
	Thread thread;
	boolean running;
	/**
	 * When false, run skips all state handling and only repaints, and paint does not redraw the
	 * game scene. In paint's stateStart case, false also means a game is still in memory to be
	 * resumed.
	 */
	boolean updating;
	
	/**
	 * While true and no saved game is loaded, the menu hides Continue and the cursor skips
	 * position 1. Going back to the menu with the pound key sets it false, so Continue is offered
	 * again.
	 */
	boolean game_start;
	/**
	 * The player's sound choice. musicPlay follows it whenever the menu is painted, and the shot
	 * sound checks it directly.
	 */
	boolean sound;
	boolean paused;
	/**
	 * Set when the canvas is hidden during play. paint then draws the exit prompt: the star key
	 * confirms it and the pound key cancels it.
	 */
	boolean exitDialog;
	boolean bound;
	
	int menuTop;
	int menuSpacing;
	/**
	 * Highlighted menu position, 1 to 7. It becomes the new state when the fire key is pressed.
	 */
	int menuPos;
	
	int state;
	int level = 1; // Start from level 1 not level zero
	/**
	 * Index of the level 6 rabbit that most recently went into its hole.
	 */
	int hiddenHole;
	int holeTicks = 0;
	
	Timer gameTimer;
	Timer moveTimer;
	TimerTask time_monitor;
	TimerTask move_monitor;
	
	Player fallSoundPlayer;
	
	Player menuMusicPlayer;
	boolean musicPlay = true;
	
	ScoreStore scoreStore;
	/**
	 * Records read from the "Game Name" store at startup. Several paths empty it, which hides
	 * Continue while game_start is true.
	 */
	Vector savedGame;
	Vector scores;
	
	/**
	 * The canvas off-screen buffer. showBloodEffect and showMissMessage draw on it from the game
	 * thread and then call flushGraphics, while paint draws with the Graphics it is given.
	 */
	Graphics g;
	
	// constructor method of Game canvas
	public HuntGameCanvas(EMidlet midlet) {
		// Passing false keeps key events coming, so keyPressed and keyReleased are called as well
		// as getKeyStates reporting keys.
		super(false);
		this.midlet = midlet;
		setFullScreenMode(true);
		scoreStore = new ScoreStore();
		// Taken after setFullScreenMode, so the buffer matches the full-screen size.
		g = getGraphics();
		scores = new Vector();

		running = true;
		inputEnabled = true;
		game_start = true;
		updating = true;
		sound = true;
		paused = false;
		exitDialog = false;
		bound = false;
		upPressed = false;
		downPressed = false;
		rightPressed = false;
		leftPressed = false;
		g.setColor(0xffffff);
		state = stateLogo;
		// Computed after full-screen mode is set, so the menu layout uses the final height. The
		// start arrays in the field declarations were filled earlier.
		menuTop = getHeight() / 4;
		menuSpacing = 30;
		// The game thread starts before the sound players and saved game below are prepared. Its
		// first two passes, logo and splash, each sleep one second before the menu state is
		// reached.
		startThread();

		try {

			// If the first createPlayer throws, neither player is created and both fields stay
			// null. The exception is only printed.
			fallSoundPlayer = Manager.createPlayer(getClass().getResourceAsStream(
					"/sound/fallsound.mid"), "audio/midi");
			menuMusicPlayer = Manager.createPlayer(getClass().getResourceAsStream(
					"/sound/menu.mid"), "audio/midi");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// load the saved game, then clear it from the store
			scoreStore.openStore("Game Name");
			// Records are level, score and lives as strings, in that order, as written by
			// hideNotify and exitGame, which add three more on each save; stateStart reads the
			// last three. The store is deleted right after reading, so a saved game can be
			// continued only once.
			savedGame = new Vector();
			// The new Vector made just above is replaced by whatever readRecords returns.
			savedGame = scoreStore.readRecords();
			scoreStore.closeStore();
			// Deleting right after reading means a saved game survives only until the next launch.
			// A new one is written only by hideNotify or exitGame.
			scoreStore.deleteStore("Game Name");
			savedRecordCount = savedGame.size();
			// Starts the menu cursor on Continue when saved records exist, and on New Game
			// otherwise.
			if (savedGame.size() > 0) {
				menuPos = 1;
			} else {
				menuPos = 2;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// for gun sound plays on fire
	public void playFallSound() {
		// Each shot calls start again on the same player, and nothing plays while sound is
		// switched off.
		if (sound) {
			try {
				fallSoundPlayer.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// set the ON and OFF state for media player
	public void updateMenuMusic() {
		// paint calls this on every menu repaint and every play repaint, so the music follows
		// musicPlay without any separate start or stop call.
		try {
			if (musicPlay) {
				menuMusicPlayer.start();
			} else {
				menuMusicPlayer.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// loads in all images needed in the background
	public void loadLevelImages() {
		// The pointer, bullet, blood and bullet-counter images are loaded on every call. Level 1
		// adds the scene, deer, bird and deer face. Levels 2 to 4 load the rabbit strip from
		// rab.png, except level 3, which uses rabbit.png. Levels 5 to 8 load two scenery layers, a
		// deer strip, rabbits, boar and hole. If a load throws, the remaining loads are skipped
		// and those fields keep their previous values.
		try {

			pointer = Image.createImage("/gunpointer.png");
			bullet = Image.createImage("/bullet.png");
			blood = Image.createImage("/blood.png");
			gameBoardBullets = Image.createImage("/bullets.png");

			if (level > 0 && level < 5) {
				
				if (level != 3) {
					rabbit = Image.createImage("/rab.png");
				} else {
					rabbit = Image.createImage("/rabbit.png");
				}
				rabbitFace = Image.createImage("/rface.png");
				if (level == 1) {
					background = Image.createImage("/bg2.png");
					deer = Image.createImage("/deer.png");
					crow = Image.createImage("/bird.png");
					dface = Image.createImage("/dface.png");
				}				
			} 
			else if (level > 4 && level < 9) {
				farBackground = Image.createImage("/bg11.png");
				nearBackground = Image.createImage("/bg12.png");
				deer = Image.createImage("/d4.png");
				if (level == 7) {
					rabbit = Image.createImage("/rabbit.png");	
				} else {
					rabbit = Image.createImage("/rab.png");
				}				
				boar = Image.createImage("/hog.png");
				hole = Image.createImage("/hole.png");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// creates initial sprites and starts the game timer
	public void setupLevel() {
		// Images must be loaded before any Sprite is built from them. Every counter and key flag
		// is reset so a restarted level does not inherit state from the previous attempt. The
		// method ends by starting the game timer, and levels 5 to 8 also start the scroll timer.
		updating = true;
		loadLevelImages();
		leftPressed = false;
		rightPressed = false;
		upPressed = false;
		downPressed = false;
		xcount = 0;
		bgcount = 0;
		guncount = 0;
		scrollStep = 30;
		animalTicks = 0;
		rabbitTicks = 0;
		hitCount = 0;
		holeTicks = 0;
		inputEnabled = true;
		
		random = new Random();
		deers = new Vector();
		extraSprites = new Vector();
		rabbits = new Vector();
		boars = new Vector();
		holes = new Vector();

		pointerSprite = new Sprite(pointer);
		bulletSprite = new Sprite(bullet);
		bloodSprite = new Sprite(blood);

		pointerSprite.setPosition(getWidth() / 2, getHeight() / 2);
		bloodSprite.setVisible(false);

		// Levels 2 and 3 keep whatever is left in bulletsLeft; only level 4 sets its own count and
		// ends when it runs out.
		if (level > 1 && level < 5) {
			timer = 60;
			if (level == 2) {
				enemies = 15;
			} else if (level == 3) {
				enemies = 15;
			}
			
			if (level == 4){
				bulletsLeft = 20;
				enemies = 10;	
			}
			
			for (int i = 0; i < animcount; i++){
				
				// Rabbit strips hold four frames side by side. For example, a 200-pixel-wide strip
				// gives 50-pixel frames.
				deerSprite = new Sprite(rabbit, rabbit.getWidth() / 4, rabbit.getHeight());
				deerSprite.setVisible(false);
				deers.addElement(deerSprite);
				
				if (level != 3){
					// Levels 2 and 4 move the rabbits left, so they are mirrored. Level 3 moves
					// them right and keeps the plain frames.
					deerSprite.setTransform(Sprite.TRANS_MIRROR);
					((Sprite) deers.elementAt(i)).setPosition(rabbitRowStartsX[i], rabbitRowStartsY[i]); // reset rabbit animation starting points for vector 
				} else {
					((Sprite) deers.elementAt(i)).setPosition(reverseRabbitRowStartsX[i], reverseRabbitRowStartsY[i]); // reverse rabbit animation starting points for vector 
				}
			}
		} 
		else if (level > 4 && level < 9) {
			
			// On levels 5 to 8 the bullet uses the pointer image, so its hit area has the
			// pointer's size.
			bulletSprite = new Sprite(pointer);
			
			if (level == 5) {
				timer = 200;
				bulletsLeft = 5;
				enemies = 5;
				
			}
			if (level == 6) {
				timer = 200;
				bulletsLeft = 10;
				enemies = 5;
				
				for (int i = 0; i < animcount; i++) {
					
					// Each hole gets its own sprite and is placed 60 pixels below the screen's
					// middle at its holeRowStartsX entry.
					holeSprite = new Sprite(hole);
					holeSprite.setVisible(true);
					holes.addElement(holeSprite);
					
					random.setSeed(System.currentTimeMillis());

					((Sprite) holes.elementAt(i)).setPosition(holeRowStartsX[i], (getHeight() / 2) + 60);
				}
			}
			if (level == 7) {
				timer = 300;
				bulletsLeft = 10;
				enemies = 8;
			}
			if (level == 8) {
				timer = 500;
				bulletsLeft = 5;
				enemies = 12;
				for (int i = 0; i < animcount; i++) {

					boarSprite = new Sprite(boar, boar.getWidth() / 3,
							boar.getHeight());
					boarSprite.setPosition(boarRowStartsX[i], (getHeight() / 2) + 30);
					boars.addElement(boarSprite);
				}
			}
			
			// Two copies of each scenery layer tile the view while scrolling. Copy A starts at x
			// 0, and the first left or right key in keyPressed places copy B beside it.
			backgroundSpriteA = new Sprite(farBackground);
			backgroundSpriteB = new Sprite(farBackground);
			groundSpriteA = new Sprite(nearBackground);
			groundSpriteB = new Sprite(nearBackground);

			backgroundSpriteA.setPosition(0, 0);
			groundSpriteA.setPosition(0, 0);
			// Level 6 builds none of these five sprites. Every later use of them therefore sits
			// behind a level != 6 test.
			if (level != 6) {
				deerNear = new Sprite(deer, (deer.getWidth() / 10),
						deer.getHeight());
				deerMid = new Sprite(deer, (deer.getWidth() / 10),
						deer.getHeight());
				deerFar = new Sprite(deer, (deer.getWidth() / 10),
						deer.getHeight());
				boarA = new Sprite(deer, (deer.getWidth() / 10),
						deer.getHeight());
				boarB = new Sprite(deer, (deer.getWidth() / 10),
						deer.getHeight());

				deerNear.setVisible(false);
				deerMid.setVisible(false);
				boarB.setVisible(false);

				// The % and * operators group left to right. With a width of 240, deerNear lands
				// at 0 or 240 and deerMid at 0 or -240. deerFar gets 0, 240 or 480, and boarA gets
				// 0 to 960 in steps of 240. boarB gets a value between -239 and 0.
				deerNear.setPosition(Math.abs(random.nextInt() % 2
						* getWidth()), getHeight() / 2 + 30);
				deerMid.setPosition(-Math.abs(random.nextInt() % 2
						* getWidth()), getHeight() / 2 + 30);
				deerFar.setPosition(Math.abs(random.nextInt() % 3
						* getWidth()), getHeight() / 2 + 30);
				boarA.setPosition(Math.abs(random.nextInt() % 5 * getWidth()),
						getHeight() / 2 + 30);
				boarB.setPosition(-Math.abs(random.nextInt() % getWidth()),
						getHeight() / 2 + 30);
			}
			if (level > 5) {
				for (int i = 0; i < animcount; i++) {
					rabbitSprite = new Sprite(rabbit, rabbit.getWidth() / 4, rabbit.getHeight());
					rabbitSprite.setPosition(rabbitRunRowStartsX[i], (getHeight() / 2) + 30);
					rabbits.addElement(rabbitSprite);
				}
			}
			// Hidden until checkHits counts two hits. It then appears near the shot and can be
			// shot for extra bullets.
			bonusSprite = new Sprite(gameBoardBullets);
			bonusSprite.setVisible(false);
			startScrollTimer();
		} // level > 4 end 
		else if (level == 1) {
			// Level 1 ends after 20 hits or 60 seconds; shots here never lower bulletsLeft.
			enemies = 20;
			timer = 60;

			// On level 1 the scene image is drawn over the deer and also acts as a mask. A bullet
			// overlapping its opaque pixels does not count as a hit.
			groundSpriteA = new Sprite(background);

			crowSprite = new Sprite(crow, (crow.getWidth() / 3), crow.getHeight());
			
			for (int i = 0; i < animcount; i++) { // add animals in the vector

				// Deer strips hold three frames. Each deer starts hidden on frame 2 at its fixed
				// position.
				deerSprite = new Sprite(deer, (deer.getWidth() / 3), deer.getHeight());
				deerSprite.setVisible(false);
				deers.addElement(deerSprite);
								
				((Sprite) deers.elementAt(i)).setPosition(deerStartsX[i], deerStartsY[i]);
				((Sprite) deers.elementAt(i)).setFrame(2);
			}
		}
		// The level change and life-loss paths call releaseSprites first, which cancels the old
		// timers before this creates new ones.
		startGameTimer();
	}

	// keep pointer inside the screen
	private void keepPointerOnScreen() {
		// The else-if chain fixes only one edge per call. A pointer past both the right and bottom
		// edges gets its x corrected on this pass and its y on the next one.
		if (pointerSprite.getX() + pointerSprite.getWidth() > getWidth()) {
			pointerSprite.setPosition(getWidth() - pointerSprite.getWidth(), pointerSprite.getY());
		} else if (pointerSprite.getX() < 0) {
			pointerSprite.setPosition(0, pointerSprite.getY());
		} else if (pointerSprite.getY() < 0) {
			pointerSprite.setPosition(pointerSprite.getX(), 0);
		} else if (pointerSprite.getY() + pointerSprite.getHeight() > getHeight()) {
			pointerSprite.setPosition(pointerSprite.getX(), getHeight() - pointerSprite.getHeight());
		}
	}

	/**
	 * Blocks the calling thread. Calls from run and checkHits therefore pause the whole game loop,
	 * including movement.
	 */
	private void delay(int millis) {
		try {
			Thread.sleep(millis);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void run() {
		// Game loop. Each pass handles one state. The timers only change counters (timer,
		// deerframe, animalTicks, rabbitTicks, holeTicks), and this loop turns those counters into
		// movement, hits and level changes. While updating is false it only repaints.
		while (running) {
			if (updating) { // if game is not paused or game not exited then simply
						// start drawing
				try {
					switch (state) {
					// Each of these two screens is held for one second by sleeping in the game
					// thread, while paint draws them.
					case stateLogo:
						Thread.sleep(1000); // call splash screen
						state = stateSplash;
						break;
					case stateSplash:
						Thread.sleep(1000); // call menu screen
						state = stateMenu;
						break;
					case statePlaying:
						if (level == 1) {
							keepPointerOnScreen();

							delay(50);
							// The bird moves 5 pixels per pass. Once it is past the right edge it
							// re-enters half a screen width to the left.
							crowSprite.nextFrame();
							crowSprite.move(5, 0);
							if (crowSprite.getX() > getWidth()) {
								crowSprite.setPosition(-(getWidth() / 2), 0);
							}

							// While deerframe is 1 to 4, the chosen deer is shown and steps back
							// one frame per pass down to frame 0, so each deer stays up for about
							// four seconds. At 0 or 5 and above, it steps forward from frame 0, is
							// hidden, and a new deer is picked. A hit sets deerframe to 6 to force
							// that branch.
							if (deerframe > 0 && deerframe < 5) {

								// Deer 3 is drawn mirrored, and the transform is set again each
								// time it is shown.
								if (aim == 3) {
									((Sprite) deers.elementAt(aim)).setTransform(Sprite.TRANS_MIRROR);
								}

								((Sprite) deers.elementAt(aim)).setVisible(true);
								if (((Sprite) deers.elementAt(aim)).getFrame() > 0) {
									((Sprite) deers.elementAt(aim)).prevFrame();
									delay(20);
								}
							} else {

								if (((Sprite) deers.elementAt(aim)).getFrame() == 0) {
									((Sprite) deers.elementAt(aim)).nextFrame();
									delay(20);
								}

								((Sprite) deers.elementAt(aim)).setVisible(false);
								// Java's % keeps the sign of the left operand, so the result runs
								// from -4 to 4, and Math.abs folds it into an index from 0 to 4.
								// For example, -7 % 5 is -2, which becomes 2.
								aim = Math.abs(random.nextInt() % 5);
								deerframe = 0;
							}

							// If a bullet has been fired, then move it and
							// check for a collision with any of the deers.
							if (shotFired) {
								// play the fallsound.mid
								playFallSound();

								// The hit point is the pointer's centre shifted 10 pixels up,
								// because of the move that follows.
								bulletSprite.setPosition(pointerSprite.getX()
										+ pointerSprite.getWidth() / 2,
										pointerSprite.getY()
												+ pointerSprite.getHeight() / 2);
								done = false;
								bulletSprite.move(0, -10);

								for (int i = 0; i < deers.size(); i++) {
									if (((Sprite) deers.elementAt(i))
											.collidesWith(bulletSprite, true)
											&& !bulletSprite.collidesWith(
													groundSpriteA, true)) {
										// deer is hit, update variables and
										// show blood
										done = true;
										// Turning updating off while the blood is drawn stops
										// paint from drawing the scene over it during the 100 ms
										// pause.
										score += 10;
										enemies--;
										updating = false;
										showBloodEffect();
										delay(100);
										updating = true;
										deerframe = 6;

										// The loop stops at the first hit, so one shot counts at
										// most one deer.
										break;
									}
								} // for loop ends

								// On level 1, bulletsLeft is never lowered by a shot, so the miss
								// image appears whenever the count was positive at the start. New
								// Game sets it to 10.
								if (!done) {
									if (bulletsLeft > 0) {
										showMissMessage();
									}
									delay(100);
								}

								// Clearing the flag makes each fire press count as a single shot.
								shotFired = false;
							}

							repaint();
						}

						// Level 2 to level 4
						if (level > 1 && level < 5) {
							keepPointerOnScreen();

							delay(50);
							deerframe++;
							// With the 50 ms delay above, rabbits step about every 100 ms. Level 2
							// moves them 15 pixels left, level 3 moves them 35 pixels right, and
							// level 4 moves them 10 pixels left.
							if (deerframe > 1) {

								for (int i = 0; i < deers.size(); i++) {
									if (level == 2) {
										((Sprite) deers.elementAt(i))
												.nextFrame();
										((Sprite) deers.elementAt(i)).move(-15,
												0);
									}
									if (level == 3) {
										((Sprite) deers.elementAt(i))
												.nextFrame();
										// this deer is for moving right
										((Sprite) deers.elementAt(i)).move(35,
												0);
									}
									if (level == 4) {
										((Sprite) deers.elementAt(i))
												.nextFrame();
										((Sprite) deers.elementAt(i)).move(-10,
												0);
									}
								}
								deerframe = 0;
							}

							// If a bullet has been fired, then move it and
							// check for a collision with any of the deers.
							if (shotFired) {
								// play the fallsound.mid
								playFallSound();
								// The count stops at zero. The level 4 check further down then
								// turns zero into a lost life.
								if (bulletsLeft > 0) {
									bulletsLeft--;
								}

								done = false;
								bulletSprite.setPosition(pointerSprite.getX()
										+ pointerSprite.getWidth() / 2,
										pointerSprite.getY()
												+ pointerSprite.getHeight() / 2);

								for (int i = 0; i < animcount; i++) {
									if (((Sprite) deers.elementAt(i))
											.collidesWith(bulletSprite, true)) {
										// A hit rabbit is hidden, and MIDP collisions ignore
										// invisible sprites. It cannot be hit again until it wraps
										// around and is shown again.
										done = true;
										enemies--;
										score += 15;
										updating = false;
										showBloodEffect();
										delay(100);
										updating = true;

										((Sprite) deers.elementAt(i))
												.setVisible(false);
										break;
									}
								}

								if (!done) {
									if (bulletsLeft > 0) {
										showMissMessage();
									}
									delay(100);
									state = statePlaying;
								}

								shotFired = false;
							}

							// A rabbit whose right edge has passed x 0 goes back to its start and
							// becomes visible. With a width of 240, rabbit 2 restarts at 2400, so
							// on level 2 it needs about 150 steps of 15 pixels to reach the
							// screen.
							if (level == 2 || level == 4) {
								for (int i = 0; i < deers.size(); i++) {
									if (((Sprite) deers.elementAt(i)).getX()
											+ ((Sprite) deers.elementAt(i))
													.getWidth() < 0) {
										((Sprite) deers.elementAt(i))
												.setVisible(true);
										((Sprite) deers.elementAt(i))
												.setPosition(rabbitRowStartsX[i],
														rabbitRowStartsY[i]);
									}
								}
							}
							// Level 3 rabbits run right. Once past the right edge they restart off
							// the left side, between 0 and 20 screen widths out.
							if (level == 3) {
								for (int i = 0; i < deers.size(); i++) {
									if (((Sprite) deers.elementAt(i)).getX() > getWidth()) {
										((Sprite) deers.elementAt(i)).setVisible(true);
										((Sprite) deers.elementAt(i)).setPosition(
												reverseRabbitRowStartsX[i],
												reverseRabbitRowStartsY[i]);
									}
								}
							}
						}

						// Level 5 -8
						else if (level > 4 && level < 9) {
							
							// Because of the else-if chain, at most one far-travelled animal is
							// sent back per pass, and it is made visible again.
							if (level != 6) {
								if (deerNear.getX() > 10 * getWidth()) {
									deerNear.setVisible(true);
									deerNear.setPosition(-getWidth(),
											getHeight() / 2 + 30);
								} else if (deerMid.getX() > 10 * getWidth()) {
									deerMid.setVisible(true);
									deerMid.setPosition(getWidth(),
											getHeight() / 2 + 30);
								} else if (deerFar.getX() > 20 * getWidth()) {
									deerFar.setVisible(true);
									deerFar.setPosition(getWidth(),
											getHeight() / 2 + 30);
								} else if (boarA.getX() > 20 * getWidth()) {
									boarA.setVisible(true);
									boarA.setPosition(0, getHeight() / 2 + 30);
								} else if (boarB.getX() > 10 * getWidth()) {
									boarB.setVisible(true);
									boarB.setPosition(0, getHeight() / 2 + 30);
								}
							}
							if (level > 5) {
								for (int i = 0; i < rabbits.size(); i++) {

									// Rabbits drift right and are recycled once their right edge
									// is five screen widths out.
									if (((Sprite) rabbits.elementAt(i)).getX()
											+ ((Sprite) rabbits.elementAt(i))
													.getWidth() > 5 * getWidth()) {
										((Sprite) rabbits.elementAt(i))
												.setVisible(true);
										((Sprite) rabbits.elementAt(i))
												.setPosition(
														rabbitRunRowStartsX[i],
														(getHeight() / 2) + 30);
									}
								}
							}
							if (level == 8) {
								for (int i = 0; i < boars.size(); i++) {
									if (((Sprite) boars.elementAt(i)).getX()
											+ ((Sprite) boars.elementAt(i))
													.getWidth() > 5 * getWidth()) {
										((Sprite) boars.elementAt(i))
												.setVisible(true);
										((Sprite) boars.elementAt(i))
												.setPosition(
														boarRowStartsX[i],
														(getHeight() / 2) + 30);
									}
								}
							}

							// Counts loop passes on levels 5 to 8. deerNear and deerMid are first
							// shown at 2500 passes and deerFar at 5000; until then only boarA
							// among these five starts visible.
							bgcount++;

							keepPointerOnScreen();

							if (level != 6) {
								if (bgcount == 2500) {
									deerNear.setVisible(true);
									deerMid.setVisible(true);
								}
								if (bgcount == 5000) {
									deerFar.setVisible(true);
								}
									
								// The scroll timer adds one to animalTicks every 100 ms, so these
								// animals step about every 200 ms.
								if (animalTicks > 1) {
									if (deerNear != null) {
										deerNear.nextFrame();
										deerMid.nextFrame();
										deerFar.nextFrame();
										boarA.nextFrame();
										boarB.nextFrame();
										deerNear.move(30, 0);
										deerMid.move(40, 0);
										deerFar.move(30, 0);
										boarA.move(30, 0);
										boarB.move(20, 0);
									}
									
									if (level == 8) {
										for (int i = 0; i < animcount; i++) {
											// The boars step 15 pixels right on the same 200 ms
											// beat as the other animals.
											if (boars.elementAt(i) != null) {
												((Sprite) boars.elementAt(i)).nextFrame();
												((Sprite) boars.elementAt(i)).move(15, 0);
											}
										}
									}
									
									animalTicks = 0;
								}
							}

							if (enemies <= 0 && level == 8) {
								try {
									inputEnabled = false;
									saveScore = score;
									scoreStore.openStore("High Score");
									// A score below 100 gets one leading zero, so 85 is stored as
									// "085" and 5 as "05".
									if (saveScore < 100) {
										scoreStore.addRecord("0" + String.valueOf(saveScore));
									} else {
										scoreStore.addRecord(String.valueOf(saveScore));
									}
									scoreStore.closeStore();
									game_start = true;
									// Emptying the loaded records hides Continue from the menu
									// while game_start is true.
									if (savedGame != null) {
										savedGame.removeAllElements();
									}
									// With updating off, the next passes only repaint. New Game
									// turns it back on after the two-second win screen and the
									// return to the menu.
									updating = false;
									state = stateGameEnd;
									repaint();
									delay(2000);
									releaseSprites();
									menuPos = 2;
									state = stateMenu;
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							// fire a bullet
							if (shotFired) {
								// play the fallsound.mid
								playFallSound();
								// The count stops at zero before checkHits decides whether the
								// shot hit anything.
								if (bulletsLeft > 0) {
									bulletsLeft--;
								}
								checkHits();
							}
							
							// player lost
							// start over
							if (bulletsLeft <= 0 && !bonusSprite.isVisible()
									&& enemies > 0) {
								// This runs when the bullets are gone, no bonus is waiting on
								// screen, and targets remain. A visible bonus keeps the level
								// going so it can still be shot for more bullets. The player then
								// loses a life and the score goes back to where the level began.
								// After a one-second try-again screen, the game either rebuilds
								// the level or returns to the menu when no lives are left.
								try {
									lives--;
									inputEnabled = false;
									game_start = true;
									if (savedGame != null) {
										savedGame.removeAllElements();
									}
									if (level == 1) {
										score = 0;
									} else {
										score = saveScore;
									}
									state = stateTryAgain;
									repaint();
									delay(1000);
									if (lives <= 0) {
										updating = false;
										releaseSprites();
										menuPos = 2;
										state = stateMenu;
									} else {
										releaseSprites();
										setupLevel();
										updating = true;
										state = statePlaying;
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							if (level > 5) {
								// Rabbits step 25 pixels every third tick, which is about every
								// 300 ms.
								if (rabbitTicks > 2) {

									for (int i = 0; i < animcount; i++) {
										if (rabbits.elementAt(i) != null) {
											((Sprite) rabbits.elementAt(i)).nextFrame();
											((Sprite) rabbits.elementAt(i)).move(25, 0);
										}
									}
									rabbitTicks = 0;
								}

								if (level == 6) {
									// a rabbit that reaches its hole hides for a while
									for (int i = 0; i < animcount; i++) {
										// A rabbit is only tested against its own hole, using
										// bounding rectangles. The hole is then moved five screen
										// widths away so it cannot trigger again while the rabbit
										// hides.
										if (((Sprite) rabbits.elementAt(i)).collidesWith(	(Sprite) holes.elementAt(i), false)) {
											hiddenHole = i;
											hiddenRabbitX = ((Sprite) rabbits.elementAt(i)).getX();
											hiddenRabbitY = ((Sprite) rabbits.elementAt(i)).getY();
											((Sprite) rabbits.elementAt(i)).setVisible(false);
											((Sprite) holes.elementAt(i)).setVisible(false);
											((Sprite) holes.elementAt(i)).setPosition(5 * getWidth(), getHeight() / 2 + 60);
											bound = true;
											// holeTicks then counts 100 ms ticks; at 50, about five
											// seconds later, the rabbit and its hole come back.
											holeTicks = 0;
										}
									}
									// holeTicks keeps rising after 50, so this restore happens
									// once per hiding.
									if (holeTicks == 50) {
										((Sprite) rabbits.elementAt(hiddenHole)).setPosition(hiddenRabbitX, hiddenRabbitY);
										((Sprite) rabbits.elementAt(hiddenHole)).setVisible(true);
										((Sprite) holes.elementAt(hiddenHole)).setPosition(holeRowStartsX[hiddenHole], getHeight() / 2 + 60);
										((Sprite) holes.elementAt(hiddenHole)).setVisible(true);
									}
								}
							}
						
						}

						// time out
						// restart the level
						if (timer <= 0) {
							try {
								// The game timer has counted the level's seconds down to zero or
								// below. The player loses a life, the score reverts, and the same
								// level restarts unless no lives are left.
								lives--;
								if (level == 1) {
									score = 0;
								} else {
									score = saveScore;
								}
								inputEnabled = false;
								game_start = true;
								if (savedGame != null) {
									savedGame.removeAllElements();
								}
								state = stateTimeout;
								repaint();
								delay(1000);
								if (lives <= 0) {
									updating = false;
									releaseSprites();
									menuPos = 2;
									state = stateMenu;
									repaint();
								} else {
									releaseSprites();
									setupLevel();
									updating = true;
									state = statePlaying;
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// all enemies are down
						// jump to next level
						if ((enemies <= 0) && (level != 8)) {
							// The score at this point becomes the restore point for the next
							// level. releaseSprites cancels the timers before setupLevel starts
							// new ones, so the counters do not advance twice as fast.
							inputEnabled = false;
							saveScore = score;
							state = stateLevelComplete;
							repaint();
							delay(2000);
							updating = true;
							releaseSprites();
							level++;
							setupLevel();
							state = statePlaying;
						}

						// out of bullets on level 4
						if (bulletsLeft <= 0 && level == 4 && enemies > 0) {
							try {
								lives--;
								inputEnabled = false;
								game_start = true;
								if (savedGame != null) {
									savedGame.removeAllElements();
								}
								if (level == 1) {
									score = 0;
								} else {
									score = saveScore;
								}
								state = stateTryAgain;
								repaint();
								delay(1000);
								if (lives <= 0) {
									updating = false;
									releaseSprites();
									menuPos = 2;
									state = stateMenu;
									// Leaves the switch so nothing else runs this pass once the
									// game has gone back to the menu.
									break;
								}
								releaseSprites();
								setupLevel();
								updating = true;
								state = statePlaying;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						break;
					} // case playing end here
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The repaint happens on every pass, even while updating is false, so the pause and
			// exit overlays keep being redrawn.
			repaint();
		} // end while
	}

	// draws the game won image
	private void paintWon(Graphics g) {
		// Draws the final scene underneath and puts the win image in the middle.
		try {
			g.setColor(0xffffff);
			paintGameScene(g);
			g.drawImage(Image.createImage("/you-won.png"), getWidth() / 2,
					getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// shows message when the player shoot and misses
	private void showMissMessage() {
		try {
			g.setColor(0xffffff);
			paintGameScene(g);
			g.drawImage(Image.createImage("/miss.png"), getWidth() / 2,
					getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
			// The method is called from the game thread outside paint, so the buffer is flushed to
			// make the miss image appear at once.
			flushGraphics();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// draws the try again image and the game over image
	private void paintTryAgain(Graphics g) {
		try {
			g.setColor(0xffffff);
			Image image = Image.createImage("/tryagain.png");
			g.drawImage(image, getWidth() / 2, getHeight() / 2, Graphics.VCENTER
					| Graphics.HCENTER);
			// When no lives are left, the game-over image is drawn one image height below the
			// try-again image.
			if (lives <= 0) {
				g.drawImage(Image.createImage("/gameover.png"), getWidth() / 2,
						getHeight() / 2 + image.getHeight(),
						Graphics.VCENTER | Graphics.HCENTER);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// draws the time out message
	private void paintTimeout(Graphics g) {
		try {
			g.setColor(0xffffff);
			Image image = Image.createImage("/timeout.png");
			g.drawImage(image, getWidth() / 2, getHeight() / 2, Graphics.VCENTER
					| Graphics.HCENTER);
			// The game-over image is placed the same way as in paintTryAgain.
			if (lives <= 0) {
				g.drawImage(Image.createImage("/gameover.png"), getWidth() / 2,
						getHeight() / 2 + image.getHeight(),
						Graphics.VCENTER | Graphics.HCENTER);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// draws the level complete image
	private void paintLevelComplete(Graphics g) {
		try {
			g.setColor(0xffffff);
			g.drawImage(Image.createImage("/levelcomp.png"), getWidth() / 2,
					getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// show blood effect when the player hit the enemy
	private void showBloodEffect() {
		try {
			g.setColor(0xffffff);
			paintGameScene(g);
			// Levels 5 to 8 use a different blood image, centred on the pointer's middle.
			if (level > 4) {
				g.drawImage(Image.createImage("/blood1.png"), pointerSprite
						.getX()
						+ pointerSprite.getWidth() / 2, pointerSprite.getY()
						+ pointerSprite.getHeight() / 2, Graphics.VCENTER
						| Graphics.HCENTER);
			} else {
				g.drawImage(Image.createImage("/blood.png"), pointerSprite
						.getX()
						+ pointerSprite.getWidth() / 2, pointerSprite.getY()
						+ pointerSprite.getHeight() / 2, Graphics.VCENTER
						| Graphics.HCENTER);
			}
			flushGraphics();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// check collision when fired
	private void checkHits() {
		if (updating) {
			// The pointer-sized bullet is placed at the pointer's top-left and then moved 10
			// pixels up, so the area tested is the pointer shifted upward.
			bulletSprite.setPosition(pointerSprite.getX(), pointerSprite.getY());
			bulletSprite.move(0, -10);

			// Each of these sprites has its bottom 20 pixels removed from the collision area on
			// every shot. Shots at their lower part miss.
			if (level != 6) {
				deerNear.defineCollisionRectangle(0, 0, deerNear.getWidth(),
						deerNear.getHeight() - 20);
				deerMid.defineCollisionRectangle(0, 0, deerMid.getWidth(),
						deerMid.getHeight() - 20);
				deerFar.defineCollisionRectangle(0, 0, deerFar.getWidth(),
						deerFar.getHeight() - 20);
				boarA.defineCollisionRectangle(0, 0, boarA.getWidth(),
						boarA.getHeight() - 20);
				boarB.defineCollisionRectangle(0, 0, boarB.getWidth(),
						boarB.getHeight() - 20);
			}
			if (level > 5) {
				for (int i = 0; i < rabbits.size(); i++) {
					// Only rabbits whose right edge is beyond two screen widths get the trimmed
					// area. The size comes from rabbitSprite, because every rabbit is cut from the
					// same strip.
					if (((Sprite) rabbits.elementAt(i)).getX()
							+ ((Sprite) rabbits.elementAt(i)).getWidth() > 2 * getWidth()) {
						((Sprite) rabbits.elementAt(i)).defineCollisionRectangle(0,	0, rabbitSprite.getWidth(),	rabbitSprite.getHeight() - 20);
					}
				}
			}
			if (level == 8) {
				for (int i = 0; i < boars.size(); i++) {
					if (((Sprite) boars.elementAt(i)).getX()
							+ ((Sprite) boars.elementAt(i)).getWidth() > 2 * getWidth()) {
						((Sprite) boars.elementAt(i)).defineCollisionRectangle(0, 0, boarSprite.getWidth(), boarSprite.getHeight() - 20);
					}
				}
			}
			// The else-if chain counts at most one of these five animals or the bonus per shot,
			// tested in this order. The level != 6 test comes first so the null sprites on level 6
			// are never touched. deerNear is tested pixel by pixel and the others by rectangle. A
			// bullet over either ground layer does not count.
			if (level != 6 && deerNear.collidesWith(bulletSprite, true)
					&& (!bulletSprite.collidesWith(groundSpriteA, true))
					&& (!bulletSprite.collidesWith(groundSpriteB, true))) {
				hitCount++;

				enemies--;
				score += 10;
				showBloodEffect();
				delay(200);

				deerNear.setVisible(false);
			} else if (level != 6 && bulletSprite.collidesWith(deerMid, false)
					&& (!bulletSprite.collidesWith(groundSpriteA, true))
					&& (!bulletSprite.collidesWith(groundSpriteB, true))) {
				hitCount++;

				enemies--;
				score += 10;
				showBloodEffect();
				delay(200);

				deerMid.setVisible(false);
			} else if (level != 6 && bulletSprite.collidesWith(deerFar, false)
					&& (!bulletSprite.collidesWith(groundSpriteA, true))
					&& (!bulletSprite.collidesWith(groundSpriteB, true))) {
				hitCount++;

				enemies--;
				score += 10;
				showBloodEffect();
				delay(200);

				deerFar.setVisible(false);
			} else if (level != 6 && bulletSprite.collidesWith(boarA, false)
					&& (!bulletSprite.collidesWith(groundSpriteA, true))
					&& (!bulletSprite.collidesWith(groundSpriteB, true))) {
				hitCount++;

				enemies--;
				score += 10;
				showBloodEffect();
				delay(200);

				boarA.setVisible(false);
			} else if (level != 6 && bulletSprite.collidesWith(boarB, false)
					&& (!bulletSprite.collidesWith(groundSpriteA, true))
					&& (!bulletSprite.collidesWith(groundSpriteB, true))) {
				hitCount++;

				enemies--;
				score += 10;
				showBloodEffect();
				delay(200);

				boarB.setVisible(false);
			} else if (bulletSprite.collidesWith(bonusSprite, true)) {

				// Shooting the bonus gives one bullet plus 5 more on levels 5 and 7, making 6, or
				// plus 2 on level 8, making 3. Outside level 8 it also raises hitCount past 2, so
				// the bonus does not come back on levels 5 and 7.
				bulletsLeft++;

				if (level != 8) {
					hitCount++;
				}

				bonusSprite.setVisible(false);
				if (level == 5) {
					bulletsLeft += 5;
				}
				if (level == 7) {
					bulletsLeft += 5;
				}
				if (level == 8) {
					bulletsLeft += 2;
				}

			} else {
				// Reached only when none of the earlier targets was hit. This loop has no break,
				// so one shot can count every rabbit or boar it overlaps. Index i serves both
				// vectors, which hold five sprites each on level 8.
				for (int i = 0; i < rabbits.size(); i++) {

					if (level > 5 && ((Sprite) rabbits.elementAt(i))
							.collidesWith(bulletSprite, false)
							&& (!bulletSprite.collidesWith(groundSpriteA,
									true))
							&& (!bulletSprite.collidesWith(groundSpriteB,
									true))) {
						// Rabbits are worth 15 points and boars 5.
						enemies--;
						score += 15;
						hitCount++;
						showBloodEffect();
						delay(200);

						((Sprite) rabbits.elementAt(i)).setVisible(false);
					} else if (level == 8
							&& ((Sprite) boars.elementAt(i))
									.collidesWith(bulletSprite, false)
							&& (!bulletSprite.collidesWith(groundSpriteA,
									true))
							&& (!bulletSprite.collidesWith(groundSpriteB,
									true))) {
						hitCount++;
						enemies--;
						score += 5;
						showBloodEffect();
						delay(200);

						((Sprite) boars.elementAt(i)).setVisible(false);
					}
				}
			}

			// show the bonus bullets after two hits
			if (level == 5 && hitCount == 2) {
				// The bonus appears 10 pixels left of and 30 pixels below the shot that made the
				// second hit.
				bonusSprite.setPosition(bulletSprite.getX() - 10,
						bulletSprite.getY() + 30);
				bonusSprite.setVisible(true);
			}

			if (level == 7 && hitCount == 2) {
				bonusSprite.setPosition(bulletSprite.getX() - 10,
						bulletSprite.getY() + 30);
				bonusSprite.setVisible(true);
			}

			if (level == 8 && hitCount == 2) {
				// Level 8 resets the count, so a new bonus appears after every two further hits.
				// Bonus hits on level 8 are not counted.
				hitCount = 0;
				bonusSprite.setPosition(bulletSprite.getX() - 10,
						bulletSprite.getY() + 30);
				bonusSprite.setVisible(true);
			}
		}

		shotFired = false;
	}

	/**
	 * Each case draws one state. The stateStart and statePlaying cases also change game state, and
	 * stateExit ends the application.
	 */
	public void paint(Graphics g) {
		switch (state) {

		case stateLogo:
			paintLogo(g);
			break;
		case stateSplash:
			paintSplash(g);
			break;
		case stateMenu:
			// musicPlay is set from sound on every menu paint. paintMenu calls repaint, so this
			// keeps running while the menu is shown.
			if (sound) {
				musicPlay = true;
			} else {
				musicPlay = false;
			}
			updateMenuMusic();
			paintMenu(g);
			break;
		case stateStart:
			// updating false here means a game is still in memory, for example after the pound
			// key, so it is resumed with new timers. Otherwise level, score and lives come from
			// the last three records read at startup, in that order.
			if (!updating) {
				// resume the paused game
				paused = false;
				updating = true;
				inputEnabled = true;
				startGameTimer();
				if (level > 4) {
					startScrollTimer();
				}
				state = statePlaying;
			} else {
				// continue the saved game
				paused = false;
				updating = true;
				state = statePlaying;
				// The last three records are level, score and lives in that order. For example, if
				// savedGame is ["3","120","2","5","200","1"], the game continues at level 5 with
				// score 200 and 1 life.
				level = Integer.parseInt(String.valueOf(savedGame.elementAt(savedGame.size() - 3)));
				saveScore = Integer.parseInt(String.valueOf(savedGame.elementAt(savedGame.size() - 2)));
				lives = Integer.parseInt(String.valueOf(savedGame.elementAt(savedGame.size() - 1)));
				savedGame.removeAllElements();
				score = saveScore;
				setupLevel();
			}

			break;
		case stateTimeout:
			paintTimeout(g);
			break;
		case stateTryAgain:
			paintTryAgain(g);
			break;
		case stateWon:
			paintWon(g);
			break;
		case stateLevelComplete:
			paintLevelComplete(g);
			break;
		case statePlaying:
			// The menu music is stopped on each play repaint whenever a player exists.
			if (menuMusicPlayer != null) {
				musicPlay = false;
				updateMenuMusic();
			}
			// The key state is a bitmask, and these tests need exact equality. Holding two keys
			// together, such as LEFT and UP, moves nothing.
			int keyBuffer = getKeyStates();
			if (updating) {

				// On levels 1 to 4 all four directions move the pointer. On levels 5 to 8 left and
				// right scroll the world instead, and the pointer moves only up and down.
				if (level < 5) {
					if (keyBuffer == LEFT_PRESSED) {
						pointerSprite.move(-10, 0);
					} else if (keyBuffer == RIGHT_PRESSED) {
						pointerSprite.move(10, 0);
					} else if (keyBuffer == UP_PRESSED) {
						pointerSprite.move(0, -10);
					} else if (keyBuffer == DOWN_PRESSED) {
						pointerSprite.move(0, 10);
					}
				} else {
					if (keyBuffer == UP_PRESSED) {
						pointerSprite.move(0, -10);
					} else if (keyBuffer == DOWN_PRESSED) {
						pointerSprite.move(0, 10);
					} else if (keyBuffer == LEFT_PRESSED) {
						// A layer copy that would pass the right edge jumps to one screen width
						// left. With a width of 240, a copy at 220 goes to -240 and then moves to
						// -210, which keeps the two copies tiled.
						if (backgroundSpriteA.getX() + scrollStep > getWidth()) {
							backgroundSpriteA.setPosition(-getWidth(), 0);
							bgShift--;
						}
						if (backgroundSpriteB.getX() + scrollStep > getWidth()) {
							backgroundSpriteB.setPosition(-getWidth(), 0);
							bgShift--;
						}

						if (groundSpriteA.getX() + scrollStep > getWidth()) {
							groundSpriteA.setPosition(-getWidth(), 0);
						}

						if (groundSpriteB.getX() + scrollStep > getWidth()) {
							groundSpriteB.setPosition(-getWidth(), 0);
						}

						// Layers shift 30 pixels, animals 20, rabbits 15 and boars 10, so nearer
						// things move more than far ones. The bonus moves with the scenery.
						backgroundSpriteA.move(scrollStep, 0);
						backgroundSpriteB.move(scrollStep, 0);
						groundSpriteA.move(scrollStep, 0);
						groundSpriteB.move(scrollStep, 0);
						bonusSprite.move(scrollStep, 0);

						if (level != 6) {
							deerNear.move(20, 0);
							deerMid.move(20, 0);
							deerFar.move(20, 0);
							boarA.move(20, 0);
							boarB.move(20, 0);

						}
						if (level > 5) {
							for (int i = 0; i < animcount; i++) {
								((Sprite) rabbits.elementAt(i)).move(15, 0);
							}
						}
						if (level == 8) {
							for (int i = 0; i < animcount; i++) {
								((Sprite) boars.elementAt(i)).move(10, 0);
							}
						}

					} else if (keyBuffer == RIGHT_PRESSED) {

						// This mirrors the left key: a copy about to fall off the left side jumps
						// to one screen width right, and everything shifts the other way.
						if (backgroundSpriteA.getX() - scrollStep < -getWidth()) {
							backgroundSpriteA.setPosition(getWidth(), 0);
							bgShift++;
						}

						if (backgroundSpriteB.getX() - scrollStep < -getWidth()) {
							backgroundSpriteB.setPosition(getWidth(), 0);
							bgShift++;
						}
						if (groundSpriteA.getX() - scrollStep < -getWidth()) {
							groundSpriteA.setPosition(getWidth(), 0);
						}
						if (groundSpriteB.getX() - scrollStep < -getWidth()) {
							groundSpriteB.setPosition(getWidth(), 0);
						}

						backgroundSpriteA.move(-scrollStep, 0);
						backgroundSpriteB.move(-scrollStep, 0);
						groundSpriteA.move(-scrollStep, 0);
						groundSpriteB.move(-scrollStep, 0);
						bonusSprite.move(-scrollStep, 0);

						if (level != 6) {
							deerNear.move(-20, 0);
							deerMid.move(-20, 0);
							deerFar.move(-20, 0);
							boarA.move(-20, 0);
							boarB.move(-20, 0);
						}
						if (level > 5) {
							for (int i = 0; i < animcount; i++) {
								((Sprite) rabbits.elementAt(i)).move(-15, 0);
							}
						}
						if (level == 8) {
							for (int i = 0; i < animcount; i++) {
								((Sprite) boars.elementAt(i)).move(-10, 0);
							}
						}
					}
				}

				// The scene is drawn only while updating is true. When paused, the screen keeps
				// its last frame and gets the overlay below.
				paintGameScene(g);
			}

			try { // game paused or exit dialog shown
				if (paused && !exitDialog) {
					g.drawImage(Image.createImage("/game-paused.png"),
							getWidth() / 2, getHeight() / 2,
							Graphics.VCENTER | Graphics.HCENTER);
					repaint();
				}
				// Drawing the exit prompt also stops input and updating. The star key (yes, bottom
				// left) exits, and the pound key (no, bottom right) resumes.
				if (exitDialog) {
					inputEnabled = false;
					updating = false;
					paused = false;
					paintGameScene(g);
					g.drawImage(Image.createImage("/exit.png"), getWidth() / 2,
							getHeight() / 2, Graphics.VCENTER
									| Graphics.HCENTER);
					g.drawImage(Image.createImage("/yes.png"), 0, getHeight(),
							Graphics.BOTTOM | Graphics.LEFT);
					g.drawImage(Image.createImage("/no.png"), getWidth(),
							getHeight(), Graphics.BOTTOM | Graphics.RIGHT);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case stateHelp:
			paintHelp(g);
			break;
		case stateSound:
			paintSound(g);
			break;
		case stateHighScore:
			paintHighScores(g);
			break;
		case stateAbout:
			paintAbout(g);
			break;
		case stateExit:
			exitGame();
			break;
		}
	}

	protected void hideNotify() {
		try {
			if (state == stateMenu) {
				musicPlay = false;
			}

			// When the canvas is hidden during play, the game freezes behind the exit prompt.
			// Level, saveScore and lives are appended to the "Game Name" store for the next
			// launch.
			if (state == statePlaying) {
				exitDialog = true;
				updating = false;
				inputEnabled = false;
				paused = false;
				stopGameTimer();
				stopScrollTimer();

				scoreStore.openStore("Game Name");
				scoreStore.addRecord(String.valueOf(level));
				scoreStore.addRecord(String.valueOf(saveScore));
				scoreStore.addRecord(String.valueOf(lives));
				scoreStore.closeStore();
				if (savedGame != null) {
					savedGame.removeAllElements();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void paintLogo(Graphics g) {

		try {
			g.setColor(0xffffff);
			// Fills the screen white before drawing the centred logo.
			g.fillRect(0, 0, getWidth(), getHeight());
			g.drawImage(Image.createImage("/logo.png"), getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void paintSplash(Graphics g) {

		try {
			g.drawImage(Image.createImage("/splash.png"), getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void paintMenu(Graphics g) {
		try {

			g.drawImage(Image.createImage("/menubg.png"), getWidth() / 2,	getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
			g.setColor(0x0);

			// With Continue hidden, items 1 to 6 are drawn using images t1 to t6; otherwise images
			// t0 to t6 are drawn. Item i sits at menuTop plus menuSpacing times i, aligned to the
			// right edge.
			if (game_start && (savedGame.size() <= 0)) {

				for (int i = 1; i < menuItems.length; i++) {

					// Displays the remaining menu items
					g.drawImage(Image.createImage("/menu/t" + i + ".png"), getWidth(), (menuTop + (menuSpacing * i)), Graphics.TOP	| Graphics.RIGHT);

				}
			} else {
				for (int i = 0; i < menuItems.length; i++) {

					// Displays all menu items
					g.drawImage(Image.createImage("/menu/t" + i + ".png"), getWidth(), (menuTop + (menuSpacing * i)), Graphics.TOP	| Graphics.RIGHT);

				}
			}

			// Highlight images follow the seven items (t7 to t13). Item i is drawn at
			// menuTop + menuSpacing * i, and position p highlights item p - 1: with menuPos 2, t8
			// goes over New Game at menuTop + 30.
			g.drawImage(Image.createImage("/menu/t" + (menuPos + 6) + ".png"), getWidth(), ((menuTop - menuSpacing) + (menuSpacing * menuPos)), Graphics.TOP | Graphics.RIGHT);
			g.setColor(0x0);
			// Asking for another repaint from inside paint keeps the menu redrawn continuously,
			// along with the menu music check in paint.
			repaint();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void paintHelp(Graphics g) {
		try {

			g.drawImage(Image.createImage("/helpbg.png"), getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
			g.drawImage(Image.createImage("/help.png"), getWidth() / 2,	getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void paintSound(Graphics g) {
		try {
			g.drawImage(Image.createImage("/helpbg.png"), getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
			g.drawImage(Image.createImage("/sound.png"), getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
			// The star key or fire chooses sound on, and the pound key chooses sound off, as
			// handled in keyPressed.
			g.drawImage(Image.createImage("/yes.png"), 0, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
			g.drawImage(Image.createImage("/no.png"), getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void paintHighScores(Graphics g) {
		try {

			g.drawImage(Image.createImage("/helpbg.png"), getWidth() / 2,
					getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);

			Image bgImage = Image.createImage("/highscore.png");
			g.drawImage(bgImage, (getWidth() - bgImage.getWidth()) / 2, 0,
					Graphics.LEFT | Graphics.TOP);

			// Scores are read fresh from the store on every paint. Each one is drawn 35 pixels
			// below the previous, numbered from 1, and the list is emptied afterwards.
			scoreStore.openStore("High Score");
			scores = scoreStore.readScores();
			scoreStore.closeStore();
			for (int i = 0; i < scores.size(); i++) {

				g.drawString(
						(i + 1) + ".  " + scores.elementAt(i).toString(),
						getWidth() / 2 - 10, (i + 1) * 35,
						Graphics.TOP | Graphics.HCENTER);
			}

			scores.removeAllElements();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void paintAbout(Graphics g) {
		try {

			g.drawImage(Image.createImage("/helpbg.png"), getWidth() / 2,
					getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
			g.drawImage(Image.createImage("/about.png"), getWidth() / 2,
					getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void exitGame() {
		try {
			updating = false;
			inputEnabled = false;

			// The timers are cancelled first so their tasks stop changing counters while the game
			// shuts down.
			stopGameTimer();
			stopScrollTimer();
			if (savedGame != null) {
				savedGame.removeAllElements();
				savedGame = null;
			}

			// Progress is saved only past level 1, as level, saveScore and lives in the order the
			// constructor expects.
			if (level > 1) {
				scoreStore.openStore("Game Name");
				scoreStore.addRecord(String.valueOf(level));
				scoreStore.addRecord(String.valueOf(saveScore));
				scoreStore.addRecord(String.valueOf(lives));
				scoreStore.closeStore();
			}

			midlet.destroyApp(false);
			midlet.notifyDestroyed();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void paintGameScene(Graphics g) {
		try {

			g.setColor(0xffffff);
			// Levels 1 to 4 draw a fixed scene, the animals, and a face icon with the remaining
			// target count. Level 1 adds the bird and the ground mask, and level 4 adds the bullet
			// counter.
			if (level > 0 && level < 5) {

				g.drawImage(Image.createImage("/bg1.png"), getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);

				for (int i = 0; i < deers.size(); i++) {
					((Sprite) deers.elementAt(i)).paint(g);
				}
				if (level == 1) {
					crowSprite.paint(g);
					
					groundSpriteA.paint(g);
					// Draw deerface at left
					g.drawImage(dface, 0, getHeight() - dface.getHeight(), Graphics.TOP | Graphics.LEFT);
					// draw enemies count beside face
					g.drawString(" : " + enemies, dface.getWidth() , getHeight() - dface.getHeight() + 10, Graphics.TOP | Graphics.LEFT);
					
				} else {
					// Draw rabbitface at left
					g.drawImage(rabbitFace, 0, getHeight() - rabbitFace.getHeight(), Graphics.TOP | Graphics.LEFT);
					// draw enemies count beside face
					g.drawString(" : " + enemies, rabbitFace.getWidth(), getHeight() - rabbitFace.getHeight() + 10, Graphics.TOP	| Graphics.LEFT);
				}
				if (level == 4) {
					g.drawImage(gameBoardBullets, getWidth() - (3 * gameBoardBullets.getWidth()), getHeight() - 3, Graphics.BOTTOM | Graphics.LEFT);
					g.drawString(" : " + bulletsLeft, getWidth() - (2 * gameBoardBullets.getWidth()), getHeight() - 25, Graphics.TOP | Graphics.LEFT);

				}

			} else if (level > 4 && level < 9) {

				// Levels 5 to 8 draw both scenery images fixed at the origin, then the scrolling
				// copies and animals, then the ground layers so they cover the animals' lower
				// parts.
				g.drawImage(Image.createImage("/bg11.png"), 0, 0, Graphics.LEFT | Graphics.TOP);
				g.drawImage(Image.createImage("/bg12.png"), 0, 0, Graphics.LEFT | Graphics.TOP);

				// Draw game scenic background
				backgroundSpriteA.paint(g);
				backgroundSpriteB.paint(g);

				if (level != 6) {
					deerNear.paint(g);
					deerMid.paint(g);
					deerFar.paint(g);
					boarA.paint(g);
					boarB.paint(g);
				}
				if (level > 5) {
					for (int i = 0; i < rabbits.size(); i++) {
						((Sprite) rabbits.elementAt(i)).paint(g);
					}
				}
				if (level == 8) {
					for (int i = 0; i < animcount; i++) {
						((Sprite) boars.elementAt(i)).paint(g);
					}
				}
				//draw ground
				groundSpriteA.paint(g);
				groundSpriteB.paint(g);

				// Shows the remaining target count in the lower left corner.
				g.drawString("Life : " + enemies, 0, getHeight() - 25, Graphics.TOP | Graphics.LEFT);
				// draw bullets on board
				g.drawImage(gameBoardBullets, getWidth()	- (3 * gameBoardBullets.getWidth()), getHeight() - 3, Graphics.BOTTOM | Graphics.LEFT);
				g.drawString(" : " + bulletsLeft, getWidth() -  (2 * gameBoardBullets.getWidth()), getHeight() - 25, Graphics.TOP | Graphics.LEFT);

				bonusSprite.paint(g);
			}

			// paint the pointer
			pointerSprite.paint(g);
			// paint the blood
			bloodSprite.paint(g);

			// Draw the board image
			int boardimgh = Image.createImage("/board.png").getHeight();
			g.drawImage(Image.createImage("/board.png"), 0, 0, Graphics.TOP | Graphics.LEFT);

			// Level, score and seconds left are drawn just below the board image's height, at x
			// 25, at half the width minus 20, and at the width minus 45.
			g.drawString("" + level, 25, boardimgh, Graphics.TOP	| Graphics.LEFT);
			g.drawString("" + score, getWidth() / 2 - 20, boardimgh, Graphics.TOP | Graphics.LEFT);
			g.drawString("" + timer, getWidth() - 45, boardimgh, Graphics.TOP | Graphics.LEFT);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void keyReleased(int keyCode) {
		int action = getGameAction(keyCode);

		// Only clears the direction flags while play accepts input. Pointer movement comes from
		// getKeyStates in paint.
		if (state == statePlaying && inputEnabled) {
			if (action == Canvas.LEFT) {
				leftPressed = false;
			}
			if (action == Canvas.RIGHT) {
				rightPressed = false;
			}
			if (action == Canvas.UP) {
				upPressed = false;
			}
			if (action == Canvas.DOWN) {
				downPressed = false;
			}
		}
	}

	protected void keyPressed(int keyCode) {
		int action = getGameAction(keyCode);
		if (state == stateMenu) {
			{
				// Keypad digits 2, 8 and 5 work as up, down and fire.
				if ((action == Canvas.UP) || (keyCode == '2')) {
					// With Continue hidden, the cursor wraps within 2 to 7; otherwise it wraps
					// within 1 to 7. Moving up from the lowest position goes to 7.
					if (game_start && (savedGame.size() <= 0)) {
						menuPos--;
						if (menuPos < 2) {
							menuPos = 7;
						}
					} else {
						menuPos--;
						if (menuPos < 1) {
							menuPos = 7;
						}
					}
				}
				if ((action == Canvas.DOWN) || (keyCode == '8')) {
					
					// Moving down from 7 wraps to 2 when Continue is hidden and to 1 otherwise.
					if (game_start && (savedGame.size() <= 0)) {
						if (menuPos > 6) {
							menuPos = 2;
						} else {
							menuPos++;
						}
					} else {
						if (menuPos > 6) {
							menuPos = 1;
						} else {
							menuPos++;
						}
					}
				}
				if ((action == Canvas.FIRE) || (keyCode == '5')) {
					// The chosen position becomes the state. New Game also resets lives to 3,
					// score to 0, bullets to 10, time to 60 and level to 1, then builds level 1.
					// Continue is handled in paint's stateStart case, and Exit by paint calling
					// exitGame.
					state = menuPos;
					if (state == statePlaying) {
						updating = true;
						lives = 3;
						score = 0;
						saveScore = 0;
						bulletsLeft = 10;
						timer = 60;
						level = 1;
						setupLevel();
					}
				}
			}
		}
		else if (state == statePlaying) { //state playing keypress
			if (inputEnabled) {
				if (action == Canvas.LEFT) {
					leftPressed = true;
					if (level > 4) {
						guncount++;
						xcount++;
						// Both counters go up on either direction, so only the first left or right
						// press of a level matches here. That press puts copy B on the side the
						// scenery is about to scroll in from.
						if (guncount == 1) {
							backgroundSpriteB.setPosition(-getWidth(), 0);
							groundSpriteB.setPosition(-getWidth(), 0);
						}
					}
				}
				if (action == Canvas.RIGHT) {
					rightPressed = true;
					if (level > 4) {
						guncount++;
						xcount++;
						if (xcount == 1) {
							backgroundSpriteB.setPosition(getWidth(), 0);
							groundSpriteB.setPosition(getWidth(), 0);
						}
					}
				}
				if (action == Canvas.UP) {
					upPressed = true;
				}
				if (action == Canvas.DOWN) {
					downPressed = true;
				}
				if (action == Canvas.FIRE) {
					shotFired = true;
				}
			}
			
			// the star key confirms exit or toggles pause
			if (keyCode == Canvas.KEY_STAR) {
				// The star key confirms the exit prompt. Otherwise it toggles pause, stopping the
				// timers and restarting fresh ones when play resumes.
				try {
					if (exitDialog) {
						exitDialog = false;
						exitGame();
					} else if (!paused) {
						paused = true;
						updating = false;
						inputEnabled = false;
						stopGameTimer();
						stopScrollTimer();
					} else {
						paused = false;
						inputEnabled = true;
						updating = true;
						if (level > 4) {
							startScrollTimer();
						}
						startGameTimer();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// the pound key cancels exit or goes back to the menu
			if (keyCode == Canvas.KEY_POUND) {
				// The pound key cancels the exit prompt and restarts the timers. Otherwise it goes
				// back to the menu, leaving updating false and game_start false so that Continue
				// resumes this game in memory.
				try {
					if (exitDialog) {
						//continue playing
						startGameTimer();
						if (level > 4) {
							startScrollTimer();
						}
						exitDialog = false;
						updating = true;
						inputEnabled = true;
					} else {
						game_start = false;
						stopGameTimer();
						stopScrollTimer();
						updating = false;
						state = stateMenu;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		else if (state == stateHelp) {
			if ((action == Canvas.FIRE) || (keyCode == '5')
					|| (keyCode == '#')) {
				state = stateMenu;
			}
		}
		else if (state == stateSound) {
			// The star key, fire or 5 turns sound on, and the pound key turns it off. Both go back
			// to the menu.
			if ((keyCode == '*') || (action == Canvas.FIRE) || (keyCode == '5')) {
				sound = true;
				musicPlay = true;
				state = stateMenu;

			}
			if (keyCode == '#') {
				sound = false;
				musicPlay = false;
				state = stateMenu;

			}
		} else if (state == stateHighScore) {
			if ((action == Canvas.FIRE) || (keyCode == '5')
					|| (keyCode == '#')) {
				state = stateMenu;
			}

		} else if (state == stateAbout) {
			if ((action == Canvas.FIRE) || (keyCode == '5')
					|| (keyCode == '#')) {
				state = stateMenu;
			}

		}
	}

	public void releaseSprites() {
		// Stopping the timers first keeps their tasks from changing counters while the level is
		// torn down. The vectors stay in place until setupLevel replaces them.
		stopGameTimer();
		stopScrollTimer();
		if (deer != null) {
			deer = null;
		}
		if (rabbit != null) {
			rabbit = null;
		}
		if (backgroundSpriteA != null) {
			backgroundSpriteA = null;
		}
		if (groundSpriteA != null) {
			groundSpriteA = null;
		}
		if (deerSprite != null) {
			deerSprite = null;
		}
		if (groundSpriteB != null) {
			groundSpriteB = null;
		}
		if (backgroundSpriteB != null) {
			backgroundSpriteB = null;
		}
		if (deerNear != null) {
			deerNear = null;
		}

		if (deerMid != null) {
			deerMid = null;
		}
		if (deerFar != null) {
			deerFar = null;
		}

		if (boarA != null) {
			boarA = null;
		}
		if (boarB != null) {
			boarB = null;
		}

		if (rabbitSprite != null) {
			rabbitSprite = null;
		}

		if (boarSprite != null) {
			boarSprite = null;
		}
	}

	/**
	 * Seconds left in the level. The game timer lowers it once a second, and setupLevel sets the
	 * real starting value.
	 */
	int timer = 10;
	int score = 0;
	/**
	 * setupLevel creates a new one for each level.
	 */
	Random random;

	public void startGameTimer() {
		gameTimer = new Timer();

		time_monitor = new TimerTask() {
			public final void run() {
				// deerframe is tied to this one-second clock only on level 1; run advances it on
				// levels 2 to 4.
				if (level == 1) {
					deerframe = deerframe + 1;
				}

				timer = timer - 1;
			}
		};

		// The first run has no delay, so one second is taken off immediately. A 60-second level
		// shows 59 right after it starts.
		gameTimer.schedule(time_monitor, 0, 1000);
	}

	public void startScrollTimer() {
		moveTimer = new Timer();

		move_monitor = new TimerTask() {
			public final void run() {
				// Counting happens only on levels 5 to 8, the only levels that read these ticks.
				if (level > 4) {
					animalTicks = animalTicks + 1;
					rabbitTicks = rabbitTicks + 1;
					holeTicks = holeTicks + 1;
				}
			}
		};
		// Ticks every 100 ms; run reads animalTicks, rabbitTicks and holeTicks as elapsed tenths of
		// a second.
		moveTimer.schedule(move_monitor, 0, 100);
	}

	public void stopGameTimer() {
		if (gameTimer != null) {
			// A cancelled Timer cannot be scheduled again, which is why both start methods create
			// a new Timer each time.
			gameTimer.cancel();
		}
	}

	public void stopScrollTimer() {
		if (moveTimer != null) {
			moveTimer.cancel();
		}

	}

	/**
	 * The thread runs the run loop until running becomes false.
	 */
	public void startThread() {
		thread = new Thread(this);
		thread.start();
	}
}
