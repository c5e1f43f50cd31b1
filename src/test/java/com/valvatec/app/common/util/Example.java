/*
 * Runs the library end to end on the photo named by the image system property. It copies the photo
 * into the app's photos folder under a generated JPEG name and checks the copy's MD5 against the
 * original. It then stamps the current date into the copy's EXIF data, reads it back with its
 * weekday, and hands the copy to the media scanner, waiting for the provider's Uri. Results only
 * go to standard output; nothing is asserted, so a failed step shows up as a printed false, null
 * or message.
 */
package com.valvatec.app.common.util;

import android.content.Context;
import android.net.Uri;

import com.valvatec.app.common.util.stubs.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Date;

/**
 * The library's example, as an app would use it on a photo:
 * mvn -q test -Dtest=Example -Dimage=photo.jpg
 * Robolectric plays the host: its application is the Context, and the stubs/ media provider
 * stands in for Android's.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        String image = System.getProperty("image");
        if (image == null) {
            throw new IllegalArgumentException("give the photo with -Dimage=path/to/photo.jpg");
        }
        Context context = RuntimeEnvironment.getApplication();
        // The provider must be registered under the "media" authority before scanMediaFile runs,
        // or the scan has nothing to reach.
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, "media");

        File original = new File(image);
        File copy = new File(FileUtils.getOrCreateDir(context, "photos"), FileUtils.generateJpegName());
        System.out.println("copied: " + FileUtils.copyFile(original, copy) + " to " + copy);
        String md5 = Md5Utils.md5File(copy);
        System.out.println("copy's MD5: " + md5 + ", matches the original: "
                + Md5Utils.verifyMd5(original, md5));

        ImageSaver.stampCurrentDateTime(copy.getPath());
        // Reading back right after stamping shows the stored time at whole-second precision.
        Date date = DateUtils.readExifDate(copy.getPath());
        System.out.println("EXIF date: " + DateUtils.formatDateTime(date) + ", "
                + DateUtils.getWeekdayName(context, DateUtils.formatDate(date, DateUtils.dateDashPattern)));

        ImageSaver.scanMediaFile(context, copy.getPath());
        // awaitScan polls for up to five seconds. A missing Uri is printed instead of failing the
        // run.
        Uri uri = MediaScanTest.awaitScan(media, copy.getCanonicalPath());
        System.out.println("media scan: " + (uri == null ? "no Uri within 5 s" : uri));
    }
}
