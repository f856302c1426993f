/*
 * Classifies mobile numbers against three regular expressions read by URLUtil.getParam from
 * mobileSection.properties. Numbers that match none are looked up by their first seven digits in
 * the BJMOBILENO column of MO_BJ. getMobileType is the entry point. On its first such lookup it
 * loads every MO_BJ section into a static map, then answers from that map. On a miss it queries
 * the single section and caches hits, and the map is shared by all callers.
 */
package smssend;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MobileVerifyNew {
	private static Log LOG = LogFactory.getLog(MobileVerify.class);
	private static String PATTERN_CTCMOBILENUM = URLUtil.getParam("PATTERN_CTCMOBILENUM", "mobileSection.properties");
	private static String PATTERN_CUTMOBILENUM = URLUtil.getParam("PATTERN_CUTMOBILENUM", "mobileSection.properties");
	private static String PATTERN_CDMAMOBILENUM = URLUtil.getParam("PATTERN_CDMAMOBILENUM", "mobileSection.properties");
	/**
	 * The map is null until getMobileType first needs it. Values are always null, so only key
	 * presence matters.
	 */
	private static Map<String,String> mobileSectionMap = null;

	
	public static boolean isUnicomMobile(String str) {
		Pattern p = Pattern.compile(PATTERN_CUTMOBILENUM);
		Matcher m = p.matcher(str);
		return m.matches();
	}

	/**
	 * True if either the CTC or the CDMA pattern matches the whole string.
	 */
	public static boolean isTelecoMobile(String str) {
		Pattern p = Pattern.compile(PATTERN_CTCMOBILENUM);
		Matcher m = p.matcher(str);
		Pattern p1 = Pattern.compile(PATTERN_CDMAMOBILENUM);
		Matcher m1 = p1.matcher(str);

		if (m.matches() || m1.matches()) {
			return true;
		}
		return false;
	}
	


	// 2 = unicom, 3 = telecom, 1 = known section in MO_BJ, 4 = other
	public static int getMobileType(Connection con, String mobile){
		// mobile needs at least seven leading digits, or substring or parseInt below throws. The
		// Unicom check runs first, so a number matching both patterns gives 2.
		if (isUnicomMobile(mobile)){
			return 2;
		}
		else {
			if (isTelecoMobile(mobile)){
				return 3;
			}
			else{
				if(mobileSectionMap == null){
					// The map must exist before loading because getAllMobileSectionInfo writes
					// into it. If the load fails, the map stays empty but non-null, so later calls
					// never reload it and fall back to per-section queries.
					mobileSectionMap = new HashMap<String, String>();
					getAllMobileSectionInfo(con);
				}
				String moSection = mobile.substring(0, 7);
				if(mobileSectionMap.containsKey(moSection)){
					return 1;
				}else{
					// A hit is cached but a miss is not, so the same unknown section is queried
					// again each time.
					if(isMobileSection(con,Integer.parseInt(moSection))){
						mobileSectionMap.put(moSection, null);
						return 1;
					}else{
						return 4;
					}
				}					
			}
		}

	}
	/**
	 * True only if a row exists. An SQL error is logged and reported as false.
	 */
	public static boolean isMobileSection(Connection con,int mo){
		boolean isMobileSection = false;
		ResultSet rs = null;
		PreparedStatement stmt = null;
		String sql = "SELECT BJMOBILENO FROM MO_BJ WHERE BJMOBILENO= ?";
		try{		
			stmt = con.prepareStatement(sql);	
			stmt.setInt(1, mo);
			rs = stmt.executeQuery();
			if(rs.next()){
				isMobileSection = true;
			}
		}catch(SQLException e){
			LOG.error("根据手机号判断是否存在系统的号段错误" + e.getMessage());
		}finally{
			if(rs != null){
				try {
					rs.close();
				} catch (SQLException e) {
					LOG.error("根据手机号判断是否存在系统的号段，关闭rs错误"+e.getMessage());
				}
			}
			if(stmt != null){
				try {
					stmt.close();
				} catch (SQLException e) {
					LOG.error("根据手机号判断是否存在系统的号段，关闭stmt错误"+e.getMessage());
				}
			}
		}
		return isMobileSection;
	}
	
	/**
	 * Adds rows to the shared map, which must already be non-null, and returns that same map.
	 */
	public static Map<String,String> getAllMobileSectionInfo(Connection con){
		ResultSet rs = null;
		Statement stmt = null;
		String sql = "SELECT BJMOBILENO FROM MO_BJ";
		try{
			stmt = con.createStatement();
			rs = stmt.executeQuery(sql);
			while (rs.next()) {
				mobileSectionMap.put(rs.getString("BJMOBILENO"), null);
			}
		}catch(SQLException e){
			LOG.error("获取系统中所有的号段信息" + e.getMessage());
		}finally{
			if(rs != null){
				try {
					rs.close();
				} catch (SQLException e) {
					e.printStackTrace();
					LOG.error("获取系统中所有的号段信息，关闭rs错误"+e.getMessage());
				}
			}
			if(stmt != null){
				try {
					stmt.close();
				} catch (SQLException e) {
					LOG.error("获取系统中所有的号段信息，关闭stmt错误"+e.getMessage());
				}
			}
		}
		return mobileSectionMap;
	}
	
	/**
	 * Returns the stored section string, or null when no row matches or the query fails.
	 */
	public static String getMobileSectionInfoByMobile(Connection con, int mo){
		ResultSet rs = null;
		PreparedStatement stmt = null;
		String sql = "SELECT BJMOBILENO FROM MO_BJ WHERE BJMOBILENO= ?";
		try{
			stmt = con.prepareStatement(sql);	
			stmt.setInt(1, mo);
			rs = stmt.executeQuery();
			if(rs.next()){
				return rs.getString("BJMOBILENO");
			}
		}catch(SQLException e){
			LOG.error("根据手机号获取系统中所有的号段信息" + e.getMessage());
		}finally{
			if(rs != null){
				try {
					rs.close();
				} catch (SQLException e) {
					e.printStackTrace();
					LOG.error("根据手机号获取系统中所有的号段信息，关闭rs错误"+e.getMessage());
				}
			}
			if(stmt != null){
				try {
					stmt.close();
				} catch (SQLException e) {
					LOG.error("根据手机号获取系统中所有的号段信息，关闭stmt错误"+e.getMessage());
				}
			}
		}
		return null;
	}
	
	
	/**
	 * The pattern allows zero digits, so an empty string counts as numeric.
	 */
	public static boolean isNumeric(String mobile) {
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(mobile).matches();
	} 

	public static void main(String[] args) {

	}

}
