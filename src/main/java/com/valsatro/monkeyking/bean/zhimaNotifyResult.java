/*
 * Adds nothing to BaseResult and only gives this reply its own type.
 */
package com.valsatro.monkeyking.bean;

public class zhimaNotifyResult extends BaseResult {

}
