package com.renvenix.cms.server;

public class CmsClientStringUtil {
	/**
	 * True for null, an empty string or whitespace only, judged on the object's toString().
	 */
	public static boolean isNullSpace(Object str) {
		boolean ret = false;
		if (str != null) {
			if (str.toString().trim().equals("")) {
				ret = true;
			}
		} else {
			ret = true;
		}
		return ret;
	}

	/**
	 * 
	 * object가 null이면 "" 리턴하고 아니면 toString()Value를 리턴
	 * 
	 * @param str
	 * @return
	 */
	public static String getNullToSpace(Object str) {
		return str == null ? "" : str.toString();
	}

}
