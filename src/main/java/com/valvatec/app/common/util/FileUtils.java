/*
 * Helpers for storage paths, file copying, generated file names and the EXIF tags of image files.
 * getOrCreateDir builds on getExternalStoragePath and falls back to app-private storage. copyFile
 * opens the source and hands it to writeStreamToFile, which owns only the output stream. The GPS
 * helpers pass the four position tags as a String array in the order latitude, latitude ref,
 * longitude, longitude ref. Every EXIF method opens the file afresh with ExifInterface, and
 * failures are printed and turned into null or a silent return.
 */
package com.valvatec.app.common.util;

import android.content.Context;
import android.media.ExifInterface;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class FileUtils {
    /**
     * Returns the absolute external storage root only when its state is MEDIA_MOUNTED, and null
     * otherwise; getOrCreateDir then uses internal storage.
     */
    public static String getExternalStoragePath(){

        boolean isSdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        String fileSrc = null;

        if (isSdcardExist){
            fileSrc = Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        return fileSrc;
    }

    /**
     * Returns the text from the last dot on, dot included, so "a.b.jpg" gives ".jpg". A name with
     * no dot, or whose only dot is the first character as in ".nomedia", gives the empty string.
     */
    public static String getFileExtension(String fileName) {
        String fileExtension = "";
        int index = fileName.lastIndexOf(".");
        if (index > 0) {
            fileExtension = fileName.substring(index);
        }
        return fileExtension;
    }

    /**
     * path is appended to the chosen root after a separator, so it is meant to be relative.
     * Missing parents are created by mkdirs, and the File is returned whatever mkdirs reports.
     */
    public static File getOrCreateDir(Context context, String path) {
        String externalStoragePath = getExternalStoragePath();
        String dirPath = TextUtils.isEmpty(externalStoragePath) ? context.getFilesDir().getPath() : externalStoragePath;
        dirPath += File.separator + path;
        File destDir = new File(dirPath);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        return destDir;
    }

    /**
     * Returns true only if the whole copy finished. A missing source, or any Exception or Error,
     * is printed and gives false. The input stream is opened and closed here, while
     * writeStreamToFile opens and closes the output.
     */
    public static boolean copyFile(File fromFile, File toFile) {

        FileInputStream is = null;
        boolean f = false;

        try {
            is = new FileInputStream(fromFile);
            f = writeStreamToFile(is, toFile);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return f;
    }

    /**
     * Copies in 1024-byte chunks until read reports no more bytes, then returns true.
     * FileOutputStream creates or truncates toFile. The input stream is never closed here, so the
     * caller keeps ownership of it.
     */
    public static boolean writeStreamToFile(InputStream is, File toFile) {

        boolean f = false;
        OutputStream os = null;

        try {
            os = new FileOutputStream(toFile);
            byte bt[] = new byte[1024];
            int c;
            while ((c = is.read(bt)) > 0) {
                os.write(bt, 0, c);
            }
            f = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return f;
    }

    /**
     * Returns the four GPS tags in the order writeGpsAttributes expects, or null when the file
     * can't be opened or has no latitude. Only latitude is checked, so the ref and longitude
     * entries can still be null.
     */
    public static String[] readGpsAttributes(String filePath) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (exif != null) {
            String lat = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            String latRef = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            String lon = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            String lonRef = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);

            if (lat != null && !lat.isEmpty()) {
                try {
                    String[] latLonGPSAttributes = new String[]{lat, latRef, lon, lonRef};
                    return latLonGPSAttributes;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Expects at least four entries in the order from readGpsAttributes. A short or null array
     * ends in a printed exception before saveAttributes runs, so nothing is saved.
     */
    public static void writeGpsAttributes(String filePath, String[] latLonGPSAttributes){
        try {
            ExifInterface exif = new ExifInterface(filePath);
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, latLonGPSAttributes[0]);
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, latLonGPSAttributes[1]);
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, latLonGPSAttributes[2]);
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, latLonGPSAttributes[3]);
            exif.saveAttributes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the four tags only on the in-memory ExifInterface and never saves, so the file is
     * unchanged. getLatLong then converts them into latLong[0] latitude and latLong[1] longitude
     * in decimal degrees. If the file can't be opened, latLong is left as it was.
     */
    public static void writeGpsLatLong(String filePath, String[] latLonGPSAttributes, float[] latLong) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exif != null) {
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, latLonGPSAttributes[0]);
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, latLonGPSAttributes[1]);
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, latLonGPSAttributes[2]);
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, latLonGPSAttributes[3]);
            exif.getLatLong(latLong);
        }
    }

     /**
      * Builds yyyyMMddHHmmss of now plus a random number; nextDouble is below 1, so the number
      * runs from 10000 to 99999. Only .jpg, .png and .gif endings, in any case, are kept, in lower
      * case. For example, "A.JPG" yields ".jpg" at the end, while "a.bmp" yields no extension.
      */
     public static String generateFileName(String fileName) {
        String newFileName = "";
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String currTimeStr = df.format(new Date());
        Random random = new Random();
        int randomNumber = 10000 + (int) (random.nextDouble() * (90000));

        String fileNamePostfix = "";

        if (fileName.toLowerCase().endsWith(".jpg")) {
            fileNamePostfix = ".jpg";
        } else if (fileName.toLowerCase().endsWith(".png")) {
            fileNamePostfix = ".png";
        } else if (fileName.toLowerCase().endsWith(".gif")) {
            fileNamePostfix = ".gif";
        }

        newFileName = currTimeStr + String.valueOf(randomNumber) + fileNamePostfix;

        return newFileName;
    }

    public static String generateFileNameWithExt(String fileExtension){
        String newFileName = "";
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String currTimeStr = df.format(new Date());
        Random random = new Random();
        int randomNumber = 10000 + (int) (random.nextDouble() * (90000));

        String fileNamePostfix = "";

        // An extension is kept only when it starts with a dot and has a second dot, and then only
        // the part from that second dot: ".tar.gz" gives ".gz", while ".jpg" or "jpg" give none.
        if (fileExtension.startsWith(".")) {
            fileExtension = fileExtension.substring(1);
            if (fileExtension.contains(".")) {
                int index = fileExtension.indexOf(".");
                fileNamePostfix = fileExtension.substring(index);
            }
        }

        // The result always starts with a dot, then the time digits and five random digits.
        newFileName = "." + currTimeStr + String.valueOf(randomNumber) + fileNamePostfix;

        return newFileName;
    }

    /**
     * Same scheme as generateFileName, always ending in ".jpg".
     */
    public static String generateJpegName() {
        String newFileName = "";
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String currTimeStr = df.format(new Date());
        Random random = new Random();

        int randomNumber = 10000 + (int) (random.nextDouble() * (90000));

        String fileNamePostfix = ".jpg";

        newFileName = currTimeStr + String.valueOf(randomNumber) + fileNamePostfix;

        return newFileName;
    }

    /**
     * Returns the raw DateTime tag text without parsing, or null when the file can't be opened or
     * the tag is absent or empty.
     */
    public static String readExifDateTime(String filePath) {
        String dateTime = null;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exif != null) {
            dateTime = exif.getAttribute(ExifInterface.TAG_DATETIME);
            if (TextUtils.isEmpty(dateTime))
                dateTime = null;
        }
        return dateTime;
    }

    /**
     * Stores dateTime as given, with no format check. DateUtils.readExifDate only parses the colon
     * or dash patterns.
     */
    public static void writeExifDateTime(String filePath, String dateTime) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exif != null) {
            exif.setAttribute(ExifInterface.TAG_DATETIME, dateTime);
            try {
                exif.saveAttributes();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the Orientation tag as text, or null when the file is unreadable or the tag is
     * absent or empty.
     */
    public static String readExifOrientation(String filePath) {
        String orientation = null;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exif != null) {
            orientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            if (TextUtils.isEmpty(orientation))
                orientation = null;
        }
        return orientation;
    }

    /**
     * Same flow as writeExifDateTime, for the Orientation tag; the value is stored unchecked.
     */
    public static void writeExifOrientation(String filePath, String orientation) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exif != null) {
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
            try {
                exif.saveAttributes();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
