/*
 * Drives the sending methods of XxtSmsSend end to end on the shared TestDb database and checks the
 * rows each leaves. Outgoing rows go to interface_mt_msg or tmp_si_sms_mt, chosen by operbusi_type
 * or by number depending on the method. Headers go to sms_mt_send, per-receiver logs to the
 * sms_mt_rec tables, and details to the current day's detail table. Prefix 1390000 is registered
 * once for the class, so every cmcc() number is listed in mo_bj while unicom() numbers are not.
 * Each test claims its own id range through family or ynSchool, so order does not matter on the
 * one database.
 */
package smssend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static smssend.TestDb.con;
import static smssend.TestDb.count;
import static smssend.TestDb.rows;
import static smssend.TestDb.school;
import static smssend.TestDb.section;
import static smssend.TestDb.staff;
import static smssend.TestDb.todaysDetail;
import static smssend.TestDb.update;
import static smssend.TestDb.user;
import static smssend.TestDb.value;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class XxtSmsSendTest {
	/**
	 * Fifty copies of a two-character word make 100 characters, more than the 70 one part holds in
	 * SmsSendUtilTest, so any send of it is split.
	 */
	private static final String LONG_TEXT = new String(new char[50]).replace("\0", "通知");

	@BeforeClass
	public static void chinaMobileSection() throws SQLException {
		// Runs once before the tests; for any id below 10000, the first seven digits of cmcc(id)
		// are 1390000.
		section(1390000);
	}

	private static String cmcc(long id) {
		// 139 plus the id in eight digits, so 102 gives 13900000102.
		return String.format("139%08d", id);
	}

	private static String unicom(long id) {
		// The same layout after 130, so 103 gives 13000000103.
		return String.format("130%08d", id);
	}

	private static List<String> row(String... values) {
		return Arrays.asList(values);
	}

	/** A school, its teacher (base+1) and two parents: base+2 on China Mobile, base+3 on Unicom. */
	private static void family(long base) throws SQLException {
		school(base, "S" + base);
		// The teacher has biz_code T and operbusi_type 1; the parents have no biz_code, and only
		// base+2 has operbusi_type 1, base+3 has 0.
		user(base + 1, "王老师", cmcc(base + 1), 3, base, "T", 1);
		user(base + 2, "李明家长", cmcc(base + 2), 2, base, null, 1);
		user(base + 3, "张华家长", unicom(base + 3), 2, base, null, 0);
	}

	private static String sendId(long sender) throws SQLException {
		// Null when the sender has no header, which the tests use to prove nothing was logged.
		return value("select mt_send_id from sms_mt_send where user_id = ?", sender);
	}

	/** base+2 queued to interface_mt_msg and base+3 to tmp_si_sms_mt, both from src, and the send logged. */
	private static void assertQueuedAndLogged(long base, String src) throws SQLException {
		String sendId = sendId(base + 1);
		// 2 counts both receivers though they leave through different tables.
		assertEquals("2", value("select send_count from sms_mt_send where mt_send_id = ?", sendId));
		assertEquals(Arrays.asList(row(cmcc(base + 2), src)), rows("select destnumber, srcnumber from interface_mt_msg where destnumber in (?, ?)", cmcc(base + 2), unicom(base + 3)));
		assertEquals(Arrays.asList(row(unicom(base + 3), src)), rows("select mobile, srcnumber from tmp_si_sms_mt where mobile in (?, ?)", cmcc(base + 2), unicom(base + 3)));
		// The sms_mt_rec table follows the receiver id's last digit: with bases ending in 0,
		// base+2 is in sms_mt_rec2 and base+3 in sms_mt_rec3, as 820 in sms_mt_rec0 and 901 in
		// sms_mt_rec1 also show.
		assertEquals(1, count("sms_mt_rec2 where mt_send_id = ? and user_id = ?", sendId, base + 2));
		assertEquals(1, count("sms_mt_rec3 where mt_send_id = ? and user_id = ?", sendId, base + 3));
		// Each receiver has one row in the day's detail table.
		assertEquals(2, count(todaysDetail() + " where mt_send_id = ?", sendId));
	}

	@Test
	public void sendSmsBatchWithLogByUserIdQueuesByOperbusiTypeAndLogs() throws SQLException {
		family(100);
		// Three ids expected to be skipped: a role-1 user, a parent of another school, and a
		// parent whose user_status becomes 1.
		user(104, "学生", cmcc(104), 1, 100, null, 1);
		user(105, "他校家长", cmcc(105), 2, 999, null, 1);
		user(106, "停用家长", cmcc(106), 2, 100, null, 1);
		update("update core_user set user_status = 1 where user_id = 106");
		new XxtSmsSend(con()).sendSmsBatchWithLog(101L, "家长会", 1, 1, 2, 0, new Long[] { 102L, 103L, 104L, 105L, 106L });
		assertQueuedAndLogged(100, "S100T");
		// Three characters give msglen 6, two bytes each.
		assertEquals("6", value("select msglen from interface_mt_msg where destnumber = ?", cmcc(102)));
		assertEquals(0, count("interface_mt_msg where destnumber in (?, ?, ?)", cmcc(104), cmcc(105), cmcc(106)));

		family(110);
		// The overload without the int before the array must queue and log the same way.
		new XxtSmsSend(con()).sendSmsBatchWithLog(111L, "家长会", 1, 1, 2, new Long[] { 112L, 113L });
		assertQueuedAndLogged(110, "S110T");
	}

	@Test
	public void sendSmsBatchWithLogByMobileFindsReceiversByNumber() throws SQLException {
		family(200);
		// cmcc(209) has no core_user row and is dropped, so send_count stays 2.
		new XxtSmsSend(con()).sendSmsBatchWithLog(201, "运动会", 1, 1, 2, 0, new String[] { cmcc(202), unicom(203), cmcc(209) });
		assertQueuedAndLogged(200, "S200T");
	}

	@Test
	public void sendSmsBatchWithLogBizCodeUsesTheGivenCode() throws SQLException {
		family(300);
		// B300 replaces the S300T source number and is also logged as sender_biz_code.
		new XxtSmsSend(con()).sendSmsBatchWithLogBizCode(301L, "放假", 1, 1, 2, new Long[] { 302L, 303L }, "B300");
		assertQueuedAndLogged(300, "B300");
		assertEquals("B300", value("select sender_biz_code from sms_mt_rec2 where user_id = 302"));
	}

	@Test
	public void sendSmsBatchWithLogBizCodeByMobileRoutesByNumberAndReplacesServiceId() throws SQLException {
		family(400);
		// Swaps both parents' operbusi_type, so the queues checked below can only follow the
		// numbers themselves.
		update("update core_user set operbusi_type = 1 - operbusi_type where user_id in (402, 403)");
		// SV400 replaces the service id both in the queued row and in the receiver log.
		new XxtSmsSend(con()).sendSmsBatchWithLogBizCode(401, "考试", 1, 1, 2, 0, new String[] { cmcc(402), unicom(403) }, "B400", "SV400");
		assertQueuedAndLogged(400, "B400");
		assertEquals("SV400", value("select servicecode from interface_mt_msg where destnumber = ?", cmcc(402)));
		assertEquals("SV400", value("select servicesid from sms_mt_rec3 where user_id = 403"));
	}

	@Test
	public void sendSmsBatchWithLogBizCodeOperbusiTypeLogsOnlyDetails() throws SQLException {
		family(500);
		// Only xxt_sms_mt_send_detail records this send, with the 3 from the third argument as
		// data_src; no header and no sms_mt_rec2 row appear.
		new XxtSmsSend(con()).sendSmsBatchWithLogBizCodeOperbusiType(501L, "作业", 3, 1, 2, new Long[] { 502L, 503L }, "B500");
		assertEquals(1, count("interface_mt_msg where destnumber = ? and srcnumber = 'B500'", cmcc(502)));
		assertEquals(1, count("tmp_si_sms_mt where mobile = ? and srcnumber = 'B500'", unicom(503)));
		// Descending order puts the 139 number before the 130 one.
		assertEquals(Arrays.asList(row(cmcc(502), "B500", "3", "作业"), row(unicom(503), "B500", "3", "作业")),
				rows("select user_mobile, sender_biz_code, data_src, msg_content from xxt_sms_mt_send_detail where sender_id = 501 order by user_mobile desc"));
		assertNull(sendId(501));
		assertEquals(0, count("sms_mt_rec2 where user_id = 502"));
	}

	@Test
	public void sendSmsBatchWithLogByMbRoutesBareNumbersByOperator() throws SQLException {
		// A bare 150 number with no user and no listed prefix is expected in tmp_si_sms_mt beside
		// the unicom() one.
		String other = "15000000601";
		new XxtSmsSend(con()).sendSmsBatchWithLogByMb(601, "停水", new String[] { cmcc(602), unicom(603), other }, "B600", 4);
		assertEquals(1, count("interface_mt_msg where destnumber = ? and srcnumber = 'B600'", cmcc(602)));
		assertEquals(Arrays.asList(row(unicom(603)), row(other)), rows("select mobile from tmp_si_sms_mt where srcnumber = 'B600' order by mobile"));
		// All three numbers get a detail row with the passed biz code and the final 4 as data_src.
		assertEquals(3, count("xxt_sms_mt_send_detail where sender_id = 601 and sender_biz_code = 'B600' and data_src = 4"));
	}

	@Test
	public void sendSmsWithLogBizCode4ApQueuesOnlyChinaMobileWithApReports() throws SQLException {
		family(700);
		XxtSmsSend send = new XxtSmsSend(con());
		// LONG_TEXT goes out as two parts, each with seqnum 2 from the third argument and
		// msgformat 8. Each part gets its own ap_rpt_msg row for AP700 with status UNKNOWN, corp 7
		// and source B700.
		send.sendSmsWithLogBizCode4Ap(701, LONG_TEXT, 2, 1, 2, 0, cmcc(702), "B700", "SV700", "AP700", 7);
		assertEquals(Arrays.asList(row("2", "8"), row("2", "8")), rows("select seqnum, msgformat from interface_mt_msg where destnumber = ?", cmcc(702)));
		assertEquals(2, count("ap_rpt_msg r join interface_mt_msg m on r.interface_msgid = m.msgid"
				+ " where r.ap_msgid = 'AP700' and r.status = 'UNKNOWN' and r.corp_id = 7 and r.recmobile = ? and m.srcnumber = 'B700'", cmcc(702)));

		// Passing 9 is expected to store seqnum 999, and the two-character text has msglen 4.
		send.sendSmsWithLogBizCode4Ap(701, "短信", 9, 1, 2, 0, cmcc(702), "B701", "SV700", "AP701", 7);
		assertEquals(Arrays.asList(row("999", "4")), rows("select seqnum, msglen from interface_mt_msg where srcnumber = 'B701'"));

		// A unicom() number is queued nowhere and gets no report row, yet it is still logged in
		// sms_mt_rec3 with the given biz code.
		send.sendSmsWithLogBizCode4Ap(701, "短信", 2, 1, 2, 0, unicom(703), "B702", "SV700", "AP702", 7);
		assertEquals(0, count("interface_mt_msg where destnumber = ?", unicom(703)) + count("tmp_si_sms_mt where mobile = ?", unicom(703))
				+ count("ap_rpt_msg where ap_msgid = 'AP702'"));
		assertEquals(1, count("sms_mt_rec3 where user_id = 703 and sender_biz_code = 'B702'"));
	}

	@Test
	public void sendStudentSmsBatchWithLogReachesParentsAndMarksTeachers() throws SQLException {
		family(800);
		user(810, "小明", cmcc(810), 1, 800, null, 1);
		user(811, "小红", unicom(811), 1, 800, null, 1);
		// Students reach parents 820 and 821 through adc_staff parent_id; the parents have no
		// core_user row.
		staff(810, 820L, 1, cmcc(820), "小明", 800, "0871", "SV800");
		staff(811, 821L, 1, unicom(821), "小红", 800, "0871", "SV800");
		XxtSmsSend send = new XxtSmsSend(con());
		// With 1 in the third position, a log_mark row is expected for the sender with value 2 for
		// the two parents reached; the call with 3 below writes none.
		send.sendStudentSmsBatchWithLog(801L, "成绩", 1, 1, 2, 5, new Long[] { 810L, 811L });
		String sendId = sendId(801);
		assertEquals(1, count("interface_mt_msg where destnumber = ? and srcnumber = 'S800T'", cmcc(820)));
		assertEquals(1, count("tmp_si_sms_mt where mobile = ? and srcnumber = 'S800T'", unicom(821)));
		// The receiver log names the parent by the student_name that staff() builds, the student's
		// name plus 同学.
		assertEquals(Arrays.asList(row("820", "小明同学")), rows("select user_id, user_name from sms_mt_rec0 where mt_send_id = ?", sendId));
		assertEquals(2, count(todaysDetail() + " where mt_send_id = ?", sendId));
		assertEquals(Arrays.asList(row("3", "800", "5", "2")), rows("select role_id, school_id, mark_type, mark_value from log_mark where user_id = 801"));

		user(804, "赵老师", cmcc(804), 3, 800, "T", 1);
		send.sendStudentSmsBatchWithLog(804L, "成绩", 3, 1, 2, 5, new Long[] { 810L });
		assertEquals("1", value("select send_count from sms_mt_send where user_id = 804"));
		assertEquals(0, count("log_mark where user_id = 804"));

		// An unknown student yields no parent and so no header. In the next call, known student
		// 811 alone gives the header school 800 even though sender 898 does not exist.
		send.sendStudentSmsBatchWithLog(803L, "成绩", 1, 1, 2, 5, new Long[] { 899L });
		assertNull(sendId(803));
		send.sendStudentSmsBatchWithLog(898L, "成绩", 1, 1, 2, 5, new Long[] { 899L, 811L });
		assertEquals("800", value("select school_id from sms_mt_send where user_id = 898"));
		// Auto-commit must be back on after the send returns.
		assertTrue(con().getAutoCommit());
	}

	@Test
	public void sendCitySmsQueuesTheCityAndLogsOnlyWhenAsked() throws SQLException {
		// 902 refuses messages through message_flag 1; the staff city_id values C901 and C902
		// group the parents by city.
		user(901, "家长甲", cmcc(901), 2, 900, null, 1);
		user(902, "拒收家长", cmcc(902), 2, 900, null, 1);
		update("update core_user set message_flag = 1 where user_id = 902");
		user(903, "家长乙", cmcc(903), 2, 900, null, 1);
		staff(911, 901L, 1, cmcc(901), "家长甲", 900, "C901", "SV900");
		staff(912, 902L, 1, cmcc(902), "拒收家长", 900, "C901", "SV900");
		staff(913, 903L, 1, cmcc(903), "家长乙", 900, "C902", "SV900");
		XxtSmsSend send = new XxtSmsSend(con());
		// Only C901 is sent, so 901 is queued and 902 left out. Source S900 comes from the staff
		// row's school_biz_code, since school 900 has no core_school row; true asks for logging.
		send.sendCitySms(new String[] { "C901" }, 1, 2, 1, "城市通知一", 0, true);
		assertEquals(Arrays.asList(row(cmcc(901), "S900")), rows("select destnumber, srcnumber from interface_mt_msg where destnumber in (?, ?)", cmcc(901), cmcc(902)));
		String sendId = value("select mt_send_id from sms_mt_send where message_content = '城市通知一'");
		assertEquals(1, count("sms_mt_rec1 where mt_send_id = ? and user_id = 901", sendId));
		assertEquals(1, count(todaysDetail() + " where mt_send_id = ?", sendId));

		// With false the parent is still queued, but no header and no receiver log are written.
		send.sendCitySms(new String[] { "C902" }, 1, 2, 1, "城市通知二", 0, false);
		assertEquals(1, count("interface_mt_msg where destnumber = ?", cmcc(903)));
		assertEquals(0, count("sms_mt_send where message_content = '城市通知二'") + count("sms_mt_rec3 where user_id = 903"));
	}

	/** The school's enterprises, its teacher (base+1), a parent on China Mobile (base+2) and a teacher on Unicom (base+3). */
	private static void ynSchool(long base, boolean enterprises) throws SQLException {
		school(base, "S" + base);
		if (enterprises) {
			// Two enterprise rows share the school's EC code; their biz codes and service ids are
			// what the Yn sends pick up below.
			update("insert into adc_corp (corp_account, biz_code, servicesid) values (?, 'E101', 'AYN0013101')", "EC" + base);
			update("insert into adc_corp (corp_account, biz_code, servicesid) values (?, 'E103', 'AYN0013103')", "EC" + base);
		}
		user(base + 1, "王老师", cmcc(base + 1), 3, base, "T", 1);
		user(base + 2, "李明", cmcc(base + 2), 2, base, null, 1);
		// base+3 is a teacher on operbusi_type 0 with a staff row of user_type 3 and no parent,
		// unlike base+2, whose parent_id is itself.
		user(base + 3, "张华", unicom(base + 3), 3, base, null, 0);
		staff(base + 2, base + 2, 1, cmcc(base + 2), "李明", base, "0871", "SV" + base);
		staff(base + 3, null, 3, unicom(base + 3), "张华", base, "0871", "SV" + base);
	}

	@Test
	public void sendSmsBatchWithLogByYnSendsThroughTheSchoolEnterprises() throws SQLException {
		ynSchool(1000, true);
		XxtSmsSend send = new XxtSmsSend(con());
		// With 2 last, each text gets a prefix built from the receiver's name: 老师 for the teacher,
		// 同学的家长 for the parent.
		send.sendSmsBatchWithLogByYn(1001L, "明天开会", 1, 1, 2, 0, new Long[] { 1002L, 1003L }, 2);
		// The cmcc() parent uses E101 with T appended and service AYN0013101; the unicom() teacher
		// uses E103 bare and AYN0013103.
		assertEquals(Arrays.asList(row("E101T", "AYN0013101")), rows("select srcnumber, servicecode from interface_mt_msg where destnumber = ?", cmcc(1002)));
		assertEquals(Arrays.asList(row("E103", "张华老师 :明天开会")), rows("select srcnumber, msgcontent from tmp_si_sms_mt where mobile = ?", unicom(1003)));
		assertEquals(Arrays.asList(row("李明同学的家长 :明天开会", "AYN0013101")), rows("select message_content, servicesid from sms_mt_rec2 where user_id = 1002"));
		assertEquals("AYN0013103", value("select servicesid from sms_mt_rec3 where user_id = 1003"));

		// With 1 last, the text goes out without a prefix.
		send.sendSmsBatchWithLogByYn(1001L, "原文", 1, 1, 2, 0, new Long[] { 1003L }, 1);
		assertEquals(1, count("tmp_si_sms_mt where mobile = ? and msgcontent = '原文'", unicom(1003)));

		ynSchool(1010, false);
		send.sendSmsBatchWithLogByYn(1011L, "明天开会", 1, 1, 2, 0, new Long[] { 1012L, 1013L }, 2);
		// Without enterprise rows the header is still written with send_count 0, and nothing is
		// queued.
		assertEquals("0", value("select send_count from sms_mt_send where user_id = 1011"));
		assertEquals(0, count("interface_mt_msg where destnumber = ?", cmcc(1012)) + count("tmp_si_sms_mt where mobile = ?", unicom(1013)));
	}

	@Test
	public void saveSmsBatchWithAuditByYnOnlyWritesTheTeacherAudit() throws SQLException {
		ynSchool(1100, true);
		// Writes for audit only: header and details go to the audit_mt_send_teacher tables, with
		// ishiddenprefix 2 from the last argument and biz codes already resolved from the
		// enterprises; no send or queue rows appear.
		new XxtSmsSend(con()).saveSmsBatchWithAuditByYn(1101L, "待审", 1, 1, 2, 0, new Long[] { 1102L, 1103L }, 2);
		String sendId = value("select mt_send_id from audit_mt_send_teacher where user_id = 1101");
		assertEquals(Arrays.asList(row("2", "2", "待审")), rows("select send_count, ishiddenprefix, message_content from audit_mt_send_teacher where mt_send_id = ?", sendId));
		assertEquals(Arrays.asList(row("1102", "E101T"), row("1103", "E103")),
				rows("select user_id, sender_biz_code from audit_mt_send_teacher_detail where mt_send_id = ? order by user_id", sendId));
		assertNull(sendId(1101));
		assertEquals(0, count("interface_mt_msg where destnumber = ?", cmcc(1102)) + count("tmp_si_sms_mt where mobile = ?", unicom(1103)));
	}

	@Test
	public void sendToWebBatchWithLogLogsTheFirstReceiverWithoutQueueing() throws SQLException {
		family(1200);
		// The header names the first receiver, 1202, and counts both; each receiver is logged, but
		// nothing is queued.
		new XxtSmsSend(con()).sendToWebBatchWithLog(1201L, "网页", 1, 1, 2, new Long[] { 1202L, 1203L });
		assertEquals(Arrays.asList(row("2", "1202", "李明家长", "2")), rows("select send_count, receiverid, receivername, receiverrole from sms_mt_send where user_id = 1201"));
		assertEquals(1, count("sms_mt_rec3 where user_id = 1203 and mt_send_id = ?", sendId(1201)));
		assertEquals(0, count("interface_mt_msg where destnumber = ?", cmcc(1202)) + count("tmp_si_sms_mt where mobile = ?", unicom(1203)));

		// An unknown receiver writes no header.
		new XxtSmsSend(con()).sendToWebBatchWithLog(1201L, "无人", 1, 1, 2, new Long[] { 1299L });
		assertEquals(0, count("sms_mt_send where message_content = '无人'"));
		assertTrue(con().getAutoCommit());
	}

	@Test
	public void sendYdmsAndSendNoYdSmsQueueOneMessageInParts() throws SQLException {
		XxtSmsSend send = new XxtSmsSend(con());
		// Short mixed text goes out as one part with msgformat 15, udhi 0, content as hex bytes
		// and service number 10657001.
		send.sendYdms(1, "B1300", "hello 你好", cmcc(1301), "SV1300");
		assertEquals(Arrays.asList(row("15", "0", "68656c6c6f20c4e3bac3", "SV1300", "10657001")),
				rows("select msgformat, udhi, msgcontent, servicecode, servicenumber from interface_mt_msg where destnumber = ?", cmcc(1301)));
		// LONG_TEXT is 200 bytes, cut into 134 and 66, each behind a six-byte header, so msglen
		// 140 and 72 with udhi 1.
		send.sendYdms(1, "B1300", LONG_TEXT, cmcc(1302), "SV1300");
		assertEquals(Arrays.asList(row("8", "1", "140"), row("8", "1", "72")),
				rows("select msgformat, udhi, msglen from interface_mt_msg where destnumber = ? order by msgcontent", cmcc(1302)));

		// The last argument becomes msgseqno, and short text is stored as plain text.
		send.sendNoYdSms("B1300", "短信", unicom(1303), 77);
		assertEquals(Arrays.asList(row("短信", "77")), rows("select msgcontent, msgseqno from tmp_si_sms_mt where mobile = ?", unicom(1303)));
		// Long text for tmp_si_sms_mt is cut the subsection way: (1/2) with 65 characters, then
		// (2/2) with the other 35.
		send.sendNoYdSms("B1300", LONG_TEXT, unicom(1304), 78);
		assertEquals(Arrays.asList(row("(1/2)" + LONG_TEXT.substring(0, 65)), row("(2/2)" + LONG_TEXT.substring(65))),
				rows("select msgcontent from tmp_si_sms_mt where mobile = ? order by msgcontent", unicom(1304)));
	}

	@Test
	public void isNeedVerifyNeedsTheSwitchAndANonZeroLevel() throws Exception {
		// Switch type 1 is on; type 141 has level 2, 142 level 0 and 143 no row.
		update("insert into switch_setting (switch_type, switch_status) values (1, 1)");
		update("insert into audit_sms_type_level (sms_type, sms_level) values (141, 2)");
		update("insert into audit_sms_type_level (sms_type, sms_level) values (142, 0)");
		// Both caches are reloaded so the rows above take effect.
		SysUtil.refreshSwitch(con());
		SysUtil.refreshAuditLevel(con());
		XxtSmsSend send = new XxtSmsSend(con());
		assertTrue(send.isNeedVerify(141));
		assertFalse(send.isNeedVerify(142));
		assertFalse(send.isNeedVerify(143));
		// With the switch off, even level 2 needs no audit.
		update("update switch_setting set switch_status = 0 where switch_type = 1");
		SysUtil.refreshSwitch(con());
		assertFalse(send.isNeedVerify(141));
	}

	/** As if SysConfig's last load were more than 30 minutes ago. */
	private static void expireSysConfig() throws Exception {
		// Sets SysConfig's static NOW to 0 through reflection so the next check treats the cached
		// settings as stale.
		Field now = SysConfig.class.getDeclaredField("NOW");
		now.setAccessible(true);
		now.setLong(null, 0);
	}

	@Test
	public void isNeedVerifyReloadsTheSettingsAfterTheIntervalAndAfterAFailedLoad() throws Exception {
		update("delete from switch_setting where switch_type = 1");
		update("insert into switch_setting (switch_type, switch_status) values (1, 1)");
		update("insert into audit_sms_type_level (sms_type, sms_level) values (144, 2)");
		XxtSmsSend send = new XxtSmsSend(con());
		// No refresh is called; isNeedVerify must reload by itself once the cache is stale and
		// find level 2 for 144.
		expireSysConfig();
		assertTrue(send.isNeedVerify(144));

		expireSysConfig();
		// A closed connection makes this load fail. Level 0 is still seen afterwards, so a failed
		// load must not leave the cache counted as fresh.
		Connection closed = DriverManager.getConnection("jdbc:h2:mem:closed");
		closed.close();
		SysConfig.getInstance(closed);
		update("update audit_sms_type_level set sms_level = 0 where sms_type = 144");
		assertFalse(send.isNeedVerify(144));
	}

	@Test
	public void overFiveThousandReceiversIsRefusedWithNothingWritten() throws SQLException {
		family(1500);
		// 5001 copies of one id, one over the 5000 in the failure message; the call must throw
		// before writing a header or queuing anything.
		Long[] receivers = new Long[5001];
		Arrays.fill(receivers, 1502L);
		try {
			new XxtSmsSend(con()).sendSmsBatchWithLog(1501L, "超量", 1, 1, 2, 0, receivers);
			fail("over 5000 receivers");
		} catch (SQLException expected) {
		}
		assertNull(sendId(1501));
		assertEquals(0, count("interface_mt_msg where destnumber = ?", cmcc(1502)));
		assertTrue(con().getAutoCommit());
	}

	@Test
	public void aSendWhoseLoggingFailsRollsBackItsQueuedRows() throws SQLException {
		family(1600);
		// Takes the sequence's next value and fills the id after it, expected to be the one the
		// send draws for its header, so the header insert collides.
		long next = Long.parseLong(value("select tmp_mt_send_id.nextval from dual")) + 1;
		update("insert into sms_mt_send (mt_send_id, user_id) values (?, 0)", next);
		try {
			new XxtSmsSend(con()).sendSmsBatchWithLog(1601L, "回滚", 1, 1, 2, 0, new Long[] { 1602L, 1603L });
			fail("the send's header collides with an existing row");
		} catch (SQLException expected) {
		}
		// All four counts must be 0: no queue, receiver or detail row survives the failed header
		// insert.
		assertEquals(0, count("interface_mt_msg where destnumber = ?", cmcc(1602)) + count("tmp_si_sms_mt where mobile = ?", unicom(1603))
				+ count("sms_mt_rec2 where user_id = 1602") + count(todaysDetail() + " where mt_send_id = ?", next));
		assertTrue(con().getAutoCommit());
	}
}
