/*
 * Schedules a batch message in one transaction. It takes an id from a sequence and inserts one
 * detail row per receiver whose service lookup returns three parts. It then inserts a header row
 * carrying that id, the sender's details and the number of rows batched, and commits. A
 * SQLException rolls back and is rethrown, and auto-commit is restored in finally on every path.
 */
package smssend;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import smssend.model.CoreUserImpl;

public class XxtSmsScheduleSend {

	private final static Log LOG = LogFactory.getLog(XxtSmsScheduleSend.class);

	private Connection con;

	public XxtSmsScheduleSend(Connection con) {
		this.con = con;
	}

	public void sendStudentSmsBatchWithLogSchedule(long sendUserId,
			String content, int dataSrc, int appType, int type, int markType,
			Timestamp send_time, Long[] receivers) throws SQLException {
		PreparedStatement stmt = null;
		try {
			con.setAutoCommit(false);
			// The sequence value is taken before the receiver check, so an empty receiver list
			// uses up an id and returns with nothing written.
			long mt_send_id = SmsSendUtil.getSequenceNextVal(
					"TMP_MT_SEND_SCHEDULE_id", con);
			if (receivers == null || receivers.length < 1) {// 没有接收人了
				LOG.info("没有接收人");
				return;
			}

			CoreUserImpl sendUser=SmsSendUtil.getUserById(con,sendUserId);
			String sql = "insert into TMP_MT_SEND_DETAIL_SCHEDULE (MT_SEND_DETAIL_ID,mt_send_id,user_id,sender_biz_code,servicesid) values " +
					"(TMP_MT_SEND_DETAIL_SCHEDULE_ID.nextval," + mt_send_id + ",?,?,?)";
			
			stmt = con.prepareStatement(sql);
			for (Long user_id : receivers) {
					String[] services=SmsSendUtil.getServicesId(con,user_id);

					// Receivers whose lookup is null or not exactly three entries are skipped.
					// Element 2 fills user_id, element 1 fills servicesid, and element 0 is joined
					// with the sender's biz code.
					if (services==null||services.length!=3) {
						continue;
					}
					
					stmt.setString(1,services[2]);//user_id
					stmt.setString(2,services[0]+( sendUser==null?"":  sendUser.getBiz_code()));//sender_biz_code
					stmt.setString(3,services[1]);//servicesid
						
					stmt.addBatch();
			}
			
			// results has one entry per batched row, so SEND_COUNT counts kept receivers, e.g. 5
			// receivers with 2 skipped gives 3. The header is written only when at least one row
			// was batched.
			int[] results = stmt.executeBatch();
				if (results.length > 0) {
					sql = "insert into TMP_MT_SEND_SCHEDULE(id,user_id,user_mobile,user_name,ROLE_ID,SCHOOL_ID,SEND_COUNT,CITY_CODE,STATUS,MESSAGE_CONTENT,CREATE_TIME,SCHEDULE_TIME,TYPE,APP_TYPE,data_src) values("
							+ mt_send_id + ",?,?,?,?,?,?,?,?,?,sysdate,?,?,?,?)";
					// The detail statement is closed before the variable is reused, so finally
					// closes only the header statement.
					stmt.close();
					stmt = con.prepareStatement(sql);
					int k = 1;	
					// The header has 13 placeholders filled in one fixed order. Both branches must
					// keep that order, the second using the passed id, constants and zeros when
					// the sender is not found.
					if (sendUser != null) {						
						stmt.setLong(k++, sendUser.getUser_id());
						stmt.setString(k++, sendUser.getUser_mobile());
						stmt.setString(k++, sendUser.getUser_name());
						stmt.setString(k++, sendUser.getUser_role());
						stmt.setLong(k++, sendUser.getSchool_id());
						stmt.setLong(k++, results.length);
						stmt.setString(k++, sendUser.getCity_id());
						stmt.setLong(k++, 0);
						stmt.setString(k++, content);
						stmt.setTimestamp(k++, send_time);
						stmt.setLong(k++, type);
						stmt.setLong(k++, appType);
						stmt.setInt(k++, dataSrc);
					} else {
						stmt.setLong(k++, sendUserId);
						stmt.setString(k++, "00000000000");
						stmt.setString(k++, "");
						stmt.setString(k++, "0");
						stmt.setLong(k++, 0);
						stmt.setLong(k++, results.length);

						stmt.setString(k++, "0");
						stmt.setLong(k++, 0);
						stmt.setString(k++, content);
						stmt.setTimestamp(k++, send_time);
						stmt.setLong(k++, type);
						stmt.setLong(k++, appType);
						stmt.setInt(k++, dataSrc);

					}
					stmt.executeUpdate();
				}

			// The single commit point, so detail and header rows are stored together or not at
			// all.
			con.commit();
		} catch (SQLException e) {
			e.printStackTrace();
			con.rollback();
			throw e;
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			// Runs after commit, rollback or the early return, so the caller gets the connection
			// back in auto-commit mode.
			con.setAutoCommit(true);
		}
	}

	public static void main(String[] args) throws Exception {


	}
}
