/*
 * Checks CmppLongMessage.sendLongMessage: 70 characters come back unchanged as one part, while 134
 * already give two hex parts, each opening with a six-byte header.
 */
package smssend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CmppLongMessageTest {

	private static String text(int length) {
		return new String(new char[length]).replace('\0', '字');
	}

	@Test
	public void longMessagesSplitAt134BytesBehindASixByteHeader() {
		assertArrayEquals(new String[] { text(70) }, CmppLongMessage.sendLongMessage(text(70), 1));
		assertEquals(2, CmppLongMessage.sendLongMessage(text(134), 1).length);

		String[] parts = CmppLongMessage.sendLongMessage(text(135), 0x1ff);
		assertEquals(3, parts.length);
		for (int i = 0; i < parts.length; i++) {
			// The header ends in the reference's low byte (0x1ff gives ff), the part count 03 and
			// the part number.
			assertEquals("050003ff030" + (i + 1), parts[i].substring(0, 12));
		}
		// 135 characters are 270 bytes, cut 134, 134 and 2, so the parts are 12 plus 268 and 12
		// plus 4 hex digits.
		assertEquals(12 + 134 * 2, parts[0].length());
		assertEquals(12 + 4, parts[2].length());
		assertEquals("5b57", parts[2].substring(12, 16));
	}
}
