/*
 * Checks the MD5 helpers on text, files and streams against the known digest of "abc", the
 * case-insensitive file check in verifyMd5, and the self-inverse XOR helper. It runs as plain
 * JUnit without Robolectric, since none of these calls need Android classes. Null input gives null
 * and an unreadable file gives null or false, never an exception.
 */
package com.valvatec.app.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

public class Md5UtilsTest {

    /** MD5 of "abc": its second byte 0x01 needs padding, its first byte 0x90 is negative. */
    private static final String ABC = "900150983cd24fb0d6963f7d28e17f72";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // MD5 of text.
    @Test
    public void md5OfText() {
        assertEquals(ABC, Md5Utils.md5Hex("abc"));
        assertEquals(ABC, Md5Utils.toHex(Md5Utils.md5Bytes("abc")));
        assertEquals(ABC, Md5Utils.md5OfChars("abc"));
        assertNull(Md5Utils.md5Hex(null));
        assertNull(Md5Utils.toHex(null));
    }

    @Test
    public void md5OfCharsKeepsLowEightBits() {
        // md5OfChars keeps only each char's low eight bits: U+0161 has low byte 0x61, which is
        // 'a', so both hash alike.
        assertEquals(Md5Utils.md5OfChars("a"), Md5Utils.md5OfChars("\u0161"));
    }

    // MD5 of files and streams, and verifying a file.
    @Test
    public void md5OfFilesAndStreams() throws Exception {
        File f = tmp.newFile("abc.txt");
        Files.write(f.toPath(), "abc".getBytes());
        assertEquals(ABC, Md5Utils.md5File(f));
        assertEquals(ABC, Md5Utils.md5FilePath(f.getPath()));
        assertEquals(ABC, Md5Utils.md5Stream(new ByteArrayInputStream("abc".getBytes())));
        assertNull(Md5Utils.md5File(new File(tmp.getRoot(), "none")));
    }

    @Test
    public void verifyMd5IgnoresCaseAndSpace() throws Exception {
        File f = tmp.newFile("abc.txt");
        Files.write(f.toPath(), "abc".getBytes());
        // Surrounding whitespace and upper-case hex are accepted.
        assertTrue(Md5Utils.verifyMd5(f, " " + ABC.toUpperCase() + "\n"));
        // A wrong digest, a null digest and a missing file all give false.
        assertFalse(Md5Utils.verifyMd5(f, Md5Utils.md5Hex("abd")));
        assertFalse(Md5Utils.verifyMd5(f, null));
        assertFalse(Md5Utils.verifyMd5(new File(tmp.getRoot(), "none"), ABC));
    }

    // The XOR helper.
    @Test
    public void xorCharsIsItsOwnInverse() {
        // XOR with a fixed key turns 'A' (0x41) into '5' (0x35). Applying it twice restores the
        // text, non-Latin characters included.
        assertEquals("5", Md5Utils.xorChars("A"));
        assertEquals("Hello, 世界", Md5Utils.xorChars(Md5Utils.xorChars("Hello, 世界")));
    }
}
