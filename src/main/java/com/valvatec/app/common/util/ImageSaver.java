/*
 * Hands a saved image to the system media scanner and stamps its EXIF DateTime with the current
 * time; both methods print and swallow any Exception or Error.
 */
package com.valvatec.app.common.util;

import android.content.Context;
import android.media.ExifInterface;

import java.text.SimpleDateFormat;

public class ImageSaver {

    public static final String TAG = "SaveUtils";

    public static void scanMediaFile(Context cxt, String path) {
        try {
            MediaScanner ms = new MediaScanner(cxt);
            String[] filesPath = new String[]{path};
            ms.scanImages(filesPath);
        } catch (Error | Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes DateUtils.dateTimeDashPattern rather than the EXIF colon layout, and
     * DateUtils.readExifDate accepts both.
     */
    public static void stampCurrentDateTime(String destFilePath) {
        try {
            ExifInterface exif = new ExifInterface(destFilePath);
            SimpleDateFormat sdf = new SimpleDateFormat(DateUtils.dateTimeDashPattern);
            String dt = sdf.format(System.currentTimeMillis());
            exif.setAttribute(ExifInterface.TAG_DATETIME, dt);
            exif.saveAttributes();
        } catch (Error | Exception e) {
            e.printStackTrace();
        }
    }
}
