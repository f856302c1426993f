/*
 * Covers four static helpers of SmsSendUtil: finding parent receivers for students, cutting text
 * into prefixed parts, cutting an id array into chunks, and building an id string. Only the first
 * touches the database.
 */
package smssend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static smssend.TestDb.con;
import static smssend.TestDb.staff;
import static smssend.TestDb.update;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class SmsSendUtilTest {

	@Test
	public void getParentReceiversByStudentKeepsParentsOfParentServices() throws Exception {
		update("insert into core_service_fun (servicesid, parent_flag) values ('SV2502', 2)");
		update("insert into core_service_fun (servicesid, parent_flag) values ('SV2505', 5)");
		update("insert into core_service_fun (servicesid, parent_flag) values ('SV2503', 3)");
		// Parents 2511 to 2513 get numbers formed by appending the id to 139000, so 2511 has
		// 13900002511.
		for (long parent : new long[] { 2511, 2512, 2513 }) {
			TestDb.user(parent, "家长", "139000" + parent, 2, 2500, null, 1);
		}
		staff(2501, 2511L, 1, "13900002511", "小明", 2500, "0871", "SV2502");
		staff(2502, 2512L, 1, "13900002512", "小红", 2500, "0871", "SV2505");
		staff(2503, 2513L, 1, "13900002513", "小刚", 2500, "0871", "SV2503");
		// Students whose service has parent_flag 2 or 5 yield their parent; 2503's service has
		// flag 3, so 2513 is left out.
		assertEquals(new HashSet<Long>(Arrays.asList(2511L, 2512L)),
				new HashSet<Long>(Arrays.asList(SmsSendUtil.getParentReceiversByStudent(con(), new Long[] { 2501L, 2502L, 2503L }))));

		// 600 ids padded with 0, with the two real students far apart at positions 10 and 550;
		// both parents must still come back, and the zeros add none.
		Long[] many = new Long[600];
		Arrays.fill(many, 0L);
		many[10] = 2501L;
		many[550] = 2502L;
		assertEquals(new HashSet<Long>(Arrays.asList(2511L, 2512L)),
				new HashSet<Long>(Arrays.asList(SmsSendUtil.getParentReceiversByStudent(con(), many))));
	}

	@Test
	public void subsectionPrefixesPartsAndGrowsTheCountForThePrefixes() {
		String seventy = new String(new char[70]).replace('\0', '字');
		assertArrayEquals(new String[] { seventy }, SmsSendUtil.subsection(seventy));

		String hundred = seventy + seventy.substring(0, 30);
		// 100 characters need two parts; each takes a five-character prefix such as (1/2), so the
		// first holds 65 text characters and stays at 70.
		assertArrayEquals(new String[] { "(1/2)" + hundred.substring(0, 65), "(2/2)" + hundred.substring(65) }, SmsSendUtil.subsection(hundred));

		for (int length : new int[] { 135, 630 }) {
			String text = new String(new char[length]).replace('\0', 'a');
			String[] parts = SmsSendUtil.subsection(text);
			// 135 letters: two parts hold at most 2 × 65 = 130, so three. 630: nine parts hold 9 ×
			// 65 = 585, so ten, whose prefixes grow to six and seven characters, such as (10/10).
			assertEquals(length == 135 ? 3 : 10, parts.length);
			assertEquals(parts.length, SmsSendUtil.getMsgLen(length));
			StringBuilder joined = new StringBuilder();
			for (int i = 0; i < parts.length; i++) {
				String prefix = "(" + (i + 1) + "/" + parts.length + ")";
				assertTrue(parts[i].startsWith(prefix) && parts[i].length() <= 70);
				joined.append(parts[i].substring(prefix.length()));
			}
			assertEquals(text, joined.toString());
		}
	}

	@Test
	public void getSplitObjectsCutsIntoFullChunksAndTheRest() {
		Long[] ids = new Long[1200];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = (long) i;
		}
		// 1200 ids at 500 a chunk give two full chunks and a rest of 200 that starts at id 1000;
		// exactly 1000 ids give two chunks and no empty third.
		List chunks = SmsSendUtil.getSplitObjects(ids, 500);
		assertEquals(3, chunks.size());
		assertEquals(Arrays.asList(500, 500, 200), Arrays.asList(((Long[]) chunks.get(0)).length, ((Long[]) chunks.get(1)).length, ((Long[]) chunks.get(2)).length));
		assertEquals(Long.valueOf(1000), ((Long[]) chunks.get(2))[0]);
		assertEquals(2, SmsSendUtil.getSplitObjects(Arrays.copyOf(ids, 1000), 500).size());
	}

	@Test
	public void createMsgBuildsTheIdFromItsThreeParts() {
		// The first ten digits 1234567890 become 499602D2 in hex, 123 stays as it is, and 45
		// becomes 0002D; with only 13 digits the last part is left out.
		assertEquals("499602D21230002D", SmsSendUtil.createMsg("1234567890" + "123" + "45"));
		assertEquals("499602D2123", SmsSendUtil.createMsg("1234567890123"));
	}
}
