/*
 * Declares nothing beyond BaseResult, so it carries only the base result fields.
 */
package com.valsatro.monkeyking.bean;

public class LongApplyResult extends BaseResult {

}
