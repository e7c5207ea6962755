/*
 * Builds the common report request: the member key, registration id and cell fields are encrypted
 * and Base64-encoded, fixed values from setting are added, and the map is posted through
 * ApiRequest to setting.serverUrl. Helpers test reply text and pipe-separated code lists.
 */
package com.quasarix.otoreport.library;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Builds the common report request (member key, service code, up to four parameters, cell data) and checks replies.
 */
public class ReportApi {

    public JSONObject request(String key, String regID, String service, String p4, String p5, String p6, String p7,
            String cid, String lac, String mcc, String mnc) {
        HashMap map = new HashMap();
        try {
            Crypto crypto = new Crypto();
            map.put("D0001", service);
            // The empty key makes Crypto use its app key; a null key, regID, cid or lac is
            // encrypted as "" rather than left out.
            map.put("1001", Crypto.encode(crypto.encrypt(key, "")));
            map.put("1111", Crypto.encode(crypto.encrypt(regID, "")));
            map.put("2020", Crypto.encode(crypto.encrypt(cid, "")));
            map.put("2121", Crypto.encode(crypto.encrypt(lac, "")));
            map.put("2222", optional(crypto, mcc));
            map.put("1212", optional(crypto, mnc));
            map.put("0100", optional(crypto, p4));
            map.put("0101", optional(crypto, p5));
            map.put("0110", optional(crypto, p6));
            map.put("0111", optional(crypto, p7));
        } catch (Exception e) {
            e.printStackTrace();
            // An encryption failure returns null before anything is sent, the same result a failed
            // send gives.
            return null;
        }
        map.put("K0101", setting.apiKey);
        map.put("N0101", setting.appName);
        map.put("N0111", setting.appLabel);
        map.put("V1001", "11");
        map.put("V1002", "3");
        map.put("V1003", "1");
        return new ApiRequest().send(setting.serverUrl, map);
    }

    private static String optional(Crypto crypto, String value) throws Exception {
        // Null or empty optional values are sent as "" instead of an encrypted empty text.
        return value == null || value.isEmpty() ? "" : Crypto.encode(crypto.encrypt(value, ""));
    }

    /**
     * The "0101" text of a reply holds data when it is a JSON array.
     */
    public boolean isValid(String text) {
        return text != null && text.trim().startsWith("[");
    }

    public static boolean contains(String text, String part) {
        return text != null && part != null && text.contains(part);
    }

    public static boolean isInList(String code, String pipeList) {
        // Both ends need pipes: "12" matches "|3|12|" but not "|312|" or "3|12".
        return contains(pipeList, "|" + code + "|");
    }
}
