/*
 * Carries one outgoing text message: sequence number, message id, source number with extension,
 * recipient, content, channel and planned submit time. Each value sits behind a plain getter and
 * setter that store and return it unchanged.
 */
package smssend.model;

/**
 * 下行短信模型
 */
public class InterfactMtMsg {

	private long   msgseqno; //企业序列流水号
	private String msgid; //短信id 
    private String srcnumber; //视讯发送端号码+扩展号
    private String mobile; //接收端号码
    private String msgcontent; //短信内容
    private String serviceid; //通道渠道
    /**
     * committime is an int here but a Timestamp in SmsMtSendDetailImpl. Copying it across needs a
     * conversion that this class does not define.
     */
    private int committime; //计划提交时间
    
    
    public String getMsgid() {
		return msgid;
	}
	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}
	public String getSrcnumber() {
		return srcnumber;
	}
	public void setSrcnumber(String srcnumber) {
		this.srcnumber = srcnumber;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getMsgcontent() {
		return msgcontent;
	}
	public void setMsgcontent(String msgcontent) {
		this.msgcontent = msgcontent;
	}
	public String getServiceid() {
		return serviceid;
	}
	public void setServiceid(String serviceid) {
		this.serviceid = serviceid;
	}
	public int getCommittime() {
		return committime;
	}
	public void setCommittime(int committime) {
		this.committime = committime;
	}
	public long getMsgseqno() {
		return msgseqno;
	}
	public void setMsgseqno(long msgseqno) {
		this.msgseqno = msgseqno;
	}

    

    
}
