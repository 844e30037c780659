// Stand-in for ShareSDK's entry point: getPlatform gives the named share channel.
package cn.sharesdk.framework;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
