/*
 * Compiles a regex and returns a matcher already positioned at its first match, or null when the
 * string contains no match.
 */
package com.sg.calnovan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SGRegUtil {
    public static Matcher regMatch(final String regex, final String str) {
        return regMatch(regex, str, false);
    }

    /**
     * The pattern is compiled on every call. Because find() has already run, callers can read
     * groups from the returned matcher straight away, and calling find() again moves to the next
     * match.
     */
    public static Matcher regMatch(final String regex, final String str,
                                   boolean caseInsensitive) {
        Pattern pattern = Pattern.compile(regex,
                caseInsensitive ? Pattern.CASE_INSENSITIVE : 0);
        Matcher matcher = pattern.matcher(str);
        return matcher.find() ? matcher : null;
    }
}
