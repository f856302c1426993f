package smssend;

public class NumberUtil {
	/**
	 * Two lowercase hex digits a byte with no separators, as CmppLongMessage writes long parts.
	 */
	public static String bytes2hexnospace(byte[] b) {
		return CmppLongMessage.bytesToHexStr(b);
	}
}
