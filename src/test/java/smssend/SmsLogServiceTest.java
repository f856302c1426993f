/*
 * Each test fills one model bean, passes it in a one-element list to a SmsLogService method on the
 * shared connection and reads the row back as strings. The tests pin which columns each writer
 * takes from the bean and which it sets itself: stat_status 0 and a null stat_time for marks,
 * status 0 and a create_time for safety rows, and status 0 for sends. The detail table is picked
 * by the day.
 */
package smssend;

import static org.junit.Assert.assertEquals;
import static smssend.TestDb.con;
import static smssend.TestDb.count;
import static smssend.TestDb.rows;

import java.sql.Timestamp;
import java.util.Arrays;

import org.junit.Test;

import smssend.model.LogMarkImpl;
import smssend.model.SmsMtRecImpl;
import smssend.model.SmsMtSendDetailImpl;
import smssend.model.SmsMtSendImpl;
import smssend.model.SmsSafetyImpl;

public class SmsLogServiceTest {
	/**
	 * A fixed timestamp, so the day-of-month table for details is known ahead:
	 * sms_mt_send_detail07.
	 */
	private final Timestamp march7 = Timestamp.valueOf("2026-03-07 09:30:00");

	@Test
	public void saveMarkWritesUnstatedMarks() throws Exception {
		LogMarkImpl mark = new LogMarkImpl();
		mark.setUser_id(2001);
		mark.setRole_id(3);
		mark.setProvince_id(53);
		mark.setCity_id("0871");
		mark.setSchool_id(2000);
		mark.setMark_type(7);
		mark.setMark_value(12);
		mark.setTimeset_id(4);
		new SmsLogService(con()).saveMark(Arrays.asList(mark));
		// stat_status and stat_time are not on LogMarkImpl, so the writer is expected to set 0 and
		// leave null. mark_date is only checked for being set.
		assertEquals(Arrays.asList(Arrays.asList("3", "53", "0871", "2000", "7", "12", "4", "0", null)),
				rows("select role_id, province_id, city_id, school_id, mark_type, mark_value, timeset_id, stat_status, stat_time from log_mark where user_id = 2001"));
		assertEquals(1, count("log_mark where user_id = 2001 and mark_date is not null"));
	}

	@Test
	public void insertSafetySmsBatchByModelWritesNewSafetyRows() throws Exception {
		SmsSafetyImpl safety = new SmsSafetyImpl();
		safety.setStudent_user_id(2101);
		safety.setReceive_mobile("13900002102");
		safety.setSchool_id(2100);
		safety.setClass_id(2103);
		safety.setContent("已到校");
		safety.setSend_time(march7);
		safety.setCheckin_rec_time(march7);
		new SmsLogService(con()).insertSafetySmsBatchByModel(Arrays.asList(safety));
		// send_time reads back as the exact timestamp from the bean; create_time, also not on the
		// bean, is only checked for being set.
		assertEquals(Arrays.asList(Arrays.asList("13900002102", "2100", "2103", "已到校", "0", "2026-03-07 09:30:00")),
				rows("select receive_mobile, school_id, class_id, content, status, send_time from sms_safety where student_user_id = 2101 and create_time is not null"));
	}

	@Test
	public void insertMtSendDetailWritesTheTableOfTheSendDay() throws Exception {
		SmsMtSendDetailImpl detail = new SmsMtSendDetailImpl();
		detail.setMt_send_detail_id(2201);
		detail.setMt_send_id(2202);
		detail.setUser_id(2203);
		detail.setUser_mobile("13900002203");
		detail.setSender_biz_code("S2200T");
		detail.setSend_time(march7);
		detail.setServicesid("SV2200");
		// Both the detail's send_time and the second argument are march7, whose day 07 names the
		// table read below.
		new SmsLogService(con()).insertMtSendDetail(Arrays.asList(detail), march7);
		assertEquals(Arrays.asList(Arrays.asList("2201", "2203", "13900002203", "S2200T", "SV2200")),
				rows("select mt_send_detail_id, user_id, user_mobile, sender_biz_code, servicesid from sms_mt_send_detail07 where mt_send_id = 2202"));
	}

	@Test
	public void insertMtSenderWritesTheSendsWithTheirReceivers() throws Exception {
		SmsMtSendImpl send = new SmsMtSendImpl();
		send.setMt_send_id(2301);
		send.setUser_id(2302);
		send.setUser_name("王老师");
		send.setRole_id(3);
		send.setSend_count(1);
		send.setMessage_content("通知");
		send.setData_src(1);
		send.setReceiverId(2303L);
		send.setReceiverName("李明家长");
		send.setReceiverRole(2);
		// Receiver id, name and role come from the bean's receiver fields; status is expected as 0
		// though the bean never sets it.
		new SmsLogService(con()).insertMtSender(Arrays.asList(send));
		assertEquals(Arrays.asList(Arrays.asList("2302", "王老师", "1", "0", "2303", "李明家长", "2")),
				rows("select user_id, user_name, send_count, status, receiverid, receivername, receiverrole from sms_mt_send where mt_send_id = 2301"));
	}

	@Test
	public void insertMtSenderByRecWritesTheSenderOfEachReceiver() throws Exception {
		SmsMtRecImpl rec = new SmsMtRecImpl();
		rec.setMt_send_id(2401);
		rec.setSender_user_id(2402);
		rec.setSender_user_name("王老师");
		rec.setSender_role_id(3);
		rec.setSchool_id(2400);
		rec.setSend_count(2);
		rec.setMessage_content("通知");
		rec.setDatasrc(1);
		// Each SmsMtRecImpl becomes a send row in its sender's name: sender_user_id,
		// sender_user_name and sender_role_id fill user_id, user_name and role_id.
		new SmsLogService(con()).insertMtSenderByRec(Arrays.asList(rec));
		assertEquals(Arrays.asList(Arrays.asList("2402", "王老师", "3", "2400", "2", "通知")),
				rows("select user_id, user_name, role_id, school_id, send_count, message_content from sms_mt_send where mt_send_id = 2401"));
	}
}
