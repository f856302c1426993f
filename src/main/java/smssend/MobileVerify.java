package smssend;

/**
 * Decides from the digits alone, with no connection: an 11-digit number outside the Unicom and
 * Telecom sections of mobileSection.properties is taken as China Mobile.
 */
public class MobileVerify {

	public static boolean isMobile(String mobile) {
		return mobile != null && mobile.matches("[0-9]{11}") && !MobileVerifyNew.isUnicomMobile(mobile)
				&& !MobileVerifyNew.isTelecoMobile(mobile);
	}
}
