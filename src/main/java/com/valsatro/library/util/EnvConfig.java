/*
 * Holds the current server environment as a static int set through setEnv. From it come the API
 * and web base URLs and a server code. A system property can override either base URL before env
 * is consulted, and an unknown env value falls back to the test URLs and code "01".
 */
package com.valsatro.library.util;

/**
 * 配置 服务环境
 */
public class EnvConfig
{
    /** 测试环境 */
    public static final int ENV_DEBUG = 0;
    /** 预上线环境 */
    public static final int ENV_PRERELEASE = 1;
    /** 线上环境 */
    public static final int ENV_RELEASE = 2;
    /**  dev环境*/
    public static final int ENV_DEV = 3;

    /**
     * Starts at 0, the ENV_DEBUG value, so lookups before setEnv use the test environment.
     */
    private static int env;

    public static int getEnv()
    {
        return env;
    }

    public static void setEnv(int env)
    {
        EnvConfig.env = env;
    }

    /**
     * 是否线上环境
     */
    public static boolean isRelease()
    {
        return env == ENV_RELEASE;
    }

    /**
     * 获取API的根地址
     */
    public static String getApiBaseUrl()
    {
        // A non-null property wins over env in every environment and redirects all API lookups.
        String apiBase = System.getProperty("monkeyking.api.base");
        if (apiBase != null) return apiBase;
        String apiBaseUrl = "https://test-api.app.example/";

        switch (env)
        {
            case ENV_DEBUG:
                apiBaseUrl = "https://test-api.app.example/";
                break;

            case ENV_PRERELEASE:
                apiBaseUrl = "https://pre-api.app.example/";
                break;

            case ENV_RELEASE:
                apiBaseUrl = "https://apiapp.app.example/";
                break;

            case ENV_DEV:
                apiBaseUrl = "https://dev-api.app.example/";
                break;
            default:
                break;
        }

        return apiBaseUrl;
    }

    /**
     * 获取Web的根地址
     */
    public static String getWebBaseUrl()
    {
        String webBase = System.getProperty("monkeyking.web.base");
        if (webBase != null) return webBase;
        String webBaseUrl = "https://test-m.app.example/";

        switch (env)
        {
            case ENV_DEBUG:
                webBaseUrl = "https://test-m.app.example/";
                break;

            case ENV_PRERELEASE:
			// Prerelease and release share one web host, while their API hosts differ.
			case ENV_RELEASE:
                webBaseUrl = "https://m.app.example/";
                break;

			case ENV_DEV:
                webBaseUrl = "https://dev-m.app.example/";
                break;

            default:
                break;
        }

        return webBaseUrl;
    }

    /**
     * 获取当前环境对应的code
     */
    public static String getServerCode()
    {
        String serverCode = "01";

        // Debug and dev give "01", and prerelease and release give "00".
        switch (env)
        {
            case ENV_DEBUG:
			case ENV_DEV:
                serverCode = "01";
                break;

            case ENV_PRERELEASE:
			case ENV_RELEASE:
                serverCode = "00";
                break;

            default:
                break;
        }

        return serverCode;
    }
}
