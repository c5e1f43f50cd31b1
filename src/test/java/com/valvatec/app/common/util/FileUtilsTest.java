/*
 * Checks the FileUtils helpers for app folders, file extensions, copying and generated names under
 * Robolectric. The folder tests set the external-storage state through ShadowEnvironment before
 * calling getOrCreateDir, because that state decides whether the folder goes under external
 * storage or under the app's files directory. The copy tests use a temporary folder, and the name
 * tests check only the shape of the generated names.
 */
package com.valvatec.app.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // App folders and file extensions.
    @Test
    public void getOrCreateDirUsesExternalStorageWhenMounted() {
        // The storage state is set before the call because getOrCreateDir chooses its base folder
        // from that state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = FileUtils.getOrCreateDir(RuntimeEnvironment.getApplication(), "photos");
        assertEquals(new File(Environment.getExternalStorageDirectory(), "photos"), dir);
        assertTrue(dir.isDirectory());
    }

    @Test
    public void getOrCreateDirFallsBackToFilesDir() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // While storage is unmounted there is no external path, which is what sends getOrCreateDir
        // to the files directory.
        assertNull(FileUtils.getExternalStoragePath());
        File dir = FileUtils.getOrCreateDir(context, "photos");
        assertEquals(new File(context.getFilesDir(), "photos"), dir);
        assertTrue(dir.isDirectory());
    }

    @Test
    public void fileExtensions() {
        // Only the last dot counts, so "a.tar.gz" gives ".gz". A name whose only dot leads it, or
        // that has no dot, has no extension.
        assertEquals(".gz", FileUtils.getFileExtension("a.tar.gz"));
        assertEquals("", FileUtils.getFileExtension(".nomedia"));
        assertEquals("", FileUtils.getFileExtension("README"));
    }

    // Copying files and streams.
    @Test
    public void copyFileCopiesBytes() throws Exception {
        File from = tmp.newFile("from.bin");
        // 3000 bytes hold every byte value several times over, negative ones included, so any byte
        // altered in the copy shows up.
        byte[] bytes = new byte[3000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        Files.write(from.toPath(), bytes);
        File to = new File(tmp.getRoot(), "to.bin");
        assertTrue(FileUtils.copyFile(from, to));
        assertArrayEquals(bytes, Files.readAllBytes(to.toPath()));
    }

    @Test
    public void copyFailuresGiveFalse() {
        // A missing source, and a destination that is a directory, both give false rather than an
        // exception.
        assertFalse(FileUtils.copyFile(new File(tmp.getRoot(), "none"), new File(tmp.getRoot(), "to")));
        assertFalse(FileUtils.writeStreamToFile(new ByteArrayInputStream(new byte[1]), tmp.getRoot()));
    }

    // Generated file names.
    @Test
    public void generatedNames() {
        // Names are 19 digits. Only the jpg, png and gif extensions are kept, lowercased, while
        // bmp is dropped.
        assertTrue(FileUtils.generateFileName("IMG.JPG").matches("\\d{19}\\.jpg"));
        assertTrue(FileUtils.generateFileName("a.png").matches("\\d{19}\\.png"));
        assertTrue(FileUtils.generateFileName("a.gif").matches("\\d{19}\\.gif"));
        assertTrue(FileUtils.generateFileName("a.bmp").matches("\\d{19}"));
        // The leading dot is kept and only the last extension follows the digits. A lone ".jpg"
        // counts as a name with no extension, as in getFileExtension(".nomedia").
        assertTrue(FileUtils.generateFileNameWithExt(".enc.jpg").matches("\\.\\d{19}\\.jpg"));
        assertTrue(FileUtils.generateFileNameWithExt(".jpg").matches("\\.\\d{19}"));
        assertTrue(FileUtils.generateJpegName().matches("\\d{19}\\.jpg"));
    }
}
