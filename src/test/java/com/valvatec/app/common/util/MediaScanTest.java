/*
 * Checks that ImageSaver and MediaScanner pass saved images on to the "media" provider registered
 * in each test. The scan reaches the provider on a background thread, so awaitScan polls the
 * provider's index rather than reading it at once. The expected Uris rely on the provider
 * numbering paths by the order in which they first arrive.
 */
package com.valvatec.app.common.util;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.valvatec.app.common.util.stubs.MediaProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaScanTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Waits up to five seconds for the scan's background thread to reach the provider. */
    static Uri awaitScan(MediaProvider media, String path) throws InterruptedException {
        // 100 tries at 50 ms each give the five-second limit. The loop ends early once the path is
        // indexed.
        for (int i = 0; i < 100 && media.uriOf(path) == null; i++) {
            Thread.sleep(50);
        }
        return media.uriOf(path);
    }

    // A saved image reaches the media provider.
    @Test
    public void scanMediaFileHandsFileToProvider() throws Exception {
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, "media");
        // The canonical path is used because the provider matches paths by exact string, and
        // awaitScan looks up the same string.
        String path = tmp.newFile("saved.jpg").getCanonicalPath();
        ImageSaver.scanMediaFile(RuntimeEnvironment.getApplication(), path);
        // The first path indexed in this provider gets id 1.
        assertEquals("content://media/external/file/1", String.valueOf(awaitScan(media, path)));
    }

    // More images than the three image types: every one still reaches the provider.
    @Test
    public void scanImagesScansEveryPath() throws Exception {
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, "media");
        String[] paths = new String[4];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = tmp.newFile("img" + i + (i % 2 == 0 ? ".jpg" : ".png")).getCanonicalPath();
        }
        new MediaScanner(RuntimeEnvironment.getApplication()).scanImages(paths);
        // Id 4 for the last path means four distinct paths were indexed in this provider, so every
        // path was scanned, including those beyond the three image types.
        assertEquals("content://media/external/file/4", String.valueOf(awaitScan(media, paths[3])));
    }
}
