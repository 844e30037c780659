/*
 * Process-wide static holders shared across screens: the upload endpoint, image path and name
 * lists, several string maps, a login flag, and the platform types with their type-name strings.
 * Each field is a mutable static, so every screen reads and changes the same instances.
 */
package com.valsatro.monkeyking;

import com.valsatro.library.util.AppConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.TreeMap;

public class ShareConfig {

    public static final String UPLOAD_URL = AppConfig.getApiUrl() + "user/file/upload";
    public static ArrayList<String> imagePaths = new ArrayList<>();

    public static ArrayList<String> imageNames = new ArrayList<>();

    public static TreeMap<String, String> orderMap = new TreeMap<>();

    public static TreeMap<String, String> shareMap = new TreeMap<>();

    public static TreeMap<String, String> payMap = new TreeMap<>();

    /**
     * Orders keys by integer value, so "9" sorts before "10" where plain string order would put
     * "10" first. Keys must parse as decimal integers or parseInt throws NumberFormatException,
     * and a null key compares equal to any other key.
     */
    public static TreeMap<String, String> sortedIdMap = new TreeMap<>(new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            return compareNumeric((String)o1, (String)o2);
        }
        public int compareNumeric(String s1, String s2) {
            if (s1==null || s2==null)
                return 0;
            return (Integer.parseInt(s1) - Integer.parseInt(s2));
        }
    });

    public static TreeMap<String, String> cityMap = new TreeMap<>();

    public static TreeMap<String, String> siteMap = new TreeMap<>();

    public static TreeMap<String, String> carMap = new TreeMap<>();

    public static boolean loginFlag = false;

    public enum PlatformType {

        QQ("QQ"),

        WEIXIN("ZUCHE_WEIXIN"),

        WEIBO("WEIBO"),

        ALIPAY("ALIPAY");

        /**
         * Value returned by getTypeName; for WEIXIN it differs from the constant's own name.
         */
        String typeName;

        PlatformType(String type) {
            typeName = type;
        }

        public String getTypeName() {
            return typeName;
        }

    }
}
