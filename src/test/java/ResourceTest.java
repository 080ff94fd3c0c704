/*
 * Tests Resource against an index built here, six bytes per entry in DataInfo. InitDataInfo reads
 * the real index back after every test, so later tests see it.
 */
import static org.junit.Assert.*;

import java.io.InputStream;

import org.junit.After;
import org.junit.Test;

/** The index of Res.ifo and the readers of an entry's bytes. */
public class ResourceTest {
	@After
	public void restoreIndex() {
		Resource.InitDataInfo();
	}

	private static void index(int[][] entries) {
		Resource.DataInfo = new byte[entries.length * 6];
		for (int i = 0; i < entries.length; i++)
			for (int k = 0; k < 6; k++)
				Resource.DataInfo[i * 6 + k] = (byte) entries[i][k];
		Resource.iIfoSize = Resource.DataInfo.length;
	}

	@Test
	public void entriesFollowSpareBytesAndEachPakStartsAtZero() throws Exception {
		// Bytes 4 and 5 give the size, low byte first (0x34, 0x12 is 0x1234). Entry 1's three
		// bytes come after entry 0's five, as bytes 6 to 8 of Res0.pak.
		index(new int[][] {
			{0, 0, 9, 0, 5, 0},
			{0, 0, 9, 1, 3, 0},
			{0, 1, 9, 2, 2, 0},
			{0, 1, 9, 3, 3, 0},
			{0, 1, 1, 4, 18, 0},
		});
		byte[] pak0 = new byte[9];
		InputStream in = getClass().getResourceAsStream("/Res0.pak");
		assertEquals(9, in.read(pak0));
		in.close();

		Resource second = new Resource(1, 9);
		assertEquals(3, second.getSize());
		for (int i = 0; i < 3; i++)
			assertEquals(pak0[6 + i], second.readByte());
		assertEquals("ab", new String(new Resource(2, 9).readBytes(2)));
		assertEquals("cde", new String(new Resource(3, 9).readLine()));
		assertEquals(3, new Instruction(null, 4).getTotalLine());
		// An index past the last entry gives size 0.
		assertEquals(0, new Resource(5, 9).getSize());

		index(new int[][] {{0, 0, 9, 0, 0x34, 0x12}});
		assertEquals(0x1234, new Resource(0, 9).getSize());
	}

	@Test
	public void readersTakeTheirByteOrderAndTerminators() {
		Resource res = new Resource();
		res.data = new byte[] {0x12, 0x34, (byte) 0xfe, '7', 0x0d, 0x0a, 0x2b, 0x4e, 'A', 0, 0x0d, 0, 0x0a, 0, 'x'};
		res.dataSize = res.data.length;
		// readInt takes two bytes high first, so 0x12 0x34 gives 0x1234, and readMenuLine stops at
		// CR LF. readCharLine takes two-byte chars low byte first, so 0x2b 0x4e is U+4E2B, and it
		// stops at a two-byte CR LF.
		assertEquals(0x1234, res.readInt());
		assertEquals(0xfe, res.readUnsignedByte());
		assertEquals("7", new String(res.readMenuLine()));
		assertEquals("\u4e2bA", new String(res.readCharLine()));
		assertEquals('x', res.readByte());
	}
}
