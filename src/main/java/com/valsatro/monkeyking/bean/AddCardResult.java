/*
 * Holds a response with a code, a message and a tn value, all strings. toJson writes an
 * AddCardResult to JSON with Gson, and parse builds a new AddCardResult from a JSON string by
 * matching the keys code, msg and tn to fields.
 */
package com.valsatro.monkeyking.bean;

import com.google.gson.Gson;

import org.json.JSONException;

public class AddCardResult extends BaseEntity
{
	
	private static final long serialVersionUID = -217752034354834023L;
	private String code;
	private String msg;
	private String tn;
	
	public String getCode()
	{
		return code;
	}
	
	public void setCode(String code)
	{
		this.code = code;
	}
	
	public String getMsg()
	{
		return msg;
	}
	
	public void setMsg(String msg)
	{
		this.msg = msg;
	}
	
	public String getTn()
	{
		return tn;
	}
	
	public void setTn(String tn)
	{
		this.tn = tn;
	}
	
	/**
	 * Package access here means BaseEntity declares toJson with package access, so the public
	 * toJson in other entities is only a wider override.
	 */
	@Override
	String toJson(BaseEntity entity)
	{
		String json = null;
		if (null != entity && entity instanceof AddCardResult)
		{
			Gson gson = new Gson();
			json = gson.toJson(entity);
		}
		return json;
	}
	
	@Override
	Object parse(String json) throws JSONException
	{
		// Returns a new object rather than filling this one; Gson gives null for a null string,
		// and malformed JSON throws Gson's JsonSyntaxException, not the declared JSONException.
		Gson gson = new Gson();
		return gson.fromJson(json, AddCardResult.class);
	}
	
	@Override
	void release()
	{
	}
	
	@Override
	public String toString()
	{
		return "AddCardResult [code=" + code + ", msg=" + msg + ", tn=" + tn + "]";
	}
	
}
