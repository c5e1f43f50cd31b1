/*
 * Checks that the EXIF date, orientation and GPS tags written to a small generated JPEG read back
 * as written. It also checks that the FileUtils string forms and the DateUtils Date forms agree on
 * the same tags. Each test makes a fresh image in a temporary folder, so no tags carry over
 * between tests.
 */
package com.valvatec.app.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Date;

import javax.imageio.ImageIO;

/** The EXIF date, orientation and GPS tags of a JPEG that the test makes. */
@RunWith(RobolectricTestRunner.class)
public class ExifTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static String jpeg(File dir) throws Exception {
        File f = new File(dir, "photo.jpg");
        // ImageIO writes a plain 8×8 JPEG with no EXIF block, which is why the first reads in each
        // test expect null.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f.getPath();
    }

    // The EXIF date.
    @Test
    public void exifDateRoundTrips() throws Exception {
        String path = jpeg(tmp.getRoot());
        assertNull(DateUtils.readExifDate(path));
        assertNull(FileUtils.readExifDateTime(path));

        DateUtils.writeExifDate(path, DateUtilsTest.march7());
        // FileUtils reads the date back in dashed form, yet writeExifDateTime below takes the
        // colon-separated EXIF form. Both round-trip to the same Date.
        assertEquals("2015-03-07 09:05:02", FileUtils.readExifDateTime(path));
        assertEquals(DateUtilsTest.march7(), DateUtils.readExifDate(path));

        FileUtils.writeExifDateTime(path, "2015:03:07 09:05:02");
        assertEquals(DateUtilsTest.march7(), DateUtils.readExifDate(path));
    }

    @Test
    public void stampCurrentDateTimeWritesNow() throws Exception {
        String path = jpeg(tmp.getRoot());
        // Truncating to whole seconds matches the EXIF date's precision. For example,
        // 1700000000123 becomes 1700000000000, so a stamp made in the same second still counts as
        // not earlier.
        long before = System.currentTimeMillis() / 1000 * 1000;
        ImageSaver.stampCurrentDateTime(path);
        Date stamped = DateUtils.readExifDate(path);
        assertNotNull(stamped);
        assertTrue(stamped.getTime() >= before && stamped.getTime() <= System.currentTimeMillis());
    }

    @Test
    public void readExifDateOfMissingFileIsNull() {
        // A missing file yields null rather than an exception.
        assertNull(DateUtils.readExifDate(new File(tmp.getRoot(), "none.jpg").getPath()));
    }

    // The EXIF orientation.
    @Test
    public void exifOrientationRoundTrips() throws Exception {
        String path = jpeg(tmp.getRoot());
        // The orientation is written and read as a string.
        FileUtils.writeExifOrientation(path, "6");
        assertEquals("6", FileUtils.readExifOrientation(path));

        // writeExifDateOrientation sets both tags in one call, replacing the orientation written
        // just before.
        DateUtils.writeExifDateOrientation(path, DateUtilsTest.march7(), 3);
        assertEquals("3", FileUtils.readExifOrientation(path));
        assertEquals(DateUtilsTest.march7(), DateUtils.readExifDate(path));
    }

    // The EXIF GPS position.
    @Test
    public void gpsAttributesRoundTrip() throws Exception {
        String path = jpeg(tmp.getRoot());
        assertNull(FileUtils.readGpsAttributes(path));

        // Each coordinate is three rationals (degrees, minutes, seconds) followed by its
        // hemisphere letter. The array order must be latitude, latitude reference, longitude,
        // longitude reference.
        String[] gps = {"48/1,51/1,30/1", "N", "2/1,17/1,40/1", "E"};
        FileUtils.writeGpsAttributes(path, gps);
        assertArrayEquals(gps, FileUtils.readGpsAttributes(path));
    }

    @Test
    public void writeGpsLatLongGivesSignedDegreesWithoutSaving() throws Exception {
        String path = jpeg(tmp.getRoot());
        float[] latLong = new float[2];
        // S and W make both values negative: 33 + 52/60 = 33.8667 and 151 + 12/60 = 151.2. The
        // method fills the float array only, so the file still has no GPS tags afterwards.
        FileUtils.writeGpsLatLong(path, new String[]{"33/1,52/1,0/1", "S", "151/1,12/1,0/1", "W"}, latLong);
        assertEquals(-33.8667f, latLong[0], 0.001f);
        assertEquals(-151.2f, latLong[1], 0.001f);
        assertNull(FileUtils.readGpsAttributes(path));
    }
}
