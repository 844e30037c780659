/*
 * Carries only the code, msg and errCode inherited from BaseResult.
 */
package com.valsatro.monkeyking.bean;

public class BindThirdResult extends BaseResult {

}
