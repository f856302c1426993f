/*
 * Models one per-recipient record of a downstream message: who received it, who sent it, from
 * which device and app, and how far delivery got. All fields are private and reached only through
 * getter and setter pairs. These store and return values unchanged and do not validate the code
 * values listed beside the fields. Identifiers here are int, unlike the long ids in SmsMtSendImpl.
 * corp_id is the only boxed field, so it alone can be null.
 */
package smssend.model;

import java.sql.Timestamp;

public class SmsMtRecImpl {

  private String    city_code;

  // 下行记录编号
  private int       mt_rec_id;

  // 下行表编号
  private int       mt_send_id;

  // 接受人id
  private int       user_id;

  // 接受人号码
  private String    user_mobile;

  // 接受人姓名
  private String    user_name;

  // 接受人角色
  private int       role_id;

  // 所属学校
  private int       school_id;

  // 下行内容
  private String    message_content;

  // 发送人id
  private int       sender_user_id;

  // 发送人mobile
  private String    sender_user_mobile;

  // 发送人姓名
  private String    sender_user_name;

  // 发送人角色id
  private int       sender_role_id;

  // 设备条形码
  private String    sender_biz_code;

  // 0:待发送；1:已发送；2:发送成功；3:发送失败；4：拒绝发送；5：设备撤回
  private int       status;

  // 用户真正接受到消息的时间
  private Timestamp send_time;

  // 消息实际处理时间
  private Timestamp deal_time;

  // 2:下行1:回执确认
  private int       type;

  // 1:web端；2接口；3:移动端
  private int       datasrc;

  /**
   * Like send_time and deal_time, create_time is kept as the caller's own Timestamp object rather
   * than a copy. Mutating that object afterwards changes this record.
   */
  private Timestamp create_time;

  // app 下行需要接口返回serviceid
  private String    servicesid;

  // 单条下行二次下行的标识 0：一次下行，1:二次下行
  private int       send_count;

  // 1-web端消息下行请求校本通 2-健康接口 3-接ISMG接口（校讯通专用）4-CRM下行 5-GMP下行
  // 6-移动端下行消息 ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊注:CTT下行都是8＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
  // 7-博瑞特下行 8-CTT下行消息
  private int       appType;

  // sp-feeNo
  private String    feeNumber;

  // 用户状态(1-正常,2-注销, 0-被锁)
  private int       message_flag;

  // 短信下行唯一id（MD5 16位加密）
  private String    ap_msgid;

  /**
   * As an Integer, corp_id is null until it is set. Assigning getCorp_id() to an int in that state
   * throws NullPointerException during unboxing.
   */
  private Integer   corp_id;

  //1:开通能力；0:关闭能力
  private int       operbusi_type;

  /**
   * Held independently of ap_msgid; nothing in this class derives one id from the other.
   */
  private String    ismgmsgid;
  
  public String getFeeNumber() {
	return feeNumber;
}

public void setFeeNumber(String feeNumber) {
	this.feeNumber = feeNumber;
}

/**
 * A fresh record reports appType 0, which is not in the 1 to 8 list. A record whose source was
 * never set can therefore be told apart from every listed source.
 */
public int getAppType() {
	return appType;
}

public void setAppType(int appType) {
	this.appType = appType;
}

  public int getMt_rec_id()
  {
    return mt_rec_id;
  }

  public void setMt_rec_id(int mt_rec_id)
  {
    this.mt_rec_id = mt_rec_id;
  }

  public int getMt_send_id()
  {
    return mt_send_id;
  }

  public void setMt_send_id(int mt_send_id)
  {
    this.mt_send_id = mt_send_id;
  }

  public int getUser_id()
  {
    return user_id;
  }

  /**
   * Takes an int, so a long user id from CoreUserImpl or SmsMtSendImpl must be cast. An id of
   * 2147483648 would wrap to -2147483648.
   */
  public void setUser_id(int user_id)
  {
    this.user_id = user_id;
  }

  public String getUser_mobile()
  {
    return user_mobile;
  }

  public void setUser_mobile(String user_mobile)
  {
    this.user_mobile = user_mobile;
  }

  public String getUser_name()
  {
    return user_name;
  }

  public void setUser_name(String user_name)
  {
    this.user_name = user_name;
  }

  public int getRole_id()
  {
    return role_id;
  }

  public void setRole_id(int role_id)
  {
    this.role_id = role_id;
  }

  public int getSchool_id()
  {
    return school_id;
  }

  public void setSchool_id(int school_id)
  {
    this.school_id = school_id;
  }

  public String getMessage_content()
  {
    return message_content;
  }

  public void setMessage_content(String message_content)
  {
    this.message_content = message_content;
  }

  public int getSender_user_id()
  {
    return sender_user_id;
  }

  public void setSender_user_id(int sender_user_id)
  {
    this.sender_user_id = sender_user_id;
  }

  public String getSender_user_mobile()
  {
    return sender_user_mobile;
  }

  public void setSender_user_mobile(String sender_user_mobile)
  {
    this.sender_user_mobile = sender_user_mobile;
  }

  public String getSender_user_name()
  {
    return sender_user_name;
  }

  public void setSender_user_name(String sender_user_name)
  {
    this.sender_user_name = sender_user_name;
  }

  public int getSender_role_id()
  {
    return sender_role_id;
  }

  public void setSender_role_id(int sender_role_id)
  {
    this.sender_role_id = sender_role_id;
  }

  public String getSender_biz_code()
  {
    return sender_biz_code;
  }

  public void setSender_biz_code(String sender_biz_code)
  {
    this.sender_biz_code = sender_biz_code;
  }

  public int getStatus()
  {
    return status;
  }

  /**
   * Status 0 is both the default and the waiting-to-send code. A record built without calling
   * setStatus already counts as pending.
   */
  public void setStatus(int status)
  {
    this.status = status;
  }

  public Timestamp getSend_time()
  {
    return send_time;
  }

  public void setSend_time(Timestamp send_time)
  {
    this.send_time = send_time;
  }

  public int getType()
  {
    return type;
  }

  /**
   * The default 0 is neither the downstream code (2) nor the receipt code (1), so callers must set
   * type explicitly.
   */
  public void setType(int type)
  {
    this.type = type;
  }

  public int getDatasrc()
  {
    return datasrc;
  }

  public void setDatasrc(int datasrc)
  {
    this.datasrc = datasrc;
  }

  public Timestamp getCreate_time()
  {
    return create_time;
  }

  public void setCreate_time(Timestamp create_time)
  {
    this.create_time = create_time;
  }

  public Timestamp getDeal_time()
  {
    return deal_time;
  }

  public void setDeal_time(Timestamp deal_time)
  {
    this.deal_time = deal_time;
  }

  public String getServicesid()
  {
    return servicesid;
  }

  public void setServicesid(String servicesid)
  {
    this.servicesid = servicesid;
  }

  public String getCity_code()
  {
    return city_code;
  }

  public void setCity_code(String city_code)
  {
    this.city_code = city_code;
  }

  public int getSend_count()
  {
    return send_count;
  }

  public void setSend_count(int send_count)
  {
    this.send_count = send_count;
  }

  public String getIsmgmsgid()
  {
    return ismgmsgid;
  }

  public void setIsmgmsgid(String ismgmsgid)
  {
    this.ismgmsgid = ismgmsgid;
  }

  public int getMessage_flag()
  {
    return message_flag;
  }

  /**
   * The default 0 reads as locked, so a record built without this setter looks locked rather than
   * normal.
   */
  public void setMessage_flag(int message_flag)
  {
    this.message_flag = message_flag;
  }

  public String getAp_msgid()
  {
    return ap_msgid;
  }

  public void setAp_msgid(String ap_msgid)
  {
    this.ap_msgid = ap_msgid;
  }

  public Integer getCorp_id()
  {
    return corp_id;
  }

  public void setCorp_id(Integer corp_id)
  {
    this.corp_id = corp_id;
  }

  public int getOperbusi_type()
  {
    return operbusi_type;
  }

  /**
   * Here 0 means closed, so an unset record reads as closed. CoreUserImpl's comment uses 2 for
   * closed, so values need mapping when copied.
   */
  public void setOperbusi_type(int operbusi_type)
  {
    this.operbusi_type = operbusi_type;
  }
}
