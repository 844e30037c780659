/*
 * Three states, SHARE, LOGIN and BIND, with ordinals 0, 1 and 2.
 */
package com.valsatro.monkeyking;

public enum WxStatus {
	SHARE, LOGIN, BIND

}
