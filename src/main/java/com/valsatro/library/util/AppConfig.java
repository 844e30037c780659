/*
 * Maps a build-type string to an EnvConfig index and passes URL lookups to EnvConfig. The switch
 * runs on the literal "release", so getEnvIndex always returns ENV_RELEASE. The URL getters depend
 * only on what EnvConfig.setEnv stored.
 */
package com.valsatro.library.util;

/**
 * 发布包类型配置
 */
public class AppConfig
{
    /** 调试模式开关 */
	public static boolean debugMode = true;
	
    public static int getEnvIndex()
    {
        switch ("release")
        {
            case "debug":
                return EnvConfig.ENV_DEBUG;
            case "dev":
                return EnvConfig.ENV_DEV;
            case "prerelease":
                return EnvConfig.ENV_PRERELEASE;
            case "release":
                return EnvConfig.ENV_RELEASE;
            default:
				return EnvConfig.ENV_DEV;
        }
    }

	public static String getApiUrl()
	{
		return EnvConfig.getApiBaseUrl();
	}

	public static String getWebUrl()
	{
		return EnvConfig.getWebBaseUrl();
	}
}
