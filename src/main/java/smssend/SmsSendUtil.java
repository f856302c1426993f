/*
 * Builds per-recipient outbound SMS records (SmsMtRecImpl) for a send job (SmsMtSendImpl), and
 * supplies helpers that split long text and form message ids. The id- and mobile-based lookups
 * reject more than 5000 inputs and cut the input into 500-element chunks with getSplitObjects.
 * They run one private batch helper per chunk and sum the results. Most batch helpers share one
 * mobile list across chunks, so a number taken in an earlier chunk is skipped later; the wrapper
 * then stores the total in the job's send count. Every query runs on the caller's Connection,
 * which is never closed here. A synchronized static counter feeds the message ids built by
 * createMsg.
 */
package smssend;

import com.aspirecn.mobileoper.WhichOperatorUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import smssend.model.CoreUserImpl;
import smssend.model.SmsMtRecImpl;
import smssend.model.SmsMtSendImpl;

public class SmsSendUtil {
	/**
	 * 单条短信长度
	 */
	private static final int MSG_LEN = 70;
	
	/**
	 * Countdown state shared by every caller of getSmsNum; it only changes inside that
	 * synchronized method.
	 */
	private static long smsNum = 1000000L;
	
	private static final Log LOG = LogFactory.getLog(SmsSendUtil.class);
	
	/**
	 * 默认分页长度
	 */
	private static final int SPLITCOUNT = 500;
	
	/**
	 * 发送短信的sequence
	 * @return
	 */
	public synchronized static long getSmsNum() {
		// The counter runs down from 1000000 to 1. After 1 is returned the field holds 0, so the
		// next call resets it and returns 1000000 again. The range is therefore 1..1000000, and
		// its largest value (hex F4240) fits the five hex digits createMsg gives the tail.
		if (smsNum == 0) {
			smsNum = 1000000L;
		}
		return smsNum--;
	}

	/**
	 * 左侧补0到指定长度
	 * @param temp
	 * @param strleng
	 * @return
	 */
	public static String formatstring(String temp, int strleng) {
		// A null input leaves addlen at 0, so null comes back unchanged. An input already at or
		// over the target length is also returned as is, because addlen is then zero or negative.
		int addlen = 0;
		if (temp != null) {
			addlen = strleng - temp.length();
		}
		for (int i = 0; i < addlen; i++) {
			// Each pass prepends one zero. For example, "1f" padded to 5 takes three passes and
			// gives "0001f".
			temp = "0" + temp;
		}
		return temp;
	}
	
	/**
	 * Text of 70 characters or fewer is returned as a single element. Longer text is cut into
	 * getMsgLen pieces, each starting with "(i/n)" and holding MSG_LEN minus that prefix's length
	 * in characters. For 150 characters, getMsgLen gives 3 and each prefix is 5 long, so the
	 * pieces carry 65, 65 and 20 characters.
	 */
	public static String[] subsection(String content) {
		Vector<String> vtcontent = new Vector<String>();
		if (content.length() > MSG_LEN) {
			// 加长信序号及总条数
			int count = getMsgLen(content.length());
			String tempstr = "";
			for (int i = 1; i <= count; i++) {
				tempstr = "(" + i + "/" + count + ")";
				// 超过Ext长度拆分内容
				int j = tempstr.length();
				// content is shortened after every full piece, so this test always looks at what
				// is left. The last piece takes the whole remainder.
				if (content.length() >= MSG_LEN - j) {
					vtcontent.add(tempstr + content.substring(0,MSG_LEN - j));
					content = content.substring(MSG_LEN - j);
				} else {
					vtcontent.add(tempstr + content.substring(0));
				}
			}
		} else {
			vtcontent.add(content);
		}
		String[] temparray = new String[vtcontent.size()];
		vtcontent.copyInto(temparray);
		return temparray;
	}
	
	/**
	 * Cuts src into consecutive chunks of splitcount elements in the original order, plus one
	 * shorter tail chunk when the length is not a multiple. An array no longer than splitcount is
	 * returned as the only element, the same array object. Example: 1200 ids with splitcount 500
	 * give count 3 and mod 200, so the chunks are 500, 500 and 200.
	 */
	public static List getSplitObjects(Long[] src, int splitcount) {
		List list = new ArrayList();
		int length = src.length;
		// 需要分割
		if (length > splitcount) {
			// count always includes one extra slot. When mod is 0 that last slot adds nothing, so
			// 1000 ids give exactly two chunks of 500.
			int count = length / splitcount + 1;
			int mod = length % splitcount;
			for (int i = 0; i < count; i++) {
				if (i != count - 1) {
					Long[] temps = new Long[splitcount];
					for (int j = 0; j < temps.length; j++) {
						// The zero fill is overwritten at once by the arraycopy below, which fills
						// the whole chunk.
						temps[j] = 0L;
					}
					System.arraycopy(src, i * splitcount, temps, 0, temps.length);
					list.add(temps);
				} else {
					if (mod != 0) {
						Long[] temps = new Long[mod];
						for (int j = 0; j < temps.length; j++) {
							temps[j] = 0L;
						}
						System.arraycopy(src, i * splitcount, temps, 0, mod);
						list.add(temps);
					}
				}
			}
		} else {
			list.add(src);
		}
		return list;
	}
	
	/**
	 * Same chunking as the Long[] version, for mobile-number arrays. Chunks keep source order, and
	 * a short array comes back unchanged as the single element.
	 */
	public static List getSplitObjects(String[] src, int splitcount) {
		List list = new ArrayList();
		int length = src.length;
		// 需要分割
		if (length > splitcount) {
			int count = length / splitcount + 1;
			int mod = length % splitcount;
			for (int i = 0; i < count; i++) {
				if (i != count - 1) {
					String[] temps = new String[splitcount];
					for (int j = 0; j < temps.length; j++) {
						temps[j] = "";
					}
					System.arraycopy(src, i * splitcount, temps, 0, temps.length);
					list.add(temps);
				} else {
					if (mod != 0) {
						String[] temps = new String[mod];
						for (int j = 0; j < temps.length; j++) {
							temps[j] = "";
						}
						System.arraycopy(src, i * splitcount, temps, 0, mod);
						list.add(temps);
					}
				}
			}
		} else {
			list.add(src);
		}
		return list;
	}
	
	
	/**
	 * Builds an uppercase hex message id from a digit string. The first 10 digits become an
	 * 8-digit hex head, digits 10 to 12 are kept literally, and any remaining digits become a
	 * 5-digit hex tail. Example: "1234567890" + "123" + "1000000" gives 499602D2 + 123 + F4240 =
	 * "499602D2123F4240". Input shorter than 13 characters or holding non-digits makes substring
	 * or parse throw; the exception is printed and "" is returned, since msg_id is only assigned
	 * once every part succeeds.
	 */
	public static String createMsg(String temp) {
		String msg_id = "";
		String msg_head = "";
		String msg_tail = "";
		String msg_middle = "";

		try {
			msg_head = temp.substring(0, 10);
			msg_middle = temp.substring(10, 13);
			if (temp.length() > 13) {
				msg_tail = temp.substring(13);
				msg_tail = formatstring(Integer.toHexString(Integer.parseInt(msg_tail)), 5);
			}
			msg_head = formatstring(Long.toHexString(Long.parseLong(msg_head)), 8);
			msg_id = msg_head + msg_middle+ msg_tail;
			msg_id = msg_id.toUpperCase();
		} catch (Exception e) {
			System.out.println(e);
		}
		return msg_id;
	}
	
	/**
	 * 计算长信加上序号后需要拆分的条数
	 */
	public static int getMsgLen(int a) {
		// y starts at the piece count without prefixes, ceil(a / 70). The loop then raises the
		// count until the text plus all "(i/n)" prefixes fits into that many pieces. For a = 150,
		// y starts at 3, getExtLen(3) = 15, and ceil(165 / 70) = 3, so 3 is returned.
		int y = a / MSG_LEN;
		if (a % MSG_LEN != 0) {
			y++;
		}
		int i = y;
		while (true) {
			// Both the quotient and the remainder test together compute ceil((a + prefix length) /
			// MSG_LEN) for a candidate count i.
			int temp = (getExtLen(i) + a) / MSG_LEN;
			if ((getExtLen(i) + a) % MSG_LEN != 0) {
				temp++;
			}
			if (temp <= i) {
				y = i;
				break;
			}
			i++;
		}
		return y;
	}
	
	/**
	 * 长信延长的长度
	 */
	public static int getExtLen(int n) {
		// Total characters of all "(i/n)" prefixes for n pieces. Each prefix has 3 fixed
		// characters plus the digits of n, plus the digits of its own index. For n = 12 that is 12
		// * (3 + 2) = 60, plus 9 * 1 + 3 * 2 = 15, giving 75.
		int m = n * (3 + String.valueOf(n).length());
		for (int i = 1; i <= n; i++) {
			m += String.valueOf(i).length();
		}
		return m;
	}
	
	/**
	 * 根据城市查询接收人
	 * @param con Connection 数据库链接
	 * @param mtsend
	 * @param city 城市id数组
	 * @return List<SmsMtRecImpl>
	 * @throws SQLException
	 */
	public static List<SmsMtRecImpl> getCityReceivers(Connection con,SmsMtSendImpl mtsend,String[] city) throws SQLException {
		// Loads the staff/parent rows of the given cities whose core_user message_flag is 0, one
		// SMS record per row, without mobile de-duplication. The literal '-100' closes the
		// placeholder list, so an empty city array still gives a valid IN clause. Sender fields
		// come from the job itself, and the job's send count is set to the number of rows.
		String s = "(";
		for(int i=0;i<city.length;i++){
			s+="?,";
		}
		s+="'-100')";
		// mt_send_detail_id is taken from the sequence once per returned row, so every record gets
		// its own detail id. The decode maps user_type 1 to role 2, user_type 3 to role 3, and
		// anything else to 0.
		String sql ="select tmp_mt_send_detail_id.nextval as mt_send_detail_id,a.city_id,a.parent_id,a.school_biz_code,a.staff_mobile,a.staff_name,a.school_id,"
				+"decode(a.user_type,1,'2',3,'3','0') user_role,a.servicesid,b.message_flag from adc_staff a inner join core_user b"
				+" on a.parent_id=b.user_id where b.message_flag = 0 AND a.CITY_ID in "+ s;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<SmsMtRecImpl> list = new ArrayList<SmsMtRecImpl>();
		try {
			stmt = con.prepareStatement(sql);
			for(int i=0;i<city.length;i++){
				stmt.setString(i + 1, city[i]);
			}
			rs = stmt.executeQuery();
			// One timestamp is shared by every record of this call for its create, deal and send
			// times.
			Timestamp stamp = new Timestamp(System.currentTimeMillis());
			while(rs.next()){
				String userMobile = rs.getString("staff_mobile");
				SmsMtRecImpl users = new SmsMtRecImpl();
				users.setCity_code(rs.getString("city_id"));
				users.setCreate_time(stamp);
				users.setDatasrc(mtsend.getData_src());//数据来源 set
				users.setDeal_time(stamp);
				
				users.setMessage_content(mtsend.getMessage_content());
				users.setMt_rec_id(rs.getInt("mt_send_detail_id"));
				users.setMt_send_id((int) mtsend.getMt_send_id());
				
				
				users.setRole_id(rs.getInt("user_role"));//身份set
				users.setSchool_id(rs.getInt("school_id"));//school_id
				
				
				users.setSend_count(0);
				users.setSend_time(stamp);
				
				users.setSender_biz_code(rs.getString("school_biz_code"));
				users.setSender_role_id(mtsend.getRole_id());
				users.setSender_user_id((int) mtsend.getUser_id());
				users.setSender_user_mobile(mtsend.getUser_mobile());
				users.setSender_user_name(mtsend.getUser_name());
				users.setServicesid(rs.getString("servicesid"));
				users.setStatus(0);
				
				users.setType(mtsend.getType());
				users.setUser_id(rs.getInt("parent_id"));
				users.setUser_mobile(userMobile);//唯一标识
				users.setUser_name(rs.getString("staff_name"));//家长名称set
				
				users.setAppType(mtsend.getAppType());
				list.add(users);
 			}
		    // The send count is set before the list is returned. When the query fails, the
		    // SQLException is logged and rethrown, and the count is left untouched.
		    mtsend.setSend_count(list.size());
			return list;
		} catch (SQLException e) {
			LOG.warn("根据userId取用户数据失败:",e);
			throw e;
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {
				LOG.error("关闭数据库资源失败:"+e);
			}
		}
	
	}

	/**
	 * 根据用户id数组查询接收人
	 * @param con Connection 数据库链接
	 * @param mtsend
	 * @param sendUser 发送人
	 * @param receivers 接收人id数组
	 * @return List<SmsMtRecImpl>
	 * @throws SQLException
	 */
	public static List<SmsMtRecImpl> getReceivers(Connection con, SmsMtSendImpl mtsend, CoreUserImpl sendUser, Long[] receivers) throws SQLException {
		
	// Guards the id-based lookup. Over 5000 ids throws before any query runs. More than 500 ids go
	// through chunked calls that share the mobiles list, so a number returned by an earlier chunk
	// is not added again by a later one.
	if(receivers.length>5000){
	throw new SQLException("一次最多发送5000个号码");
	}
		List<String> mobiles = new ArrayList<String>();
		List<SmsMtRecImpl> result = new ArrayList<SmsMtRecImpl>();
		// 超过分批数量的分批次处理
		if (receivers.length > SPLITCOUNT) {
			List list = getSplitObjects(receivers, SPLITCOUNT);
			for (int i = 0; i < list.size(); i++) {
				Long[] ss = (Long[]) list.get(i);
				result.addAll(getReceiversNotExceedSplitCount(con,mtsend,sendUser,ss,mobiles));
			}
		} else {
			result = getReceiversNotExceedSplitCount(con, mtsend, sendUser, receivers,mobiles);
		}
		mtsend.setSend_count(result.size());
		mobiles.clear();
		mobiles = null;
		return result;
	}
	
	/**
	 * Chunks the ids like getReceivers, but calls the ByYn helper, which ignores the shared mobile
	 * list and limits each user_id to one row inside its query. type is passed through unchanged;
	 * 1 keeps the text as is, and any other value prefixes the recipient's name.
	 */
	public static List<SmsMtRecImpl> getReceiversByYn(Connection con, SmsMtSendImpl mtsend, CoreUserImpl sendUser, Long[] receivers, int type) throws SQLException {
		
	if(receivers.length>5000){
	throw new SQLException("一次最多发送5000个号码");
	}
		List<String> mobiles = new ArrayList<String>();
		List<SmsMtRecImpl> result = new ArrayList<SmsMtRecImpl>();
		// 超过分批数量的分批次处理
		if (receivers.length > SPLITCOUNT) {
			List list = getSplitObjects(receivers, SPLITCOUNT);
			for (int i = 0; i < list.size(); i++) {
				Long[] ss = (Long[]) list.get(i);
				result.addAll(getReceiversNotExceedSplitCountByYn(con,mtsend,sendUser,ss,mobiles,type));
			}
		} else {
			result = getReceiversNotExceedSplitCountByYn(con, mtsend, sendUser, receivers,mobiles,type);
		}
		mtsend.setSend_count(result.size());
		mobiles.clear();
		mobiles = null;
		return result;
	}
	
	
	/**
	 * 根据学生用户id数组查询接收人
	 * @param con Connection 数据库链接
	 * @param mtsend
	 * @param sendUser 发送人
	 * @param receivers 学生用户id数组
	 * @return List<SmsMtRecImpl>
	 * @throws SQLException
	 */
	public static List<SmsMtRecImpl> getStudentReceivers(Connection con, SmsMtSendImpl mtsend, CoreUserImpl sendUser, Long[] receivers) throws SQLException {
		
		// Entry point for student ids. Same 5000 cap, 500-element chunking and shared mobile list
		// as getReceivers; each row is matched on the student's user_id and addressed to the
		// parent.
		if(receivers.length>5000){
			throw new SQLException("一次最多发送5000个号码");
			}
				List<String> mobiles = new ArrayList<String>();
				List<SmsMtRecImpl> result = new ArrayList<SmsMtRecImpl>();
				// 超过分批数量的分批次处理
				if (receivers.length > SPLITCOUNT) {
					List list = getSplitObjects(receivers, SPLITCOUNT);
					for (int i = 0; i < list.size(); i++) {
						Long[] ss = (Long[]) list.get(i);
						result.addAll(getStudentReceiversNotExceedSplitCount(con,mtsend,sendUser,ss,mobiles));
					}
				} else {
					result = getStudentReceiversNotExceedSplitCount(con, mtsend, sendUser, receivers,mobiles);
				}
				mtsend.setSend_count(result.size());
				mobiles.clear();
				mobiles = null;
				return result;
			}

	/**
	 * 根据手机号数组查询接收人
	 * @param con
	 * @param mtsend
	 * @param sendUser
	 * @param receivers 手机号数组
	 * @return
	 * @throws SQLException
	 */
	public static List<SmsMtRecImpl> getReceivers(Connection con, SmsMtSendImpl mtsend, CoreUserImpl sendUser, String[] receivers) throws SQLException {
		// Mobile-number variant. The numbers are bound as parameters in each chunk, and the shared
		// list drops repeats across chunks before the total is written to the send count.
		if(receivers.length>5000){
			throw new SQLException("一次最多发送5000个号码");
		}
		List<String> mobiles = new ArrayList<String>();
		List<SmsMtRecImpl> result = new ArrayList<SmsMtRecImpl>();
		// 超过分批数量的分批次处理
		if (receivers.length > SPLITCOUNT) {
			List list = getSplitObjects(receivers, SPLITCOUNT);
			for (int i = 0; i < list.size(); i++) {
				String[] ss = (String[]) list.get(i);
				result.addAll(getReceiversNotExceedSplitCount(con,mtsend,sendUser,ss,mobiles));
			}
		} else {
			result = getReceiversNotExceedSplitCount(con, mtsend, sendUser, receivers,mobiles);
		}
		mtsend.setSend_count(result.size());
		mobiles.clear();
		mobiles = null;
		return result;
	}
	
	/**
	 * 根据手机号数组直接生成接收人
	 * @param con
	 * @param mtsend
	 * @param receivers 手机号数组
	 * @param biz_code
	 * @return
	 * @throws SQLException
	 */
	public static List<SmsMtRecImpl> getReceiversByMb(Connection con, SmsMtSendImpl mtsend,
			String[] receivers, String biz_code) throws SQLException {
		// Builds records straight from the mobile numbers with the given biz_code. The batch
		// helper neither reads receiver rows nor uses the shared list, so repeated numbers each
		// produce a record.
		if(receivers.length>5000){
			throw new SQLException("一次最多发送5000个号码");
			}
		List<String> mobiles = new ArrayList<String>();
		List<SmsMtRecImpl> result = new ArrayList<SmsMtRecImpl>();
		// 超过分批数量的分批次处理
		if (receivers.length > SPLITCOUNT) {
			List list = getSplitObjects(receivers, SPLITCOUNT);
			for (int i = 0; i < list.size(); i++) {
				String[] ss = (String[]) list.get(i);
				result.addAll(getReceiversNotExceedSplitCountByMb(con,mtsend,ss,mobiles,biz_code));
			}
		} else {
			result = getReceiversNotExceedSplitCountByMb(con, mtsend, receivers,mobiles,biz_code);
		}
		mtsend.setSend_count(result.size());
		mobiles.clear();
		mobiles = null;
		return result;
	}

	/**
	 * 根据发送人id和接收人id数组查询接收人
	 * @param con Connection 数据库链接
	 * @param mtsend
	 * @param userId 发送人id
	 * @param receivers 接收人id数组
	 * @return List<SmsMtRecImpl>
	 * @throws SQLException
	 */
	public static List<SmsMtRecImpl> getReceivers(Connection con, SmsMtSendImpl mtsend, long userId, Long[] receivers) throws SQLException {
		
		// Loads the sender by id first and passes the result to every chunk. If no such user
		// exists, getUserById returns null, and the helper then fills sender role 0, id 0 and
		// "NULL" for mobile and name.
		if(receivers.length>5000){
		throw new SQLException("一次最多发送5000个号码");
		}
		
		List<String> mobiles = new ArrayList<String>();
		List<SmsMtRecImpl> result = new ArrayList<SmsMtRecImpl>();
		// Loaded once, before any chunk runs, so all chunks use the same sender data.
		CoreUserImpl user = getUserById(con,userId);
		// 超过分批数量的分批次处理
		if (receivers.length > SPLITCOUNT) {
			List list = getSplitObjects(receivers, SPLITCOUNT);
			for (int i = 0; i < list.size(); i++) {
				Long[] ss = (Long[]) list.get(i);
				result.addAll(getReceiversNotExceedSplitCount(con,mtsend,user,ss,mobiles));
			}
		} else {
			result = getReceiversNotExceedSplitCount(con, mtsend, user, receivers,mobiles);
		}
		mtsend.setSend_count(result.size());
		mobiles.clear();
		mobiles = null;
		return result;
	}
	
	/**
	 * 根据发送人biz_code和家长id数组查询接收人
	 * @param con Connection 数据库链接
	 * @param mtsend
	 * @param sendercode 发送人biz_code
	 * @param receivers 家长id数组
	 * @return List<SmsMtRecImpl>
	 * @throws SQLException
	 */
	public static List<SmsMtRecImpl> getReceivers(Connection con, SmsMtSendImpl mtsend, String sendercode, Long[] receivers) throws SQLException {
		
		// Parent-id variant that takes only the sender's biz_code. Within each chunk the helper
		// may replace that code with the school's code, as described at the helper.
		if(receivers.length>5000){
		throw new SQLException("一次最多发送5000个号码");
		}
		List<String> mobiles = new ArrayList<String>();
		List<SmsMtRecImpl> result = new ArrayList<SmsMtRecImpl>();
		// 超过分批数量的分批次处理
		if (receivers.length > SPLITCOUNT) {
			List list = getSplitObjects(receivers, SPLITCOUNT);
			for (int i = 0; i < list.size(); i++) {
				Long[] ss = (Long[]) list.get(i);
				result.addAll(getReceiversNotExceedSplitCount(con,mtsend,sendercode,ss,mobiles));
			}
		} else {
			result = getReceiversNotExceedSplitCount(con, mtsend, sendercode,receivers,mobiles);
		}
		mtsend.setSend_count(result.size());
		mobiles.clear();
		mobiles = null;
		return result;
	}
	
	/**
	 * 根据手机号查找家长的biz_code
	 * @param conn
	 * @param userMobile
	 * @return
	 */
	public static String getParentBizcode(Connection conn,String userMobile) throws SQLException{
		// Returns the biz_code of the role-2 user with this mobile, reading only the first row. It
		// returns "" when nothing matches, null when the column itself is null, and rethrows a
		// failed query.
		String sql = "";
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String biz_code="";
		try {
			sql = " select biz_code from core_user cu where cu.user_mobile=? and cu.user_role =2 ";
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, userMobile);
			rs = stmt.executeQuery();

			if (rs.next()) {
				biz_code=rs.getString("biz_code");
			}
		} catch (SQLException e) 
		{
			e.printStackTrace();
			throw e;
		} finally {
		if (rs != null) {
			try {
				rs.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		if (stmt != null) {
			try {
				stmt.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
		return biz_code;
	}
	
	
	/**
	 * 根据用户id获取用户信息
	 * @param con Connection
	 * @param user_id 用户id
	 * @return
	 */
	public static CoreUserImpl getUserById(Connection con, long user_id) throws SQLException{
		
		// Returns null when no core_user row has this id. Otherwise it copies the row into a new
		// CoreUserImpl. For user_role "1" the biz_code comes from getParentBizcode, the role-2
		// record with the same mobile, instead of this row's own column.
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String sql = "";
		CoreUserImpl user  = null;
		try {
            sql= "select user_id,user_name,user_mobile,user_sex,user_birthday,login_name,login_pwd,user_role,province_id,city_id,"
            +"school_id,create_type,nation_id,duty_id,certificate_type,certificate_number,user_stud_code,user_status,create_time,picture,"
            +"mark,biz_code,syn_status,syn_operation_status,br_userid,operbusi_type,noncmcc_number,class_id,br_loginname,message_flag,mt_flag,sms_send_markid from core_user where user_id=?";
			stmt = con.prepareStatement(sql);
			stmt.setLong(1, user_id);
			rs= stmt.executeQuery();
			
			if (rs.next()) {
				user = new CoreUserImpl();
				user.setUser_id(rs.getLong("user_id"));
				user.setUser_name(rs.getString("user_name"));
				user.setUser_mobile(rs.getString("user_mobile"));
				user.setUser_sex(rs.getInt("user_sex"));
				user.setUser_birthday(rs.getTimestamp("user_birthday"));
				user.setLogin_name(rs.getString("login_name"));
				user.setLogin_pwd(rs.getString("login_pwd"));
				user.setUser_role(rs.getString("user_role"));
				user.setProvince_id(rs.getInt("province_id"));
				user.setCity_id(rs.getString("city_id"));
				user.setSchool_id(rs.getLong("school_id"));
				user.setCreate_type(rs.getInt("create_type"));
				user.setNation_id(rs.getInt("nation_id"));
				user.setDuty_id(rs.getInt("duty_id"));
				user.setCertificate_type(rs.getInt("certificate_type"));
				user.setCertificate_number(rs.getString("certificate_number"));
				user.setUser_stud_code(rs.getString("user_stud_code"));
				user.setUser_status(rs.getInt("user_status"));
				user.setCreate_time(rs.getTimestamp("create_time"));
				user.setPicture(rs.getString("picture"));
				user.setMark(rs.getLong("mark"));
				// getParentBizcode reuses the same connection while this result set is still open;
				// the nested query is closed before it returns.
				if(rs.getString("user_role").equals("1")){
					user.setBiz_code(getParentBizcode(con,rs.getString("user_mobile")));
				}else{
					user.setBiz_code(rs.getString("biz_code"));
				}
				user.setMessage_flag(rs.getInt("message_flag"));
				user.setMt_flag(rs.getInt("mt_flag"));
				user.setSms_send_markid(rs.getInt("sms_send_markid"));
			}
			stmt.close();
			rs.close();
		} finally {
			if(stmt != null) {
				stmt.close();
			}
			if(rs != null) {
				rs.close();
			}
		}
		return user;
	}
	
	
	/**
	 * 根据学生用户id数组查询接收人
	 * @param con Connection
	 * @param mtsend
	 * @param senduser
	 * @param receivers 学生用户id数组
	 * @param existMobiles 已经存在的号码 避免重发
	 * @return
	 */
	private static List<SmsMtRecImpl> getStudentReceiversNotExceedSplitCount(Connection con,
			SmsMtSendImpl mtsend, CoreUserImpl senduser, Long[] receivers,List<String> existMobiles) throws SQLException {
		// The ids are written into the SQL text followed by the -100 sentinel, so an empty chunk
		// still forms a valid IN list. With a non-zero school id on the job, rows are limited to
		// that school, and school id 0 drops the filter. The join is on the student's user_id, the
		// name column is student_name, and each record's user_id is the parent_id.
		String s = "(";
		for (int i = 0; i < receivers.length; i++) {
			s += receivers[i] + ",";
		}
		s += "-100)";
		String sql = "select tmp_mt_send_detail_id.nextval as mt_send_detail_id,a.city_id,a.parent_id,a.school_biz_code,a.staff_mobile,a.student_name as staff_name," 
				+ "a.school_id,decode(a.user_type,1,'2',3,'3','0') user_role,a.servicesid,b.message_flag from adc_staff a inner join core_user b on a.user_id=b.user_id where b.message_flag = 0 and a.user_id in "+ s 
				+ " AND a.school_id="+mtsend.getSchool_id();
		if(mtsend.getSchool_id()==0){
			sql ="select tmp_mt_send_detail_id.nextval as mt_send_detail_id,a.city_id,a.parent_id,a.school_biz_code,a.staff_mobile,a.student_name as staff_name,"
					+"a.school_id,decode(a.user_type,1,'2',3,'3','0') user_role,a.servicesid,b.message_flag from adc_staff a inner join core_user b"
					+" on a.user_id=b.user_id where b.message_flag = 0 and a.user_id in "+ s;
		}
		
		Statement stmt = null;
		ResultSet rs = null;
		List<SmsMtRecImpl> list = new ArrayList<SmsMtRecImpl>();
		try {
			stmt = con.createStatement();
			rs = stmt.executeQuery(sql);	
			// The sender's biz_code, or "" when there is no sender or no code. It is appended to
			// each row's school_biz_code to form the sender biz code.
			String code = (senduser == null ||
					senduser.getBiz_code() == null?
					"":senduser.getBiz_code());
			Timestamp stamp = new Timestamp(System.currentTimeMillis());
			while (rs.next()) {
				String userMobile = rs.getString("staff_mobile");
				// existMobiles is shared with the other chunks of the same call; a mobile is
				// recorded as soon as its record is built, so later rows and chunks with that
				// number are skipped.
				if (!existMobiles.contains(userMobile)) {// 不存在的，直接加入发送之列
					SmsMtRecImpl users = new SmsMtRecImpl();
					users.setCity_code(rs.getString("city_id"));
					users.setCreate_time(stamp);
					users.setDatasrc(mtsend.getData_src());//数据来源 set
					users.setDeal_time(stamp);
					
					users.setMessage_content(mtsend.getMessage_content());
					users.setMt_rec_id(rs.getInt("mt_send_detail_id"));
					users.setMt_send_id((int) mtsend.getMt_send_id());
					
					
					users.setRole_id(rs.getInt("user_role"));//身份set
					users.setSchool_id(rs.getInt("school_id"));//school_id
					
					
					users.setSend_count(0);
					users.setSend_time(stamp);
					users.setSender_biz_code(rs.getString("school_biz_code")+code);
					// The sender's role string is parsed as an int; with no sender, "0" is parsed
					// instead.
					users.setSender_role_id(	Integer.parseInt(senduser==null? "0":senduser.getUser_role()));
					users.setSender_user_id((int) (senduser==null?0:senduser.getUser_id()));
					users.setSender_user_mobile(senduser==null?"NULL":senduser.getUser_mobile());
					users.setSender_user_name(senduser==null?"NULL":senduser.getUser_name());
					users.setServicesid(rs.getString("servicesid"));
					users.setStatus(0);
					
					users.setType(mtsend.getType());
					users.setUser_id(rs.getInt("parent_id"));
					users.setUser_mobile(userMobile);//唯一标识
					users.setUser_name(rs.getString("staff_name"));
					
					users.setAppType(mtsend.getAppType());
					list.add(users);
					existMobiles.add(userMobile);
				}
			}
			return list;
		} catch (SQLException e) {
			LOG.warn("根据userId取用户数据失败:",e);
			throw e;
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {
				LOG.error("关闭数据库资源失败:"+e);
			}
		}

	}
	
	
	
	/**
	 * 根据用户id数组查询数据库中该用户的数据
	 * @param con 数据库连接
	 * @param mtsend
	 * @param senduser
	 * @param receivers
	 * @param existMobiles 已经存在的号码
	 * @param type  1为默认模式，否则在内容前加上接收人称呼
	 * @return
	 * @throws SQLException
	 */
	private static List<SmsMtRecImpl> getReceiversNotExceedSplitCountByYn(Connection con, SmsMtSendImpl mtsend, CoreUserImpl senduser, Long[] receivers, List<String> existMobiles,int type) throws SQLException {
		// Resolves the school's two service codes, then loads one record per user_id with a
		// greeting added to the message according to type and role.
		List<SmsMtRecImpl> list = new ArrayList<SmsMtRecImpl>();
		String s = "(";
		for (int i = 0; i < receivers.length; i++) {
			s += receivers[i] + ",";//用逗号分隔user_id
		}
		// -1 closes the id list, so an empty chunk still gives valid SQL.
		s += "-1)";//用来补全格式
		
		Statement stmt = null;
		stmt = con.createStatement();
		ResultSet rs = null;
		String biz_code = "";
		String feenumber = "";
		// First lookup: the biz_code and fee number of the school's AYN0013101 service, one row at
		// most (rownum = 1). A null fee number becomes "".
		String query = " select ac.biz_code ,cs.feenumber from adc_corp ac  left join core_school cs on ac.corp_account = cs.ec_code " 
		+" where cs.school_id = "+ mtsend.getSchool_id() +" and ac.servicesid ='AYN0013101' and rownum = 1";
		rs = stmt.executeQuery(query);
		
		if(rs.next()){
			biz_code = rs.getString("biz_code");
			feenumber = rs.getString("feenumber")==null?"":rs.getString("feenumber");
		}
		// The first result set is closed before the same Statement runs the second query.
		rs.close();
	// 运维企业
		String biz_code_yw  ="";
		String feenumber_yw = "";
		// Second lookup, for the maintenance (运维) company: biz_code and fee number of service
		// AYN0013103. Both stay "" when there is no row or the column is null.
		String query_yw = " select ac.biz_code ,cs.feenumber from adc_corp ac  left join core_school cs on ac.corp_account = cs.ec_code " 
				+" where cs.school_id = "+ mtsend.getSchool_id() +" and ac.servicesid ='AYN0013103' and rownum = 1";
				rs = stmt.executeQuery(query_yw);
				
				if(rs.next()){
					biz_code_yw = rs.getString("biz_code")==null?"":rs.getString("biz_code");
					feenumber_yw = rs.getString("feenumber")==null?"":rs.getString("feenumber");
				}
				rs.close();
				String sql = "";
				// With no AYN0013101 biz_code, no records are built and an empty list is returned,
				// so the job's send count becomes 0 for this chunk.
				if(biz_code.equals("")){
					stmt.close();
					return list;
				}else{
					// The school's biz_code is written into the query as a literal school_biz_code
					// column. row_number partitioned by user_id with num = 1 keeps a single
					// adc_staff row per user, because a user may have several staff rows.
					sql = " select tmp_mt_send_detail_id.nextval as mt_send_detail_id,b.* from  (select a.city_id,a.user_id,'"+biz_code+"'  as school_biz_code,a.staff_mobile,c.user_name,a.school_id, "
							+" decode(a.user_type,1,'2',3,'3','0') user_role,a.servicesid ,row_number()  over(partition by a.user_id ORDER BY  a.user_id)as num  " 
							+" from adc_staff  a ,core_user c where  a.user_id=c.user_id and a.user_id in "+ s 
							+" and a.school_id="+mtsend.getSchool_id()+") b   where b.num = 1 ";
				}
		// School id 0 rebuilds the query without the school filter and replaces the text built
		// just above.
		if(mtsend.getSchool_id()==0){
			sql = " select tmp_mt_send_detail_id.nextval as mt_send_detail_id,b.* from  (select a.city_id,a.user_id,'"+biz_code+"'  as school_biz_code,a.staff_mobile,c.user_name,a.school_id,"
		+"decode(a.user_type,1,'2',3,'3','0') user_role,a.servicesid  "
		+",row_number()  over(partition by a.user_id ORDER BY  a.user_id)as num  from adc_staff a,core_user c where  a.user_id=c.user_id and a.user_id in "+ s+" ) b  "
		+" where b.num = 1 ";
		}
		System.out.println(sql);
		try {
			rs = stmt.executeQuery(sql);	
			String code = (senduser==null? "":(senduser.getBiz_code()==null?"":senduser.getBiz_code()));
			Timestamp stamp = new Timestamp(System.currentTimeMillis());
			while (rs.next()) {
					String userMobile = rs.getString("staff_mobile");
					SmsMtRecImpl users = new SmsMtRecImpl();
					users.setCity_code(rs.getString("city_id"));
					users.setCreate_time(stamp);
					users.setDatasrc(mtsend.getData_src());//数据来源 set
					users.setDeal_time(stamp);
					// Roles other than 3 are addressed as parents and role 3 as teachers. type 1
					// keeps the job's text; any other type prefixes the user name. For example,
					// name "X" with role 2 gives "X同学的家长 :" + content, while a name that already
					// contains 家长 gets only " :".
					if(rs.getInt("user_role")!=3){
						if(type!=1){
							if(rs.getString("user_name").indexOf("家长")!=-1){
								//如果指名用户中含有家长两字，则不拼接
								users.setMessage_content(rs.getString("user_name")+" :"+mtsend.getMessage_content());
							}else{
								//否则需要加上家长
								users.setMessage_content(rs.getString("user_name")+"同学的家长 :"+mtsend.getMessage_content());
							}
						}else if(type==1){
							users.setMessage_content(mtsend.getMessage_content());
						}
					}else{
						if(type!=1){
							if(rs.getString("user_name").indexOf("老师")!=-1){
								//如果指名用户中含有老师两字，则不拼接
								users.setMessage_content(rs.getString("user_name")+" :"+mtsend.getMessage_content());
							}else{
								//否则需要加上老师
								users.setMessage_content(rs.getString("user_name")+"老师 :"+mtsend.getMessage_content());
							}
						}else if(type==1){
							users.setMessage_content(mtsend.getMessage_content());
						}
					}
					
					users.setMt_rec_id(rs.getInt("mt_send_detail_id"));
					users.setMt_send_id((int) mtsend.getMt_send_id());
					
					
					users.setRole_id(rs.getInt("user_role"));//身份set
					users.setSchool_id(rs.getInt("school_id"));//school_id
					
					
					users.setSend_count(0);
					users.setSend_time(stamp);
					users.setSender_biz_code(rs.getString("school_biz_code")+code);
					users.setSender_role_id(	Integer.parseInt(senduser==null? "0":senduser.getUser_role()));
					users.setSender_user_id((int) (senduser==null?0:senduser.getUser_id()));
					users.setSender_user_mobile(senduser==null?"NULL":senduser.getUser_mobile());
					users.setSender_user_name(senduser==null?"NULL":senduser.getUser_name());
					users.setServicesid(rs.getString("servicesid"));
					// biz_code is never "" here, because that case returned earlier. So every
					// record is tagged AYN0013101 unless the non-CMCC branch below changes it.
					if(!biz_code.equals("")){
						users.setServicesid("AYN0013101");
					}
					
					users.setStatus(0);
					
					users.setType(mtsend.getType());
					users.setUser_id(rs.getInt("user_id"));
					users.setUser_mobile(userMobile);//唯一标识
					users.setUser_name(rs.getString("user_name"));
					
					users.setAppType(mtsend.getAppType());
					//非移动用户把运维企业信息挂上
					if(!WhichOperatorUtil.isCMCC(con, userMobile)){
						users.setFeeNumber(feenumber_yw!=""?feenumber_yw:userMobile);
						users.setSender_biz_code(biz_code_yw.equals("")?rs.getString("school_biz_code"):biz_code_yw);
						users.setServicesid(biz_code_yw.equals("")?rs.getString("servicesid"):"AYN0013103");
					}
					list.add(users);
			}
			return list;
		} catch (SQLException e) {
			LOG.warn("根据userId取用户数据失败:",e);
			throw e;
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {
				LOG.error("关闭数据库资源失败:"+e);
			}
		}

	}

	/**
	 * 从指定的序列中取一值
	 * @param sequenceName String 序列名称
	 * @return long 序列的值
	 * @throws SQLException
	 */
	public static long getSequenceNextVal(String sequenceName, Connection conn)
			throws SQLException {
		// Runs NEXTVAL on the named sequence against DUAL. The name is placed directly into the
		// SQL text, so it must be a plain sequence name. Without a result row, -1 is returned; a
		// failed query is logged and rethrown.
		long sequence = -1;
		Statement stat = null;
		ResultSet rs = null;
		try {
			stat = conn.createStatement();
			rs = stat.executeQuery("SELECT " + sequenceName
					+ ".NEXTVAL FROM DUAL");

			if (rs.next()) {
				sequence = rs.getLong(1);
			}
		} catch (SQLException e) {
			LOG.error(e.getMessage());
			throw e;
		} finally {
			try {
				if (null != rs) {
					rs.close();
					rs = null;
				}

				if (null != stat) {
					stat.close();
					stat = null;
				}
			} catch (SQLException e) {
				LOG.error("getSequenceNextVal:", e);
			}
		}
		return sequence;
	}
	
	/**
	 * 查询用户在parent_flag为2或5的业务下的biz_code、servicesid和user_id
	 * @param con
	 * @param user_id
	 * @return
	 */
	public static String[] getServicesId(Connection con ,long user_id)throws SQLException{
		// Returns [school_biz_code, servicesid, user_id] for the first adc_staff row of this user
		// that has a parent and belongs to a service with parent_flag 2 or 5. Without such a row,
		// the result is null.
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String str[] =null;
		try{
			String sql = "select a.servicesid,a.school_biz_code,a.user_id from adc_staff  a where a.parent_id is not null and a.user_id=? and exists "
			+"(select 1 from core_service_fun b where a.servicesid=b.servicesid and parent_flag in(2,5) ) and rownum=1";
			stmt = con.prepareStatement(sql);
			stmt.setLong(1, user_id);
			rs = stmt.executeQuery();
			while(rs.next()){
				str = new String[3];
				str[0] = rs.getString("school_biz_code");
				str[1] = rs.getString("servicesid");
				str[2] = rs.getString("user_id");
				// The query already limits itself to one row with rownum = 1; the break also keeps
				// only the first row at the Java level.
				break;
			}
			rs.close();
			stmt.close();
		} finally {
				if (rs != null) {
					try {
						rs.close();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				if (stmt != null) {
					try {
						stmt.close();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
		}
		return str;
	}

	/**
	 *  根据学生ID获取其对应的登陆用户（家长）
	 * @param con
	 * @param receivers 学生ID数组
	 * @return
	 * @throws SQLException
	 */
	public static Long[] getParentReceiversByStudent(Connection con,
			Long[] receivers) throws SQLException {
		// Null or empty input gives null, not an empty array. Otherwise the parent ids of all
		// students are gathered, 500 at a time when there are 500 or more, and returned as one
		// array. Duplicates across chunks are not removed.
		Long[] parentReceivers=null;
		if(receivers!=null&&receivers.length>0){
			List list = new ArrayList();
			// At exactly 500 ids, getSplitObjects returns the whole array as one chunk, so this
			// path and the else path run the same single query.
			if (receivers.length >= SPLITCOUNT) {
				List chunks = getSplitObjects(receivers, SPLITCOUNT);
				for (int i = 0; i < chunks.size(); i++) {
					Long[] ss = (Long[]) chunks.get(i);
					list.addAll(getParentList(con, ss));
				}
			} else {
				list.addAll(getParentList(con, receivers));
			}
			parentReceivers = new Long[list.size()];
			list.toArray(parentReceivers);
		}
		return parentReceivers;
	}

	/**
	 * 根据学生获取其家长用户列表
	 * @param con
	 * @param receivers
	 * @return
	 * @throws SQLException
	 */
	public static List getParentList(Connection con, Long[] receivers)
			throws SQLException {
		// Selects core_user ids that appear as parent_id on an adc_staff row for one of the given
		// students, under a service whose parent_flag is 2 or 5. -2 is placed first in the IN
		// list, followed by the text ConvertUtils builds from the ids. The statement is prepared
		// but has no parameters.
		PreparedStatement ps = null;
		ResultSet rs = null;
		List list = new ArrayList();
		String sql=" from core_user cu where exists("+
		  "select 1 from adc_staff ads where cu.user_id=ads.parent_id"+
		   " and ads.user_id in (-2,"+ConvertUtils.convertToStringByLongArray(receivers)+")"+
		       " and exists("+
		        	"select 1 from core_service_fun csf where ads.servicesid=csf.servicesid and csf.parent_flag in (2,5)) ) ";
		try {
			ps = con.prepareStatement("select cu.user_id " + sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				list.add(rs.getLong("user_id"));
			}
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		}
		return list;
	}

	/**
	 * Prints 30 sample message ids. The prefix is a 13-digit number (10^12 plus the current
	 * millis), followed by the next counter value from getSmsNum.
	 */
	public static void main(String[] args){
		long d = 1000000000000L +System.currentTimeMillis();
		for(int i=0;i<30;i++){
			String msg_id = createMsg(d+""+getSmsNum());
			
			System.out.println(msg_id);
		}
		long now = System.currentTimeMillis(); 
		System.out.println(now);
	}
	
	
	
	
	/**
	 * 根据用户id数组查询数据库中该用户的数据
	 * @param con 数据库连接
	 * @param mtsend
	 * @param senduser
	 * @param receivers
	 * @param existMobiles 已经存在的号码 避免重发
	 * @return
	 * @throws SQLException
	 */
	private static List<SmsMtRecImpl> getReceiversNotExceedSplitCount(Connection con, SmsMtSendImpl mtsend, CoreUserImpl senduser, Long[] receivers, List<String> existMobiles) throws SQLException {
		// Reads receivers directly from core_user joined to core_school rather than from
		// adc_staff. Only roles 2 and 3 with user_status 0 are kept, each user's own mobile is
		// used, and the school's biz_code is prepended to the sender's code. Every record gets the
		// fixed service id ABJ3911603 and the row's operbusi_type.
		String s = "(";
		for (int i = 0; i < receivers.length; i++) {
			s += receivers[i] + ",";//用逗号分隔user_id
		}
		s += "-100)";//用来补全格式
		String sql = "select tmp_mt_send_detail_id.nextval as mt_send_detail_id, a.city_id, a.user_id parent_id," 
				+" cs.biz_code school_biz_code,  a.user_mobile staff_mobile,  a.user_name staff_name, a.school_id, a.user_role,a.operbusi_type"
				+" from core_user a,core_school cs where a.user_role in(2,3) and a.user_status=0" 
				+" and a.school_id = cs.school_id and a.user_id in"+ s + " AND a.school_id="+mtsend.getSchool_id();
		// School id 0 on the job means no school restriction; the query is rebuilt without that
		// condition.
		if(mtsend.getSchool_id()==0){
			sql = "select tmp_mt_send_detail_id.nextval as mt_send_detail_id, a.city_id, a.user_id parent_id, cs.biz_code school_biz_code," +
			"  a.user_mobile staff_mobile, a.user_name staff_name, a.school_id, a.user_role,a.operbusi_type from core_user a,core_school cs" +
			" where a.user_role in(2,3) and a.user_status=0" +
			" and a.school_id = cs.school_id and a.user_id in"+ s;
		}
		
		Statement stmt = null;
		ResultSet rs = null;
		List<SmsMtRecImpl> list = new ArrayList<SmsMtRecImpl>();
		try {
			stmt = con.createStatement();
			rs = stmt.executeQuery(sql);	
			String code = "";
			if (senduser != null) {
				code = (senduser.getBiz_code() == null ? "" : senduser.getBiz_code());
			}
			Timestamp stamp = new Timestamp(System.currentTimeMillis());
			while (rs.next()) {
				String userMobile = rs.getString("staff_mobile");
				// Shared with earlier chunks of the same call, so a mobile number produces at most
				// one record per call.
				if (!existMobiles.contains(userMobile)) {// 不存在的，直接加入发送之列
					SmsMtRecImpl users = new SmsMtRecImpl();
					users.setCity_code(rs.getString("city_id"));
					users.setCreate_time(stamp);
					users.setDatasrc(mtsend.getData_src());//数据来源 set
					users.setDeal_time(stamp);
					
					users.setMessage_content(mtsend.getMessage_content());
					users.setMt_rec_id(rs.getInt("mt_send_detail_id"));
					users.setMt_send_id((int) mtsend.getMt_send_id());
					
					
					users.setRole_id(rs.getInt("user_role"));//身份set
					users.setSchool_id(rs.getInt("school_id"));//school_id
					
					
					users.setSend_count(0);
					users.setSend_time(stamp);				
					users.setSender_biz_code(rs.getString("school_biz_code")+code);
					users.setSender_role_id(	Integer.parseInt(senduser==null? "0":senduser.getUser_role()));
					users.setSender_user_id((int) (senduser==null?0:senduser.getUser_id()));
					users.setSender_user_mobile(senduser==null?"NULL":senduser.getUser_mobile());
					users.setSender_user_name(senduser==null?"NULL":senduser.getUser_name());
					users.setStatus(0);
					
					users.setType(mtsend.getType());
					users.setUser_id(rs.getInt("parent_id"));
					users.setUser_mobile(userMobile);//唯一标识
					users.setUser_name(rs.getString("staff_name"));
					
					users.setAppType(mtsend.getAppType());
					users.setOperbusi_type(rs.getInt("operbusi_type"));
					users.setServicesid("ABJ3911603");
					list.add(users);
					existMobiles.add(userMobile);
				}
			}
			return list;
		} catch (SQLException e) {
			LOG.warn("根据userId取用户数据失败:",e);
			throw e;
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {
				LOG.error("关闭数据库资源失败:"+e);
			}
		}

	}
	
	/**
	 * 根据用户mobile数组查询数据库中该用户的数据
	 * @param con 数据库连接
	 * @param mtsend
	 * @param senduser
	 * @param receivers 用户手机号数组
	 * @param existMobiles 已经存在的号码 避免重发
	 * @return
	 * @throws SQLException
	 */
	private static List<SmsMtRecImpl> getReceiversNotExceedSplitCount(Connection con,
			SmsMtSendImpl mtsend, CoreUserImpl senduser, String[] receivers,
			List<String> existMobiles) throws SQLException {
		// Mobile-number batch: one bind placeholder per number, closed by the string literal
		// '-100' so an empty chunk stays valid. Rows come from core_user and core_school under the
		// same role, status and optional school filters as the id version. Unlike that version, no
		// service id is set here.
		String s = "(";
		for (int i = 0; i < receivers.length; i++) {
			s += "?,";//每个手机号一个占位符
		}
		s += "'-100')";//用来补全格式
		String sql = " select  tmp_mt_send_detail_id.nextval as mt_send_detail_id," +
			" cu.city_id, cu.user_id, cs.biz_code school_biz_code," +
			" cu.user_mobile ,cu.user_name ,cu.school_id,  cu.user_role , cu.operbusi_type" +
			" from core_user cu,core_school cs " +
			" where cu.school_id = cs.school_id and cu.user_status = 0 and cu.user_role in(2,3)" +
			" and cu.user_mobile in "
				+ s + " AND cu.school_id="+mtsend.getSchool_id();
		if(mtsend.getSchool_id()==0){
			sql = " select   tmp_mt_send_detail_id.nextval as mt_send_detail_id," +
			" cu.city_id, cu.user_id, cs.biz_code school_biz_code," +
			" cu.user_mobile ,cu.user_name ,cu.school_id,  cu.user_role, cu.operbusi_type " +
			" from core_user cu,core_school cs " +
			" where cu.school_id = cs.school_id and cu.user_status = 0 and cu.user_role in(2,3)" +
			" and cu.user_mobile in "+ s;	
		}
		// Logs the final SQL text, placeholders included, at info level for every chunk.
		LOG.info("过滤接收人sql="+sql);
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<SmsMtRecImpl> list = new ArrayList<SmsMtRecImpl>();
		try {
			stmt = con.prepareStatement(sql);
			for (int i = 0; i < receivers.length; i++) {
				// Placeholders are numbered from 1 in array order; the trailing '-100' is a
				// literal and takes no binding.
				stmt.setString(i + 1, receivers[i]);
			}
			rs = stmt.executeQuery();
			String code = "";
			if (senduser != null) {
				code = (senduser.getBiz_code() == null ? "" : senduser.getBiz_code());
			}
			Timestamp stamp = new Timestamp(System.currentTimeMillis());
			while (rs.next()) {
				String userMobile = rs.getString("user_mobile");
				if (!existMobiles.contains(userMobile)) {// 未存在于前期取完的，直接加入发送之列
					SmsMtRecImpl users = new SmsMtRecImpl();
					users.setCity_code(rs.getString("city_id"));
					users.setCreate_time(stamp);
					users.setDatasrc(mtsend.getData_src());//数据来源 set
					users.setDeal_time(stamp);
					
					users.setMessage_content(mtsend.getMessage_content());
					users.setMt_rec_id(rs.getInt("mt_send_detail_id"));
					users.setMt_send_id((int) mtsend.getMt_send_id());
					
					
					users.setRole_id(rs.getInt("user_role"));//身份set
					users.setSchool_id(rs.getInt("school_id"));//school_id
					
					
					users.setSend_count(0);
					users.setSend_time(stamp);				
					users.setSender_biz_code(rs.getString("school_biz_code")+code);
					users.setSender_role_id(	Integer.parseInt(senduser==null? "0":senduser.getUser_role()));
					users.setSender_user_id((int) (senduser==null?0:senduser.getUser_id()));
					users.setSender_user_mobile(senduser==null?"NULL":senduser.getUser_mobile());
					users.setSender_user_name(senduser==null?"NULL":senduser.getUser_name());
					users.setStatus(0);
					
					users.setType(mtsend.getType());
					users.setUser_id(rs.getInt("user_id"));
					users.setUser_mobile(userMobile);//唯一标识
					users.setUser_name(rs.getString("user_name"));
					
					users.setAppType(mtsend.getAppType());
					users.setOperbusi_type(rs.getInt("operbusi_type"));
					list.add(users);
					existMobiles.add(userMobile);
				}
			}
			return list;
		} catch (SQLException e) {
			LOG.warn("根据userId取用户数据失败:",e);
			throw e;
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {
				LOG.error("关闭数据库资源失败:"+e);
			}
		}

	}
	
	/**
	 * 根据用户手机号数组直接生成发送数据
	 * @param con 数据库连接
	 * @param mtsend
	 * @param receivers 用户手机号数组
	 * @param existMobiles
	 * @param biz_code
	 * @return
	 * @throws SQLException
	 */
	private static List<SmsMtRecImpl> getReceiversNotExceedSplitCountByMb(Connection con,
			SmsMtSendImpl mtsend, String[] receivers,
			List<String> existMobiles,String biz_code) throws SQLException {
		// Makes one record per mobile without reading receiver rows. Every record gets the given
		// biz_code, the job's content and user id, and service id ABJ3911603. The operator type
		// comes from MobileVerifyNew.getMobileType for each number. existMobiles is not consulted
		// here, so repeated numbers each yield a record.
		List<SmsMtRecImpl> list = new ArrayList<SmsMtRecImpl>();

		Timestamp stamp = new Timestamp(System.currentTimeMillis());
		
			SmsMtRecImpl users = null;
			for(int i = 0; i < receivers.length; i++){
				String userMobile = String.valueOf(receivers[i]);
					users = new SmsMtRecImpl();
					users.setCreate_time(stamp);
					users.setDeal_time(stamp);
					
					users.setMessage_content(mtsend.getMessage_content());
					users.setDatasrc(mtsend.getData_src());//数据来源 set
					
					users.setSend_count(0);
					users.setSend_time(stamp);
					
					users.setSender_biz_code(biz_code);
					
					// The job's long user id goes through its decimal string into
					// Integer.parseInt, so a value outside the int range throws
					// NumberFormatException.
					users.setUser_id(Integer.parseInt(""+mtsend.getUser_id()));
					users.setServicesid("ABJ3911603");
					
					users.setUser_mobile(userMobile);//唯一标识
					users.setOperbusi_type(MobileVerifyNew.getMobileType(con, userMobile));
					
					list.add(users);
			}
			return list;

	}
	
	/**
	 * 根据家长id数组查询数据库中该用户的数据
	 * @param con 数据库连接
	 * @param mtsend
	 * @param sendercode 发送人biz_code
	 * @param receivers
	 * @param existMobiles 已经存在的号码 避免重发
	 * @return
	 * @throws SQLException
	 */
	private static List<SmsMtRecImpl> getReceiversNotExceedSplitCount(Connection con,
			SmsMtSendImpl mtsend, String sendercode, Long[] receivers,
			List<String> existMobiles) throws SQLException {
		// Parent-id batch from adc_staff joined to core_user, keeping parents whose message_flag
		// is 0 and, for a non-zero school id on the job, that school only. Sender role, id, mobile
		// and name come from the job itself rather than a loaded user.
		String s = "(";
		for (int i = 0; i < receivers.length; i++) {
			s += receivers[i] + ",";//用逗号分隔user_id
		}
		s += "-100)";//用来补全格式
		String sql = "select tmp_mt_send_detail_id.nextval as mt_send_detail_id,a.city_id,a.parent_id,a.school_biz_code,a.staff_mobile,a.staff_name," 
				+ "a.school_id,decode(a.user_type,1,'2',3,'3','0') user_role,a.servicesid,b.message_flag from adc_staff a inner join core_user b on a.parent_id=b.user_id where b.message_flag = 0 and a.parent_id in "+ s 
				+ " AND a.school_id="+mtsend.getSchool_id();
		if(mtsend.getSchool_id()==0){
			sql ="select tmp_mt_send_detail_id.nextval as mt_send_detail_id,a.city_id,a.parent_id,a.school_biz_code,a.staff_mobile,a.staff_name,"
					+"a.school_id,decode(a.user_type,1,'2',3,'3','0') user_role,a.servicesid,b.message_flag from adc_staff a inner join core_user b"
					+" on a.parent_id=b.user_id where b.message_flag = 0 and a.parent_id in "+ s;
		}
		Statement stmt = null;
		ResultSet rs = null;
		List<SmsMtRecImpl> list = new ArrayList<SmsMtRecImpl>();
		try {
			stmt = con.createStatement();
			rs = stmt.executeQuery(sql);

			Timestamp stamp = new Timestamp(System.currentTimeMillis());
			while (rs.next()) {
				String userMobile = rs.getString("staff_mobile");
				if (!existMobiles.contains(userMobile)) {// 未存在于前期取完的，直接加入发送之列
					SmsMtRecImpl users = new SmsMtRecImpl();
					users.setCity_code(rs.getString("city_id"));
					users.setCreate_time(stamp);
					users.setDatasrc(mtsend.getData_src());//数据来源 set
					users.setDeal_time(stamp);

					users.setMessage_content(mtsend.getMessage_content());
					users.setMt_rec_id(rs.getInt("mt_send_detail_id"));
					users.setMt_send_id((int) mtsend.getMt_send_id());


					users.setRole_id(rs.getInt("user_role"));//身份set
					users.setSchool_id(rs.getInt("school_id"));//school_id


					users.setSend_count(0);
					users.setSend_time(stamp);

					// sendercode is the parameter itself and is reassigned here, so a code taken
					// from one row carries over to later rows of this chunk.
					if(sendercode==null||sendercode.equals("")){
						sendercode = rs.getString("school_biz_code");
					}
					// A code of 14 or more characters is compared by its first 14 against the
					// row's school biz_code. On mismatch, a warning is logged and the school's
					// code replaces it. For example, "ABCDEFGHIJKLMN01" matches a school code
					// "ABCDEFGHIJKLMN" and is kept whole.
					if(sendercode.length()>=14 && rs.getString("school_biz_code")!=null 
							&& !sendercode.substring(0,14).equals(rs.getString("school_biz_code"))){
						LOG.warn("biz_code与学校的biz_code不一致=>"+sendercode+"=>"+rs.getString("school_biz_code"));
						sendercode = rs.getString("school_biz_code");
					}
					users.setSender_biz_code(sendercode);
					users.setSender_role_id(mtsend.getRole_id());
					users.setSender_user_id((int) mtsend.getUser_id());
					users.setSender_user_mobile(mtsend.getUser_mobile());
					users.setSender_user_name(mtsend.getUser_name());
					users.setServicesid(rs.getString("servicesid"));
					users.setStatus(0);

					users.setType(mtsend.getType());
					users.setUser_id(rs.getInt("parent_id"));
					users.setUser_mobile(userMobile);//唯一标识
					users.setUser_name(rs.getString("staff_name"));//家长名称set

					users.setAppType(mtsend.getAppType());
					list.add(users);
					existMobiles.add(userMobile);
				}
			}
			return list;
		} catch (SQLException e) {
			LOG.warn("根据userId取用户数据失败:",e);
			throw e;
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (stmt != null)
					stmt.close();
			} catch (SQLException e) {
				LOG.error("关闭数据库资源失败:"+e);
			}
		}

	}
}
