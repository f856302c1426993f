/*
 * Models the parent record of a downstream message: recipient, content, source app and delivery
 * status. It also holds the role, id and name of the teacher or parent the message went to. Values
 * move in and out through unchecked getter and setter pairs. receiverId is the only boxed field,
 * so it alone reads null until set.
 */
package smssend.model;

import java.sql.Timestamp;

public class SmsMtSendImpl {
  //UMP_SEND表主键，用户标识
  long mt_send_id;
  long user_id;    //接包人
  String user_mobile;
  String user_name;
  int  role_id;
  long school_id;
  /**
   * Starts at 0 on a new object, and no method in this class increments it.
   */
  int send_count; //第几次下行
  String city_code;//城市id
  int  status; //0:待发送；1:已发送；2:发送成功；3:发送失败
  
  String message_content;  //短信内容
  /**
   * As a plain int field, type holds 0 until setType runs; this class assigns 2 nowhere.
   */
  int type;          //短信类型，2下行短信，1 回执短信，默认2
  int data_src;      //短信发送源，1-web端， 2-接口，3-移动端
  Timestamp send_time;
  Timestamp create_time;
  //应用来源，0-未知，1-校讯通web端，11-新版老师pc,12-新版老师客户端，13-新版老师抓包
  //2-健康接口, 3-接ISMG接口（校讯通专用）4-CRM下行, 5-GMP下行,6-老版老师客户端
	int appType;
	
	//发送给，老师或家长
	private int         receiverRole;    
	//老师id
	private Long        receiverId;      
	//老师姓名
	private String      receiverName;   
	
  public int getAppType() {
		return appType;
	}
	public void setAppType(int appType) {
		this.appType = appType;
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
public void setSend_count(int send_count) {
	this.send_count = send_count;
}
public int getSend_count() {
	return send_count;
}
public void setCity_code(String city_code) {
	this.city_code = city_code;
}
public String getCity_code() {
	return city_code;
}
/**
 * Only 0 to 3 are documented here, against 0 to 5 in SmsMtRecImpl. No method stops a 4 or 5 from
 * being stored.
 */
public void setStatus(int status) {
	this.status = status;
}
public int getStatus() {
	return status;
}
public void setMessage_content(String message_content) {
	this.message_content = message_content;
}
public String getMessage_content() {
	return message_content;
}
public void setType(int type) {
	this.type = type;
}
public int getType() {
	return type;
}
public void setData_src(int data_src) {
	this.data_src = data_src;
}
public int getData_src() {
	return data_src;
}
public void setSend_time(Timestamp send_time) {
	this.send_time = send_time;
}
public Timestamp getSend_time() {
	return send_time;
}
public void setCreate_time(Timestamp create_time) {
	this.create_time = create_time;
}
public Timestamp getCreate_time() {
	return create_time;
}
public int getReceiverRole() {
	return receiverRole;
}
public void setReceiverRole(int receiverRole) {
	this.receiverRole = receiverRole;
}
public Long getReceiverId() {
	return receiverId;
}
/**
 * Unboxing a null receiverId into a long throws NullPointerException, so check getReceiverId for
 * null before using it as a number.
 */
public void setReceiverId(Long receiverId) {
	this.receiverId = receiverId;
}
public String getReceiverName() {
	return receiverName;
}
public void setReceiverName(String receiverName) {
	this.receiverName = receiverName;
}


}
