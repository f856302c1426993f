/*
 * Writes SMS send, receive, detail, audit, safety and mark rows through the single JDBC connection
 * given to the constructor. Each method prepares a statement, binds fields from model beans in
 * column order, runs one update or one batch, and closes the statement in a finally block. Some
 * inserts pick their table at run time: detail tables by the day of month of a send time, and
 * receive tables by the last digit of the user id. Nothing here commits, rolls back or closes the
 * connection, so the caller that owns the connection controls transactions and its lifetime.
 */
package smssend;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import smssend.model.LogMarkImpl;
import smssend.model.SmsMtRecImpl;
import smssend.model.SmsMtSendDetailImpl;
import smssend.model.SmsMtSendImpl;
import smssend.model.SmsSafetyImpl;

public class SmsLogService {
	private final Log LOG = LogFactory.getLog(SmsLogService.class);
	/**
	 * Shared by every method. Statements are opened on it per call and closed before the method
	 * returns; the connection itself stays open.
	 */
	private Connection con;

	public SmsLogService(Connection con) {
		this.con = con;
	}
	/**
	 * Adds one LOG_MARK row per list element in a single batch. ID comes from the LOG_MARK_ID
	 * sequence, MARK_DATE from the database clock, STAT_STATUS is 0 and STAT_TIME is NULL. An
	 * empty list runs an empty batch.
	 */
	public void saveMark(List<LogMarkImpl> logmarks) throws SQLException {
		String sql = "INSERT INTO LOG_MARK(ID, USER_ID, ROLE_ID, PROVINCE_ID, CITY_ID, SCHOOL_ID, MARK_TYPE, MARK_VALUE,"
				+ " MARK_DATE, TIMESET_ID, STAT_STATUS, STAT_TIME) VALUES(LOG_MARK_ID.NEXTVAL,?,?,?,?,?,?,?,SYSDATE,?,0,NULL)";
		PreparedStatement stmt = null;
		try {
			stmt = con.prepareStatement(sql);
			for (LogMarkImpl logmark : logmarks) {
				stmt.setLong(1, logmark.getUser_id());
				stmt.setInt(2, logmark.getRole_id());
				stmt.setInt(3, logmark.getProvince_id());
				stmt.setString(4, logmark.getCity_id());
				stmt.setLong(5, logmark.getSchool_id());
				stmt.setLong(6, logmark.getMark_type());
				stmt.setInt(7, logmark.getMark_value());
				stmt.setInt(8, logmark.getTimeset_id());
				stmt.addBatch();
			}
			stmt.executeBatch();
			// This explicit close and the one in finally do no harm together, because closing an
			// already closed Statement has no effect. The finally close is what releases the
			// statement when executeBatch throws.
			stmt.close();
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}
	/**
	 * 保存打点记录
	 * 
	 * @param userId
	 * @param roleId
	 * @param cityCode
	 * @param schoolId
	 * @param markValue
	 * @param markType
	 * @throws SQLException
	 */
	public void saveMark(int userId, int roleId, String cityCode, int schoolId,
			int markValue, int markType) throws SQLException {
		// Single-row form. province_id is fixed to 0. mark_date, timeset_id and the stat columns
		// are left out of the column list, so their values come from the table definition rather
		// than from SYSDATE as in the batch form.
		PreparedStatement stmt = null;
		String sql = "";
		try {
			sql = "insert into log_mark (id, user_id, role_id, province_id, city_id, school_id, mark_type, mark_value) values "
					+ "(log_mark_id.nextval,?,?,0,?,?,?,?)";
			stmt = con.prepareStatement(sql);
			stmt.setLong(1, userId);
			stmt.setInt(2, roleId);
			stmt.setString(3, cityCode);
			stmt.setLong(4, schoolId);
			// The signature lists markValue before markType, but binding follows the column list:
			// markType goes to mark_type (index 5) and markValue to mark_value (index 6). The int
			// arguments are widened to long for the long-typed columns.
			stmt.setLong(5, markType);
			stmt.setInt(6, markValue);
			stmt.executeUpdate();
			stmt.close();
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * Builds sms_mt_send rows from receive beans. The bean's sender fields fill the user columns,
	 * and the receiver columns are not written. Every row is queued and sent as one batch.
	 */
	public void insertMtSenderByRec(List<SmsMtRecImpl> mtSendBeans)
			throws SQLException {
		PreparedStatement stmt = null;
		String sql = "";
		try {
			sql = "insert into sms_mt_send (mt_send_id,user_id,user_mobile,user_name,role_id,school_id,send_count,city_code,status,"
					+ "message_content,type,data_src,send_time,create_time,app_type) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			stmt = con.prepareStatement(sql);
			for (SmsMtRecImpl mtSendBean : mtSendBeans) {
				// Prints each id to standard output, one line per bean, instead of writing it
				// through a logger.
				System.out.println("mtSendBean.getMt_send_id()==="
						+ mtSendBean.getMt_send_id());
				stmt.setLong(1, mtSendBean.getMt_send_id());
				stmt.setLong(2, mtSendBean.getSender_user_id());
				stmt.setString(3, mtSendBean.getSender_user_mobile());
				stmt.setString(4, mtSendBean.getSender_user_name());
				stmt.setInt(5, mtSendBean.getSender_role_id());
				stmt.setLong(6, mtSendBean.getSchool_id());
				stmt.setInt(7, mtSendBean.getSend_count());
				stmt.setString(8, mtSendBean.getCity_code());
				// status写死为0
				stmt.setInt(9, 0);
				stmt.setString(10, mtSendBean.getMessage_content());
				stmt.setInt(11, mtSendBean.getType());
				stmt.setInt(12, mtSendBean.getDatasrc());
				// send_time,create_time写死为now()
				stmt.setTimestamp(13, new java.sql.Timestamp(System
						.currentTimeMillis()));
				// Each timestamp reads the clock separately, so send_time and create_time can
				// differ by a millisecond or so.
				stmt.setTimestamp(14, new java.sql.Timestamp(System
						.currentTimeMillis()));
				stmt.setInt(15, mtSendBean.getAppType());
				stmt.addBatch();
			}
			stmt.executeBatch();
			stmt.close();
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * 插入发送记录
	 * 
	 * @param mtSendBeans
	 * @throws SQLException
	 */
	public void insertMtSender(List<SmsMtSendImpl> mtSendBeans)
			throws SQLException {
		// Batch version that also fills receiverid, receivername and receiverrole, 18 columns in
		// all, taking them from the same bean as the sender data.
		PreparedStatement stmt = null;
		String sql = "";

		try {
			sql = "insert into sms_mt_send (mt_send_id,user_id,user_mobile,user_name,role_id,school_id,send_count,city_code,status,"
					+ "message_content,type,data_src,send_time,create_time,app_type,receiverid,receivername,receiverrole) "
					+ "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			stmt = con.prepareStatement(sql);
			for (SmsMtSendImpl mtSendBean : mtSendBeans) {
				stmt.setLong(1, mtSendBean.getMt_send_id());
				stmt.setLong(2, mtSendBean.getUser_id());
				stmt.setString(3, mtSendBean.getUser_mobile());
				stmt.setString(4, mtSendBean.getUser_name());
				stmt.setInt(5, mtSendBean.getRole_id());
				stmt.setLong(6, mtSendBean.getSchool_id());
				stmt.setInt(7, mtSendBean.getSend_count());
				stmt.setString(8, mtSendBean.getCity_code());
				// status写死为0
				stmt.setInt(9, 0);
				stmt.setString(10, mtSendBean.getMessage_content());
				stmt.setInt(11, mtSendBean.getType());
				stmt.setInt(12, mtSendBean.getData_src());
				// send_time,create_time写死为now()
				stmt.setTimestamp(13, new java.sql.Timestamp(System
						.currentTimeMillis()));
				stmt.setTimestamp(14, new java.sql.Timestamp(System
						.currentTimeMillis()));
				stmt.setInt(15, mtSendBean.getAppType());
				stmt.setLong(16, mtSendBean.getReceiverId());
				stmt.setString(17, mtSendBean.getReceiverName());
				stmt.setInt(18, mtSendBean.getReceiverRole());
				stmt.addBatch();
			}
			stmt.executeBatch();
			stmt.close();
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}

	}

	/**
	 * 插入发送记录
	 * 
	 * @param mtSendBean
	 * @throws SQLException
	 */
	public void insertMtSender(SmsMtSendImpl mtSendBean) throws SQLException {
		// Inserts one sms_mt_send row with the 15 sender-side columns only. The receiver columns
		// are not part of the insert.
		PreparedStatement stmt = null;
		String sql = "";

		try {
			sql = "insert into sms_mt_send (mt_send_id,user_id,user_mobile,user_name,role_id,school_id,send_count,city_code,status,"
					+ "message_content,type,data_src,send_time,create_time,app_type) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			stmt = con.prepareStatement(sql);

			stmt.setLong(1, mtSendBean.getMt_send_id());
			stmt.setLong(2, mtSendBean.getUser_id());
			stmt.setString(3, mtSendBean.getUser_mobile());
			stmt.setString(4, mtSendBean.getUser_name());
			stmt.setInt(5, mtSendBean.getRole_id());
			stmt.setLong(6, mtSendBean.getSchool_id());
			stmt.setInt(7, mtSendBean.getSend_count());
			stmt.setString(8, mtSendBean.getCity_code());
			// status写死为0
			stmt.setInt(9, 0);
			stmt.setString(10, mtSendBean.getMessage_content());
			stmt.setInt(11, mtSendBean.getType());
			stmt.setInt(12, mtSendBean.getData_src());
			// send_time,create_time写死为now()
			stmt.setTimestamp(13, new java.sql.Timestamp(System
					.currentTimeMillis()));
			stmt.setTimestamp(14, new java.sql.Timestamp(System
					.currentTimeMillis()));
			stmt.setInt(15, mtSendBean.getAppType());
			stmt.executeUpdate();
			stmt.close();
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * 插入发送记录(带接收者)
	 * 
	 * @param mtSendBean
	 * @param bean
	 * @throws SQLException
	 */
	public void insertMtSender(SmsMtSendImpl mtSendBean, SmsMtRecImpl bean)
			throws SQLException {
		// Like the single-row insert, but the three receiver columns come from the user id, name
		// and role of the second bean. Both beans must be non-null.
		PreparedStatement stmt = null;
		String sql = "";

		try {
			sql = "insert into sms_mt_send (mt_send_id,user_id,user_mobile,user_name,role_id,school_id,send_count,city_code,status,"
					+ "message_content,type,data_src,send_time,create_time,app_type,RECEIVERID,RECEIVERNAME,RECEIVERROLE) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			stmt = con.prepareStatement(sql);

			stmt.setLong(1, mtSendBean.getMt_send_id());
			stmt.setLong(2, mtSendBean.getUser_id());
			stmt.setString(3, mtSendBean.getUser_mobile());
			stmt.setString(4, mtSendBean.getUser_name());
			stmt.setInt(5, mtSendBean.getRole_id());
			stmt.setLong(6, mtSendBean.getSchool_id());
			stmt.setInt(7, mtSendBean.getSend_count());
			stmt.setString(8, mtSendBean.getCity_code());
			// status写死为0
			stmt.setInt(9, 0);
			stmt.setString(10, mtSendBean.getMessage_content());
			stmt.setInt(11, mtSendBean.getType());
			stmt.setInt(12, mtSendBean.getData_src());
			// send_time,create_time写死为now()
			stmt.setTimestamp(13, new java.sql.Timestamp(System
					.currentTimeMillis()));
			stmt.setTimestamp(14, new java.sql.Timestamp(System
					.currentTimeMillis()));
			stmt.setInt(15, mtSendBean.getAppType());
			stmt.setLong(16, bean.getUser_id());
			stmt.setString(17, bean.getUser_name());
			stmt.setInt(18, bean.getRole_id());
			stmt.executeUpdate();
			stmt.close();
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * 插入老师审核记录
	 * 
	 * @param mtSendBean
	 * @param isHiddenPrefix
	 * @throws SQLException
	 */
	public void insertMtSenderByAudit(SmsMtSendImpl mtSendBean,
			int isHiddenPrefix) throws SQLException {
		// Same 15 columns as the single sms_mt_send insert plus one flag, written with status 0
		// and the current time.
		PreparedStatement stmt = null;
		String sql = "";
		try {
			// Goes to the teacher audit table rather than sms_mt_send. isHiddenPrefix is stored as
			// given in ishiddenprefix.
			sql = "insert into audit_mt_send_teacher (mt_send_id,user_id,user_mobile,user_name,role_id,school_id,send_count,city_code,status,"
					+ "message_content,type,data_src,send_time,create_time,app_type,ishiddenprefix) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			stmt = con.prepareStatement(sql);

			stmt.setLong(1, mtSendBean.getMt_send_id());
			stmt.setLong(2, mtSendBean.getUser_id());
			stmt.setString(3, mtSendBean.getUser_mobile());
			stmt.setString(4, mtSendBean.getUser_name());
			stmt.setInt(5, mtSendBean.getRole_id());
			stmt.setLong(6, mtSendBean.getSchool_id());
			stmt.setInt(7, mtSendBean.getSend_count());
			stmt.setString(8, mtSendBean.getCity_code());
			// status写死为0
			stmt.setInt(9, 0);
			stmt.setString(10, mtSendBean.getMessage_content());
			stmt.setInt(11, mtSendBean.getType());
			stmt.setInt(12, mtSendBean.getData_src());
			// send_time,create_time写死为now()
			stmt.setTimestamp(13, new java.sql.Timestamp(System
					.currentTimeMillis()));
			stmt.setTimestamp(14, new java.sql.Timestamp(System
					.currentTimeMillis()));
			stmt.setInt(15, mtSendBean.getAppType());
			stmt.setInt(16, isHiddenPrefix);
			stmt.executeUpdate();
			stmt.close();
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * Batches detail rows into the day-partitioned detail table chosen from sendTime. The returned
	 * count is the length of the executeBatch result, which has one entry per queued command, not
	 * the sum of the update counts.
	 */
	public int insertMtSendDetail(List<SmsMtSendDetailImpl> mtSendDetailList,
			Timestamp sendTime) throws SQLException, Exception {
		PreparedStatement stmt = null;
		String sql = "";
		int cnt = 0;
		// 按发送日期(日)分表
		String tableName = "sms_mt_send_detail"
				+ new SimpleDateFormat("dd").format(sendTime);
		try {
			sql = "insert into  "
					+ tableName
					+ "(mt_send_detail_id, mt_send_id, user_id, user_mobile, user_name, role_id, school_id, sender_biz_code, send_time, ismgmsgid,cpmsgid,servicesid,create_time) "
					+ "values " + "(?,?,?,?,?,?,?,?,?,?,?,?,?)";
			stmt = con.prepareStatement(sql);

			for (int index = 0; index < mtSendDetailList.size(); index++) {
				SmsMtSendDetailImpl mtSendDetailBean = mtSendDetailList
						.get(index);
				stmt.setLong(1, mtSendDetailBean.getMt_send_detail_id());
				stmt.setLong(2, mtSendDetailBean.getMt_send_id());
				stmt.setLong(3, mtSendDetailBean.getUser_id());
				stmt.setString(4, mtSendDetailBean.getUser_mobile());
				stmt.setString(5, mtSendDetailBean.getUser_name());
				stmt.setLong(6, mtSendDetailBean.getRole_id());
				stmt.setLong(7, mtSendDetailBean.getSchool_id());
				stmt.setString(8, mtSendDetailBean.getSender_biz_code());
				// The stored send_time is the bean's value, while create_time below is the current
				// client time.
				stmt.setTimestamp(9, mtSendDetailBean.getSend_time());
				stmt.setString(10, mtSendDetailBean.getIsmgmsgid());
				stmt.setString(11, mtSendDetailBean.getCpmsgid());
				stmt.setString(12, mtSendDetailBean.getServicesid());
				// create_time写死为now()
				stmt.setTimestamp(13, new java.sql.Timestamp(System
						.currentTimeMillis()));
				stmt.addBatch();
			}

			// The return happens inside try, so the finally block closes the statement before the
			// count reaches the caller.
			cnt = stmt.executeBatch().length;
			return cnt;
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}

	}

	/**
	 * Same day-of-month table routing as insertMtSendDetail, filled from receive beans. The bean's
	 * mt_rec_id becomes mt_send_detail_id.
	 */
	public int insertMtSendDetailByRec(
			List<SmsMtRecImpl> mtSendDetailList, Timestamp sendTime)
			throws SQLException {
		PreparedStatement stmt = null;
		String sql = "";
		int cnt = 0;

		// 按发送日期(日)分表
		String tableName = "sms_mt_send_detail"
				+ new SimpleDateFormat("dd").format(sendTime);

		try {
			sql = "insert into  "
					+ tableName
					+ "(mt_send_detail_id, mt_send_id, user_id, user_mobile, user_name, role_id, school_id, sender_biz_code, send_time, ismgmsgid,cpmsgid,servicesid,create_time) "
					+ "values " + "(?,?,?,?,?,?,?,?,?,?,?,?,?)";

			stmt = con.prepareStatement(sql);

			for (int index = 0; index < mtSendDetailList.size(); index++) {
				SmsMtRecImpl mtSendDetailBean = mtSendDetailList.get(index);
				stmt.setLong(1, mtSendDetailBean.getMt_rec_id());
				stmt.setLong(2, mtSendDetailBean.getMt_send_id());
				stmt.setLong(3, mtSendDetailBean.getUser_id());
				stmt.setString(4, mtSendDetailBean.getUser_mobile());
				stmt.setString(5, mtSendDetailBean.getUser_name());
				stmt.setLong(6, mtSendDetailBean.getRole_id());
				stmt.setLong(7, mtSendDetailBean.getSchool_id());
				stmt.setString(8, mtSendDetailBean.getSender_biz_code());
				stmt.setTimestamp(9, mtSendDetailBean.getSend_time());
				stmt.setString(10, mtSendDetailBean.getIsmgmsgid());
				// Receive beans carry no cpmsgid here, so an empty string is bound for every row.
				stmt.setString(11, "");
				stmt.setString(12, mtSendDetailBean.getServicesid());
				// create_time写死为now()
				stmt.setTimestamp(13, new java.sql.Timestamp(System
						.currentTimeMillis()));
				stmt.addBatch();
			}
			cnt = stmt.executeBatch().length;
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
		return cnt;
	}

	/**
	 * Writes to one fixed table with no date routing. The id comes from a database sequence and
	 * create_time from SYSDATE. Every row gets the same sender_id, sendUserId, instead of a
	 * per-bean sender.
	 */
	public int insertXxtMtSendDetailByRec(long sendUserId,
			List<SmsMtRecImpl> mtSendDetailList) throws SQLException {
		PreparedStatement stmt = null;
		String sql = "";
		int cnt = 0;
		try {
			sql = "insert into  xxt_sms_mt_send_detail(mt_send_detail_id, sender_id, user_mobile, user_name, role_id, school_id, sender_biz_code, send_time,"
					+ " ismgmsgid,servicesid,create_time,DATA_SRC,MSG_CONTENT) values (seq_xxt_sms_mt_send_detail.nextval,?,?,?,?,?,?,?,?,?,sysdate,?,?)";
			stmt = con.prepareStatement(sql);
			for (int index = 0; index < mtSendDetailList.size(); index++) {
				SmsMtRecImpl mtSendDetailBean = mtSendDetailList.get(index);
				// Index 1 maps to sender_id because mt_send_detail_id is produced by the sequence
				// in the SQL, which shifts every later index down by one compared with the other
				// detail inserts.
				stmt.setLong(1, sendUserId);
				stmt.setString(2, mtSendDetailBean.getUser_mobile());
				stmt.setString(3, mtSendDetailBean.getUser_name());
				stmt.setLong(4, mtSendDetailBean.getRole_id());
				stmt.setLong(5, mtSendDetailBean.getSchool_id());
				stmt.setString(6, mtSendDetailBean.getSender_biz_code());
				stmt.setTimestamp(7, mtSendDetailBean.getSend_time());
				stmt.setString(8, mtSendDetailBean.getIsmgmsgid());
				stmt.setString(9, mtSendDetailBean.getServicesid());
				stmt.setInt(10, mtSendDetailBean.getDatasrc());
				stmt.setString(11, mtSendDetailBean.getMessage_content());
				stmt.addBatch();
			}
			cnt = stmt.executeBatch().length;
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
		return cnt;
	}

	/**
	 * Writes audit detail rows to a single fixed table, taking ids from the audit_mt_detail_id
	 * sequence. Only the send id, user id, biz code and services id come from each bean.
	 */
	public int insertAuditMtSendDetailByRec(
			List<SmsMtRecImpl> mtSendDetailList, Timestamp sendTime)
			throws SQLException {
		PreparedStatement stmt = null;
		String sql = "";
		int cnt = 0;
		try {
			sql = "insert into  audit_mt_send_teacher_detail (mt_send_detail_id, mt_send_id, user_id, sender_biz_code,cpmsgid,servicesid,create_time) values (audit_mt_detail_id.nextval,?,?,?,?,?,?)";
			stmt = con.prepareStatement(sql);
			for (int index = 0; index < mtSendDetailList.size(); index++) {
				SmsMtRecImpl mtSendDetailBean = mtSendDetailList.get(index);
				stmt.setLong(1, mtSendDetailBean.getMt_send_id());
				stmt.setLong(2, mtSendDetailBean.getUser_id());
				stmt.setString(3, mtSendDetailBean.getSender_biz_code());
				stmt.setString(4, "");
				stmt.setString(5, mtSendDetailBean.getServicesid());
				// create_time here uses the client clock, unlike the xxt insert, which uses the
				// database clock.
				stmt.setTimestamp(6, new java.sql.Timestamp(System
						.currentTimeMillis()));
				stmt.addBatch();
			}
			cnt = stmt.executeBatch().length;
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
		return cnt;
	}

	/**
	 * Batches safety SMS rows. SAFETY_ID comes from a sequence, STATUS is fixed to 0 and
	 * CREATE_TIME is taken from the database clock. Send and check-in times are taken from each
	 * bean as given.
	 */
	public void insertSafetySmsBatchByModel(List<SmsSafetyImpl> safesmses)
			throws SQLException {
		String INSERT_SAFETY_SMS_SQL = "INSERT INTO SMS_SAFETY(SAFETY_ID, STUDENT_USER_ID, RECEIVE_MOBILE,"
				+ " SCHOOL_ID, CLASS_ID, CONTENT,"
				+ " SEND_TIME, STATUS, CREATE_TIME,"
				+ " CHECKIN_REC_TIME) VALUES(SMS_SAFETY_ID.NEXTVAL,?,?,?,?," + "?,?,0,SYSDATE,?)";

		PreparedStatement stmt = null;
		try {
			// Seven placeholders are bound per row, matching the seven question marks in the SQL.
			// The other three values are literals in the statement.
			stmt = con.prepareStatement(INSERT_SAFETY_SMS_SQL);
			for (SmsSafetyImpl safesms : safesmses) {
				stmt.setLong(1, safesms.getStudent_user_id());
				stmt.setString(2, safesms.getReceive_mobile());
				stmt.setLong(3, safesms.getSchool_id());
				stmt.setLong(4, safesms.getClass_id());
				stmt.setString(5, safesms.getContent());
				stmt.setTimestamp(6, safesms.getSend_time());
				stmt.setTimestamp(7, safesms.getCheckin_rec_time());
				stmt.addBatch();
			}
			stmt.executeBatch();
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * 插入接收记录
	 * 
	 * @param smsmtrecs
	 * @throws SQLException
	 */
	public int insertMtRec(List<SmsMtRecImpl> smsmtrecs) throws SQLException {
		// Unlike the other list inserts, this one sends each row on its own. The target table can
		// change from one element to the next, so a single prepared batch cannot cover the list.
		PreparedStatement stmt = null;
		String sql = "";
		int cnt = 0;
		int index = 0;
		String tableName = "";
		while (index < smsmtrecs.size()) {
			// tableName is reset on every pass, so the suffix from the previous row is not carried
			// into the next table name.
			tableName = "sms_mt_rec";
			SmsMtRecImpl mtSendDetailBean = smsmtrecs.get(index);
			// 按用户ID末位分表
			tableName += mtSendDetailBean.getUser_id() % 10;
			try {
				sql = "insert into  "
						+ tableName
						+ " (mt_rec_id, mt_send_id, user_id, user_mobile, user_name, role_id, school_id, message_content, sender_user_id,"
						+ " sender_user_mobile, sender_user_name, sender_role_id, sender_biz_code, send_time, deal_time, type, data_src,servicesid) "
						+ "values "
						+ "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				// A new statement is prepared for each row because the SQL text depends on that
				// row's table. It is closed right after the update, and the finally block closes
				// it again if binding or execution throws.
				stmt = con.prepareStatement(sql);
				stmt.setLong(1, mtSendDetailBean.getMt_rec_id());
				stmt.setLong(2, mtSendDetailBean.getMt_send_id());
				stmt.setLong(3, mtSendDetailBean.getUser_id());
				stmt.setString(4, mtSendDetailBean.getUser_mobile());
				stmt.setString(5, mtSendDetailBean.getUser_name());
				stmt.setLong(6, mtSendDetailBean.getRole_id());
				stmt.setLong(7, mtSendDetailBean.getSchool_id());
				stmt.setString(8, mtSendDetailBean.getMessage_content());
				stmt.setLong(9, mtSendDetailBean.getSender_user_id());
				stmt.setString(10, mtSendDetailBean.getSender_user_mobile());
				stmt.setString(11, mtSendDetailBean.getSender_user_name());
				stmt.setInt(12, mtSendDetailBean.getSender_role_id());
				stmt.setString(13, mtSendDetailBean.getSender_biz_code());
				stmt.setTimestamp(14, mtSendDetailBean.getSend_time());
				stmt.setTimestamp(15, mtSendDetailBean.getDeal_time());
				stmt.setInt(16, mtSendDetailBean.getType());
				stmt.setInt(17, mtSendDetailBean.getDatasrc());
				stmt.setString(18, mtSendDetailBean.getServicesid());
				// Rows are written one by one as the loop runs, so an exception part-way through
				// leaves earlier rows already inserted on the connection.
				stmt.executeUpdate();
				stmt.close();

			} finally {
				if (stmt != null) {
					stmt.close();
				}
			}
			index++;
		}

		return cnt;
	}

	public void insertSmsSchedule() {
	}

}
