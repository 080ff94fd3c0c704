/*
 * Checks Record's padding and absent-record rules on stores of its own. It also checks how
 * SortScore places iScore in the ten-row table of a stopped MIDlet, shifting the rows below it
 * down.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** Record with absent and empty records; the score table's placing rules. */
public class RecordAndScoreTest {
	private static FrameWork fw;

	@BeforeClass
	public static void startPhone() {
		fw = Phone.stopped();
	}

	@Test
	public void recordsAbsentEmptyAndWritten() {
		Record record = new Record("RecordTest");
		assertNull(record.loadRecord(1));
		// Writing id 3 into a new store pads ids 1 and 2 with empty records, which load as null.
		record.saveRecord(3, new byte[] {7, 8});
		assertNull(record.loadRecord(1));
		assertNull(record.loadRecord(2));
		assertNull(record.loadRecord(4));
		assertArrayEquals(new byte[] {7, 8}, record.loadRecord(3));
		record.saveRecord(3, new byte[] {9});
		record.saveRecord(1, new byte[] {1});
		assertArrayEquals(new byte[] {9}, record.loadRecord(3));
		assertArrayEquals(new byte[] {1}, record.loadRecord(1));
		assertNull(new Record("OtherStore").loadRecord(3));
	}

	@Test
	public void scorePlacesBelowTiesAndShiftsTheTable() {
		for (int i = 0; i < 10; i++) {
			fw.iPlayerScores[i] = 10 * (10 - i);
			fw.strPlayerNames[i] = "n" + i;
		}
		FrameWork.iScore = 5;
		// 5 is below every row, so it gets no place.
		assertEquals(-1, fw.SortScore());
		FrameWork.iScore = 50;
		// 50 ties the 50 at row 5 and goes below it, at row 6; rows 6 to 8 move down and the 10
		// drops off.
		assertEquals(6, fw.SortScore());
		assertEquals(50, fw.iPlayerScores[5]);
		assertEquals(50, fw.iPlayerScores[6]);
		assertEquals(40, fw.iPlayerScores[7]);
		assertEquals("n6", fw.strPlayerNames[7]);
		assertEquals("n8", fw.strPlayerNames[9]);
		assertEquals(20, fw.iPlayerScores[9]);
		FrameWork.iScore = 500;
		// 500 takes row 0 and pushes 100 to row 1.
		assertEquals(0, fw.SortScore());
		assertEquals(100, fw.iPlayerScores[1]);
		assertEquals("n0", fw.strPlayerNames[1]);
	}
}
