/*
 * Holds one CredentialsBean that has four String fields. The outer toString embeds the inner
 * bean's own toString text.
 */
package com.ixvevik.sineo.library.bean;

import com.valsatro.monkeyking.bean.BaseResult;
import com.ixvevik.sineo.library.base.BaseBean;

public class UserAliyunTokenResult extends BaseResult {
	/**
	 * The field name begins with a capital C, so setCredentials can assign it without this.; the
	 * lowercase parameter is a different identifier.
	 */
	private CredentialsBean Credentials;

	@Override
	public String toString() {
		return "UserAliyunTokenResult{" +
				"Credentials=" + Credentials +
				'}';
	}

	public CredentialsBean getCredentials() {
		return Credentials;
	}

	public void setCredentials(CredentialsBean credentials) {
		Credentials = credentials;
	}

	/**
	 * Static nested, so it can be created without an enclosing UserAliyunTokenResult instance.
	 */
	public static class CredentialsBean extends BaseBean{
		private String AccessKeySecret;
		private String AccessKeyId;
		/**
		 * Expiration is kept as an unparsed String, and nothing in this class checks it against
		 * the current time.
		 */
		private String Expiration;
		private String SecurityToken;

		@Override
		public String toString() {
			return "CredentialsBean{" +
					"AccessKeySecret='" + AccessKeySecret + '\'' +
					", AccessKeyId='" + AccessKeyId + '\'' +
					", Expiration='" + Expiration + '\'' +
					", SecurityToken='" + SecurityToken + '\'' +
					'}';
		}

		public String getAccessKeySecret() {
			return AccessKeySecret;
		}

		public void setAccessKeySecret(String accessKeySecret) {
			AccessKeySecret = accessKeySecret;
		}

		public String getAccessKeyId() {
			return AccessKeyId;
		}

		public void setAccessKeyId(String accessKeyId) {
			AccessKeyId = accessKeyId;
		}

		public String getExpiration() {
			return Expiration;
		}

		public void setExpiration(String expiration) {
			Expiration = expiration;
		}

		public String getSecurityToken() {
			return SecurityToken;
		}

		public void setSecurityToken(String securityToken) {
			SecurityToken = securityToken;
		}
	}
}
