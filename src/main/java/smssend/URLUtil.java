/*
 * Looks up a key in a properties file at the classpath root, caching the loaded Properties in a
 * static field. Only the first call reads a file; later calls answer from that cached set whatever
 * fileName they pass. Lookups return null for a missing key or when loading throws.
 */
package smssend;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Logger;

public class URLUtil {
	private static Logger log=Logger.getLogger(URLUtil.class);
	static Properties properties = null;
	public static synchronized String getParam(String keyName,String fileName){
		String value = null;
		FileInputStream fileInputStream = null;
			try {
				if(properties!=null){
					value = properties.getProperty(keyName);
					return value;
				}else{
					// Assigned before loading, so the cache is non-null from here on even when the
					// load that follows fails.
					properties = new Properties();
					// The root path from getResource("/") is joined to fileName with no separator
					// added.
					File file = new File(URLUtil.class.getResource("/").getPath()+fileName);
					fileInputStream = new FileInputStream(file);
					properties.load(fileInputStream);  
					
					value = properties.getProperty(keyName);
				}
				return value;
			} catch (FileNotFoundException e1) {
				log.error("读取"+keyName+"基础路径异常", e1);
				return null;
			} catch (IOException e) {
				log.error("读取"+keyName+"IO错", e);
				return null;
			}finally{
				if(fileInputStream!=null){
					try {
						fileInputStream.close();
					} catch (IOException e) {
						log.error("关闭数据流IO错", e);
					}
				}
			}
	}
	public static void main(String[] args) {
		String param="";
		param=getParam("PATTERN_CUTMOBILENUM","mobileSection.properties");
		System.out.print("==="+param);
		System.out.println(param);
	}
}
