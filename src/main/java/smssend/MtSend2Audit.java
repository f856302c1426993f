/*
 * Writes outgoing SMS send requests into the audit tables. Each request gets one header row in
 * audit_mt_send and one row per receiver in audit_mt_send_detail, linked by mt_send_id.
 * insertAudit builds both from a sender id and receiver ids, looking users up through SmsSendUtil.
 * insertAuditMtSend and insertAuditMtSendDetail write the same tables from ready SmsMtRecImpl
 * beans. All methods use the connection given to the constructor, which first passes it to
 * SysConfig.getInstance so AUDIT_LEVEL can be read, and none of them commits or closes it.
 */
package smssend;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

import org.apache.log4j.Logger;

import smssend.model.CoreUserImpl;
import smssend.model.SmsMtRecImpl;

public class MtSend2Audit {
	private static Logger LOG = Logger.getLogger(MtSend2Audit.class);
	private Connection con;

	public MtSend2Audit(Connection con) {
		this.con = con;
		SysConfig.getInstance(con);
	}

	/**
	 * The bind order through k must match the column list exactly. An empty receivers array gives
	 * send_count 0 and an empty detail batch.
	 */
	public void insertAudit(long sendUserId,int datasrc,int type, int status,int app_type,String content,Long[] receivers) throws SQLException{
		PreparedStatement pstmt = null;
		PreparedStatement pstmtdetail = null;
		String sql = "";
		// One timestamp serves as the header send_time and every detail create_time, so a
		// request's rows carry the same time.
		Timestamp stamp = new Timestamp(System.currentTimeMillis());
		try {
			sql = "insert into audit_mt_send "
				+ " (mt_send_id,user_id,user_mobile,user_name,role_id,school_id,send_count,city_code,status,message_content,type,data_src,create_time,message_content_filter,audit_level,audit_mt_send_id,send_time,app_type) "
				+ " values (?,?,?,?,?,?,?,?,?,?,?,?,sysdate,?,?,audit_mt_send_id.nextval,?,?)";
			pstmt = con.prepareStatement(sql);
			int k = 1;
			// The id is drawn before either insert so the header and every detail row can share
			// it.
			long mtsendid = SmsSendUtil.getSequenceNextVal("tmp_mt_send_id", con);// 发送短信获取ID
			CoreUserImpl coreuser = SmsSendUtil.getUserById(con, sendUserId);
			pstmt.setLong(k++, mtsendid);
			pstmt.setLong(k++, sendUserId);
			if(coreuser!=null){
				pstmt.setString(k++, coreuser.getUser_mobile());
				pstmt.setString(k++, coreuser.getUser_name());
				// A null or non-numeric role makes parseInt throw NumberFormatException, not
				// SQLException, before anything is inserted.
				pstmt.setInt(k++, Integer.parseInt(coreuser.getUser_role()));
				pstmt.setLong(k++, coreuser.getSchool_id());
				pstmt.setInt(k++, receivers.length);
				pstmt.setString(k++, coreuser.getCity_id());
			}else{
				// When the sender has no user row, mobile, name and role get fixed placeholder
				// values.
				pstmt.setString(k++, "00000000000");
				pstmt.setString(k++, "000000");
				pstmt.setInt(k++, 0);
				// With no receivers and an unknown sender, coreuser stays null, so school 0 and
				// city "0000" are written.
				if(receivers.length>0){
					// From here coreuser is the first receiver, so the detail rows below take that
					// receiver's biz code; a first receiver with no user row takes the defaults below.
					coreuser = SmsSendUtil.getUserById(con, receivers[0]);
				}
				if(coreuser!=null){
					pstmt.setLong(k++, coreuser.getSchool_id());
					pstmt.setInt(k++, receivers.length);
					pstmt.setString(k++, coreuser.getCity_id());
				}else{
					pstmt.setLong(k++,0);
					pstmt.setInt(k++, receivers.length);
					pstmt.setString(k++, "0000");
				}
			}
			pstmt.setInt(k++, status);
			pstmt.setString(k++, content);
			pstmt.setInt(k++, type);
			pstmt.setInt(k++, datasrc);
			pstmt.setString(k++, "");
			// A data source missing from AUDIT_LEVEL gets level 99; the map is read twice, once to
			// test and once to bind.
			pstmt.setInt(k++, SysConfig.AUDIT_LEVEL.get(datasrc)==null?99:SysConfig.AUDIT_LEVEL.get(datasrc));
			pstmt.setTimestamp(k++, stamp);
			pstmt.setInt(k++, app_type);
			pstmt.execute();
			sql = "insert into audit_mt_send_detail"
					+ "(mt_send_detail_id,mt_send_id,user_id,sender_biz_code,create_time,cpmsgid,servicesid) "
					+ "values(tmp_mt_send_detail_id.nextval,?,?,?,?,?,?)";
			pstmtdetail = con.prepareStatement(sql);
			for(int i=0;i<receivers.length;i++){
				k = 1;
				pstmtdetail.setLong(k++, mtsendid);
				pstmtdetail.setLong(k++, receivers[i]);
				// When the sender was found, coreuser is still the sender, so every detail row
				// gets the sender's biz code; either way all rows share one value.
				if(coreuser!=null){
					pstmtdetail.setString(k++, coreuser.getBiz_code());
				}else{
					pstmtdetail.setString(k++, "");
				}
				pstmtdetail.setTimestamp(k++, stamp);
				pstmtdetail.setString(k++, "");
				pstmtdetail.setString(k++, "");
				pstmtdetail.addBatch();
			}
			// The header insert has already executed, so if the batch fails, whether the header
			// row survives depends on the caller's transaction handling.
			pstmtdetail.executeBatch();
		} finally {
			if(pstmt != null){ pstmt.close();}
			if(pstmtdetail != null){ pstmtdetail.close();}
		}
	}
	
	/**
	 * Unlike insertAudit, this writes no app_type, and it takes mt_send_id and send_time (the
	 * bean's create_time) from the bean rather than a sequence or the clock.
	 */
	public void insertAuditMtSend(SmsMtRecImpl tmpMtSendBean, int status) throws SQLException {
		PreparedStatement pstmt = null;
		String sql = "";
		try {
			sql = "insert into audit_mt_send "
					+ " (mt_send_id,user_id,user_mobile,user_name,role_id,school_id,send_count,city_code,status,message_content,type,data_src,create_time,message_content_filter,audit_level,audit_mt_send_id,send_time) "
					+ " values (?,?,?,?,?,?,?,?,?,?,?,?,sysdate,?,?,audit_mt_send_id.nextval,?)";
			pstmt = con.prepareStatement(sql);
			int k = 1;
			pstmt.setLong(k++, tmpMtSendBean.getMt_send_id());
			pstmt.setLong(k++, tmpMtSendBean.getSender_user_id());
			pstmt.setString(k++, tmpMtSendBean.getSender_user_mobile());
			pstmt.setString(k++, tmpMtSendBean.getSender_user_name());
			pstmt.setInt(k++, tmpMtSendBean.getSender_role_id());
			pstmt.setLong(k++, tmpMtSendBean.getSchool_id());
			pstmt.setInt(k++, tmpMtSendBean.getSend_count());
			pstmt.setString(k++, tmpMtSendBean.getCity_code());
			pstmt.setInt(k++, status);
			pstmt.setString(k++, tmpMtSendBean.getMessage_content());
			pstmt.setInt(k++, tmpMtSendBean.getType());
			pstmt.setInt(k++, tmpMtSendBean.getDatasrc());
			pstmt.setString(k++, "");
			// Data sources with no configured audit level get 99, as in insertAudit.
			pstmt.setInt(k++, SysConfig.AUDIT_LEVEL.get(tmpMtSendBean.getDatasrc())==null?99:SysConfig.AUDIT_LEVEL.get(tmpMtSendBean.getDatasrc()));
			pstmt.setTimestamp(k++, tmpMtSendBean.getCreate_time());
			pstmt.execute();
		} catch (SQLException e) {
			LOG.error("插入短信待审核表出错");
			e.printStackTrace();
			throw e;
		} finally {
			if(pstmt != null){ pstmt.close();}
		}
	}
	
	//保存待审核短信
	public void insertAuditMtSendDetail(List<SmsMtRecImpl> list) throws SQLException {
		PreparedStatement pstmt = null;
		String sql = "";
		try {
			sql = "insert into audit_mt_send_detail"
					+ "(mt_send_detail_id,mt_send_id,user_id,sender_biz_code,create_time,cpmsgid,servicesid) "
					+ "values(?,?,?,?,?,?,?)";
			pstmt = con.prepareStatement(sql);
			for(int i=0;i<list.size();i++){
				SmsMtRecImpl detail = list.get(i);
				int k = 1;
				// The detail id comes from the bean's mt_rec_id, not a sequence, so duplicate ids
				// in the list make the batch fail.
				pstmt.setLong(k++, detail.getMt_rec_id());
				pstmt.setLong(k++, detail.getMt_send_id());
				pstmt.setLong(k++, detail.getUser_id());
				pstmt.setString(k++, detail.getSender_biz_code());
				pstmt.setTimestamp(k++, detail.getCreate_time());
				pstmt.setString(k++, "");
				// cpmsgid is always blank here, while servicesid is copied from each bean.
				pstmt.setString(k++, detail.getServicesid());
				pstmt.addBatch();
			}
			pstmt.executeBatch();
		} catch (SQLException e) {
			LOG.error("插入短信待审核明细表出错!");
			e.printStackTrace();
			throw e;
		} finally {
			if(pstmt != null){ pstmt.close();}
		}
	}

}
