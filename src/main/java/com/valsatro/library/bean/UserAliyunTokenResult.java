/*
 * Holds a credentials result: a BaseResult carrying one nested CredentialsBean with an access key
 * id, key secret, expiration and security token, all as strings. Callers reach the nested object
 * through getCredentials, which returns null until setCredentials is called, so they must check it
 * before reading its fields.
 */
package com.valsatro.library.bean;

import com.valsatro.library.base.SerializableBaseBean;

public class UserAliyunTokenResult extends BaseResult {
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

    public void setCredentials(CredentialsBean Credentials) {
        this.Credentials = Credentials;
    }

    /**
     * Static nested class, so it can be created without an outer instance; every field is a
     * string, so Expiration is neither parsed nor compared with the clock here.
     */
    public static class CredentialsBean extends SerializableBaseBean {
        /**
         * These field names start with capitals, unlike the other beans, and any reflection-based
         * mapping that works from field names sees them exactly as written.
         */
        private String AccessKeySecret;
        private String AccessKeyId;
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

        public void setAccessKeySecret(String AccessKeySecret) {
            this.AccessKeySecret = AccessKeySecret;
        }

        public String getAccessKeyId() {
            return AccessKeyId;
        }

        public void setAccessKeyId(String AccessKeyId) {
            this.AccessKeyId = AccessKeyId;
        }

        public String getExpiration() {
            return Expiration;
        }

        public void setExpiration(String Expiration) {
            this.Expiration = Expiration;
        }

        public String getSecurityToken() {
            return SecurityToken;
        }

        public void setSecurityToken(String SecurityToken) {
            this.SecurityToken = SecurityToken;
        }
    }
}
