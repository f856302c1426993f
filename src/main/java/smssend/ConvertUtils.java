/*
 * Joins array elements into one comma-separated string, so {1, 3} gives "1,3". Null or empty input
 * gives an empty string.
 */
package smssend;

public class ConvertUtils {
	public static String convertToStringByLongArray(Object[] args) {
		StringBuffer buffer = new StringBuffer();
		String string = "";
		if (args != null && args.length > 0) {
			for (Object str : args) {
				buffer.append(str).append(",");
			}
			String str = buffer.toString();
			string = str.substring(0, str.length() - 1);
			return string;
		}
		return string;
	}

	public static void main(String[] args) {
		System.out.println(convertToStringByLongArray(new Long[] { 1l, 3l }));
	}
}
