package smssend;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One H2 database in Oracle mode for the whole test run, loaded with schema.sql: SysConfig (for 30
 * minutes) and MobileVerifyNew keep what they read from the first connection they see. Each test
 * uses its own ids and numbers.
 */
public class TestDb {
	private static Connection con;

	public static synchronized Connection con() throws SQLException {
		if (con == null) {
			con = DriverManager.getConnection("jdbc:h2:mem:smssend;MODE=Oracle;INIT=RUNSCRIPT FROM 'classpath:schema.sql'");
		}
		return con;
	}

	public static void update(String sql, Object... values) throws SQLException {
		PreparedStatement stmt = con().prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			stmt.setObject(i + 1, values[i]);
		}
		stmt.executeUpdate();
		stmt.close();
	}

	/** Every row of the query, each column read as a string. */
	public static List<List<String>> rows(String sql, Object... values) throws SQLException {
		PreparedStatement stmt = con().prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			stmt.setObject(i + 1, values[i]);
		}
		ResultSet rs = stmt.executeQuery();
		int columns = rs.getMetaData().getColumnCount();
		List<List<String>> rows = new ArrayList<List<String>>();
		while (rs.next()) {
			List<String> row = new ArrayList<String>();
			for (int i = 1; i <= columns; i++) {
				row.add(rs.getString(i));
			}
			rows.add(row);
		}
		stmt.close();
		return rows;
	}

	/** The first column of the first row, or null when there is none. */
	public static String value(String sql, Object... values) throws SQLException {
		List<List<String>> rows = rows(sql, values);
		return rows.isEmpty() ? null : rows.get(0).get(0);
	}

	public static int count(String sql, Object... values) throws SQLException {
		return Integer.parseInt(value("select count(*) from " + sql, values));
	}

	/** The detail table of a send made today. */
	public static String todaysDetail() {
		return "sms_mt_send_detail" + new SimpleDateFormat("dd").format(new Date());
	}

	public static void school(long schoolId, String bizCode) throws SQLException {
		update("insert into core_school (school_id, biz_code, ec_code, feenumber) values (?, ?, ?, ?)", schoolId, bizCode, "EC" + schoolId, "106" + schoolId);
	}

	public static void user(long userId, String name, String mobile, int role, long schoolId, String bizCode, int operbusiType) throws SQLException {
		update("insert into core_user (user_id, user_name, user_mobile, user_role, city_id, school_id, biz_code, operbusi_type, user_status, message_flag)"
				+ " values (?, ?, ?, ?, ?, ?, ?, ?, 0, 0)", userId, name, mobile, role, "0871", schoolId, bizCode, operbusiType);
	}

	public static void staff(long userId, Long parentId, int userType, String mobile, String name, long schoolId, String cityId, String servicesId) throws SQLException {
		update("insert into adc_staff (user_id, parent_id, user_type, staff_mobile, staff_name, student_name, school_id, school_biz_code, city_id, servicesid)"
				+ " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", userId, parentId, userType, mobile, name, name + "同学", schoolId, "S" + schoolId, cityId, servicesId);
	}

	public static void section(int section) throws SQLException {
		update("insert into mo_bj (bjmobileno) values (?)", section);
	}
}
