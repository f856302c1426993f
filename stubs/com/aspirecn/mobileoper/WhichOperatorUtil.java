/*
 * Stand-in for the outside operator-lookup library com.aspirecn.mobileoper, which no registry
 * serves. Only the member this project calls; it decides through the project's own number
 * sections: a number whose section is in MO_BJ is China Mobile.
 */
package com.aspirecn.mobileoper;

import java.sql.Connection;

import smssend.MobileVerifyNew;

public class WhichOperatorUtil {

	public static boolean isCMCC(Connection con, String mobile) {
		return MobileVerifyNew.getMobileType(con, mobile) == 1;
	}
}
