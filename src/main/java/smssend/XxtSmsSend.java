/*
 * Queues outbound SMS for the numbers a caller selects and records what was sent, all through the
 * one JDBC connection given to the constructor. Most public send methods follow one path. They
 * turn auto-commit off and build an SmsMtSendImpl header with an id from the tmp_mt_send_id
 * sequence and one shared timestamp. They fill the sender fields from the user record, or from
 * placeholders when there is none, and have SmsSendUtil resolve SmsMtRecImpl receivers. They then
 * hand those receivers to a routing helper and write log rows through SmsLogService before
 * committing. The routing helpers split receivers into mobile rows for interface_mt_msg and other
 * rows for tmp_si_sms_mt, and never commit themselves, so their inserts belong to the caller's
 * transaction. isNeedVerify reads the audit settings that SysConfig loads from the same
 * connection.
 */
package smssend;

import com.aspirecn.mobileoper.WhichOperatorUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import smssend.model.CoreUserImpl;
import smssend.model.SmsMtRecImpl;
import smssend.model.SmsMtSendImpl;

/**
 * Each instance holds one connection, so its send calls run one after another on that connection,
 * each as its own transaction.
 */
public class XxtSmsSend {
	private static final Log LOG = LogFactory.getLog(XxtSmsSend.class);
	/**
	 * The database session for every statement the send and insert methods issue; its auto-commit
	 * setting is switched off and back to true by the public send methods.
	 */
	private Connection con;

	static {
		// Runs SysMtConf.getInstance() once at class load, before any send reads SysMtConf's
		// static fields (service number, message source, priority map).
		SysMtConf.getInstance();

	}

	/**
	 * 根据AuditLevel判断是否需要审核
	 * 
	 * @param dataSrc
	 * @return
	 */
	public boolean isNeedVerify(int dataSrc) {
		// 设置SysConfig属性
		SysConfig.getInstance(con);
		// Verification is needed only when MUST_VERIFY is set and AUDIT_LEVEL maps dataSrc to a
		// nonzero level. A null or empty map, a missing key or a level of 0 all give false.
		// Example: with AUDIT_LEVEL {1=2, 3=0}, dataSrc 1 gives true, while 3 and 5 give false.
		boolean needverify = false;
		if (SysConfig.MUST_VERIFY) {
			if (SysConfig.AUDIT_LEVEL != null && SysConfig.AUDIT_LEVEL.size() > 0) {
				Iterator it = SysConfig.AUDIT_LEVEL.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry e = (Map.Entry) it.next();

					// Keys and values are cast to Integer, so a map holding any other key or value
					// type throws ClassCastException here.
					if (((Integer) e.getKey()).intValue() == dataSrc) {
						if (((Integer) e.getValue()).intValue() != 0) {
							LOG.debug("SysConfig.AUDIT_LEVEL key===" + e.getKey() + " value===" + e.getValue());
							needverify = true;
						}
						// The search stops at the first key equal to dataSrc, whether or not that
						// entry required verification.
						break;
					}
				}

			}
		}
		return needverify;
	}

	public XxtSmsSend(Connection con) {
		this.con = con;

	}

	/**
	 * 市级用信息接口发送短信
	 * 
	 * @param cityCode
	 * @param dataSrc
	 * @param type
	 * @param appType
	 * @param content
	 * @param role
	 * @param islog
	 */
	public void sendCitySms(String[] cityCode, int dataSrc, int type, int appType, String content, int role, boolean islog) throws SQLException {
		// Sending and optional logging share one transaction: commit at the end, rollback and
		// rethrow on SQLException, and auto-commit set back to true in finally whatever it was
		// before the call.
		try {
			con.setAutoCommit(false);
			Timestamp stamp = new Timestamp(System.currentTimeMillis());
			// The sequence value becomes the header id, and the same Timestamp serves as both
			// create time and send time.
			long mt_send_id = SmsSendUtil.getSequenceNextVal("tmp_mt_send_id", con);

			SmsMtSendImpl smsmtsend = new SmsMtSendImpl();
			smsmtsend.setCreate_time(stamp);
			smsmtsend.setData_src(dataSrc);
			smsmtsend.setMessage_content(content);
			smsmtsend.setMt_send_id(mt_send_id);
			smsmtsend.setSend_time(stamp);
			smsmtsend.setStatus(0);
			smsmtsend.setType(type);
			// A city message has no sending user, so the header gets user id 0, role 0, school 0
			// and the same placeholder mobile, name and city code used elsewhere when no sender
			// record is found.
			smsmtsend.setUser_id(0);
			smsmtsend.setAppType(appType);
			smsmtsend.setRole_id(0);
			smsmtsend.setSchool_id(0);
			smsmtsend.setUser_mobile("00000000000");
			smsmtsend.setUser_name("");
			smsmtsend.setCity_code("0");

			// The receivers for the given city codes are built by SmsSendUtil from this header.
			List<SmsMtRecImpl> dests = SmsSendUtil.getCityReceivers(con, smsmtsend, cityCode);

			// 市级短信
			sendSmsBatch(dests);

			// Messages are queued before any log row is written. With islog false, the commit
			// covers only the queued send rows.
			if (islog) {
				SmsLogService logservice = new SmsLogService(con);
				logservice.insertMtRec(dests);
				logservice.insertMtSendDetailByRec(dests, smsmtsend.getSend_time());
				logservice.insertMtSender(smsmtsend);
			}

			con.commit();
		} catch (SQLException e) {
			con.rollback();
			throw e;
		} finally {
			con.setAutoCommit(true);
		}
	}

	/**
	 * 使用New方式获取用户数据
	 * 
	 * @param sendUserId
	 * @param content
	 * @param dataSrc
	 * @param appType
	 * @param type
	 * @param markType
	 * @param receivers
	 * @param sendtype
	 * @throws SQLException
	 */
	public void sendSmsBatchWithLogByYn(long sendUserId, String content, int dataSrc, int appType, int type, int markType, Long[] receivers, int sendtype) throws SQLException {
		try {

			con.setAutoCommit(false);
			// mt_send_id实际上是流水号
			Timestamp stamp = new Timestamp(System.currentTimeMillis());
			long mt_send_id = SmsSendUtil.getSequenceNextVal("tmp_mt_send_id", con);
			// getUserById can return null; the else branch below then fills placeholder identity
			// fields instead of reading the user.
			CoreUserImpl sendUser = SmsSendUtil.getUserById(con, sendUserId);

			SmsMtSendImpl smsmtsend = new SmsMtSendImpl();
			smsmtsend.setCreate_time(stamp);
			smsmtsend.setData_src(dataSrc);
			smsmtsend.setMessage_content(content);
			smsmtsend.setMt_send_id(mt_send_id);
			// The send count is the number of ids requested, not the number of receivers that
			// resolve later.
			smsmtsend.setSend_count(receivers.length);
			smsmtsend.setSend_time(stamp);
			smsmtsend.setStatus(0);
			smsmtsend.setType(type);
			smsmtsend.setUser_id(sendUserId);
			smsmtsend.setAppType(appType);
			if (sendUser != null) {
				// The role is stored as a string and parsed here, so a non-numeric user_role
				// throws NumberFormatException.
				smsmtsend.setRole_id(Integer.parseInt(sendUser.getUser_role()));
				smsmtsend.setSchool_id(sendUser.getSchool_id());
				smsmtsend.setUser_mobile(sendUser.getUser_mobile());
				smsmtsend.setUser_name(sendUser.getUser_name());
				smsmtsend.setCity_code(sendUser.getCity_id());
			} else {
				smsmtsend.setRole_id(0);
				smsmtsend.setSchool_id(0);
				smsmtsend.setUser_mobile("00000000000");
				smsmtsend.setUser_name("");
				smsmtsend.setCity_code("0");
			}

			// 按sendtype获取发送用户的接收人
			List<SmsMtRecImpl> dests = SmsSendUtil.getReceiversByYn(con, smsmtsend, sendUser, receivers, sendtype);

			// Routing here tests each number with MobileVerify (sendSmsBatch), not the receivers'
			// operbusi_type.
			sendSmsBatch(dests);

			// All three log writes always run after sending; sendCitySms is the method that makes
			// them optional.
			SmsLogService logservice = new SmsLogService(con);
			logservice.insertMtRec(dests);
			logservice.insertMtSendDetailByRec(dests, smsmtsend.getSend_time());
			logservice.insertMtSender(smsmtsend);

			con.commit();
		} catch (SQLException e) {
			con.rollback();
			throw e;
		} finally {
			con.setAutoCommit(true);
		}
	}

	/**
	 * New方式获取用户数据，只保存待审核记录，不发送
	 * 
	 * @param sendUserId
	 * @param content
	 * @param dataSrc
	 * @param appType
	 * @param type
	 * @param markType
	 * @param receivers
	 * @param sendtype
	 * @throws SQLException
	 */
	public void saveSmsBatchWithAuditByYn(long sendUserId, String content, int dataSrc, int appType, int type, int markType, Long[] receivers, int sendtype) throws SQLException {
		try {

			con.setAutoCommit(false);
			// mt_send_id实际上是流水号
			Timestamp stamp = new Timestamp(System.currentTimeMillis());
			long mt_send_id = SmsSendUtil.getSequenceNextVal("tmp_mt_send_id", con);
			CoreUserImpl sendUser = SmsSendUtil.getUserById(con, sendUserId);

			SmsMtSendImpl smsmtsend = new SmsMtSendImpl();
			smsmtsend.setCreate_time(stamp);
			smsmtsend.setData_src(dataSrc);
			smsmtsend.setMessage_content(content);
			smsmtsend.setMt_send_id(mt_send_id);
			smsmtsend.setSend_count(receivers.length);
			smsmtsend.setSend_time(stamp);
			smsmtsend.setStatus(0);
			smsmtsend.setType(type);
			smsmtsend.setUser_id(sendUserId);
			smsmtsend.setAppType(appType);
			if (sendUser != null) {
				smsmtsend.setRole_id(Integer.parseInt(sendUser.getUser_role()));
				smsmtsend.setSchool_id(sendUser.getSchool_id());
				smsmtsend.setUser_mobile(sendUser.getUser_mobile());
				smsmtsend.setUser_name(sendUser.getUser_name());
				smsmtsend.setCity_code(sendUser.getCity_id());
			} else {
				smsmtsend.setRole_id(0);
				smsmtsend.setSchool_id(0);
				smsmtsend.setUser_mobile("00000000000");
				smsmtsend.setUser_name("");
				smsmtsend.setCity_code("0");
			}

			// 按sendtype获取发送用户的接收人
			List<SmsMtRecImpl> dests = SmsSendUtil.getReceiversByYn(con, smsmtsend, sendUser, receivers, sendtype);

			// Nothing is sent here. Receivers are stored only through the audit detail insert, and
			// sendtype is passed on to the audit header insert.
			SmsLogService logservice = new SmsLogService(con);
			logservice.insertAuditMtSendDetailByRec(dests, smsmtsend.getSend_time());
			logservice.insertMtSenderByAudit(smsmtsend, sendtype);

			con.commit();
		} catch (SQLException e) {
			con.rollback();
			throw e;
		} finally {
			con.setAutoCommit(true);
		}
	}

	/**
	 * 官方短信发送类汇总
	 * 
	 * @param sendUserId
	 * @param content
	 * @param dataSrc
	 * @param appType
	 * @param type
	 * @param markType
	 * @param receivers
	 */
	public void sendSmsBatchWithLog(long sendUserId, String content, int dataSrc, int appType, int type, int markType, Long[] receivers) throws SQLException {
		try {

			con.setAutoCommit(false);
			// mt_send_id实际上是流水号
			Timestamp stamp = new Timestamp(System.currentTimeMillis());
			long mt_send_id = SmsSendUtil.getSequenceNextVal("tmp_mt_send_id", con);
			CoreUserImpl sendUser = SmsSendUtil.getUserById(con, sendUserId);

			SmsMtSendImpl smsmtsend = new SmsMtSendImpl();
			smsmtsend.setCreate_time(stamp);
			smsmtsend.setData_src(dataSrc);
			smsmtsend.setMessage_content(content);
			smsmtsend.setMt_send_id(mt_send_id);
			smsmtsend.setSend_count(receivers.length);
			smsmtsend.setSend_time(stamp);
			smsmtsend.setStatus(0);
			smsmtsend.setType(type);
			smsmtsend.setUser_id(sendUserId);
			smsmtsend.setAppType(appType);
			if (sendUser != null) {
				smsmtsend.setRole_id(Integer.parseInt(sendUser.getUser_role()));
				smsmtsend.setSchool_id(sendUser.getSchool_id());
				smsmtsend.setUser_mobile(sendUser.getUser_mobile());
				smsmtsend.setUser_name(sendUser.getUser_name());
				smsmtsend.setCity_code(sendUser.getCity_id());
			} else {
				smsmtsend.setRole_id(0);
				smsmtsend.setSchool_id(0);
				smsmtsend.setUser_mobile("00000000000");
				smsmtsend.setUser_name("");
				smsmtsend.setCity_code("0");
			}

			List<SmsMtRecImpl> dests = SmsSendUtil.getReceivers(con, smsmtsend, sendUser, receivers);

			List<SmsMtRecImpl> dests_norefuse = new ArrayList<SmsMtRecImpl>();
			// 这些类型只发给未拒收的接收人
			if (type == 11 || type == 12 || type == 5 || type == 6 || type == 13) {
				// For types 5, 6, 11, 12 and 13 only receivers whose message_flag is 0 are sent.
				// For example, three receivers with flags 0, 1 and 0 queue two messages. Every
				// other type sends to all resolved receivers.
				for (SmsMtRecImpl rec : dests) {
					if (rec.getMessage_flag() == 0)
						dests_norefuse.add(rec);
				}
				sendSmsBatchByOperbusiType(dests_norefuse);
			} else {
				sendSmsBatchByOperbusiType(dests);
			}
			// Logging uses the full dests list, so receivers filtered out above still get receiver
			// and detail rows.
			SmsLogService logservice = new SmsLogService(con);
			logservice.insertMtRec(dests);
			logservice.insertMtSendDetailByRec(dests, smsmtsend.getSend_time());
			logservice.insertMtSender(smsmtsend);

			con.commit();
		} catch (SQLException e) {
			con.rollback();
			throw e;
		} finally {
			con.setAutoCommit(true);
		}
	}

	/**
	 * 官方短信发送类汇总
	 * 
	 * @param sendUserId
	 * @param content
	 * @param dataSrc
	 * @param appType
	 * @param type
	 * @param receivers
	 */
	public void sendSmsBatchWithLog(long sendUserId, String content, int dataSrc, int appType, int type, Long[] receivers) throws SQLException {
		try {

			con.setAutoCommit(false);
			// mt_send_id实际上是流水号
			Timestamp stamp = new Timestamp(System.currentTimeMillis());
			long mt_send_id = SmsSendUtil.getSequenceNextVal("tmp_mt_send_id", con);
			CoreUserImpl sendUser = SmsSendUtil.getUserById(con, sendUserId);

			SmsMtSendImpl smsmtsend = new SmsMtSendImpl();
			smsmtsend.setCreate_time(stamp);
			smsmtsend.setData_src(dataSrc);
			smsmtsend.setMessage_content(content);
			smsmtsend.setMt_send_id(mt_send_id);
			smsmtsend.setSend_count(receivers.length);
			smsmtsend.setSend_time(stamp);
			smsmtsend.setStatus(0);
			smsmtsend.setType(type);
			smsmtsend.setUser_id(sendUserId);
			smsmtsend.setAppType(appType);
			if (sendUser != null) {
				smsmtsend.setRole_id(Integer.parseInt(sendUser.getUser_role()));
				smsmtsend.setSchool_id(sendUser.getSchool_id());
				smsmtsend.setUser_mobile(sendUser.getUser_mobile());
				smsmtsend.setUser_name(sendUser.getUser_name());
				smsmtsend.setCity_code(sendUser.getCity_id());
			} else {
				smsmtsend.setRole_id(0);
				smsmtsend.setSchool_id(0);
				smsmtsend.setUser_mobile("00000000000");
				smsmtsend.setUser_name("");
				smsmtsend.setCity_code("0");
			}

			List<SmsMtRecImpl> dests = SmsSendUtil.getReceivers(con, smsmtsend, sendUser, receivers);

			// Routing follows each receiver's operbusi_type, with no message_flag filtering
			// whatever the type.
			sendSmsBatchByOperbusiType(dests);
			SmsLogService logservice = new SmsLogService(con);
			logservice.insertMtRec(dests);
			logservice.insertMtSendDetailByRec(dests, smsmtsend.getSend_time());
			logservice.insertMtSender(smsmtsend);

			con.commit();
		} catch (SQLException e) {
			con.rollback();
			throw e;
		} finally {
			con.setAutoCommit(true);
		}
	}

	/**
	 * 短信发送类汇总,门户提供API
	 * 
	 * @param sendUserId
	 * @param content
	 * @param dataSrc
	 * @param appType
	 * @param type
	 * @param receivers
	 */
	public void sendToWebBatchWithLog(long sendUserId, String content, int dataSrc, int appType, int type, Long[] receivers) throws SQLException {
		try {

			con.setAutoCommit(false);
			// mt_send_id实际上是流水号
			Timestamp stamp = new Timestamp(System.currentTimeMillis());
			long mt_send_id = SmsSendUtil.getSequenceNextVal("tmp_mt_send_id", con);
			CoreUserImpl sendUser = SmsSendUtil.getUserById(con, sendUserId);

			SmsMtSendImpl smsmtsend = new SmsMtSendImpl();
			smsmtsend.setCreate_time(stamp);
			smsmtsend.setData_src(dataSrc);
			smsmtsend.setMessage_content(content);
			smsmtsend.setMt_send_id(mt_send_id);
			smsmtsend.setSend_count(receivers.length);
			smsmtsend.setSend_time(stamp);
			smsmtsend.setStatus(0);
			smsmtsend.setType(type);
			smsmtsend.setUser_id(sendUserId);
			smsmtsend.setAppType(appType);
			if (sendUser != null) {
				smsmtsend.setRole_id(Integer.parseInt(sendUser.getUser_role()));
				smsmtsend.setSchool_id(sendUser.getSchool_id());
				smsmtsend.setUser_mobile(sendUser.getUser_mobile());
				smsmtsend.setUser_name(sendUser.getUser_name());
				smsmtsend.setCity_code(sendUser.getCity_id());
			} else {
				smsmtsend.setRole_id(0);
				smsmtsend.setSchool_id(0);
				smsmtsend.setUser_mobile("00000000000");
				smsmtsend.setUser_name("");
				smsmtsend.setCity_code("0");
			}

			List<SmsMtRecImpl> dests = SmsSendUtil.getReceivers(con, smsmtsend, sendUser, receivers);
			// Nothing is sent here. With no resolved receiver nothing is logged either; otherwise
			// the first one is handed to insertMtSender with the header.
			if (dests == null || dests.size() == 0)
				return;
			SmsMtRecImpl smsMtRecImpl = dests.get(0);
			SmsLogService logservice = new SmsLogService(con);
			logservice.insertMtRec(dests);
			logservice.insertMtSendDetailByRec(dests, smsmtsend.getSend_time());
			// This insertMtSender overload takes the first resolved receiver together with the
			// header.
			logservice.insertMtSender(smsmtsend, smsMtRecImpl);
			con.commit();
		} catch (SQLException e) {
			con.rollback();
			throw e;
		} finally {
			con.setAutoCommit(true);
		}
	}

	/**
	 * 官方短信发送类汇总
	 * 
	 * @param sendUserId
	 * @param content
	 * @param dataSrc
	 * @param appType
	 * @param type
	 * @param receivers
	 * @param schoolbizcode
	 */
	public void sendSmsBatchWithLogBizCode(long sendUserId, String content, int dataSrc, int appType, int type, Long[] receivers, String schoolbizcode) throws SQLException {
		try {

			con.setAutoCommit(false);
			// mt_send_id实际上是流水号
			Timestamp stamp = new Timestamp(System.currentTimeMillis());
			long mt_send_id = SmsSendUtil.getSequenceNextVal("tmp_mt_send_id", con);
			CoreUserImpl sendUser = SmsSendUtil.getUserById(con, sendUserId);

			SmsMtSendImpl smsmtsend = new SmsMtSendImpl();
			smsmtsend.setCreate_time(stamp);
			smsmtsend.setData_src(dataSrc);
			smsmtsend.setMessage_content(content);
			smsmtsend.setMt_send_id(mt_send_id);
			smsmtsend.setSend_count(receivers.length);
			smsmtsend.setSend_time(stamp);
			smsmtsend.setStatus(0);
			smsmtsend.setType(type);
			smsmtsend.setUser_id(sendUserId);
			smsmtsend.setAppType(appType);
			if (sendUser != null) {
				smsmtsend.setRole_id(Integer.parseInt(sendUser.getUser_role()));
				smsmtsend.setSchool_id(sendUser.getSchool_id());
				smsmtsend.setUser_mobile(sendUser.getUser_mobile());
				smsmtsend.setUser_name(sendUser.getUser_name());
				smsmtsend.setCity_code(sendUser.getCity_id());
			} else {
				smsmtsend.setRole_id(0);
				smsmtsend.setSchool_id(0);
				smsmtsend.setUser_mobile("00000000000");
				smsmtsend.setUser_name("");
				smsmtsend.setCity_code("0");
			}

			List<SmsMtRecImpl> dests = SmsSendUtil.getReceivers(con, smsmtsend, sendUser, receivers);
			// Each receiver's sender_biz_code is replaced by schoolbizcode before routing, so it
			// becomes srcnumber in both the interface_mt_msg and tmp_si_sms_mt inserts.
			for (SmsMtRecImpl impl : dests) {
				impl.setSender_biz_code(schoolbizcode);
			}
			sendSmsBatchByOperbusiType(dests);

			SmsLogService logservice = new SmsLogService(con);
			logservice.insertMtRec(dests);
			logservice.insertMtSendDetailByRec(dests, smsmtsend.getSend_time());
			logservice.insertMtSender(smsmtsend);

			con.commit();
		} catch (SQLException e) {
			con.rollback();
			throw e;
		} finally {
			con.setAutoCommit(true);
		}
	}

	/**
	 * 官方短信发送类汇总
	 * 
	 * @param sendUserId
	 * @param content
	 * @param dataSrc
	 * @param appType
	 * @param type
	 * @param receivers
	 * @param schoolbizcode
	 */
	public void sendSmsBatchWithLogBizCodeOperbusiType(long sendUserId, String content, int dataSrc, int appType, int type, Long[] receivers, String schoolbizcode) throws SQLException {
		try {

			con.setAutoCommit(false);
			// mt_send_id实际上是流水号
			Timestamp stamp = new Timestamp(System.currentTimeMillis());
			long mt_send_id = SmsSendUtil.getSequenceNextVal("tmp_mt_send_id", con);
			CoreUserImpl sendUser = SmsSendUtil.getUserById(con, sendUserId);

			SmsMtSendImpl smsmtsend = new SmsMtSendImpl();
			smsmtsend.setCreate_time(stamp);
			smsmtsend.setData_src(dataSrc);
			smsmtsend.setMessage_content(content);
			smsmtsend.setMt_send_id(mt_send_id);
			smsmtsend.setSend_count(receivers.length);
			smsmtsend.setSend_time(stamp);
			smsmtsend.setStatus(0);
			smsmtsend.setType(type);
			smsmtsend.setUser_id(sendUserId);
			smsmtsend.setAppType(appType);
			if (sendUser != null) {
				smsmtsend.setRole_id(Integer.parseInt(sendUser.getUser_role()));
				smsmtsend.setSchool_id(sendUser.getSchool_id());
				smsmtsend.setUser_mobile(sendUser.getUser_mobile());
				smsmtsend.setUser_name(sendUser.getUser_name());
				smsmtsend.setCity_code(sendUser.getCity_id());
			} else {
				smsmtsend.setRole_id(0);
				smsmtsend.setSchool_id(0);
				smsmtsend.setUser_mobile("00000000000");
				smsmtsend.setUser_name("");
				smsmtsend.setCity_code("0");
			}

			List<SmsMtRecImpl> dests = SmsSendUtil.getReceivers(con, smsmtsend, sendUser, receivers);
			for (SmsMtRecImpl impl : dests) {
				impl.setSender_biz_code(schoolbizcode);
			}
			sendSmsBatchByOperbusiType(dests);

			SmsLogService logservice = new SmsLogService(con);
			// Only insertXxtMtSendDetailByRec is called, keyed by the sender id. The header built
			// above feeds getReceivers but is not written as its own row.
			logservice.insertXxtMtSendDetailByRec(sendUserId, dests);

			con.commit();
		} catch (SQLException e) {
			con.rollback();
			throw e;
		} finally {
			con.setAutoCommit(true);
		}
	}

	/**
	 * The sender id arrives as an int and the receivers as strings. Each receiver also gets
	 * serviceid, which sendYdSmsBatch binds to the servicecode column.
	 */
	public void sendSmsBatchWithLogBizCode(int sendUserId, String content, int dataSrc, int appType, int type, int markType, String[] receivers, String schoolbizcode, String serviceid) throws SQLException {
		try {

			con.setAutoCommit(false);
			// mt_send_id实际上是流水号
			Timestamp stamp = new Timestamp(System.currentTimeMillis());
			long mt_send_id = SmsSendUtil.getSequenceNextVal("tmp_mt_send_id", con);
			CoreUserImpl sendUser = SmsSendUtil.getUserById(con, sendUserId);

			SmsMtSendImpl smsmtsend = new SmsMtSendImpl();
			smsmtsend.setCreate_time(stamp);
			smsmtsend.setData_src(dataSrc);
			smsmtsend.setMessage_content(content);
			smsmtsend.setMt_send_id(mt_send_id);
			smsmtsend.setSend_count(receivers.length);
			smsmtsend.setSend_time(stamp);
			smsmtsend.setStatus(0);
			smsmtsend.setType(type);
			smsmtsend.setUser_id(sendUserId);
			smsmtsend.setAppType(appType);
			if (sendUser != null) {
				smsmtsend.setRole_id(Integer.parseInt(sendUser.getUser_role()));
				smsmtsend.setSchool_id(sendUser.getSchool_id());
				smsmtsend.setUser_mobile(sendUser.getUser_mobile());
				smsmtsend.setUser_name(sendUser.getUser_name());
				smsmtsend.setCity_code(sendUser.getCity_id());
			} else {
				smsmtsend.setRole_id(0);
				smsmtsend.setSchool_id(0);
				smsmtsend.setUser_mobile("00000000000");
				smsmtsend.setUser_name("");
				smsmtsend.setCity_code("0");
			}

			List<SmsMtRecImpl> dests = SmsSendUtil.getReceivers(con, smsmtsend, sendUser, receivers);
			for (SmsMtRecImpl impl : dests) {
				impl.setSender_biz_code(schoolbizcode);
				impl.setServicesid(serviceid);
			}
			// Routed by MobileVerify on each number rather than by operbusi_type.
			sendSmsBatch(dests);

			SmsLogService logservice = new SmsLogService(con);
			logservice.insertMtRec(dests);
			logservice.insertMtSendDetailByRec(dests, smsmtsend.getSend_time());
			logservice.insertMtSender(smsmtsend);

			con.commit();
		} catch (SQLException e) {
			con.rollback();
			throw e;
		} finally {
			con.setAutoCommit(true);
		}
	}

	public void sendSmsWithLogBizCode4Ap(int sendUserId, String content, int dataSrc, int appType, int type, int markType, String receiver, String schoolbizcode, String serviceid, String ap_msgid, Integer corp_id) throws SQLException {
		try {

			con.setAutoCommit(false);
			// mt_send_id实际上是流水号
			Timestamp stamp = new Timestamp(System.currentTimeMillis());
			long mt_send_id = SmsSendUtil.getSequenceNextVal("tmp_mt_send_id", con);
			CoreUserImpl sendUser = SmsSendUtil.getUserById(con, sendUserId);

			SmsMtSendImpl smsmtsend = new SmsMtSendImpl();
			smsmtsend.setCreate_time(stamp);
			smsmtsend.setData_src(dataSrc);
			smsmtsend.setMessage_content(content);
			smsmtsend.setMt_send_id(mt_send_id);
			// One receiver string is given, so the send count is fixed at 1.
			smsmtsend.setSend_count(1);
			smsmtsend.setSend_time(stamp);
			smsmtsend.setStatus(0);
			smsmtsend.setType(type);
			smsmtsend.setUser_id(sendUserId);
			smsmtsend.setAppType(appType);
			if (sendUser != null) {
				smsmtsend.setRole_id(Integer.parseInt(sendUser.getUser_role()));
				smsmtsend.setSchool_id(sendUser.getSchool_id());
				smsmtsend.setUser_mobile(sendUser.getUser_mobile());
				smsmtsend.setUser_name(sendUser.getUser_name());
				smsmtsend.setCity_code(sendUser.getCity_id());
			} else {
				smsmtsend.setRole_id(0);
				smsmtsend.setSchool_id(0);
				smsmtsend.setUser_mobile("00000000000");
				smsmtsend.setUser_name("");
				smsmtsend.setCity_code("0");
			}

			List<SmsMtRecImpl> dests = SmsSendUtil.getReceivers(con, smsmtsend, sendUser, new String[] { receiver });
			// Each resolved receiver carries ap_msgid and corp_id, which sendYdSmsBatch4Ap writes
			// into ap_rpt_msg next to the generated message id.
			for (SmsMtRecImpl impl : dests) {
				impl.setSender_biz_code(schoolbizcode);
				impl.setServicesid(serviceid);
				impl.setAp_msgid(ap_msgid);
				impl.setCorp_id(corp_id);
			}
			// Only numbers that WhichOperatorUtil reports as CMCC are queued; the others are
			// dropped from sending but are still logged below with the full list.
			sendSmsBatch4Ap(dests);

			SmsLogService logservice = new SmsLogService(con);
			logservice.insertMtRec(dests);
			logservice.insertMtSendDetailByRec(dests, smsmtsend.getSend_time());
			logservice.insertMtSender(smsmtsend);

			con.commit();
		} catch (SQLException e) {
			con.rollback();
			throw e;
		} finally {
			con.setAutoCommit(true);
		}
	}

	public void sendSmsBatchWithLog(int sendUserId, String content, int dataSrc, int appType, int type, int markType, String[] receiveMobiles) throws SQLException {
		try {

			con.setAutoCommit(false);
			// mt_send_id实际上是流水号
			Timestamp stamp = new Timestamp(System.currentTimeMillis());
			long mt_send_id = SmsSendUtil.getSequenceNextVal("tmp_mt_send_id", con);
			CoreUserImpl sendUser = SmsSendUtil.getUserById(con, sendUserId);

			SmsMtSendImpl smsmtsend = new SmsMtSendImpl();
			smsmtsend.setCreate_time(stamp);
			smsmtsend.setData_src(dataSrc);
			smsmtsend.setMessage_content(content);
			smsmtsend.setMt_send_id(mt_send_id);
			smsmtsend.setSend_count(receiveMobiles.length);
			smsmtsend.setSend_time(stamp);
			smsmtsend.setStatus(0);
			smsmtsend.setType(type);
			smsmtsend.setUser_id(sendUserId);
			smsmtsend.setAppType(appType);
			if (sendUser != null) {
				smsmtsend.setRole_id(Integer.parseInt(sendUser.getUser_role()));
				smsmtsend.setSchool_id(sendUser.getSchool_id());
				smsmtsend.setUser_mobile(sendUser.getUser_mobile());
				smsmtsend.setUser_name(sendUser.getUser_name());
				smsmtsend.setCity_code(sendUser.getCity_id());
			} else {
				smsmtsend.setRole_id(0);
				smsmtsend.setSchool_id(0);
				smsmtsend.setUser_mobile("00000000000");
				smsmtsend.setUser_name("");
				smsmtsend.setCity_code("0");
			}

			// Receivers are resolved from mobile numbers, then routed by operbusi_type.
			List<SmsMtRecImpl> dests = SmsSendUtil.getReceivers(con, smsmtsend, sendUser, receiveMobiles);

			sendSmsBatchByOperbusiType(dests);

			SmsLogService logservice = new SmsLogService(con);
			logservice.insertMtRec(dests);
			logservice.insertMtSendDetailByRec(dests, smsmtsend.getSend_time());
			logservice.insertMtSender(smsmtsend);

			con.commit();
		} catch (SQLException e) {
			con.rollback();
			throw e;
		} finally {
			con.setAutoCommit(true);
		}
	}

	public void sendSmsBatchWithLogByMb(int sendUserId, String content, String[] receiveMobiles, String biz_code, int dataSrc) throws SQLException {
		try {

			con.setAutoCommit(false);
			Timestamp stamp = new Timestamp(System.currentTimeMillis());
			// This header gets no sequence id, type, app type, status or placeholder identity. It
			// carries only times, content, count, sender id and data source into getReceiversByMb.
			SmsMtSendImpl smsmtsend = new SmsMtSendImpl();
			smsmtsend.setCreate_time(stamp);
			smsmtsend.setMessage_content(content);
			smsmtsend.setSend_count(receiveMobiles.length);
			smsmtsend.setSend_time(stamp);
			smsmtsend.setUser_id(sendUserId);
			smsmtsend.setData_src(dataSrc);

			List<SmsMtRecImpl> dests = SmsSendUtil.getReceiversByMb(con, smsmtsend, receiveMobiles, biz_code);

			sendSmsBatchByOperbusiType(dests);

			SmsLogService logservice = new SmsLogService(con);
			// As in sendSmsBatchWithLogBizCodeOperbusiType, the only log is the per-receiver
			// detail keyed by the sender id.
			logservice.insertXxtMtSendDetailByRec(sendUserId, dests);

			con.commit();
		} catch (SQLException e) {
			con.rollback();
			throw e;
		} finally {
			con.setAutoCommit(true);
		}
	}

	/**
	 * 官方短信短信发送类汇总
	 * 
	 * @param sendUserId
	 * @param content
	 * @param dataSrc
	 * @param appType
	 * @param type
	 * @param markType
	 * @param receivers
	 */
	public void sendStudentSmsBatchWithLog(long sendUserId, String content, int dataSrc, int appType, int type, int markType, Long[] receivers) throws SQLException {
		// Auto-commit is switched off only after receivers are found, below. The lookups here run
		// in the connection's existing mode, and an empty receiver list returns before any
		// transaction starts; finally still sets auto-commit to true.
		try {

			// mt_send_id实际上是流水号
			Timestamp stamp = new Timestamp(System.currentTimeMillis());
			long mt_send_id = SmsSendUtil.getSequenceNextVal("tmp_mt_send_id", con);
			CoreUserImpl sendUser = SmsSendUtil.getUserById(con, sendUserId);

			SmsMtSendImpl smsmtsend = new SmsMtSendImpl();
			smsmtsend.setCreate_time(stamp);
			smsmtsend.setData_src(dataSrc);
			smsmtsend.setMessage_content(content);
			smsmtsend.setMt_send_id(mt_send_id);
			smsmtsend.setSend_count(receivers.length);
			smsmtsend.setSend_time(stamp);
			smsmtsend.setStatus(0);
			smsmtsend.setType(type);
			smsmtsend.setUser_id(sendUserId);
			smsmtsend.setAppType(appType);
			if (sendUser != null) {
				smsmtsend.setRole_id(Integer.parseInt(sendUser.getUser_role()));
				smsmtsend.setSchool_id(sendUser.getSchool_id());
				smsmtsend.setUser_mobile(sendUser.getUser_mobile());
				smsmtsend.setUser_name(sendUser.getUser_name());
				smsmtsend.setCity_code(sendUser.getCity_id());
			} else {
				// Without a sender record, the school is looked up from the first receiver id; an
				// empty receivers array, or a first receiver with no user record, leaves it 0.
				long school_id = 0;
				CoreUserImpl firstReceiver = receivers.length > 0 ? SmsSendUtil.getUserById(con, receivers[0]) : null;
				if (firstReceiver != null) {
					school_id = firstReceiver.getSchool_id();
				}
				smsmtsend.setRole_id(0);
				smsmtsend.setSchool_id(school_id);
				smsmtsend.setUser_mobile("00000000000");
				smsmtsend.setUser_name("");
				smsmtsend.setCity_code("0");
			}

			List<SmsMtRecImpl> dests = SmsSendUtil.getStudentReceivers(con, smsmtsend, sendUser, receivers);

			// With no resolved student receiver, the method returns without sending or logging.
			if (dests == null || dests.size() == 0)
				return;

			con.setAutoCommit(false);

			sendSmsBatch(dests);

			SmsLogService logservice = new SmsLogService(con);
			logservice.insertMtRec(dests);
			logservice.insertMtSendDetailByRec(dests, smsmtsend.getSend_time());

			// With no sender record, the header takes school and city from the first resolved
			// receiver, replacing the school looked up from receivers[0] above. dests is non-empty
			// here because of the earlier return.
			if (sendUser == null && dests != null && dests.get(0) != null) {
				smsmtsend.setSchool_id(dests.get(0).getSchool_id());
				smsmtsend.setCity_code(dests.get(0).getCity_code());
			}
			// The header is written after that adjustment, so the logged row carries the
			// receiver's school and city.
			logservice.insertMtSender(smsmtsend);

			// 角色3且数据来源为1或2时记录积分
			if (smsmtsend.getRole_id() == 3 && (smsmtsend.getData_src() == 1 || smsmtsend.getData_src() == 2)) {
				// Role is 0 whenever sendUser is null, so marks are saved only for a found sender
				// whose role parses to 3. User id and school id are narrowed to int for saveMark.
				logservice.saveMark((int) smsmtsend.getUser_id(), smsmtsend.getRole_id(), smsmtsend.getCity_code(), (int) smsmtsend.getSchool_id(), smsmtsend.getSend_count(), markType);
			}

			con.commit();
		} catch (SQLException e) {
			con.rollback();
			throw e;
		} finally {
			con.setAutoCommit(true);
		}
	}

	/**
	 * 发送短信，按号码是否为移动号码分别发送
	 * 
	 * @param dests
	 *            需要发送的接收人
	 * @throws SQLException
	 */
	public void sendSmsBatch(List<SmsMtRecImpl> dests) throws SQLException {
		// Each receiver goes into exactly one list: numbers MobileVerify accepts go to
		// interface_mt_msg through sendYdSmsBatch, and the rest go to tmp_si_sms_mt through
		// sendYdSmsBatchByYW. dests must not be null.
		List<SmsMtRecImpl> ydList = new ArrayList<SmsMtRecImpl>();
		List<SmsMtRecImpl> noydList = new ArrayList<SmsMtRecImpl>();

		for (SmsMtRecImpl bean : dests) {
			if (MobileVerify.isMobile(bean.getUser_mobile())) {
				ydList.add(bean);
			} else {
				noydList.add(bean);
			}
		}

		// Mobile rows are written first, so an SQLException there propagates before any non-mobile
		// row is added. An empty list is fine, since both callees return at once when given
		// nothing.
		sendYdSmsBatch(ydList);

		LOG.debug("非移动号码个数===" + noydList.size());

		sendYdSmsBatchByYW(noydList);
	}

	/**
	 * 发送短信，按接收人的operbusi_type区分移动与非移动
	 * 
	 * @param dests
	 *            需要发送的接收人
	 * @throws SQLException
	 */
	public void sendSmsBatchByOperbusiType(List<SmsMtRecImpl> dests) throws SQLException {
		// Same split as sendSmsBatch, but only operbusi_type 1 counts as mobile. Any other value,
		// for example 0 or 2, takes the tmp_si_sms_mt path.
		List<SmsMtRecImpl> ydList = new ArrayList<SmsMtRecImpl>();
		List<SmsMtRecImpl> noydList = new ArrayList<SmsMtRecImpl>();

		for (SmsMtRecImpl bean : dests) {
			if (bean.getOperbusi_type() == 1) {
				ydList.add(bean);
			} else {
				noydList.add(bean);
			}
		}

		sendYdSmsBatch(ydList);

		LOG.debug("非移动号码个数===" + noydList.size());

		sendYdSmsBatchByYW(noydList);
	}

	/**
	 * AP发送短信，只发送移动号码
	 * 
	 * @param dests
	 *            需要发送的接收人
	 * @throws SQLException
	 */
	public void sendSmsBatch4Ap(List<SmsMtRecImpl> dests) throws SQLException {

		// Non-CMCC receivers are collected only so their count can be logged; no row is written
		// for them.
		List<SmsMtRecImpl> ydList = new ArrayList<SmsMtRecImpl>();
		List<SmsMtRecImpl> noydList = new ArrayList<SmsMtRecImpl>();
		for (SmsMtRecImpl bean : dests) {
			// AP只发移动
			if (WhichOperatorUtil.isCMCC(con, bean.getUser_mobile())) {
				ydList.add(bean);
			} else {
				noydList.add(bean);
			}
		}
		sendYdSmsBatch4Ap(ydList);

		LOG.debug("AP忽略非移动号码个数===" + noydList.size());
	}

	/**
	 * 给非移动号码发短信
	 * 
	 * @param srcnumber
	 * @param smscontent
	 * @param destmobile
	 * @param msgseq
	 * @throws SQLException
	 */
	public void sendNoYdSms(String srcnumber, String smscontent, String destmobile, int msgseq) throws SQLException {
		// Wraps one message as a single receiver. msgseq becomes mt_rec_id, which is bound as
		// msgseqno in every row written for it.
		SmsMtRecImpl destuser = new SmsMtRecImpl();
		destuser.setUser_mobile(destmobile);
		destuser.setMt_rec_id(msgseq);
		destuser.setSender_biz_code(srcnumber);
		destuser.setMessage_content(smscontent);

		List<SmsMtRecImpl> dests = new ArrayList<SmsMtRecImpl>();
		dests.add(destuser);
		sendNoYdSmsBatch(dests);
	}

	/**
	 * 给非移动号码批量发短信，内容分段后写入tmp_si_sms_mt
	 * 
	 * @param dests
	 * @throws SQLException
	 */
	public void sendNoYdSmsBatch(List<SmsMtRecImpl> dests) throws SQLException {
		if (dests == null || dests.size() == 0)
			return;
		PreparedStatement pstmt = null;
		String sql = "";
		try {
			sql = "insert into tmp_si_sms_mt (srcnumber, mobile, msgcontent, msgseqno, createtime)" + "\tvalues (?, ?, ?, ?, sysdate)";

			pstmt = con.prepareStatement(sql);

			if (dests != null && dests.size() > 0) {
				String content = "";
				String[] content_text = null;
				// Each receiver writes one row per segment from SmsSendUtil.subsection, all with
				// the same msgseqno. For example, content split into 3 segments for 2 receivers
				// gives 6 rows.
				for (int index = 0; index < dests.size(); index++) {
					SmsMtRecImpl destuser = dests.get(index);
					// 内容与上一条相同时复用分段结果
					if (content_text == null || !content.equals(destuser.getMessage_content())) {
						content_text = SmsSendUtil.subsection(destuser.getMessage_content());
						content = destuser.getMessage_content();
					}

					for (int j = 0; j < content_text.length; j++) {
						pstmt.setString(1, destuser.getSender_biz_code());
						pstmt.setString(2, destuser.getUser_mobile());
						pstmt.setString(3, content_text[j]);
						pstmt.setLong(4, destuser.getMt_rec_id());
						pstmt.addBatch();
					}
				}
				// The whole batch runs once at the end, with no intermediate flushes, unlike the
				// 1000-row flushing in sendYdSmsBatch.
				pstmt.executeBatch();
			}
		} finally {
			if (pstmt != null)
				pstmt.close();
		}
	}

	/**
	 * 发送移动号码短信，写入interface_mt_msg
	 * 
	 * @param dests
	 * @throws SQLException
	 */
	public void sendYdSmsBatch(List<SmsMtRecImpl> dests) throws SQLException {
		if (dests == null || dests.size() == 0)
			return;
		PreparedStatement pstmt = null;
		String sql = "";
		try {
			// Of the 30 columns, 17 take parameters and the rest are fixed literals. The setters
			// below must follow the placeholder order: seqnum, msgid, ismgmsgid, spnumber,
			// servicenumber, srcnumber, destnumber, feenumber, msgsrc, servicecode, validtime,
			// attime, udhi, msgformat, msglen, msgcontent, committime.
			sql = "insert into interface_mt_msg(seqnum,msgid,ismgmsgid,spnumber,servicenumber,srcnumber,destnumber,feenumber,msgsrc,feeflag,"
					+ "feetype,feecode,givenfee,agentflag,servicecode,netflag,statusflag,validtime,attime,maskflag,destmask,feemask,linkid,pid,udhi,"
					+ "msglevel,msgformat,msglen,msgcontent,committime)" + " values (?,?,?,?,?,?,?,?,?,2,1,0,0,0,?,0,1,?,?,0,0,0,0,0,?,0,?,?,?,?)";

			pstmt = con.prepareStatement(sql);

			String msgformat = "";
			String udhi = "";
			// sendnum starts at 1 and rises after each added row. The first flush therefore comes
			// after 999 rows (sendnum 1000), and later flushes come every 1000 rows (2000, 3000,
			// ...).
			int sendnum = 1;
			String[] content_text = null;

			long now = System.currentTimeMillis();
			for (int ii = 0; ii < dests.size(); ii++) {
				SmsMtRecImpl destuser = dests.get(ii);
				String destmobile = destuser.getUser_mobile();
				String serviceid = destuser.getServicesid();
				String smscontent = destuser.getMessage_content();
				// The receiver's mt_send_id is the number passed to CmppLongMessage. When it is 0,
				// a value from SmsSendUtil.getSmsNum() is used instead, cast to int.
				int r = destuser.getMt_send_id();
				if (r == 0) {
					r = (int) SmsSendUtil.getSmsNum();
				}
				// content_text holds the segments. When there is only one, the raw content is
				// hex-encoded below and content_text[0] is not used.
				content_text = CmppLongMessage.sendLongMessage(smscontent, r);
				String srcnumber = destuser.getSender_biz_code();

				for (int j = 0; j < content_text.length; j++) {
					// 每个分段生成唯一的msgid
					String msg_id = "";
					msg_id = SmsSendUtil.createMsg(System.currentTimeMillis() + "" + SmsSendUtil.getSmsNum());

					// The receiver's ismgmsgid is overwritten for each segment, so after the loop
					// it holds the id of the last segment.
					destuser.setIsmgmsgid(msg_id);

					int k = 1;
					// Every row here gets seqnum 2; sendYdSmsBatch4Ap instead takes seqnum from
					// SysMtConf.MTPRIORITY.
					int seqnum = 2;
					pstmt.setInt(k++, seqnum);
					pstmt.setString(k++, msg_id);
					pstmt.setString(k++, msg_id);
					pstmt.setString(k++, "0");
					pstmt.setString(k++, SysMtConf.CMCC_SERVICENUMBER);
					pstmt.setString(k++, srcnumber);
					pstmt.setString(k++, destmobile);
					pstmt.setString(k++, destmobile);
					pstmt.setString(k++, SysMtConf.CMCC_MSGSRC);
					pstmt.setString(k++, serviceid);
					pstmt.setString(k++, "0");
					pstmt.setString(k++, "0");

					if (content_text.length == 1) {
						msgformat = "15";
						udhi = "0";
						pstmt.setString(k++, udhi);
						pstmt.setString(k++, msgformat);
						// Single-part content is written as hex of its GBK bytes, falling back to
						// the platform default encoding if GBK cannot be used. msglen is the count
						// of the bytes written, half the hex string.
						String s = "";
						try {
							s = NumberUtil.bytes2hexnospace(smscontent.getBytes("gbk"));
						} catch (Exception e) {
							e.printStackTrace();
							s = NumberUtil.bytes2hexnospace(smscontent.getBytes());
						}
						pstmt.setString(k++, (s.length() / 2) + "");
						pstmt.setString(k++, s);
					} else {
						// Multi-part rows bind each segment as given, with msglen set to half its
						// string length; for example, a 268-character segment gives 134.
						msgformat = "8";
						udhi = "1";
						pstmt.setString(k++, udhi);
						pstmt.setString(k++, msgformat);
						pstmt.setString(k++, (content_text[j].length() / 2) + "");
						pstmt.setString(k++, content_text[j]);
					}
					// committime is the send time in whole seconds (1700000000123 ms gives
					// 1700000000). A receiver without send_time throws NullPointerException here.
					pstmt.setLong(k++, destuser.getSend_time().getTime() / 1000);

					pstmt.addBatch();

					sendnum++;
					if (sendnum % 1000 == 0) {
						pstmt.executeBatch();
						pstmt.clearBatch();
						System.out.println("timer:::" + (System.currentTimeMillis() - now));
					}
					// now is reset after every row, so the printed timer measures the time since
					// the previous row, not since the batch began.
					now = System.currentTimeMillis();

				}
			}
			// Flushes the rows added since the last 1000-row flush.
			pstmt.executeBatch();
		} finally {
			if (pstmt != null)
				pstmt.close();
		}

	}

	/**
	 * AP发送移动号码短信，同时写入ap_rpt_msg
	 * 
	 * @param dests
	 * @throws SQLException
	 */
	public void sendYdSmsBatch4Ap(List<SmsMtRecImpl> dests) throws SQLException {
		if (dests == null || dests.size() == 0)
			return;
		PreparedStatement pstmt = null;
		PreparedStatement ap_pstmt = null;
		String sql = "";
		try {
			sql = "insert into interface_mt_msg(seqnum,msgid,ismgmsgid,spnumber,servicenumber,srcnumber,destnumber,feenumber,msgsrc,feeflag," 
				+ "feetype,feecode,givenfee,agentflag,servicecode,netflag,statusflag,validtime,attime,maskflag,destmask,feemask,linkid,pid,udhi," 
				+ "msglevel,msgformat,msglen,msgcontent,committime) values (?,?,?,?,?,?,?,?,?,2,1,0,0,0,?,0,1,?,?,0,0,0,0,0,?,0,?,?,?,?)";
			
			// Each interface_mt_msg row is paired with one ap_rpt_msg row that shares its msg_id.
			// Both are added and flushed together, so the two batches always hold the same number
			// of rows.
			String ap_sql = "insert into ap_rpt_msg(id, interface_msgid, ap_msgid,"
					+ "status, recmobile, corp_id, dealed) "
					+ "values(ap_rpt_msg_id_seq.nextval,?, ?, 'UNKNOWN', ?,?,1)";

			pstmt = con.prepareStatement(sql);
			ap_pstmt = con.prepareStatement(ap_sql);

			String msgformat = "";
			String udhi = "";
			int sendnum = 1;
			String[] content_text = null;

			long now = System.currentTimeMillis();
			for (int ii = 0; ii < dests.size(); ii++) {
				SmsMtRecImpl destuser = dests.get(ii);
				String destmobile = destuser.getUser_mobile();
				String serviceid = destuser.getServicesid();
				String smscontent = destuser.getMessage_content();
				int r = destuser.getMt_send_id();
				if (r == 0) {
					r = (int) SmsSendUtil.getSmsNum();
				}
				content_text = CmppLongMessage.sendLongMessage(smscontent, r);
				int datasrc = destuser.getDatasrc();
				String srcnumber = destuser.getSender_biz_code();

				for (int j = 0; j < content_text.length; j++) {
					// 每个分段生成唯一的msgid
					String msg_id = "";
					// For appType 99 the id seed is the current time plus 1000000000000, otherwise
					// the plain current time; both are followed by a getSmsNum value. Example:
					// time 1700000000000 gives seed 2700000000000 for appType 99.
					long d = 1000000000000L + System.currentTimeMillis();
					if (destuser.getAppType() == 99) {

						msg_id = SmsSendUtil.createMsg(d + "" + SmsSendUtil.getSmsNum());
					} else {
						msg_id = SmsSendUtil.createMsg(System.currentTimeMillis() + "" + SmsSendUtil.getSmsNum());
					}
					
					ap_pstmt.setString(1, msg_id);
					ap_pstmt.setString(2, destuser.getAp_msgid());
					ap_pstmt.setString(3, destuser.getUser_mobile());
					// corp_id is an Integer unboxed by setInt, so a receiver whose corp_id is null
					// throws NullPointerException.
					ap_pstmt.setInt(4, destuser.getCorp_id());
					
					destuser.setIsmgmsgid(msg_id);

					int k = 1;
					// seqnum comes from SysMtConf.MTPRIORITY keyed by the receiver's datasrc, and
					// is 999 when the map has no entry for that datasrc.
					int seqnum = SysMtConf.MTPRIORITY.get(datasrc)==null?999:SysMtConf.MTPRIORITY.get(datasrc);
					pstmt.setInt(k++, seqnum);
					pstmt.setString(k++, msg_id);
					pstmt.setString(k++, msg_id);
					pstmt.setString(k++, "0");
					pstmt.setString(k++, SysMtConf.CMCC_SERVICENUMBER);
					pstmt.setString(k++, srcnumber);
					pstmt.setString(k++, destmobile);
					pstmt.setString(k++, destmobile);
					pstmt.setString(k++, SysMtConf.CMCC_MSGSRC);
					pstmt.setString(k++, serviceid);
					pstmt.setString(k++, "0");
					pstmt.setString(k++, "0");
					
					if (content_text.length == 1) {
						msgformat = "15";
						udhi = "0";
						pstmt.setString(k++, udhi);
						pstmt.setString(k++, msgformat);
						String s = "";
						try {
							s = NumberUtil.bytes2hexnospace(smscontent.getBytes("gbk"));
						} catch (Exception e) {
							e.printStackTrace();
							s = NumberUtil.bytes2hexnospace(smscontent.getBytes());
						}
						pstmt.setString(k++, (s.length() / 2) + "");
						pstmt.setString(k++, s);
					} else {
						msgformat = "8";
						udhi = "1";
						pstmt.setString(k++, udhi);
						pstmt.setString(k++, msgformat);
						pstmt.setString(k++, (content_text[j].length() / 2) + "");
						pstmt.setString(k++, content_text[j]);
					}
					pstmt.setLong(k++, destuser.getSend_time().getTime() / 1000);
					

					pstmt.addBatch();
					ap_pstmt.addBatch();

					sendnum++;
					if (sendnum % 1000 == 0) {
						pstmt.executeBatch();
						pstmt.clearBatch();
						
						ap_pstmt.executeBatch();
						ap_pstmt.clearBatch();
						
						System.out.println("timer:::" + (System.currentTimeMillis() - now));
					}
					now = System.currentTimeMillis();

				}
			}
			pstmt.executeBatch();
			ap_pstmt.executeBatch();
		} finally {
			if (pstmt != null)
				pstmt.close();
			if (ap_pstmt != null)
				ap_pstmt.close();
		}

	}

	/**
	 * Looks up agentschool.corporationid for the school whose biz_code equals the first 14
	 * characters of the ap_sms_mt row with this msgid, joined through a user whose mobile matches
	 * that row's rec_mobile. Only the first result row is read.
	 */
	private int getCorporationId(Connection conn, String ap_msgid) throws SQLException {
		// 转义单引号，防止SQL注入
		String safeMsgid = ap_msgid == null ? null : ap_msgid.replace("'", "''");
		String sql = "select age.corporationid " +
				"from core_user us join core_school cs on us.school_id=cs.school_id " +
				"join agentschool age on age.school_id=cs.school_id " +
				"join ap_sms_mt at on us.user_mobile=at.rec_mobile "+ 
				"and cs.biz_code=SUBSTR(at.biz_code,1,14) "+
				"where at.msgid='" + safeMsgid + "'";
		
		LOG.info("getCorporationId sql ==" + sql);
		
		List<Map<String, String>> list = JdbcUtil.getMapBySql(conn, sql);
		// No row, or a null or blank corporationid, gives 0.
		if(list == null || list.isEmpty()||list.get(0).get("corporationid")==null || list.get(0).get("corporationid").trim().length() == 0){
			return 0;
		}

		// The emptiness check trims but the parse does not, so a value with surrounding spaces
		// such as " 12" passes the check and then throws NumberFormatException.
		return Integer.valueOf(list.get(0).get("corporationid"));
	}

	/**
	 * 非移动号码短信发送，写入tmp_si_sms_mt
	 * 
	 * @param mtSendDetailList
	 *            需要发送的数据
	 * @throws SQLException
	 */
	public void sendYdSmsBatchByYW(List<SmsMtRecImpl> mtSendDetailList) throws SQLException {
		PreparedStatement pstmt = null;
		String sql = "";
		try {

			// A null or empty list returns before any statement is prepared, and finally then has
			// nothing to close.
			if (mtSendDetailList == null || mtSendDetailList.size() <= 0)
				return;
			// Unlike sendNoYdSmsBatch, each receiver gets exactly one row holding its whole
			// content, without subsection.
			sql = "insert into tmp_si_sms_mt " + " (srcnumber, mobile, msgcontent, msgseqno, createtime)" + "\tvalues (?, ?, ?, ?, sysdate)";
			pstmt = con.prepareStatement(sql);
			SmsMtRecImpl mtSendDetailBean = null;
			if (mtSendDetailList != null && mtSendDetailList.size() > 0) {
				for (int index = 0; index < mtSendDetailList.size(); index++) {
					mtSendDetailBean = mtSendDetailList.get(index);

					pstmt.setString(1, mtSendDetailBean.getSender_biz_code());
					pstmt.setString(2, mtSendDetailBean.getUser_mobile());
					pstmt.setString(3, mtSendDetailBean.getMessage_content());
					pstmt.setLong(4, mtSendDetailBean.getMt_rec_id());
					pstmt.addBatch();
				}
				pstmt.executeBatch();
			}
		} catch (SQLException e) {
			// The error is logged and rethrown, so the caller's rollback still runs.
			LOG.error("移动号码短信发送同时负责外网用户过滤SQL异常，TmpMtSend.sendSmsYD(conn,tmpmtsend,mtSendDetailList,mtSendDetailListOut)::::" + e.getMessage());
			throw e;
		} finally {
			if (pstmt != null)
				pstmt.close();
		}

	}

	/**
	 * 发送单条移动短信
	 * 
	 * @param datasrc
	 * @param srcnumber
	 * @param smscontent
	 * @param destmobile
	 * @param serviceid
	 */
	public void sendYdms(int datasrc, String srcnumber, String smscontent, String destmobile, String serviceid) throws SQLException {
		// Builds one receiver for sendYdSmsBatch. datasrc is stored on it, but that path always
		// uses seqnum 2, so datasrc does not affect the row's priority there.
		SmsMtRecImpl destuser = new SmsMtRecImpl();
		destuser.setUser_mobile(destmobile);
		destuser.setCreate_time(new Timestamp(System.currentTimeMillis()));
		destuser.setDatasrc(datasrc);
		destuser.setSender_biz_code(srcnumber);
		destuser.setMessage_content(smscontent);
		destuser.setSend_time(new Timestamp(System.currentTimeMillis()));
		destuser.setServicesid(serviceid);

		List<SmsMtRecImpl> dests = new ArrayList<SmsMtRecImpl>();
		dests.add(destuser);
		sendYdSmsBatch(dests);

	}

	public static void main(String[] args) throws Exception {
	}

}
