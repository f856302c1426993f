/*
 * Runs one send end to end on an in-memory H2 database that schema.sql fills on connect. It seeds
 * a school, a sender with role 3 and two receivers with role 2 whose operbusi_type differs, and
 * lists one number prefix in mo_bj. It then calls XxtSmsSend.sendSmsBatchWithLog once and prints
 * what reached interface_mt_msg, tmp_si_sms_mt and sms_mt_send. Both helpers use the one
 * connection, which stays open until the last print.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import smssend.XxtSmsSend;

/**
 * The caller's part: it opens the connection (H2 in Oracle mode, loaded with the project's
 * schema, stands in for the Oracle server), adds a school, a teacher and two parents, and sends
 * one message through the library.
 */
public class SendExample {

	public static void main(String[] args) throws SQLException {
		// The database is in-memory and bound to this connection, so the final close discards
		// everything written here.
		Connection con = DriverManager.getConnection(
				"jdbc:h2:mem:example;MODE=Oracle;INIT=RUNSCRIPT FROM 'classpath:schema.sql'");
		update(con, "insert into core_school (school_id, biz_code) values (?, ?)", 100, "10086000000001");
		String user = "insert into core_user (user_id, user_name, user_mobile, user_role, city_id, school_id, biz_code,"
				+ " operbusi_type, user_status, message_flag) values (?, ?, ?, ?, ?, ?, ?, ?, 0, 0)";
		update(con, user, 1, "王老师", "13800000001", 3, "0871", 100, "001", 1);
		update(con, user, 2, "李明家长", "13900000002", 2, "0871", 100, "002", 1);
		update(con, user, 3, "张华家长", "13100000003", 2, "0871", 100, "003", 0);
		// 1390000 is the first seven digits of the first parent's number 13900000002, while the
		// second parent's number starts with 131, so the two are expected in the two different
		// queues printed below.
		update(con, "insert into mo_bj (bjmobileno) values (?)", 1390000);

		// Sender 1 goes to receivers 2 and 3; XxtSmsSendTest expects this call to log one header
		// whose send_count is 2.
		new XxtSmsSend(con).sendSmsBatchWithLog(1L, "明天上午九点开家长会。", 1, 1, 2, 0, new Long[] { 2L, 3L });

		print(con, "interface_mt_msg (China Mobile)", "select destnumber, srcnumber, msgformat, msgcontent from interface_mt_msg");
		print(con, "tmp_si_sms_mt (other operators)", "select mobile, srcnumber, msgcontent from tmp_si_sms_mt");
		print(con, "sms_mt_send (the send's log)", "select mt_send_id, user_name, send_count, message_content from sms_mt_send");
		con.close();
	}

	/**
	 * Values bind in order to placeholders 1 to n, so their count must match the number of
	 * question marks in sql.
	 */
	private static void update(Connection con, String sql, Object... values) throws SQLException {
		PreparedStatement stmt = con.prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			stmt.setObject(i + 1, values[i]);
		}
		stmt.executeUpdate();
		stmt.close();
	}

	private static void print(Connection con, String title, String sql) throws SQLException {
		System.out.println(title + ":");
		PreparedStatement stmt = con.prepareStatement(sql);
		ResultSet rs = stmt.executeQuery();
		ResultSetMetaData meta = rs.getMetaData();
		while (rs.next()) {
			StringBuilder row = new StringBuilder(" ");
			for (int i = 1; i <= meta.getColumnCount(); i++) {
				// Labels are lower-cased so each printed column reads the same whatever case the
				// driver reports.
				row.append(' ').append(meta.getColumnLabel(i).toLowerCase()).append('=').append(rs.getString(i));
			}
			System.out.println(row);
		}
		stmt.close();
	}
}
