/*
 * Checks the scheduled student send: only students with an adc_staff row whose service has
 * parent_flag 2 are kept. The header and its details go to tmp_mt_send_schedule and
 * tmp_mt_send_detail_schedule together with the given time.
 */
package smssend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static smssend.TestDb.con;
import static smssend.TestDb.count;
import static smssend.TestDb.rows;
import static smssend.TestDb.school;
import static smssend.TestDb.staff;
import static smssend.TestDb.update;
import static smssend.TestDb.user;

import java.sql.Timestamp;
import java.util.Arrays;

import org.junit.Test;

public class XxtSmsScheduleSendTest {

	@Test
	public void scheduleKeepsReceiversWithAParentService() throws Exception {
		school(1700, "S1700");
		user(1701, "王老师", "13900001701", 3, 1700, "T", 1);
		update("insert into core_service_fun (servicesid, parent_flag) values ('SV1702', 2)");
		update("insert into core_service_fun (servicesid, parent_flag) values ('SV1703', 3)");
		staff(1702, 1712L, 1, "13900001712", "小明", 1700, "0871", "SV1702");
		staff(1703, 1713L, 1, "13900001713", "小红", 1700, "0871", "SV1703");
		Timestamp at = Timestamp.valueOf("2026-12-20 08:00:00");
		XxtSmsScheduleSend send = new XxtSmsScheduleSend(con());
		// 1704 has no adc_staff row and 1703's service has flag 3, so only 1702 stays. The header
		// counts 1, and the detail's biz_code joins the school's S1700 with the teacher's T.
		send.sendStudentSmsBatchWithLogSchedule(1701L, "定时", 1, 1, 2, 0, at, new Long[] { 1702L, 1703L, 1704L });

		assertEquals(Arrays.asList(Arrays.asList("1", "13900001701", "3", "1700", "定时", "2026-12-20 08:00:00")),
				rows("select send_count, user_mobile, role_id, school_id, message_content, schedule_time from tmp_mt_send_schedule where user_id = 1701"));
		assertEquals(Arrays.asList(Arrays.asList("1702", "S1700T", "SV1702")), rows("select d.user_id, d.sender_biz_code, d.servicesid"
				+ " from tmp_mt_send_detail_schedule d join tmp_mt_send_schedule s on d.mt_send_id = s.id where s.user_id = 1701"));

		// With no student left, no header is written at all, and the connection must be back in
		// auto-commit afterwards.
		send.sendStudentSmsBatchWithLogSchedule(1701L, "无人", 1, 1, 2, 0, at, new Long[] { 1703L });
		assertEquals(0, count("tmp_mt_send_schedule where message_content = '无人'"));
		assertTrue(con().getAutoCommit());
	}
}
