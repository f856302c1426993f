/*
 * Represents one detail row of a downstream message send. It tracks delivery through the status,
 * an int error code, a gateway status string and several timestamps. Every field is set and read
 * through unchecked getter and setter pairs. The fields without a modifier are package-private,
 * and the last five are private.
 */
package smssend.model;

import java.sql.Timestamp;

public class SmsMtSendDetailImpl {

  long mt_send_detail_id; //DETAIL表主键
  /**
   * mt_send_id is a long like SmsMtSendImpl's mt_send_id, so values copy across without a cast.
   * Nothing here checks that a matching send record exists.
   */
  long mt_send_id;   //DETAIL表下行短信ID
  long user_id;      //接包人
  String user_mobile;
  String user_name;
  int role_id;
  long school_id;
  String sender_biz_code;
  int   status;       //状态 0:待发送，1:已发送，2:发送成功，3:发送失败，4:设备拒接 5:撤回
  Timestamp send_time;
  /**
   * Defaults to 0, so an error code that was never set cannot be told apart from a stored code of
   * 0.
   */
  int errorcode;
  /**
   * Kept as a String, unlike the int status above, so the gateway's status text is stored
   * verbatim.
   */
  String ismg_status;
  Timestamp rpt_time;  //对接UMP接口
  Timestamp finishtime;
  Timestamp create_time;
  private String ismgmsgid;
  private String cpmsgid;
  private String	servicesid;		// 供第三方接入服务商（校讯通平台）使用
  /**
   * committime and submittime are separate timestamps. Nothing here orders them or requires the
   * submit time to follow the commit time.
   */
  private Timestamp committime;
  private Timestamp submittime;
  
  
	public String getCpmsgid() {
	return cpmsgid;
}
public void setCpmsgid(String cpmsgid) {
	this.cpmsgid = cpmsgid;
}
public String getServicesid() {
	return servicesid;
}
public void setServicesid(String servicesid) {
	this.servicesid = servicesid;
}
public Timestamp getCommittime() {
	return committime;
}
public void setCommittime(Timestamp committime) {
	this.committime = committime;
}
public Timestamp getSubmittime() {
	return submittime;
}
public void setSubmittime(Timestamp submittime) {
	this.submittime = submittime;
}
public void setMt_send_detail_id(long mt_send_detail_id) {
	this.mt_send_detail_id = mt_send_detail_id;
}
public long getMt_send_detail_id() {
	return mt_send_detail_id;
}
public void setMt_send_id(long mt_send_id) {
	this.mt_send_id = mt_send_id;
}
public long getMt_send_id() {
	return mt_send_id;
}
public void setUser_id(long user_id) {
	this.user_id = user_id;
}
public long getUser_id() {
	return user_id;
}
public void setUser_mobile(String user_mobile) {
	this.user_mobile = user_mobile;
}
public String getUser_mobile() {
	return user_mobile;
}
public void setUser_name(String user_name) {
	this.user_name = user_name;
}
public String getUser_name() {
	return user_name;
}
public void setRole_id(int role_id) {
	this.role_id = role_id;
}
public int getRole_id() {
	return role_id;
}
public void setSchool_id(long school_id) {
	this.school_id = school_id;
}
public long getSchool_id() {
	return school_id;
}
public void setSender_biz_code(String sender_biz_code) {
	this.sender_biz_code = sender_biz_code;
}
public String getSender_biz_code() {
	return sender_biz_code;
}
/**
 * Any int is stored and simply overwrites the earlier value, with no transition rule. A default
 * instance reads 0, the waiting code.
 */
public void setStatus(int status) {
	this.status = status;
}
public int getStatus() {
	return status;
}
public void setSend_time(Timestamp send_time) {
	this.send_time = send_time;
}
public Timestamp getSend_time() {
	return send_time;
}
public void setErrorcode(int errorcode) {
	this.errorcode = errorcode;
}
public int getErrorcode() {
	return errorcode;
}
public void setIsmg_status(String ismg_status) {
	this.ismg_status = ismg_status;
}
public String getIsmg_status() {
	return ismg_status;
}
public void setRpt_time(Timestamp rpt_time) {
	this.rpt_time = rpt_time;
}
public Timestamp getRpt_time() {
	return rpt_time;
}
public void setFinishtime(Timestamp finishtime) {
	this.finishtime = finishtime;
}
public Timestamp getFinishtime() {
	return finishtime;
}
public void setCreate_time(Timestamp create_time) {
	this.create_time = create_time;
}
public Timestamp getCreate_time() {
	return create_time;
}
public String getIsmgmsgid() {
	return ismgmsgid;
}
public void setIsmgmsgid(String ismgmsgid) {
	this.ismgmsgid = ismgmsgid;
}


  
    
  
}
