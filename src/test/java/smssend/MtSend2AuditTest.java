/*
 * Exercises MtSend2Audit on the shared TestDb database. Audit levels come from
 * audit_sms_type_level and count only after SysUtil.refreshAuditLevel reloads them, so each test
 * inserts its level rows before the refresh. A data source with no level row is expected at level
 * 99. One test goes through insertAudit, which resolves sender and receivers from core_user; the
 * other writes a prepared SmsMtRecImpl bean directly.
 */
package smssend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static smssend.TestDb.con;
import static smssend.TestDb.rows;
import static smssend.TestDb.school;
import static smssend.TestDb.update;
import static smssend.TestDb.user;
import static smssend.TestDb.value;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;

import org.junit.Test;

import smssend.model.SmsMtRecImpl;

public class MtSend2AuditTest {

	@Test
	public void insertAuditTakesTheLevelOfTheDataSource() throws Exception {
		school(1800, "S1800");
		user(1801, "王老师", "13900001801", 3, 1800, "T", 1);
		user(1802, "李明家长", "13900001802", 2, 1800, "P", 1);
		update("insert into audit_sms_type_level (sms_type, sms_level) values (181, 3)");
		MtSend2Audit audit = new MtSend2Audit(con());
		// The refresh follows the level insert so that type 181 is cached at level 3.
		SysUtil.refreshAuditLevel(con());

		// Sender 1801 exists, so the header takes its role 3, school 1800 and city 0871.
		// send_count is 2 though 1803 has no core_user row, and both details carry the sender's
		// biz_code T.
		audit.insertAudit(1801L, 181, 2, 0, 1, "审核一", new Long[] { 1802L, 1803L });
		assertEquals(Arrays.asList(Arrays.asList("3", "2", "3", "1800", "0871")),
				rows("select audit_level, send_count, role_id, school_id, city_code from audit_mt_send where message_content = '审核一'"));
		assertEquals(Arrays.asList(Arrays.asList("1802", "T"), Arrays.asList("1803", "T")), rows("select d.user_id, d.sender_biz_code from audit_mt_send_detail d"
				+ " join audit_mt_send s on d.mt_send_id = s.mt_send_id where s.message_content = '审核一' order by d.user_id"));

		// Sender 1899 is unknown: the header gets eleven zeros as its mobile and level 99 for
		// unlisted type 182, yet still school 1800. The detail gets receiver 1802's own biz_code
		// P.
		audit.insertAudit(1899L, 182, 2, 0, 1, "审核二", new Long[] { 1802L });
		assertEquals(Arrays.asList(Arrays.asList("99", "00000000000", "1800")),
				rows("select audit_level, user_mobile, school_id from audit_mt_send where message_content = '审核二'"));
		assertEquals("P", value("select d.sender_biz_code from audit_mt_send_detail d join audit_mt_send s on d.mt_send_id = s.mt_send_id"
				+ " where s.message_content = '审核二'"));
		// With neither sender nor receiver known, school_id is 0; paired with the call above, this
		// shows the school comes from a receiver when the sender is missing.
		audit.insertAudit(1899L, 182, 2, 0, 1, "审核四", new Long[] { 1898L });
		assertEquals("0", value("select school_id from audit_mt_send where message_content = '审核四'"));
	}

	@Test
	public void insertAuditMtSendAndDetailWriteTheBeans() throws Exception {
		update("insert into audit_sms_type_level (sms_type, sms_level) values (191, 4)");
		MtSend2Audit audit = new MtSend2Audit(con());
		SysUtil.refreshAuditLevel(con());
		SmsMtRecImpl bean = new SmsMtRecImpl();
		bean.setMt_send_id(1901);
		bean.setMt_rec_id(1902);
		bean.setUser_id(1903);
		bean.setSender_user_id(1904);
		bean.setSender_user_mobile("13900001904");
		bean.setSender_user_name("王老师");
		bean.setSender_role_id(3);
		bean.setSchool_id(1900);
		bean.setSend_count(1);
		bean.setCity_code("0871");
		bean.setMessage_content("审核三");
		bean.setType(2);
		bean.setDatasrc(191);
		bean.setSender_biz_code("S1900T");
		bean.setServicesid("SV1900");
		bean.setCreate_time(new Timestamp(System.currentTimeMillis()));

		// The 5 lands in status, while level 4 comes from datasrc 191 through the cached levels,
		// not from the bean.
		audit.insertAuditMtSend(bean, 5);
		audit.insertAuditMtSendDetail(Arrays.asList(bean));
		assertEquals(Arrays.asList(Arrays.asList("1904", "王老师", "5", "4", "审核三")),
				rows("select user_id, user_name, status, audit_level, message_content from audit_mt_send where mt_send_id = 1901"));
		assertEquals(Arrays.asList(Arrays.asList("1902", "1903", "S1900T", "SV1900")),
				rows("select mt_send_detail_id, user_id, sender_biz_code, servicesid from audit_mt_send_detail where mt_send_id = 1901"));
		// mt_rec_id is written as mt_send_detail_id, so writing the same bean again must fail on
		// that id.
		try {
			audit.insertAuditMtSendDetail(Arrays.asList(bean));
			fail("the detail id is taken");
		} catch (SQLException expected) {
		}

		// Datasrc 192 has no level row, so the header gets 99.
		bean.setMt_send_id(1911);
		bean.setDatasrc(192);
		audit.insertAuditMtSend(bean, 5);
		assertEquals("99", value("select audit_level from audit_mt_send where mt_send_id = 1911"));
	}
}
