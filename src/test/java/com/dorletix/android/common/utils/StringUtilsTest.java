/*
 * Pins StringUtils at its edges: truncation with a trimmed suffix, literal splitting, blank
 * checks, full-width to ASCII folding, integer syntax and joining, including the null and empty
 * cases.
 */
package com.dorletix.android.common.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StringUtilsTest {

    @Test
    public void truncateCutsAtMaxCharsAndAppendsTheTrimmedSuffix() {
        // The suffix is trimmed before it is appended, so " ... " adds "..." after the first three
        // characters.
        assertEquals("abc...", StringUtils.truncate("abcdef", 3, " ... "));
        assertEquals("abc", StringUtils.truncate("abc", 3, "..."));
        assertEquals("abc", StringUtils.truncate("abcdef", 3, null));
        // A whitespace-only input comes back empty, with no suffix added.
        assertEquals("", StringUtils.truncate("  ", 3, "..."));
    }

    @Test
    public void splitIsLiteralAndKeepsTheTail() {
        // The input is trimmed and "." is matched literally, not as a regex; the trailing
        // delimiter still yields an empty last element.
        assertArrayEquals(new String[]{"a", "b", ""}, StringUtils.split(" a.b. ", "."));
        assertArrayEquals(new String[]{"x", "y"}, StringUtils.split("x||y", "||"));
        // With no delimiter present the result is an empty array, not the whole input.
        assertArrayEquals(new String[0], StringUtils.split("abc", ","));
    }

    @Test
    public void blankMeansNullOrWhitespace() {
        assertTrue(StringUtils.isBlank(null));
        assertTrue(StringUtils.isBlank(" \t"));
        assertFalse(StringUtils.isBlank(" a "));
        assertTrue(StringUtils.anyBlank("a", " ", "b"));
        assertFalse(StringUtils.anyBlank("a", "b"));
        assertEquals("", StringUtils.nullToEmpty(null));
        assertEquals(" ", StringUtils.nullToEmpty(" "));
    }

    @Test
    public void fullWidthFormsBecomeAscii() {
        // The ideographic space U+3000 becomes an ASCII space, just as full-width letters, digits
        // and marks become their ASCII forms.
        assertEquals("A1! x", StringUtils.toHalfWidth("Ａ１！\u3000x"));
        assertEquals("", StringUtils.toHalfWidth(null));
    }

    @Test
    public void integersAllowOneLeadingMinusOnly() {
        assertTrue(StringUtils.isInteger("-12"));
        assertFalse(StringUtils.isInteger("1.2"));
        assertFalse(StringUtils.isInteger("--1"));
    }

    @Test
    public void joinSkipsANullSeparator() {
        assertEquals("a,b", StringUtils.join(new String[]{"a", "b"}, ","));
        assertEquals("ab", StringUtils.join(new String[]{"a", "b"}, null));
        assertEquals("", StringUtils.join(null, ","));
    }
}
