/*
 * Splits a text into SMS-sized parts. Text that fits in 140 UTF-16 bytes comes back unchanged.
 * Longer text is cut into 134-byte chunks, and each chunk gets a 6-byte concatenation header and
 * is returned as a hex string. sendLongMessage drives the split, using byteAdd to join header and
 * chunk and bytesToHexStr to render each part. main runs it on a sample text with reference 78,
 * and the remaining static helpers stand alone.
 */
package smssend;

import java.util.Vector;

public class CmppLongMessage {
	public static void main(String[] args) {
			
		String text = "中新网12月3日电 据香港《文汇报》报道，临近年尾，香港应届毕业生就业情况终现曙光。大学联校就业数据库最新数据显示，今年9月至11月接获的职位数目，较去年同期增加10%，是近7季以来首次录得反弹，是良好势头的开始，但仍较2007年同期少20%多.";
  		String[] parts=sendLongMessage(text,78);
		for (int i=0;i<parts.length;i++){
			System.out.println("第"+(i+1)+"条短信:\n"+parts[i]);
		}
		
	} 

	/**
	 * Only the low 8 bits of mark go into the header as the reference value. Any exception while
	 * encoding or splitting is printed, and null is returned.
	 */
	public static String[] sendLongMessage(String message,int mark) {
		try {
			
			byte[] messageUCS2 = message.getBytes("UnicodeBigUnmarked");
			int messageUCS2Len = messageUCS2.length;
			// 70 UCS2 characters per single message
			int maxMessageLen = 70*2;
			if (messageUCS2Len > maxMessageLen) {	
				// each part loses 6 bytes to the user data header
				int messageUCS2Count = 0;
				// Ceiling division: 300 bytes gives 300/134 = 2 remainder 32, so 3 parts covering
				// bytes 0-133, 134-267 and 268-299. The chunk size is even, so each chunk holds
				// whole 2-byte units.
				if(messageUCS2Len % (maxMessageLen-6) == 0){
					messageUCS2Count = messageUCS2Len / (maxMessageLen-6);
				}else{
					messageUCS2Count= messageUCS2Len / (maxMessageLen-6) + 1;
				}
				// UDH: header length, concatenation IEI, IE length, reference, total parts, part number
				byte[] tp_udhiHead = new byte[6];
				tp_udhiHead[0] = (byte)0x05;
				tp_udhiHead[1] = (byte)0x00;
				tp_udhiHead[2] = (byte)0x03;
				tp_udhiHead[3] = (byte)(mark);
				tp_udhiHead[4] = (byte)messageUCS2Count;
				tp_udhiHead[5] = (byte)0x01;
				String[] content=new String[messageUCS2Count]; 
				for (int i = 0; i < messageUCS2Count; i++) {

					// The one header array is reused with only the part number changed; byteAdd
					// copies it, so earlier parts keep their own number.
					tp_udhiHead[5] = (byte) (i+1);
					byte[] msgContent;
					if (i != messageUCS2Count - 1)
						msgContent = byteAdd(tp_udhiHead, messageUCS2, (i * (maxMessageLen-6)),
						(i + 1) * (maxMessageLen-6));
					else
						msgContent = byteAdd(tp_udhiHead, messageUCS2, (i * (maxMessageLen-6)), messageUCS2Len);
					content[i]=bytesToHexStr(msgContent);	
				}
				return 	content;			
			}
			else{
				// Short text is returned as the original string rather than hex, so callers see a
				// different format in this case.
				String[] content=new String[1]; 
				content[0]=message; 
				return content;
			}
								
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	} 
	
	/**
	 * Appends each byte's signed decimal value with no separator, so {1, -2} gives "1-2".
	 */
	public static String ByteToString(byte[] b){
        String out = "";
        for (int i = 0; i < b.length; i++)
        {
            out += b[i];
        }
        
        return out;
}
	
	/**
	 * Each byte becomes two lowercase hex digits. Masking with 0xff turns -1 into "ff" rather than
	 * a negative number.
	 */
	static String bytesToHexStr(byte[] b) { 
	    if (b == null)
	        return "";
	    StringBuffer strBuffer = new StringBuffer(b.length * 3); 
	    
	    int j=0;
	    String temp = "";
	    int num =0;
	    for (int i = 0; i < b.length; i++) { 
	        temp = Integer.toHexString(b[i] & 0xff);
	        num = temp.length(); 
	        for (j = 0; j < 2 - num; j++) { 
	            temp = "0" + temp; 
	        }
	        strBuffer.append(temp);
	    } 
	    return strBuffer.toString(); 
	}
	/**
	 * Returns src followed by add[start, end), and needs 0 <= start <= end <= add.length.
	 */
	public static byte[] byteAdd(byte[] src, byte[] add, int start, int end)
	{
		byte[] dst = new byte[src.length + end - start];
	
		for (int i = 0; i < src.length; i++)
			dst[i] = src[i];

		for (int i = 0; i < end - start; i++) {
			dst[src.length + i] = add[start + i];
		}
		return dst;
	}
	/**
	 * Prints and returns each char's binary code without leading zeros, each followed by a space.
	 */
	public String toBinary(String str) { 
	   char[] strChar=str.toCharArray(); 
	   String result=""; 
	   for(int i=0;i<strChar.length;i++){ 
	    result +=Integer.toBinaryString(strChar[i])+ " "; 
	    } 
	   System.out.println(result); 
	   return result; 
    }

	/**
	 * Splits into num pieces: the first num-1 hold 64 chars each and the last holds the rest.
	 * content must have at least 64*(num-1) chars, and num below 1 yields an empty array.
	 */
	public static String[] subsection(String content,int num){
		Vector vtcontent=new Vector();
		if(num>1){
		    for(int i=1;i<=num;i++)
		    {
		     if(i<num){
		      vtcontent.add(content.substring(0,64));
		      content=content.substring(64);
		      }                 
		      else{
		       vtcontent.add(content.substring(0));
		      }
		    }

		  }
		  else if(num==1){
			  vtcontent.add(content);
		  }
		
		String[] temparray=new String[vtcontent.size()];
		vtcontent.copyInto(temparray);
	  return temparray;
	}
	
}
