/*
 * Plays level 1 through the running frame loop with Phone's key presses. It covers the level
 * picker, walking, a pickup, a jump and a shot, the equipment menu, pausing, and the main menu
 * opened during play.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Jobs 3, 4, 7, 8 and 9: a new game and what a player does in it. */
public class PlayJobsTest {
	/** Opens the equipment menu, presses the keys in it and waits for play again. */
	private static void equipment(int... keys) {
		Phone.press(Phone.RIGHT_SOFT);
		// State 90 is the equipment menu; 51 is play.
		Phone.waitGameState(90);
		Phone.press(keys);
		Phone.waitGameState(51);
	}

	@Test
	public void newGamePicksLevelPagesPrologueAndPlays() {
		FrameWork fw = Phone.toMenu();
		Phone.press(Phone.SELECT);
		// Select opens the level picker as a child menu, and the right soft key closes it.
		assertTrue(fw.bChildMenu);
		Phone.press(Phone.RIGHT_SOFT);
		Phone.sleep(300);
		assertFalse(fw.bChildMenu);
		assertEquals(3, fw.frameState);
		Game game = Phone.play(1);
		assertEquals(24, FrameWork.iLevelColoum);
		assertEquals(5, FrameWork.iLevelRow);
		assertNotNull(game.enemy[1]);
		assertNull(game.enemy[2]);
	}

	@Test
	public void playerWalksPicksUpJumpsAndFires() {
		FrameWork fw = Phone.toMenu();
		Game game = Phone.play(1);
		Phone.waitFor("landing", () -> !game.drop && game.cell_row == 3);
		for (int i = 0; i < 3; i++) {
			// Each right press moves one column of 24 pixels, so three presses reach column 4.
			int x = game.x;
			Phone.press(Phone.RIGHT);
			Phone.waitFor("a step right", () -> game.x == x + 24);
		}
		// Column 4 holds first aid, taken on arrival: the packages rise to 3.
		Phone.waitFor("first aid", () -> game.iPackageNumber == 3);
		assertEquals(0, fw.iLevelScn[3][4]);
		int y = game.y;
		// Up rises more than a tile, and jumpKey is set again on landing.
		Phone.press(Phone.UP);
		Phone.waitFor("the jump", () -> game.y < y - 24);
		Phone.waitFor("landing again", () -> !game.drop && game.jumpKey && game.cell_row == 3);
		Phone.press(Phone.SELECT);
		assertEquals(1, game.bulletState[0]);
	}

	@Test
	public void equipmentTakesWeaponUsesItemsAndCancels() {
		FrameWork fw = Phone.toMenu();
		Game game = Phone.play(1);
		// Down then select takes weapon 2 with 20 bullets and 5 bullet slots.
		equipment(Phone.DOWN, Phone.SELECT);
		assertEquals(2, Game.currentWeapon);
		assertEquals(20, Game.currentBulletNumber);
		assertEquals(5, game.bulletState.length);

		game.currentHP = 30;
		// Three downs use first aid: 30 + 50 gives 80, a package is spent and weapon 2 stays out.
		equipment(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.SELECT);
		assertEquals(80, game.currentHP);
		assertEquals(1, game.iPackageNumber);
		assertEquals(2, Game.currentWeapon);

		// Two downs use a jacket: iProtect becomes 10 and one jacket is left.
		equipment(Phone.DOWN, Phone.DOWN, Phone.SELECT);
		assertEquals(10, game.iProtect);
		assertEquals(1, game.iJacketNumber);

		equipment(Phone.UP, Phone.RIGHT_SOFT);
		assertEquals(2, Game.currentWeapon);
		assertEquals(5, fw.frameState);
	}

	@Test
	public void nineKeyPausesAndResumes() {
		Phone.toMenu();
		Game game = Phone.play(1);
		// Key 9 pauses in state 56, where a step right is ignored.
		Phone.press(Phone.NINE);
		Phone.waitGameState(56);
		int x = game.x;
		Phone.press(Phone.RIGHT);
		Phone.sleep(300);
		assertEquals(x, game.x);
		Phone.press(Phone.NINE);
		Phone.waitGameState(51);
		Phone.press(Phone.RIGHT);
		Phone.waitFor("a step right", () -> game.x > x);
	}

	@Test
	public void menuDuringPlayContinuesOrQuits() {
		FrameWork fw = Phone.toMenu();
		Game game = Phone.play(1);
		// The left soft key opens the main menu over the running game, with item 1 enabled and
		// item 0 disabled.
		Phone.press(Phone.LEFT_SOFT);
		Phone.waitState(3);
		Menu menu = FrameWork.menuAll[0];
		assertTrue(FrameWork.bGameRunning);
		assertFalse(menu.isUnable(1));
		assertTrue(menu.isUnable(0));
		Phone.press(Phone.RIGHT);
		assertEquals(1, menu.iCurrentMenuItem);
		Phone.press(Phone.SELECT);
		Phone.waitGameState(51);
		assertSame(game, fw.game);

		Phone.press(Phone.LEFT_SOFT);
		Phone.waitState(3);
		Phone.press(Phone.LEFT);
		assertEquals(7, menu.iCurrentMenuItem);
		Phone.press(Phone.SELECT);
		// Item 7 asks in state 59; right then select goes back to the same game.
		Phone.waitGameState(59);
		Phone.press(Phone.RIGHT, Phone.SELECT);
		Phone.waitGameState(51);
		assertSame(game, fw.game);

		Phone.press(Phone.LEFT_SOFT);
		Phone.waitState(3);
		Phone.press(Phone.SELECT);
		Phone.waitGameState(59);
		// Item 7 is still selected; select alone at state 59 ends the game, and item 0 is enabled
		// again at the menu.
		Phone.press(Phone.SELECT);
		Phone.waitState(2);
		assertNull(fw.game);
		Phone.press(Phone.SELECT);
		Phone.waitState(3);
		assertFalse(FrameWork.menuAll[0].isUnable(0));
	}
}
