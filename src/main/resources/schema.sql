-- Oracle-dialect schema of every table, column and sequence that the given SQL uses.
-- The tests and the example load it into H2 in MODE=Oracle, the stand-in for the Oracle server.

CREATE SEQUENCE tmp_mt_send_id;
CREATE SEQUENCE tmp_mt_send_detail_id;
CREATE SEQUENCE ap_rpt_msg_id_seq;
CREATE SEQUENCE seq_xxt_sms_mt_send_detail;
CREATE SEQUENCE audit_mt_send_id;
CREATE SEQUENCE audit_mt_detail_id;
CREATE SEQUENCE log_mark_id;
CREATE SEQUENCE sms_safety_id;
CREATE SEQUENCE tmp_mt_send_schedule_id;
CREATE SEQUENCE tmp_mt_send_detail_schedule_id;

CREATE TABLE core_user (
  user_id NUMBER(19) PRIMARY KEY,
  user_name VARCHAR2(100),
  user_mobile VARCHAR2(20),
  user_sex NUMBER(2),
  user_birthday DATE,
  login_name VARCHAR2(100),
  login_pwd VARCHAR2(100),
  user_role NUMBER(4),
  province_id NUMBER(10),
  city_id VARCHAR2(20),
  school_id NUMBER(19),
  create_type NUMBER(4),
  nation_id NUMBER(10),
  duty_id NUMBER(10),
  certificate_type NUMBER(4),
  certificate_number VARCHAR2(50),
  user_stud_code VARCHAR2(50),
  user_status NUMBER(4) DEFAULT 0,
  create_time DATE,
  picture VARCHAR2(200),
  mark NUMBER(19),
  biz_code VARCHAR2(50),
  syn_status NUMBER(4),
  syn_operation_status NUMBER(4),
  br_userid VARCHAR2(50),
  operbusi_type NUMBER(4),
  noncmcc_number VARCHAR2(20),
  class_id NUMBER(19),
  br_loginname VARCHAR2(100),
  message_flag NUMBER(4) DEFAULT 0,
  mt_flag NUMBER(4),
  sms_send_markid NUMBER(10)
);

CREATE TABLE core_school (
  school_id NUMBER(19) PRIMARY KEY,
  biz_code VARCHAR2(50),
  ec_code VARCHAR2(50),
  feenumber VARCHAR2(30)
);

CREATE TABLE adc_staff (
  user_id NUMBER(19),
  parent_id NUMBER(19),
  user_type NUMBER(4),
  staff_mobile VARCHAR2(20),
  staff_name VARCHAR2(100),
  student_name VARCHAR2(100),
  school_id NUMBER(19),
  school_biz_code VARCHAR2(50),
  city_id VARCHAR2(20),
  servicesid VARCHAR2(30)
);

CREATE TABLE adc_corp (
  corp_account VARCHAR2(50),
  biz_code VARCHAR2(50),
  servicesid VARCHAR2(30)
);

CREATE TABLE core_service_fun (
  servicesid VARCHAR2(30),
  parent_flag NUMBER(4)
);

CREATE TABLE mo_bj (
  bjmobileno NUMBER(7)
);

CREATE TABLE switch_setting (
  switch_type NUMBER(4),
  switch_status NUMBER(4)
);

CREATE TABLE audit_sms_type_level (
  sms_type NUMBER(4),
  sms_level NUMBER(4)
);

CREATE TABLE interface_mt_msg (
  seqnum NUMBER(10),
  msgid VARCHAR2(50),
  ismgmsgid VARCHAR2(50),
  spnumber VARCHAR2(30),
  servicenumber VARCHAR2(30),
  srcnumber VARCHAR2(50),
  destnumber VARCHAR2(20),
  feenumber VARCHAR2(20),
  msgsrc VARCHAR2(20),
  feeflag NUMBER(4),
  feetype NUMBER(4),
  feecode NUMBER(10),
  givenfee NUMBER(10),
  agentflag NUMBER(4),
  servicecode VARCHAR2(30),
  netflag NUMBER(4),
  statusflag NUMBER(4),
  validtime VARCHAR2(20),
  attime VARCHAR2(20),
  maskflag NUMBER(4),
  destmask NUMBER(4),
  feemask NUMBER(4),
  linkid VARCHAR2(30),
  pid NUMBER(4),
  udhi NUMBER(4),
  msglevel NUMBER(4),
  msgformat NUMBER(4),
  msglen NUMBER(10),
  msgcontent VARCHAR2(4000),
  committime NUMBER(19)
);

CREATE TABLE tmp_si_sms_mt (
  srcnumber VARCHAR2(50),
  mobile VARCHAR2(20),
  msgcontent VARCHAR2(4000),
  msgseqno NUMBER(19),
  createtime DATE
);

CREATE TABLE ap_rpt_msg (
  id NUMBER(19) PRIMARY KEY,
  interface_msgid VARCHAR2(50),
  ap_msgid VARCHAR2(50),
  status VARCHAR2(20),
  recmobile VARCHAR2(20),
  corp_id NUMBER(10),
  dealed NUMBER(4)
);

CREATE TABLE sms_mt_send (
  mt_send_id NUMBER(19) PRIMARY KEY,
  user_id NUMBER(19),
  user_mobile VARCHAR2(20),
  user_name VARCHAR2(100),
  role_id NUMBER(4),
  school_id NUMBER(19),
  send_count NUMBER(10),
  city_code VARCHAR2(20),
  status NUMBER(4),
  message_content VARCHAR2(4000),
  type NUMBER(4),
  data_src NUMBER(4),
  send_time DATE,
  create_time DATE,
  app_type NUMBER(4),
  receiverid NUMBER(19),
  receivername VARCHAR2(100),
  receiverrole NUMBER(4)
);

CREATE TABLE sms_mt_send_detail01 (
  mt_send_detail_id NUMBER(19),
  mt_send_id NUMBER(19),
  user_id NUMBER(19),
  user_mobile VARCHAR2(20),
  user_name VARCHAR2(100),
  role_id NUMBER(4),
  school_id NUMBER(19),
  sender_biz_code VARCHAR2(50),
  send_time DATE,
  ismgmsgid VARCHAR2(50),
  cpmsgid VARCHAR2(50),
  servicesid VARCHAR2(30),
  create_time DATE
);
CREATE TABLE sms_mt_send_detail02 AS SELECT * FROM sms_mt_send_detail01 WHERE 1 = 0;
CREATE TABLE sms_mt_send_detail03 AS SELECT * FROM sms_mt_send_detail01 WHERE 1 = 0;
CREATE TABLE sms_mt_send_detail04 AS SELECT * FROM sms_mt_send_detail01 WHERE 1 = 0;
CREATE TABLE sms_mt_send_detail05 AS SELECT * FROM sms_mt_send_detail01 WHERE 1 = 0;
CREATE TABLE sms_mt_send_detail06 AS SELECT * FROM sms_mt_send_detail01 WHERE 1 = 0;
CREATE TABLE sms_mt_send_detail07 AS SELECT * FROM sms_mt_send_detail01 WHERE 1 = 0;
CREATE TABLE sms_mt_send_detail08 AS SELECT * FROM sms_mt_send_detail01 WHERE 1 = 0;
CREATE TABLE sms_mt_send_detail09 AS SELECT * FROM sms_mt_send_detail01 WHERE 1 = 0;
CREATE TABLE sms_mt_send_detail10 AS SELECT * FROM sms_mt_send_detail01 WHERE 1 = 0;
CREATE TABLE sms_mt_send_detail11 AS SELECT * FROM sms_mt_send_detail01 WHERE 1 = 0;
CREATE TABLE sms_mt_send_detail12 AS SELECT * FROM sms_mt_send_detail01 WHERE 1 = 0;
CREATE TABLE sms_mt_send_detail13 AS SELECT * FROM sms_mt_send_detail01 WHERE 1 = 0;
CREATE TABLE sms_mt_send_detail14 AS SELECT * FROM sms_mt_send_detail01 WHERE 1 = 0;
CREATE TABLE sms_mt_send_detail15 AS SELECT * FROM sms_mt_send_detail01 WHERE 1 = 0;
CREATE TABLE sms_mt_send_detail16 AS SELECT * FROM sms_mt_send_detail01 WHERE 1 = 0;
CREATE TABLE sms_mt_send_detail17 AS SELECT * FROM sms_mt_send_detail01 WHERE 1 = 0;
CREATE TABLE sms_mt_send_detail18 AS SELECT * FROM sms_mt_send_detail01 WHERE 1 = 0;
CREATE TABLE sms_mt_send_detail19 AS SELECT * FROM sms_mt_send_detail01 WHERE 1 = 0;
CREATE TABLE sms_mt_send_detail20 AS SELECT * FROM sms_mt_send_detail01 WHERE 1 = 0;
CREATE TABLE sms_mt_send_detail21 AS SELECT * FROM sms_mt_send_detail01 WHERE 1 = 0;
CREATE TABLE sms_mt_send_detail22 AS SELECT * FROM sms_mt_send_detail01 WHERE 1 = 0;
CREATE TABLE sms_mt_send_detail23 AS SELECT * FROM sms_mt_send_detail01 WHERE 1 = 0;
CREATE TABLE sms_mt_send_detail24 AS SELECT * FROM sms_mt_send_detail01 WHERE 1 = 0;
CREATE TABLE sms_mt_send_detail25 AS SELECT * FROM sms_mt_send_detail01 WHERE 1 = 0;
CREATE TABLE sms_mt_send_detail26 AS SELECT * FROM sms_mt_send_detail01 WHERE 1 = 0;
CREATE TABLE sms_mt_send_detail27 AS SELECT * FROM sms_mt_send_detail01 WHERE 1 = 0;
CREATE TABLE sms_mt_send_detail28 AS SELECT * FROM sms_mt_send_detail01 WHERE 1 = 0;
CREATE TABLE sms_mt_send_detail29 AS SELECT * FROM sms_mt_send_detail01 WHERE 1 = 0;
CREATE TABLE sms_mt_send_detail30 AS SELECT * FROM sms_mt_send_detail01 WHERE 1 = 0;
CREATE TABLE sms_mt_send_detail31 AS SELECT * FROM sms_mt_send_detail01 WHERE 1 = 0;

CREATE TABLE sms_mt_rec0 (
  mt_rec_id NUMBER(19),
  mt_send_id NUMBER(19),
  user_id NUMBER(19),
  user_mobile VARCHAR2(20),
  user_name VARCHAR2(100),
  role_id NUMBER(4),
  school_id NUMBER(19),
  message_content VARCHAR2(4000),
  sender_user_id NUMBER(19),
  sender_user_mobile VARCHAR2(20),
  sender_user_name VARCHAR2(100),
  sender_role_id NUMBER(4),
  sender_biz_code VARCHAR2(50),
  send_time DATE,
  deal_time DATE,
  type NUMBER(4),
  data_src NUMBER(4),
  servicesid VARCHAR2(30)
);
CREATE TABLE sms_mt_rec1 AS SELECT * FROM sms_mt_rec0 WHERE 1 = 0;
CREATE TABLE sms_mt_rec2 AS SELECT * FROM sms_mt_rec0 WHERE 1 = 0;
CREATE TABLE sms_mt_rec3 AS SELECT * FROM sms_mt_rec0 WHERE 1 = 0;
CREATE TABLE sms_mt_rec4 AS SELECT * FROM sms_mt_rec0 WHERE 1 = 0;
CREATE TABLE sms_mt_rec5 AS SELECT * FROM sms_mt_rec0 WHERE 1 = 0;
CREATE TABLE sms_mt_rec6 AS SELECT * FROM sms_mt_rec0 WHERE 1 = 0;
CREATE TABLE sms_mt_rec7 AS SELECT * FROM sms_mt_rec0 WHERE 1 = 0;
CREATE TABLE sms_mt_rec8 AS SELECT * FROM sms_mt_rec0 WHERE 1 = 0;
CREATE TABLE sms_mt_rec9 AS SELECT * FROM sms_mt_rec0 WHERE 1 = 0;

CREATE TABLE xxt_sms_mt_send_detail (
  mt_send_detail_id NUMBER(19) PRIMARY KEY,
  sender_id NUMBER(19),
  user_mobile VARCHAR2(20),
  user_name VARCHAR2(100),
  role_id NUMBER(4),
  school_id NUMBER(19),
  sender_biz_code VARCHAR2(50),
  send_time DATE,
  ismgmsgid VARCHAR2(50),
  servicesid VARCHAR2(30),
  create_time DATE,
  data_src NUMBER(4),
  msg_content VARCHAR2(4000)
);

CREATE TABLE audit_mt_send (
  audit_mt_send_id NUMBER(19) PRIMARY KEY,
  mt_send_id NUMBER(19),
  user_id NUMBER(19),
  user_mobile VARCHAR2(20),
  user_name VARCHAR2(100),
  role_id NUMBER(4),
  school_id NUMBER(19),
  send_count NUMBER(10),
  city_code VARCHAR2(20),
  status NUMBER(4),
  message_content VARCHAR2(4000),
  type NUMBER(4),
  data_src NUMBER(4),
  create_time DATE,
  message_content_filter VARCHAR2(4000),
  audit_level NUMBER(4),
  send_time DATE,
  app_type NUMBER(4)
);

CREATE TABLE audit_mt_send_detail (
  mt_send_detail_id NUMBER(19) PRIMARY KEY,
  mt_send_id NUMBER(19),
  user_id NUMBER(19),
  sender_biz_code VARCHAR2(50),
  create_time DATE,
  cpmsgid VARCHAR2(50),
  servicesid VARCHAR2(30)
);

CREATE TABLE audit_mt_send_teacher (
  mt_send_id NUMBER(19) PRIMARY KEY,
  user_id NUMBER(19),
  user_mobile VARCHAR2(20),
  user_name VARCHAR2(100),
  role_id NUMBER(4),
  school_id NUMBER(19),
  send_count NUMBER(10),
  city_code VARCHAR2(20),
  status NUMBER(4),
  message_content VARCHAR2(4000),
  type NUMBER(4),
  data_src NUMBER(4),
  send_time DATE,
  create_time DATE,
  app_type NUMBER(4),
  ishiddenprefix NUMBER(4)
);

CREATE TABLE audit_mt_send_teacher_detail (
  mt_send_detail_id NUMBER(19) PRIMARY KEY,
  mt_send_id NUMBER(19),
  user_id NUMBER(19),
  sender_biz_code VARCHAR2(50),
  cpmsgid VARCHAR2(50),
  servicesid VARCHAR2(30),
  create_time DATE
);

CREATE TABLE log_mark (
  id NUMBER(19) PRIMARY KEY,
  user_id NUMBER(19),
  role_id NUMBER(4),
  province_id NUMBER(10),
  city_id VARCHAR2(20),
  school_id NUMBER(19),
  mark_type NUMBER(10),
  mark_value NUMBER(10),
  mark_date DATE DEFAULT SYSDATE,
  timeset_id NUMBER(10),
  stat_status NUMBER(4) DEFAULT 0,
  stat_time DATE
);

CREATE TABLE sms_safety (
  safety_id NUMBER(19) PRIMARY KEY,
  student_user_id NUMBER(19),
  receive_mobile VARCHAR2(20),
  school_id NUMBER(19),
  class_id NUMBER(19),
  content VARCHAR2(4000),
  send_time DATE,
  status NUMBER(4),
  create_time DATE,
  checkin_rec_time DATE
);

CREATE TABLE tmp_mt_send_schedule (
  id NUMBER(19) PRIMARY KEY,
  user_id NUMBER(19),
  user_mobile VARCHAR2(20),
  user_name VARCHAR2(100),
  role_id NUMBER(4),
  school_id NUMBER(19),
  send_count NUMBER(10),
  city_code VARCHAR2(20),
  status NUMBER(4),
  message_content VARCHAR2(4000),
  create_time DATE,
  schedule_time DATE,
  type NUMBER(4),
  app_type NUMBER(4),
  data_src NUMBER(4)
);

CREATE TABLE tmp_mt_send_detail_schedule (
  mt_send_detail_id NUMBER(19) PRIMARY KEY,
  mt_send_id NUMBER(19),
  user_id NUMBER(19),
  sender_biz_code VARCHAR2(50),
  servicesid VARCHAR2(30)
);
