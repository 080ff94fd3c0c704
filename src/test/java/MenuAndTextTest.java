/*
 * Checks Menu and Instruction on a MIDlet from Phone.stopped, with menu 0 and the texts loaded
 * from the game's data. It covers item flags and links, what Running returns for a key, scrolling
 * past disabled items, and Instruction's line counting and scroll limits.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** Menu flags, links and scrolling; Instruction line counts and scroll bounds. */
public class MenuAndTextTest {
	private static FrameWork fw;

	@BeforeClass
	public static void startPhone() {
		fw = Phone.stopped();
	}

	@Test
	public void menuFlagsAndLinksFromData() {
		Menu menu = new Menu(fw, 0);
		assertEquals(10, menu.iMenuStates[0]);
		assertEquals(24, menu.iMenuStates[7]);
		assertTrue(menu.isFirst(0) && menu.isLast(7) && !menu.isLast(6));
		assertEquals(8, menu.iNumberOfMenuItemsThisLevel);
		assertEquals(-1, menu.getSubMenu(3));
		assertEquals(-1, menu.getParent(3));
		assertEquals("\u9ad8\u5206\u699c", menu.strMenuItems[5]);

		menu.iCurrentMenuItem = 6;
		FrameWork.iKeyPressed = 1;
		// On item 6, key 1 returns the item and key 3 returns 99.
		assertEquals(6, menu.Running());
		FrameWork.iKeyPressed = 3;
		assertEquals(99, menu.Running());
		// Setting the flag twice and clearing it once leaves it clear, so item 6 goes back to 8.
		menu.setUnable(6);
		menu.setUnable(6);
		menu.setEnable(6);
		assertFalse(menu.isUnable(6));
		assertEquals(8, menu.iMenuStates[6]);

		// Items 4 to 7 as a submenu of item 2: backing out lists all of items 0 to 3 again.
		menu.iMenuStates[3] |= 16;
		menu.iMenuStates[4] |= 2;
		for (int i = 4; i < 8; i++)
			menu.iMenuLinks[2 * i + 1] = 3;
		menu.iCurrentMenuItem = 5;
		FrameWork.iKeyPressed = 3;
		// Key 3 from item 5 backs out: Running returns -1 and item 2 is selected.
		assertEquals(-1, menu.Running());
		assertEquals(2, menu.iCurrentMenuItem);
		assertEquals(4, menu.iNumberOfMenuItemsThisLevel);
	}

	@Test
	public void menuScrollsPastDisabledItemsAndWraps() {
		Menu menu = new Menu(fw, 0);
		for (int i = 1; i < 7; i++)
			menu.setUnable(i);
		// With items 1 to 6 disabled, both directions jump over them and wrap between 0 and 7;
		// with 7 disabled too, the selection stays on 0.
		menu.ScrollDown();
		assertEquals(7, menu.iCurrentMenuItem);
		menu.ScrollDown();
		assertEquals(0, menu.iCurrentMenuItem);
		menu.ScrollUp();
		assertEquals(7, menu.iCurrentMenuItem);
		menu.ScrollUp();
		assertEquals(0, menu.iCurrentMenuItem);
		menu.setUnable(7);
		menu.ScrollDown();
		assertEquals(0, menu.iCurrentMenuItem);
		menu.ScrollUp();
		assertEquals(0, menu.iCurrentMenuItem);
	}

	@Test
	public void instructionCountsLinesAndBoundsScrolling() {
		assertEquals(29, FrameWork.str2Draw.length);
		Instruction credits = new Instruction(fw, 1);
		assertTrue(credits.getBChinese());
		assertEquals(13, credits.getTotalLine());
		credits.setPosition(0, 0, 128, 128);
		// The private page height is read by reflection; setPosition derives it from the 128-pixel
		// area.
		int page = ((Integer) Phone.get(credits, "iLineOnePage")).intValue();
		assertTrue(page > 0 && page < 13);
		// setProp(8) leaves one line fewer on a page.
		credits.setProp(8);
		assertEquals(page - 1, Phone.get(credits, "iLineOnePage"));
		credits.Init();
		credits.ScrollUp();
		assertEquals(0, Phone.get(credits, "iLineCurrent"));
		for (int i = 0; i < 20; i++)
			credits.ScrollDown();
		// Scrolling down stops where the last page is full: 13 lines minus one page.
		assertEquals(13 - (page - 1), Phone.get(credits, "iLineCurrent"));
		credits.Reset();
		// After Reset, twelve reads skip to the thirteenth and last line.
		for (int i = 0; i < 12; i++)
			credits.readCharLine();
		assertEquals("\u795d\u60a8\u6e38\u620f\u6109\u5feb", new String(credits.readCharLine()));
	}
}
