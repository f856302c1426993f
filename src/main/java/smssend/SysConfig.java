package smssend;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds the audit switches as static fields, behind a single instance created on first use.
 */
public class SysConfig {
	private static final Log LOG = LogFactory.getLog(SysConfig.class);

	private static boolean isinit = false;
	private static long NOW = 0;
	/**
	 * 1000 * 60 * 30 = 1,800,000 ms, which is 30 minutes.
	 */
	private static long INTERVAL = 1000 * 60 * 30;
	public static boolean MUST_VERIFY = false; // 发送短信是否须要审核
	public static boolean MUST_FILTER = false; //审核通过后的短信是否进行过滤
	public static Map<Integer, Integer> AUDIT_LEVEL = new HashMap<Integer, Integer>();

	private Connection conn = null;
	
	private SysConfig(Connection conn) {
		init(conn);
	}
	

	private static SysConfig sysConfig = null;

	/**
	 * The first call creates the instance and loads; later calls reload through conn once INTERVAL
	 * has passed or after a failed load.
	 */
	public static synchronized SysConfig getInstance(Connection conn) {

		if (sysConfig == null) {
			sysConfig = new SysConfig(conn);
		} else {
			sysConfig.init(conn);
		}
	    return sysConfig;
	}

	private synchronized void  init(Connection conn) {

		// Loading is skipped if it already ran within the last INTERVAL.
		if (isinit
				&& (System.currentTimeMillis() - NOW) < INTERVAL) {
			return;
		}
		
		LOG.info("短信审核初始化.....");
		// The flag and timestamp are set before loading; a failed load clears the flag so the
		// next call loads again.
		isinit = true;
		NOW = System.currentTimeMillis();
		
		try {
			SysUtil.initSwitch(conn);
			SysUtil.initAuditLevel(conn);
		} catch (Exception e) {
			LOG.error("加载开关变量出错");
			e.printStackTrace();
			isinit = false;
		}

	}

}
