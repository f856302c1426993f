/*
 * Holds one user's profile as a mutable bean, together with per-school and per-region counters for
 * card and personal-account openings. Values go in and out only through plain getter and setter
 * pairs. Because the fields are package-private, other classes in smssend.model can also reach
 * them directly. No method checks or converts a value, so the code sets in the field comments are
 * not enforced. A field that is never set keeps the Java default: 0 for numbers and null for
 * strings and timestamps.
 */
package smssend.model;

import java.sql.Timestamp;

/**
 * The class declares no constructor, so only the implicit no-argument one exists, and callers
 * build an empty instance and fill it through the setters.
 */
public class CoreUserImpl
{

  /**
   * user_id is a long, while SmsMtRecImpl keeps user and school ids as int. Copying from here into
   * that class therefore needs an explicit narrowing cast, which keeps only the low 32 bits of a
   * larger value.
   */
  long      user_id;
  String    user_name;
  String    user_mobile;
  // 1男、2女. 3:不区分
  int       user_sex;
  /**
   * setUser_birthday stores the caller's Timestamp reference itself, not a copy. Later changes the
   * caller makes to that object show through getUser_birthday, and the same holds for create_time.
   */
  Timestamp user_birthday;
  String    login_name;
  /**
   * Stored and returned exactly as given; no method in this class transforms it.
   */
  String    login_pwd;
  String    user_role;
  int       province_id;

  //城市，District
  String    city_id;
  //所在学校ID
  long      school_id;
  //开户类型 
  //1: 学校开户, 2: 班级开户,3: 个人开户, 
  //4: 家校开户,5: 系统默认,6: 信息发布,7: 行政后台, 8: 测试, 9: 管理台分权
  int     create_type;
  //民族
  int       nation_id;
  //职务
  int 		duty_id;
  //证件类型
  int 		certificate_type;
  //证件编号
  String 	certificate_number;
  //教务工号
  String 	user_stud_code;
  //用户状态：1:正常、2:停用、3:删除
  int 		user_status;
  //创建时间
  Timestamp create_time;
  //头像地址
  String 	 picture;
  
  long   mark;
  //班牌编码
  String 	 biz_code;
  //学生卡编码
  String     card_code;
  // 0-未同步成功;1-已同步
  int 		 syn_status;
  // 0-无操作;1-修改	2-删除
  int  		 syn_operation_status;
  
  /***********业务字段***************/
  //90 基础手机
  //91 Android手机
  //92 IOS手机
  String 	 br_userid;
  //1-开通能力；2-关闭能力
  int        operbusi_type;
  //存储 字段
  String 	 noncmcc_number;
  //班级id
  long 		class_id;
  //br 登录用户名
  String 	 br_loginname;
  //用户状态(1-正常,0-被锁)
  int message_flag;
  //短信能力开通关闭状态（1-开通,2-关闭）
  int mt_flag;
  //短信下发条数
  int sms_send_markid;
  
  //区域
 String city_name;

  
    //个人开户数
 int mobile_up;
    //本月已开个人数
 int mobile_now;
    //学校编码
 String up_number;
    //本月已下发班卡
 int corpnow;
    //本月已下发老师卡
 int teanow;
    //本月已下发学生卡
 int stunow;
    //本区域总下发班卡
 int corpall;
    //本区域总下发老师卡
 int teaall;
    //本区域总下发学生卡
 int stuall;
    //学校-班级类型
 String schooltype;
    //学校-班级数量
 int schoolnum;
    //教师-统计个人开通数
 int mobilenum;

public String getCard_code() {
	return card_code;
}

public void setCard_code(String card_code) {
	this.card_code = card_code;
}

  public void setUser_id(long user_id)
  {
    this.user_id = user_id;
  }

  public long getUser_id()
  {
    return user_id;
  }

  public void setUser_name(String user_name)
  {
    this.user_name = user_name;
  }

  public String getUser_name()
  {
    return user_name;
  }

  public void setUser_mobile(String user_mobile)
  {
    this.user_mobile = user_mobile;
  }

  public String getUser_mobile()
  {
    return user_mobile;
  }

  /**
   * No range check is made. Values other than the three documented codes pass through unchanged,
   * and a user never set here reads 0.
   */
  public void setUser_sex(int user_sex)
  {
    this.user_sex = user_sex;
  }

  public int getUser_sex()
  {
    return user_sex;
  }

  public void setUser_birthday(Timestamp user_birthday)
  {
    this.user_birthday = user_birthday;
  }

  public Timestamp getUser_birthday()
  {
    return user_birthday;
  }

  public void setLogin_name(String login_name)
  {
    this.login_name = login_name;
  }

  public String getLogin_name()
  {
    return login_name;
  }

  public void setLogin_pwd(String login_pwd)
  {
    this.login_pwd = login_pwd;
  }

  public String getLogin_pwd()
  {
    return login_pwd;
  }

  public void setUser_role(String user_role)
  {
    this.user_role = user_role;
  }

  public String getUser_role()
  {
    return user_role;
  }

  public void setProvince_id(int province_id)
  {
    this.province_id = province_id;
  }

  public int getProvince_id()
  {
    return province_id;
  }

  public void setCity_id(String city_id)
  {
    this.city_id = city_id;
  }

  public String getCity_id()
  {
    return city_id;
  }

  public void setSchool_id(long school_id)
  {
    this.school_id = school_id;
  }

  public long getSchool_id()
  {
    return school_id;
  }

  /**
   * Any int is accepted. A user that never passes through this setter reads 0, which lies outside
   * the listed opening types 1 to 9.
   */
  public void setCreate_type(int create_type)
  {
    this.create_type = create_type;
  }

  public int getCreate_type()
  {
    return create_type;
  }

public void setNation_id(int nation_id) {
	this.nation_id = nation_id;
}

public int getNation_id() {
	return nation_id;
}

public void setDuty_id(int duty_id) {
	this.duty_id = duty_id;
}

public int getDuty_id() {
	return duty_id;
}

public void setCertificate_type(int certificate_type) {
	this.certificate_type = certificate_type;
}

public int getCertificate_type() {
	return certificate_type;
}

public void setCertificate_number(String certificate_number) {
	this.certificate_number = certificate_number;
}

public String getCertificate_number() {
	return certificate_number;
}

public void setUser_stud_code(String user_stud_code) {
	this.user_stud_code = user_stud_code;
}

public String getUser_stud_code() {
	return user_stud_code;
}

/**
 * A fresh instance holds 0, which matches none of the three status codes. Code testing for the
 * normal state cannot rely on the default.
 */
public void setUser_status(int user_status) {
	this.user_status = user_status;
}

public int getUser_status() {
	return user_status;
}

public void setCreate_time(Timestamp create_time) {
	this.create_time = create_time;
}

public Timestamp getCreate_time() {
	return create_time;
}

public void setPicture(String picture) {
	this.picture = picture;
}

public String getPicture() {
	return picture;
}

public void setMark(long mark) {
	this.mark = mark;
}

public long getMark() {
	return mark;
}

public void setBiz_code(String biz_code) {
	this.biz_code = biz_code;
}

public String getBiz_code() {
	return biz_code;
}

/**
 * A new instance starts at 0, the not-yet-synchronised state, so an object needs no explicit reset
 * before it is synchronised.
 */
public void setSyn_status(int syn_status) {
	this.syn_status = syn_status;
}

public int getSyn_status() {
	return syn_status;
}

/**
 * The default 0 is already the no-operation code. Only a modify or delete has to be set
 * explicitly.
 */
public void setSyn_operation_status(int syn_operation_status) {
	this.syn_operation_status = syn_operation_status;
}

public int getSyn_operation_status() {
	return syn_operation_status;
}

public void setBr_userid(String br_userid) {
	this.br_userid = br_userid;
}

public String getBr_userid() {
	return br_userid;
}

/**
 * Uses 1 and 2 for open and close. The same-named field in SmsMtRecImpl is commented as 1 and 0,
 * so values need mapping when copied between them.
 */
public void setOperbusi_type(int operbusi_type) {
	this.operbusi_type = operbusi_type;
}

public int getOperbusi_type() {
	return operbusi_type;
}

public void setNoncmcc_number(String noncmcc_number) {
	this.noncmcc_number = noncmcc_number;
}

public String getNoncmcc_number() {
	return noncmcc_number;
}

public void setClass_id(long class_id) {
	this.class_id = class_id;
}

public long getClass_id() {
	return class_id;
}

public void setBr_loginname(String br_loginname) {
	this.br_loginname = br_loginname;
}

public String getBr_loginname() {
	return br_loginname;
}

/**
 * Here 0 means locked, so a user whose flag was never set reads as locked rather than normal.
 */
public void setMessage_flag(int message_flag) {
	this.message_flag = message_flag;
}

public int getMessage_flag() {
	return message_flag;
}

/**
 * The value before any call is 0, which is neither the open code (1) nor the closed code (2).
 */
public void setMt_flag(int mt_flag) {
	this.mt_flag = mt_flag;
}

public int getMt_flag() {
	return mt_flag;
}

public void setSms_send_markid(int sms_send_markid) {
	this.sms_send_markid = sms_send_markid;
}

public int getSms_send_markid() {
	return sms_send_markid;
}

/**
 * city_name sits beside city_id, but the two are set independently, and nothing keeps the name
 * consistent with the id.
 */
public String getCity_name() {
	return city_name;
}

public void setCity_name(String city_name) {
	this.city_name = city_name;
}

/**
 * mobile_up through mobilenum are separate counters with no link enforced between them. For
 * example, mobile_now is never compared with mobile_up here, so any such check is up to the
 * caller.
 */
public int getMobile_up() {
	return mobile_up;
}

public void setMobile_up(int mobile_up) {
	this.mobile_up = mobile_up;
}

public int getMobile_now() {
	return mobile_now;
}

public void setMobile_now(int mobile_now) {
	this.mobile_now = mobile_now;
}

public String getUp_number() {
	return up_number;
}

public void setUp_number(String up_number) {
	this.up_number = up_number;
}

/**
 * The monthly card counters (corpnow, teanow, stunow) and the regional totals (corpall, teaall,
 * stuall) are independent ints. Nothing derives a total from the monthly figures, so each must be
 * set on its own.
 */
public int getCorpnow() {
	return corpnow;
}

public void setCorpnow(int corpnow) {
	this.corpnow = corpnow;
}

public int getTeanow() {
	return teanow;
}

public void setTeanow(int teanow) {
	this.teanow = teanow;
}

public int getStunow() {
	return stunow;
}

public void setStunow(int stunow) {
	this.stunow = stunow;
}

public int getCorpall() {
	return corpall;
}

public void setCorpall(int corpall) {
	this.corpall = corpall;
}

public int getTeaall() {
	return teaall;
}

public void setTeaall(int teaall) {
	this.teaall = teaall;
}

public int getStuall() {
	return stuall;
}

public void setStuall(int stuall) {
	this.stuall = stuall;
}

public String getSchooltype() {
	return schooltype;
}

public void setSchooltype(String schooltype) {
	this.schooltype = schooltype;
}

public int getSchoolnum() {
	return schoolnum;
}

public void setSchoolnum(int schoolnum) {
	this.schoolnum = schoolnum;
}

public int getMobilenum() {
	return mobilenum;
}

public void setMobilenum(int mobilenum) {
	this.mobilenum = mobilenum;
}



}
