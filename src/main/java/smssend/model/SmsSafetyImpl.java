/*
 * Holds one short message tied to a student. It records the receiving number, school and class ids
 * and names, content, send status, the time a check-in was received and a per-city message count.
 * Fields are package-private and exposed through plain getter and setter pairs that store values
 * unchanged.
 */
package smssend.model;

import java.sql.Timestamp;

public class SmsSafetyImpl
{
  //安全卫士短信主键
  long    safety_id;
  //学生
  long    student_user_id;
  //短信下发手机号码
  String  receive_mobile;
  
  //学校ID
  long    school_id;
  
  //班级ID
  long    class_id;
  
  //短信内容
  String  content;
  
  //短信发送时间
  Timestamp  send_time;
  
  /*
          0---未处理,
   1---短信已提交,
   2---短信已发送,
   3---发送失败
   4---未发送
   */
  int     status;
  
  Timestamp create_time;
  
  //签到接收时间
  Timestamp checkin_rec_time;
  
  //用户姓名
  String user_name;
  
  //城市名称
  String city_name;
  
  //城市离线tp短信数
  long sms_num;
  
  //学校名称
  String school_name;
  
  //班牌编码
  String ec_code;
  
  //班级名称
  String class_name;

  /**
   * The name fields (school_name, class_name, city_name, user_name) sit beside the ids but are set
   * independently. Nothing keeps a name in step with its id.
   */
  public String getSchool_name() {
	return school_name;
}

public void setSchool_name(String school_name) {
	this.school_name = school_name;
}

public String getEc_code() {
	return ec_code;
}

public void setEc_code(String ec_code) {
	this.ec_code = ec_code;
}

public String getClass_name() {
	return class_name;
}

public void setClass_name(String class_name) {
	this.class_name = class_name;
}

public String getUser_name() {
	return user_name;
}

public void setUser_name(String user_name) {
	this.user_name = user_name;
}

public void setSafety_id(long safety_id) {
	this.safety_id = safety_id;
}

public long getSafety_id() {
	return safety_id;
}

public void setStudent_user_id(long student_user_id) {
	this.student_user_id = student_user_id;
}

public long getStudent_user_id() {
	return student_user_id;
}

public void setReceive_mobile(String receive_mobile) {
	this.receive_mobile = receive_mobile;
}

public String getReceive_mobile() {
	return receive_mobile;
}

public void setSchool_id(long school_id) {
	this.school_id = school_id;
}

public long getSchool_id() {
	return school_id;
}

public void setClass_id(long class_id) {
	this.class_id = class_id;
}

public long getClass_id() {
	return class_id;
}

public void setContent(String content) {
	this.content = content;
}

public String getContent() {
	return content;
}

public void setSend_time(Timestamp send_time) {
	this.send_time = send_time;
}

public Timestamp getSend_time() {
	return send_time;
}

/**
 * A new instance reads 0, the unprocessed code, without this setter ever being called.
 */
public void setStatus(int status) {
	this.status = status;
}

public int getStatus() {
	return status;
}

public void setCreate_time(Timestamp create_time) {
	this.create_time = create_time;
}

public Timestamp getCreate_time() {
	return create_time;
}

public void setCheckin_rec_time(Timestamp checkin_rec_time) {
	this.checkin_rec_time = checkin_rec_time;
}

public Timestamp getCheckin_rec_time() {
	return checkin_rec_time;
}

public String getCity_name() {
	return city_name;
}

public void setCity_name(String city_name) {
	this.city_name = city_name;
}


public long getSms_num() {
	return sms_num;
}

/**
 * sms_num is a long count with no lower-bound check, so a negative value is stored as given.
 */
public void setSms_num(long sms_num) {
	this.sms_num = sms_num;
}

  
}
