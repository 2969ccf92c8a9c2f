import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Plays the game as the host runs it: EMidlet under MicroEmulator's Headless, keys sent to the
 * canvas through the MIDlet's display.
 */
public class HuntGameTest {

	static EMidlet midlet;
	static HuntGameCanvas canvas;
	static int fire;

	// a state of the game that a test waits for
	abstract static class State {
		abstract boolean reached() throws Exception;
	}

	// starts the host once, with an in-memory record store
	@BeforeClass
	public static void startHost() {
		Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "240",
				"320", "EMidlet" });
	}

	// each test begins with the last MIDlet closed, no saved game and no high scores
	@Before
	public void clearStores() throws Exception {
		MIDletAccess last = MIDletBridge.getMIDletAccess();
		if (last != null) {
			last.destroyApp(true);
		}
		MIDletBridge.getRecordStoreManager().deleteStores();
	}

	// starts the MIDlet anew, as the host does, and waits for its menu
	static void start() throws Exception {
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		midlet = (EMidlet) MIDletBridge.getCurrentMIDlet();
		sync();
		canvas = (HuntGameCanvas) Display.getDisplay(midlet).getCurrent();
		fire = canvas.getKeyCode(Canvas.FIRE);
		await("state", canvas.stateMenu);
	}

	// waits for a state, failing after a deadline
	static void await(String what, State state) throws Exception {
		long deadline = System.currentTimeMillis() + 20000;
		while (!state.reached()) {
			if (System.currentTimeMillis() > deadline) {
				fail("no " + what);
			}
			Thread.sleep(10);
		}
	}

	// waits for an int field of the canvas to take a value
	static void await(final String field, final int value) throws Exception {
		await(field + " " + value, new State() {
			boolean reached() throws Exception {
				return HuntGameCanvas.class.getDeclaredField(field).getInt(canvas) == value;
			}
		});
	}

	// presses and releases one key
	static void send(int keyCode) {
		DisplayAccess display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
		display.keyPressed(keyCode);
		display.keyReleased(keyCode);
	}

	// presses one key and waits until the display has handled it
	static void press(int keyCode) throws Exception {
		send(keyCode);
		sync();
	}

	// waits until the display has handled every event sent before
	static void sync() throws Exception {
		final boolean[] handled = new boolean[1];
		Display.getDisplay(midlet).callSerially(new Runnable() {
			public void run() {
				handled[0] = true;
			}
		});
		await("events handled", new State() {
			boolean reached() {
				return handled[0];
			}
		});
	}

	// fires, and waits until the game has taken the shot
	static void shoot() throws Exception {
		press(fire);
		await("shot done", new State() {
			boolean reached() {
				return !canvas.shotFired;
			}
		});
	}

	// moves the menu cursor down to an item and opens it
	static void open(int menuPos) throws Exception {
		for (int i = 0; canvas.menuPos != menuPos; i++) {
			assertTrue(i < 7);
			press(Canvas.KEY_NUM8);
		}
		send(Canvas.KEY_NUM5);
		await("state", menuPos == canvas.stateStart ? canvas.statePlaying : menuPos);
		if (menuPos != canvas.stateExit) {
			sync();
		}
	}

	// starts with a saved game at a level and continues it from the menu
	static void continueAt(int level, int score, int lives) throws Exception {
		save("Game Name", new String[] { "" + level, "" + score, "" + lives });
		start();
		assertEquals(1, canvas.menuPos);
		open(canvas.stateStart);
		assertEquals(level, canvas.level);
	}

	// adds records to a store
	static void save(String name, String[] records) throws Exception {
		ScoreStore store = new ScoreStore();
		store.openStore(name);
		for (int i = 0; i < records.length; i++) {
			store.addRecord(records[i]);
		}
		store.closeStore();
	}

	// reads a store's records, or its scores highest first
	static Vector read(String name, boolean scores) throws Exception {
		ScoreStore store = new ScoreStore();
		store.openStore(name);
		Vector records = scores ? store.readScores() : store.readRecords();
		store.closeStore();
		return records;
	}

	// puts the pointer so that a level 1 to 4 shot lands at x, y
	static void aimAt(int x, int y) {
		canvas.pointerSprite.setPosition(x - canvas.pointerSprite.getWidth() / 2,
				y - canvas.pointerSprite.getHeight() / 2);
	}

	// true when a timer has been cancelled
	static boolean cancelled(Timer timer) {
		TimerTask probe = new TimerTask() {
			public void run() {
			}
		};
		try {
			timer.schedule(probe, 100000);
			probe.cancel();
			return false;
		} catch (IllegalStateException e) {
			return true;
		}
	}

	// hides the canvas behind another screen, as a call would, and waits for the exit dialog
	static void hide() throws Exception {
		Display.getDisplay(midlet).setCurrent(new Form("call"));
		await("exit dialog", new State() {
			boolean reached() {
				return canvas.exitDialog && !canvas.updating;
			}
		});
	}

	// shows the canvas again after hide
	static void show() throws Exception {
		Display.getDisplay(midlet).setCurrent(canvas);
		await("the canvas back", new State() {
			boolean reached() {
				return Display.getDisplay(midlet).getCurrent() == canvas;
			}
		});
	}

	// waits for the menu music to play, or to stop
	static void awaitMusic(final boolean playing) throws Exception {
		await(playing ? "music" : "music stopped", new State() {
			boolean reached() {
				return (canvas.menuMusicPlayer.getState() == Player.STARTED) == playing;
			}
		});
	}

	// waits for the game loop to end, and checks that the game timer is stopped
	static void assertGameEnded() throws Exception {
		await("the game loop ended", new State() {
			boolean reached() {
				return !canvas.thread.isAlive();
			}
		});
		assertTrue(cancelled(canvas.gameTimer));
	}

	// logo and splash lead to the menu with its music; no save hides Continue
	@Test
	public void startShowsTheMenuWithMusic() throws Exception {
		start();
		assertEquals(2, canvas.menuPos);
		assertEquals(0, canvas.savedGame.size());
		awaitMusic(true);
	}

	// the cursor wraps between New Game and Exit, or Continue and Exit once a game is on
	@Test
	public void menuCursorWraps() throws Exception {
		start();
		press(canvas.getKeyCode(Canvas.UP));
		await("menuPos", 7);
		press(canvas.getKeyCode(Canvas.DOWN));
		await("menuPos", 2);
		open(canvas.statePlaying);
		press(Canvas.KEY_POUND);
		await("state", canvas.stateMenu);
		press(Canvas.KEY_NUM2);
		await("menuPos", 1);
		press(Canvas.KEY_NUM2);
		await("menuPos", 7);
		press(Canvas.KEY_NUM8);
		await("menuPos", 1);
	}

	// a shot on the risen deer scores 10, a shot beside it nothing
	@Test
	public void levelOneHitAndMiss() throws Exception {
		start();
		open(canvas.statePlaying);
		assertEquals(1, canvas.level);
		assertEquals(20, canvas.enemies);
		await("the clock running", new State() {
			boolean reached() {
				return canvas.timer < 60;
			}
		});
		aimAt(10, 300);
		shoot();
		assertEquals(0, canvas.score);
		assertEquals(20, canvas.enemies);
		final Sprite[] deer = new Sprite[1];
		await("a deer up on frame 0", new State() {
			boolean reached() {
				canvas.deerframe = 1;
				deer[0] = (Sprite) canvas.deers.elementAt(canvas.aim);
				return deer[0].isVisible() && deer[0].getFrame() == 0;
			}
		});
		aimAt(deer[0].getX() + deer[0].getWidth() / 2, deer[0].getY() + deer[0].getHeight() / 2);
		shoot();
		assertEquals(10, canvas.score);
		assertEquals(19, canvas.enemies);
	}

	// with no enemies left the level-complete screen leads to the next level
	@Test
	public void levelCompleteStepsToTheNextLevel() throws Exception {
		start();
		open(canvas.statePlaying);
		canvas.score = 40;
		canvas.enemies = 0;
		await("state", canvas.stateLevelComplete);
		await("level", 2);
		await("state", canvas.statePlaying);
		assertEquals(15, canvas.enemies);
		assertEquals(40, canvas.saveScore);
	}

	// a rabbit hit on level 2 scores 15
	@Test
	public void levelTwoRabbitHit() throws Exception {
		continueAt(2, 30, 3);
		assertEquals(30, canvas.score);
		canvas.deerframe = -1000000;
		Sprite rabbit = (Sprite) canvas.deers.elementAt(0);
		rabbit.setFrame(0);
		rabbit.setPosition(100, 150);
		rabbit.setVisible(true);
		aimAt(115, 160);
		shoot();
		assertEquals(45, canvas.score);
		assertEquals(14, canvas.enemies);
		assertFalse(rabbit.isVisible());
	}

	// level 4 has 20 bullets, and the last one missed costs a life
	@Test
	public void levelFourOutOfBulletsTriesAgain() throws Exception {
		continueAt(4, 100, 3);
		assertEquals(20, canvas.bulletsLeft);
		canvas.score = 130;
		canvas.bulletsLeft = 1;
		aimAt(10, 300);
		press(fire);
		await("state", canvas.stateTryAgain);
		await("state", canvas.statePlaying);
		assertEquals(2, canvas.lives);
		assertEquals(4, canvas.level);
		assertEquals(20, canvas.bulletsLeft);
		assertEquals(100, canvas.score);
	}

	// level 5 scrolls, two hits bring the bonus, and the bonus gives six bullets
	@Test
	public void levelFiveScrollHitsAndBonus() throws Exception {
		continueAt(5, 0, 3);
		assertEquals(5, canvas.bulletsLeft);
		assertEquals(5, canvas.enemies);
		canvas.animalTicks = -1000000;
		final int deerX = canvas.deerFar.getX();
		press(canvas.getKeyCode(Canvas.RIGHT));
		await("a scroll", new State() {
			boolean reached() {
				int steps = -canvas.backgroundSpriteA.getX() / 30;
				return steps > 0 && canvas.deerFar.getX() == deerX - 20 * steps;
			}
		});
		for (int shot = 1; shot <= 2; shot++) {
			canvas.deerFar.setPosition(100, 190);
			canvas.deerFar.setVisible(true);
			canvas.pointerSprite.setPosition(110, 200);
			shoot();
			assertEquals(5 - shot, canvas.enemies);
		}
		assertEquals(20, canvas.score);
		assertTrue(canvas.bonusSprite.isVisible());
		canvas.pointerSprite.setPosition(canvas.bonusSprite.getX(), canvas.bonusSprite.getY() + 10);
		shoot();
		assertFalse(canvas.bonusSprite.isVisible());
		assertEquals(5 - 3 + 6, canvas.bulletsLeft);
	}

	// level 6 has its holes, level 8 its hogs
	@Test
	public void levelsSixAndEightBuildTheirAnimals() throws Exception {
		continueAt(6, 0, 3);
		assertEquals(5, canvas.holes.size());
		assertEquals(10, canvas.bulletsLeft);
		clearStores();
		continueAt(8, 0, 3);
		assertEquals(5, canvas.boars.size());
		assertEquals(12, canvas.enemies);
	}

	// time out costs a life and restarts the level; at the last life the game is over
	@Test
	public void timeOutAndGameOver() throws Exception {
		start();
		open(canvas.statePlaying);
		canvas.timer = 0;
		await("state", canvas.stateTimeout);
		await("state", canvas.statePlaying);
		assertEquals(2, canvas.lives);
		assertEquals(1, canvas.level);
		assertTrue(canvas.timer > 50);
		canvas.lives = 1;
		canvas.timer = 0;
		await("state", canvas.stateTimeout);
		await("state", canvas.stateMenu);
		assertEquals(0, canvas.lives);
		assertTrue(canvas.game_start);
		assertEquals(0, canvas.savedGame.size());
	}

	// the won game's total joins the high scores, highest first
	@Test
	public void wonGameStoresItsTotal() throws Exception {
		save("High Score", new String[] { "095", "1050" });
		continueAt(8, 100, 3);
		canvas.score = 300;
		canvas.enemies = 0;
		await("state", canvas.stateWon);
		await("state", canvas.stateMenu);
		Vector scores = read("High Score", true);
		assertEquals("[1050, 300, 095]", scores.toString());
	}

	// star pauses and resumes; pound leaves for the menu, even while paused, and Continue
	// resumes the game with its keys
	@Test
	public void pauseAndResume() throws Exception {
		start();
		open(canvas.statePlaying);
		press(Canvas.KEY_STAR);
		await("pause", new State() {
			boolean reached() {
				return canvas.paused && !canvas.updating;
			}
		});
		assertTrue(cancelled(canvas.gameTimer));
		press(Canvas.KEY_STAR);
		await("play", new State() {
			boolean reached() {
				return !canvas.paused && canvas.updating;
			}
		});
		assertFalse(cancelled(canvas.gameTimer));
		canvas.score = 70;
		press(Canvas.KEY_STAR);
		press(Canvas.KEY_POUND);
		await("state", canvas.stateMenu);
		assertFalse(canvas.game_start);
		open(canvas.stateStart);
		assertEquals(70, canvas.score);
		assertEquals(1, canvas.level);
		assertTrue(canvas.updating);
		assertTrue(canvas.inputEnabled);
	}

	// hidden during play, the game is saved and frozen; pound plays on and the menu
	// still works after that game ends, its cursor on New Game
	@Test
	public void interruptedGamePlaysOn() throws Exception {
		continueAt(2, 50, 2);
		hide();
		assertEquals("[2, 50, 2]", read("Game Name", false).toString());
		show();
		press(Canvas.KEY_POUND);
		await("play", new State() {
			boolean reached() {
				return !canvas.exitDialog && canvas.updating;
			}
		});
		canvas.lives = 1;
		canvas.timer = 0;
		await("state", canvas.stateMenu);
		press(Canvas.KEY_NUM8);
		await("menuPos", 3);
	}

	// star in the exit dialog ends the MIDlet, its loop and its timers
	@Test
	public void exitDialogStarEndsTheGame() throws Exception {
		continueAt(3, 80, 3);
		hide();
		show();
		send(Canvas.KEY_STAR);
		assertGameEnded();
		assertEquals("3", read("Game Name", false).elementAt(0));
	}

	// menu Exit saves from level 2 on; the next start continues the latest save,
	// once
	@Test
	public void exitSavesAndContinueResumesOnce() throws Exception {
		continueAt(3, 80, 2);
		hide();
		show();
		press(Canvas.KEY_POUND);
		canvas.lives = 1;
		canvas.score = 95;
		press(Canvas.KEY_POUND);
		await("state", canvas.stateMenu);
		open(canvas.stateExit);
		assertGameEnded();
		start();
		assertEquals(1, canvas.menuPos);
		open(canvas.stateStart);
		assertEquals(3, canvas.level);
		assertEquals(80, canvas.score);
		assertEquals(1, canvas.lives);
		press(Canvas.KEY_POUND);
		start();
		assertEquals(2, canvas.menuPos);
		open(canvas.statePlaying);
		press(Canvas.KEY_POUND);
		await("state", canvas.stateMenu);
		open(canvas.stateExit);
		start();
		assertEquals(2, canvas.menuPos);
	}

	// Help, About and High Score go back on fire, 5 or pound
	@Test
	public void helpAboutAndHighScoreGoBack() throws Exception {
		start();
		open(canvas.stateHelp);
		press(fire);
		await("state", canvas.stateMenu);
		open(canvas.stateHighScore);
		press(Canvas.KEY_NUM5);
		await("state", canvas.stateMenu);
		open(canvas.stateAbout);
		press(Canvas.KEY_POUND);
		await("state", canvas.stateMenu);
	}

	// pound turns sound off, star turns it on; the music and the shot follow
	@Test
	public void soundOffAndOn() throws Exception {
		start();
		open(canvas.stateSound);
		press(Canvas.KEY_POUND);
		await("state", canvas.stateMenu);
		assertFalse(canvas.sound);
		awaitMusic(false);
		open(canvas.statePlaying);
		shoot();
		assertFalse(canvas.fallSoundPlayer.getState() == Player.STARTED);
		press(Canvas.KEY_POUND);
		await("state", canvas.stateMenu);
		open(canvas.stateSound);
		press(Canvas.KEY_STAR);
		await("state", canvas.stateMenu);
		assertTrue(canvas.sound);
		awaitMusic(true);
		open(canvas.stateStart);
		shoot();
		assertEquals(Player.STARTED, canvas.fallSoundPlayer.getState());
	}
}
