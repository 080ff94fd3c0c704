/*
 * Runs the MIDlet headless in MicroEmulator and drives it from the test thread. start and stopped
 * keep one MIDlet in the static fields main and fw. press sends key events straight to its canvas,
 * and the wait methods poll its fields every 20 ms for up to 30 seconds. toMenu, play and
 * pageToPlay chain these through the screens a player passes.
 */
import static org.junit.Assert.fail;

import java.lang.reflect.Field;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator without a window at 128 x 128, as the phone does, and presses
 * its keys with the phone's codes.
 */
final class Phone {
	/**
	 * Negative codes serve the arrows, select and soft keys; 57 is the character '9'.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, NINE = 57;

	interface Condition {
		boolean holds();
	}

	static Main main;
	static FrameWork fw;

	/** A new MIDlet with an empty record store; the one before is stopped first. */
	static FrameWork start() {
		// Stops the earlier MIDlet's loop first, so that only one loop keeps running on fw.
		if (fw != null) {
			fw.Stop();
			sleep(400);
		}
		// The system class loader puts the MIDlet's classes in the tests' own loader, so the cast
		// to Main works and the static fields are shared.
		Headless.main(new String[] {"--resizableDevice", "128", "128", "--appclassloader", "system", "Main"});
		main = (Main) MIDletBridge.getCurrentMIDlet();
		fw = main.frameWork;
		return fw;
	}

	/** A MIDlet whose frame loop is stopped, so that a test alone reads the keys and the game's fields. */
	static FrameWork stopped() {
		start().Stop();
		sleep(300);
		return fw;
	}

	/** Holds each key for a quarter of a second, so that at least two passes see it. */
	static void press(int... codes) {
		for (int code : codes) {
			fw.keyPressed(code);
			sleep(250);
			fw.keyReleased(code);
			sleep(120);
		}
	}

	static void waitFor(String what, Condition c) {
		long end = System.currentTimeMillis() + 30000;
		while (!c.holds()) {
			// The failure message names the frame state and the game's state, position and HP.
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what + ": frame state " + fw.frameState + ", game "
						+ (fw.game == null ? "none" : gameState() + ", x " + fw.game.x + ", y " + fw.game.y + ", HP " + fw.game.currentHP));
			sleep(20);
		}
	}

	static void waitState(final int state) {
		// Both fields must match, so any switch to a new state has completed.
		waitFor("frame state " + state, () -> fw.frameState == state && fw.frameStateNew == state);
	}

	static int gameState() {
		// gameState is private and read by reflection.
		return ((Integer) get(fw.game, "gameState")).intValue();
	}

	static void waitGameState(final int state) {
		// Frame state 5 is the game.
		waitFor("game state " + state, () -> fw.frameState == 5 && fw.game != null && gameState() == state);
	}

	/** Splash and introduction skipped with a key, as a player does. */
	static FrameWork toMenu() {
		return toMenu(0);
	}

	/** The same, with a level reached in an earlier run stored in record 2 first. */
	static FrameWork toMenu(int levelReached) {
		start();
		waitFor("splash", () -> fw.frameState == 0);
		// Written once the MIDlet is up, before the menu is reached.
		if (levelReached > 0)
			FrameWork.gameRecord.saveRecord(2, new byte[] {(byte) levelReached});
		press(SELECT);
		waitState(2);
		press(SELECT);
		waitState(3);
		return fw;
	}

	/** From the main menu: level picker, the story paged with select, until the level plays. */
	static Game play(int level) {
		press(SELECT);
		for (int i = 1; i < level; i++)
			press(RIGHT);
		press(SELECT);
		return pageToPlay(level);
	}

	/** The level's story paged with select until the level plays. */
	static Game pageToPlay(int level) {
		waitFor("story of level " + level, () -> FrameWork.iLevel == level && fw.frameState == 5 && fw.game != null);
		// Select pages the story until game state 51, which is play.
		pressUntil("play", SELECT, () -> fw.frameState == 5 && gameState() == 51);
		waitFor("map of level " + level, () -> FrameWork.iLevel == level && fw.iLevelMap != null);
		return fw.game;
	}

	/** Presses the key in play, at most sixty times, until the condition holds. */
	static void pressUntil(String what, int code, Condition c) {
		int presses = 0;
		while (!c.holds()) {
			// Only presses made during the game count toward sixty; while another frame state
			// shows, the loop waits 50 ms instead.
			if (presses == 60)
				fail("no " + what + " after 60 presses");
			if (fw.frameState == 5) {
				press(code);
				presses++;
			} else
				sleep(50);
		}
	}

	static Object get(Object o, String name) {
		try {
			// getDeclaredField finds only fields declared on the object's own class, not inherited
			// ones.
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}
}
