/*
 * Loads mt.properties from the classpath root into public static fields that other code reads
 * directly. Those fields hold the carrier settings, an ordered priority list with a reverse map
 * from each priority to its position, per-table batch capacities, an alert mobile list and a
 * quoted BC mobile list. getInstance builds the single instance on first use, and its constructor
 * runs init. Any failure is logged and stops the remaining assignments, so fields set before the
 * failure keep their new values and later fields keep their earlier ones.
 */
package smssend;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SysMtConf {
    private final static Log LOG = LogFactory.getLog(SysMtConf.class);
    private final static String fileName = "mt.properties";
	/**
	 * Cleared before each load so keys from an earlier load cannot linger.
	 */
	private static Properties mtConf = new Properties();
	/**
	 * These initial values survive only if init fails before reading them; once the file loads, a
	 * missing key sets the field to null.
	 */
	public static String CMCC_MSGSRC = "YOUR_MSGSRC";
	public static String CMCC_SERVICECODE = "YOUR_SERVICECODE";
	public static String CMCC_SERVICENUMBER ="YOUR_SERVICENUMBER";
	/**
	 * Stays null until init reaches the priority parsing.
	 */
	public static Short[] MT_PRIORITIES;
	/**
	 * Capacities stay 0 until init runs; a key missing from the file gets its default from init.
	 */
	public static int TMPMTSEND = 0;//阶层扫到的sms_send_task但还不是p1的临时表单次容量  
	public static int TMPRECEIVER = 0;//接收用户临时表单次容量 
	public static int INTERFACEMTMSG = 0;//接口上行取消息容量
	public static int INTERFACEMOMSG = 0;//接口下行取消息容量
	public static int INTERFACERPTMSG = 0;//接口状态报告容量
	public static int CARDCHECKIN = 0;//刷卡消息临时表单次容量
	public static int TMPATTDCHECKIN = 0;//流程消息临时表单次容量
	public static int TMPSISMSMT = 0;//手机接受短信中间件 的sm表暂存容量
	//P1报警手机列表
	public static String[] ALERTMOBILES;
    //批量发送API日志用户
    public static String BCMOBILES;
	//优先级映射
	public static Map<Integer,Integer> MTPRIORITY;
	private SysMtConf()
	{
		init();
	}
	private static SysMtConf sysMtConf = null;
	/**
	 * Only the first call creates the instance and reads the file; later calls return that
	 * instance without reloading.
	 */
	public static SysMtConf getInstance()
	{
		if(sysMtConf == null)
		{
			sysMtConf = new SysMtConf();
		}
		return sysMtConf;
	}
	
	private synchronized void init()
	{
		InputStream is = null;
		try {
			String s = System.getProperty("file.separator");    //文件分隔符

			// getResource("") yields the classpath root directory, and the file name is joined to
			// its path with the platform separator.
			URL url = Thread.currentThread().getContextClassLoader().getResource("");
			File infile = new File( url.getPath() + s + fileName);
			is = new FileInputStream(infile);
			mtConf.clear();
			mtConf.load(is);
			
			CMCC_MSGSRC = mtConf.getProperty("CMCC_MSGSRC");
			CMCC_SERVICECODE = mtConf.getProperty("CMCC_SERVICECODE");
			CMCC_SERVICENUMBER = mtConf.getProperty("CMCC_SERVICENUMBER");
			
			String mtPrioritiesStr = mtConf.getProperty("MT_PRIORITIES");
			MTPRIORITY = new HashMap<Integer, Integer>();
			// A missing or blank value uses the default order, and MTPRIORITY maps each priority
			// to its index, e.g. 4→0, 1→1, 5→4.
			if(mtPrioritiesStr == null || "".equals(mtPrioritiesStr.trim()))
			{
				MT_PRIORITIES = new Short[]{4,1,2,3,5,6,7};
				//优先级映射
			    for(int i = 0;i<MT_PRIORITIES.length;i++)
			    {
			    	MTPRIORITY.put((int)MT_PRIORITIES[i], i);
			    }
			}
			else
			{
				String[] mtPrioritiesArray = mtPrioritiesStr.split(",");
				// split never returns null, but a value of only commas, such as ",", yields an
				// empty array and falls to the default order below.
				if(mtPrioritiesArray!=null && mtPrioritiesArray.length>0)
				{
					MT_PRIORITIES = new Short[mtPrioritiesArray.length];  
					for(int i = 0;i<mtPrioritiesArray.length;i++)
					{
						// Entries are not trimmed, so "1, 2" fails on " 2" with
						// NumberFormatException, which the generic catch logs before the capacity
						// fields are read.
						MT_PRIORITIES[i]=Short.valueOf(mtPrioritiesArray[i]);
						//优先级映射
					    MTPRIORITY.put((int)MT_PRIORITIES[i], i);
					}
				}
				else
				{
					MT_PRIORITIES = new Short[]{4,1,2,3,5,6,7};
					//优先级映射
				    for(int i = 0;i<MT_PRIORITIES.length;i++)
				    {
				    	MTPRIORITY.put((int)MT_PRIORITIES[i], i);
				    }
				}
			}
	    
	        // Each capacity falls back to its default only when the key is absent; a non-numeric
	        // value throws and ends init here.
	        TMPMTSEND = Integer.valueOf(null!=mtConf.getProperty("TMPMTSEND")?mtConf.getProperty("TMPMTSEND"):"1000");
	        TMPRECEIVER = Integer.valueOf(null!=mtConf.getProperty("TMPRECEIVER")?mtConf.getProperty("TMPRECEIVER"):"100");
	        INTERFACEMTMSG = Integer.valueOf(null!=mtConf.getProperty("INTERFACEMTMSG")?mtConf.getProperty("INTERFACEMTMSG"):"10000");
	        INTERFACEMOMSG = Integer.valueOf(null!=mtConf.getProperty("INTERFACEMOMSG")?mtConf.getProperty("INTERFACEMOMSG"):"100");
	        INTERFACERPTMSG = Integer.valueOf(null!=mtConf.getProperty("INTERFACERPTMSG")?mtConf.getProperty("INTERFACERPTMSG"):"10000");
	        CARDCHECKIN = Integer.valueOf(null!=mtConf.getProperty("CARDCHECKIN")?mtConf.getProperty("CARDCHECKIN"):"1000");
	        TMPATTDCHECKIN = Integer.valueOf(null!=mtConf.getProperty("TMPATTDCHECKIN")?mtConf.getProperty("TMPATTDCHECKIN"):"1000");
	        TMPSISMSMT = Integer.valueOf(null!=mtConf.getProperty("TMPSISMSMT")?mtConf.getProperty("TMPSISMSMT"):"1000");

	        String alertMobilesStr = mtConf.getProperty("ALERTMOBILES");
			if(alertMobilesStr == null || "".equals(alertMobilesStr.trim()))
			{
				ALERTMOBILES = new String[]{"13800000001","13800000002"};
			}
			else
			{
				String[] alertMobileArray = alertMobilesStr.split(",");
				// As with priorities, a value of only commas yields an empty array and takes this
				// second default pair.
				if(alertMobileArray!=null && alertMobileArray.length>0)
				{
					ALERTMOBILES = new String[alertMobileArray.length];  
					for(int i = 0;i<alertMobileArray.length;i++)
					{
						ALERTMOBILES[i]=alertMobileArray[i];
					}
				}
				else
				{
					ALERTMOBILES = new String[]{"13800000003","13800000004"};
				}
			}

            String bcMobileStr = mtConf.getProperty("BCMOBILES");
            // Builds a quoted list, e.g. "a,b" becomes "'a','b','0'"; the closing '0' ends the
            // list without a trailing comma and makes an empty setting yield "'0'".
            BCMOBILES = new String("");
            if( bcMobileStr != null && ! "".equals(bcMobileStr.trim()) ) {
                String[] bcMobileArray = bcMobileStr.split(",");
                if( bcMobileArray != null && bcMobileArray.length > 0 ) {
                    for( int i = 0; i < bcMobileArray.length; i++ ) {
                        BCMOBILES += "'" + bcMobileArray[i] + "',";
                    }
                    BCMOBILES += "'0'";
                } else BCMOBILES = "'0'";
            } else BCMOBILES = new String("'0'");

			// Logged only after every field above was parsed without an exception.
			LOG.info("加载mt.properties配置成功");
			
			LOG.info("CMCC_MSGSRC:"+CMCC_MSGSRC);
			LOG.info("CMCC_SERVICECODE:"+CMCC_SERVICECODE);
			LOG.info("CMCC_SERVICENUMBER:"+CMCC_SERVICENUMBER);	
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			LOG.error("加载mt.properties配置失败FileNotFoundException err:"+e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			LOG.error("加载mt.properties配置失败IOException err:"+e.getMessage());
		}catch (Exception e) {
			e.printStackTrace();
			LOG.error("加载mt.properties配置失败Exception err:"+e.getMessage());
		} finally {
			// Closed whether or not the load succeeded; a close failure is ignored.
			if (is != null) {
				try {
					is.close();
					is = null;
				} catch (IOException e) {
				}
			}
		}
	}
	
	/**
	 * Forces one load, so the parsing and its log output can be checked outside the application.
	 */
	public static void main(String[] args) {
		SysMtConf.getInstance();
	}
	
}
