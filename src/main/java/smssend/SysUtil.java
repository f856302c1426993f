/*
 * Reads two database tables into SysConfig. switch_setting rows set the MUST_VERIFY and
 * MUST_FILTER flags, and audit_sms_type_level rows refill the AUDIT_LEVEL map of message type to
 * level. The init methods simply delegate to the refresh methods, which are static synchronized
 * and so never run at the same time. The caller owns the connection; only the statement and result
 * set are closed here.
 */
package smssend;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SysUtil {
	private final static Log log = LogFactory.getLog(SysUtil.class);
	/**
	 * switch_type codes matched against the first column of switch_setting.
	 */
	private static int MUST_VERIFY_TYPE = 1;
	private static int MUST_FILTER_TYPE = 3;

	public static void initSwitch(Connection conn) throws Exception {
		refreshSwitch(conn);
	}

	/**
	 * 刷新该变量值
	 * 
	 * @param conn
	 *            数据库连接
	 */
	public static synchronized void refreshSwitch(Connection conn)
			throws Exception {
		Statement stat = null;
		ResultSet rs = null;
		try {
			stat = conn.createStatement();
			String sql;
			// 先刷新系统开关变量
			sql = "select ss.switch_type,ss.switch_status from switch_setting ss";
			rs = stat.executeQuery(sql);
			// Rows of other types are ignored. Status 1 gives true and any other status false.
			// When a type appears twice the last row wins, and when it is absent the flag keeps
			// its previous value.
			while (rs.next()) {
				log.debug("switch_type=" + rs.getInt(1) + " switch_status="
						+ rs.getInt(2));
				// 1：是否需要验证消息
				if (rs.getInt(1) == MUST_VERIFY_TYPE) {
					SysConfig.MUST_VERIFY = rs.getInt(2) == 1 ? true : false;
				}
				// 3：是否需要过滤消息
				if (rs.getInt(1) == MUST_FILTER_TYPE) {
					SysConfig.MUST_FILTER = rs.getInt(2) == 1 ? true : false;
				}
			}
		} catch (SQLException sqlex) {
			log.error("加载系统开关变量sql出错");
			sqlex.printStackTrace();
			// Logged and rethrown, so callers still see the failure.
			throw sqlex;
		} catch (Exception e) {
			log.error("加载系统开关变量出错");
			e.printStackTrace();
			throw e;
		} finally {
			if (rs != null) {
				try {
					rs.close();
					rs = null;
				} catch (SQLException e) {
					log.error(e.getMessage());
				}
			}
			if (stat != null) {
				try {
					stat.close();
					stat = null;
				} catch (SQLException e) {
					log.error(e.getMessage());
				}
			}
		}
	}

	public static void initAuditLevel(Connection conn) throws Exception {
		refreshAuditLevel(conn);
	}

	public static synchronized void refreshAuditLevel(Connection conn)
			throws Exception {
		Statement stat = null;
		ResultSet rs = null;
		try {
			// Cleared before querying, so types removed from the table disappear, and a failed
			// query leaves the map empty or partly filled.
			SysConfig.AUDIT_LEVEL.clear();
			stat = conn.createStatement();
			String sql;
			// 先刷新短信等级变量
			sql = "select stl.sms_type,stl.sms_level from audit_sms_type_level stl";
			rs = stat.executeQuery(sql);
			while (rs.next()) {
				log.debug("sms_type=" + rs.getInt(1) + " sms_level="
						+ rs.getInt(2));

				// A repeated sms_type keeps the level from the last row read.
				SysConfig.AUDIT_LEVEL.put(rs.getInt(1), rs.getInt(2));
			}
		} catch (SQLException sqlex) {
			log.error("加载系统开关变量sql出错");
			sqlex.printStackTrace();
			throw sqlex;
		} catch (Exception e) {
			log.error("加载系统开关变量出错");
			e.printStackTrace();
			throw e;
		} finally {
			if (rs != null) {
				try {
					rs.close();
					rs = null;
				} catch (SQLException e) {
					log.error(e.getMessage());
				}
			}
			if (stat != null) {
				try {
					stat.close();
					stat = null;
				} catch (SQLException e) {
					log.error(e.getMessage());
				}
			}
		}
	}
}
