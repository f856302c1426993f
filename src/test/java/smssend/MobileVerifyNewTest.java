/*
 * Expects getMobileType to give 2 for a 130 number and 3 for 189 and 133. A number whose first
 * seven digits are listed in mo_bj gives 1, and an unlisted 138 prefix gives 4.
 */
package smssend;

import static org.junit.Assert.assertEquals;
import static smssend.TestDb.con;
import static smssend.TestDb.section;

import org.junit.Test;

public class MobileVerifyNewTest {

	@Test
	public void getMobileTypeTellsTheOperator() throws Exception {
		section(1380026);
		assertEquals(2, MobileVerifyNew.getMobileType(con(), "13012345678"));
		assertEquals(3, MobileVerifyNew.getMobileType(con(), "18912345678"));
		assertEquals(3, MobileVerifyNew.getMobileType(con(), "13312345678"));
		assertEquals(1, MobileVerifyNew.getMobileType(con(), "13800261234"));
		assertEquals(4, MobileVerifyNew.getMobileType(con(), "13800271234"));
	}
}
