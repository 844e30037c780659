/*
 * Response type with no fields of its own; it carries only what BaseResult defines.
 */
package com.valsatro.monkeyking.bean;

public class ExecuteResult extends BaseResult {

}
