package com.valsatro.monkeyking.bean;

/**
 * Declares no fields of its own; all content comes from BaseResult.
 */
public class UpdateMessageResult extends BaseResult {
}
