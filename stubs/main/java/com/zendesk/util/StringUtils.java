// Stand-in for Zendesk's com.zendesk.util.StringUtils: isNumeric, handed on to commons-lang3.
package com.zendesk.util;

public class StringUtils {
    public static boolean isNumeric(String text) {
        return org.apache.commons.lang3.StringUtils.isNumeric(text);
    }
}
