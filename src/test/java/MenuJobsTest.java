/*
 * Walks the main menu through the running frame loop with Phone's key presses. It covers the
 * start-up screens, moving among enabled items, and the high-score, help, credits, quit and
 * level-picker screens the menu opens, each known by its frame state.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Jobs 1, 2, 11, 12, 13 and 14: start, the main menu and the screens it opens. */
public class MenuJobsTest {
	@Test
	public void startShowsSplashLoadingIntroductionAndMenu() {
		FrameWork fw = Phone.start();
		Phone.waitFor("splash steps", () -> fw.iMobileStep > 1);
		// States 1 and 2 follow the splash, and loading ends at 116.
		Phone.waitState(1);
		Phone.waitState(2);
		assertEquals(116, fw.iLoading);
		assertNotNull(FrameWork.menuAll[0]);
		Phone.press(Phone.SELECT);
		Phone.waitState(3);
	}

	@Test
	public void menuMovesAmongEnabledItemsAndGoesBack() {
		FrameWork fw = Phone.toMenu();
		Menu menu = FrameWork.menuAll[0];
		assertEquals(0, menu.iCurrentMenuItem);
		// Right skips the disabled items 1, 2 and 4; left from 0 wraps to 7.
		Phone.press(Phone.RIGHT);
		assertEquals(3, menu.iCurrentMenuItem);
		Phone.press(Phone.RIGHT);
		assertEquals(5, menu.iCurrentMenuItem);
		Phone.press(Phone.LEFT, Phone.LEFT);
		assertEquals(0, menu.iCurrentMenuItem);
		Phone.press(Phone.LEFT);
		assertEquals(7, menu.iCurrentMenuItem);
		// The right soft key leaves for state 2 without a game.
		Phone.press(Phone.RIGHT_SOFT);
		Phone.waitState(2);
		assertNull(fw.game);
	}

	@Test
	public void highScoresShowDefaultTableAndPage() {
		FrameWork fw = Phone.toMenu();
		Phone.press(Phone.RIGHT, Phone.RIGHT, Phone.SELECT);
		Phone.waitState(4);
		// A fresh store shows the default table, 100 down to 10 in steps of ten.
		assertEquals(100, fw.iPlayerScores[0]);
		assertEquals(10, fw.iPlayerScores[9]);
		assertEquals(FrameWork.str2Draw[28], fw.strPlayerNames[9]);
		assertTrue(fw.iScoreDiplayPage > 1);
		Phone.press(Phone.DOWN);
		assertEquals(1, fw.iScoreDiplayCurPage);
		Phone.press(Phone.UP);
		assertEquals(0, fw.iScoreDiplayCurPage);
		Phone.press(Phone.RIGHT_SOFT);
		Phone.waitState(2);
	}

	@Test
	public void helpAndCreditsScrollAndGoBack() {
		FrameWork fw = Phone.toMenu();
		// Item 3 opens the help in state 6, which select closes.
		Phone.press(Phone.RIGHT, Phone.SELECT);
		Phone.waitState(6);
		Phone.press(Phone.DOWN);
		assertEquals(1, Phone.get(FrameWork.instAll[2], "iLineCurrent"));
		Phone.press(Phone.SELECT);
		Phone.waitState(3);
		// Item 3 stays selected on return, so two steps right reach the credits in state 8.
		Phone.press(Phone.RIGHT, Phone.RIGHT, Phone.SELECT);
		Phone.waitState(8);
		Phone.press(Phone.DOWN);
		assertEquals(1, Phone.get(FrameWork.instAll[1], "iLineCurrent"));
		Phone.press(Phone.LEFT_SOFT);
		Phone.waitState(3);
	}

	@Test
	public void quitEndsTheMidlet() {
		FrameWork fw = Phone.toMenu();
		// Item 7 quits: the loop stops and the images are released.
		Phone.press(Phone.LEFT, Phone.SELECT);
		Phone.waitFor("the loop to stop", () -> !fw.bRunning);
		assertNull(FrameWork.imgAll);
	}

	@Test
	public void levelPickerOffersLevelsOfAnEarlierRun() {
		FrameWork fw = Phone.toMenu(3);
		Phone.press(Phone.SELECT);
		// With level 3 stored, the picker runs from 1 to 3, and extra presses stop at either end.
		for (int i = 0; i < 3; i++)
			Phone.press(Phone.LEFT);
		assertEquals(1, fw.iSelectLevel);
		for (int i = 0; i < 3; i++)
			Phone.press(Phone.RIGHT);
		assertEquals(3, fw.iSelectLevel);
		Phone.press(Phone.SELECT);
		Phone.waitGameState(55);
		assertEquals(3, FrameWork.iLevel);
	}
}
