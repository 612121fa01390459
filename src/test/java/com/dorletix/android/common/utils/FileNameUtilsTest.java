/*
 * Pins the hashing helpers of FileNameUtils to known values: md5Hex and md5Short over strings,
 * hashToInt and stableHash over hex text, and fileMd5 over a file's bytes. Empty or null input
 * gives null or 0 rather than a hash.
 */
package com.dorletix.android.common.utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileNameUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void md5IsLowercaseHexAndTheShortFormIsItsMiddle() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", FileNameUtils.md5Hex("abc"));
        // md5Short is characters 8 to 23 of md5Hex: for "abc" the full hash
        // 900150983cd24fb0d6963f7d28e17f72 yields 3cd24fb0d6963f7d.
        assertEquals("3cd24fb0d6963f7d", FileNameUtils.md5Short("abc"));
        assertNull(FileNameUtils.md5Hex(""));
        assertNull(FileNameUtils.md5Short(null));
    }

    @Test
    public void hashToIntKeepsTheLastSevenHexDigits() {
        assertEquals(0x2345678, FileNameUtils.hashToInt("12345678"));
        // Dashes are dropped before parsing, so "a-b-c" reads as hex abc, and "12345678" keeps
        // only 2345678.
        assertEquals(0xabc, FileNameUtils.hashToInt("a-b-c"));
        assertEquals(0, FileNameUtils.hashToInt(null));
        assertEquals(0, FileNameUtils.hashToInt("--"));
    }

    @Test(expected = NumberFormatException.class)
    public void hashToIntRejectsNonHex() {
        FileNameUtils.hashToInt("xyz");
    }

    @Test
    public void stableHashFallsBackToTheSecondString() {
        // A non-empty first string decides the hash alone; an empty one hands over to the second.
        assertEquals(FileNameUtils.stableHash("id", "other"), FileNameUtils.stableHash("id", "x"));
        assertEquals(FileNameUtils.stableHash("other", null), FileNameUtils.stableHash("", "other"));
        assertEquals(0, FileNameUtils.stableHash("", ""));
    }

    @Test
    public void fileMd5IsUppercaseHexAndAMissingFileGivesItsName() throws Exception {
        File file = tmp.newFile("a.bin");
        FileOutputStream out = new FileOutputStream(file);
        out.write("abc".getBytes("UTF-8"));
        out.close();
        // Unlike md5Hex, fileMd5 prints the same digest in uppercase hex.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", FileNameUtils.fileMd5(file.getPath()));
        String missing = new File(tmp.getRoot(), "none.bin").getPath();
        assertEquals(missing, FileNameUtils.fileMd5(missing));
    }
}
