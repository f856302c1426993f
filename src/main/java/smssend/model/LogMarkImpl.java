/*
 * A plain bean of eight values with a getter and setter each, carrying one mark row. User, school
 * and mark type are longs; role, province, mark value and timeset are ints; city is a string.
 */
package smssend.model;

/**
 * One LOG_MARK row, written in batches by SmsLogService.saveMark.
 */
public class LogMarkImpl {

  // 用户id
  private long   user_id;

  // 用户角色
  private int    role_id;

  // 省份
  private int    province_id;

  // 城市
  private String city_id;

  // 学校
  private long   school_id;

  // 打点类型
  private long   mark_type;

  // 打点值
  private int    mark_value;

  // 时段
  private int    timeset_id;

  public long getUser_id()
  {
    return user_id;
  }

  public void setUser_id(long user_id)
  {
    this.user_id = user_id;
  }

  public int getRole_id()
  {
    return role_id;
  }

  public void setRole_id(int role_id)
  {
    this.role_id = role_id;
  }

  public int getProvince_id()
  {
    return province_id;
  }

  public void setProvince_id(int province_id)
  {
    this.province_id = province_id;
  }

  /**
   * City is a String, so a code such as 0871 keeps its leading zero, as the SmsLogService test
   * reads it back.
   */
  public String getCity_id()
  {
    return city_id;
  }

  public void setCity_id(String city_id)
  {
    this.city_id = city_id;
  }

  public long getSchool_id()
  {
    return school_id;
  }

  public void setSchool_id(long school_id)
  {
    this.school_id = school_id;
  }

  public long getMark_type()
  {
    return mark_type;
  }

  public void setMark_type(long mark_type)
  {
    this.mark_type = mark_type;
  }

  public int getMark_value()
  {
    return mark_value;
  }

  public void setMark_value(int mark_value)
  {
    this.mark_value = mark_value;
  }

  public int getTimeset_id()
  {
    return timeset_id;
  }

  public void setTimeset_id(int timeset_id)
  {
    this.timeset_id = timeset_id;
  }
}
