/*
 * Carries only the code, msg and errCode it inherits from BaseResult.
 */
package com.valsatro.monkeyking.bean;

public class CarAddResult extends BaseResult {

}
