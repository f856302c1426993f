/*
 * getInstance loads the bundled settings into static fields. MTPRIORITY maps each priority in
 * MT_PRIORITIES to its position, so 4 maps to 0, 1 to 1 and 7 to 6, while unlisted 8 gives null.
 */
package smssend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SysMtConfTest {

	@Test
	public void loadsTheShippedSettingsWithTheDefaultPriorities() {
		SysMtConf.getInstance();
		assertEquals("10657001", SysMtConf.CMCC_SERVICENUMBER);
		assertArrayEquals(new Short[] { 4, 1, 2, 3, 5, 6, 7 }, SysMtConf.MT_PRIORITIES);
		assertEquals(Integer.valueOf(0), SysMtConf.MTPRIORITY.get(4));
		assertEquals(Integer.valueOf(1), SysMtConf.MTPRIORITY.get(1));
		assertEquals(Integer.valueOf(6), SysMtConf.MTPRIORITY.get(7));
		assertEquals(null, SysMtConf.MTPRIORITY.get(8));
	}
}
