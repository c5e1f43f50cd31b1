package com.valvatec.app.common.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.webkit.MimeTypeMap;

/**
 * Connects to the media scanner in order to have files parsed and added
 * to the global media database.
 */
public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    /**
     * The MIME types of the jpeg, jpg and png extensions.
     */
    private static final String[] IMAGE_MIME_TYPES = {
            MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpeg"),
            MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg"),
            MimeTypeMap.getSingleton().getMimeTypeFromExtension("png")
    };

    private MediaScannerConnection connection = null;
    private String[] pendingPaths;
    private String[] pendingMimeTypes;
    private int scannedCount = 0;
    private int totalCount = 0;

    /**
     * Construct a new media scanner.
     *
     * @param cxt a valid application context.
     */
    public MediaScanner(Context cxt) {
        this.connection = new MediaScannerConnection(cxt, this);
    }

    /**
     * Scan a list of files.
     *
     * @param paths     an array of file paths.
     * @param mimeTypes an array of MIME types.
     */
    public void scanFiles(String[] paths, String[] mimeTypes) {
        // mimeTypes must have at least as many entries as paths, because each path uses the type
        // at the same index.
        this.pendingPaths = paths;
        this.pendingMimeTypes = mimeTypes;
        try {
            // Connection failures are swallowed, so the scan silently never happens.
            this.connection.connect();
        } catch (Error | Exception e) {
        }
    }

    /**
     * Scan a list of image files.
     *
     * @param paths an array of file paths.
     */
    public void scanImages(String[] paths) {
        // Each path gets the MIME type of its own extension (null when it has none).
        String[] mimeTypes = new String[paths.length];
        for (int i = 0; i < paths.length; i++) {
            mimeTypes[i] = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    FileUtils.getFileExtension(paths[i]).replace(".", ""));
        }
        this.scanFiles(paths, mimeTypes);
    }

    /**
     * Once connected to the media scanner, hands it every pending file.
     */
    @Override
    public void onMediaScannerConnected() {
        // Runs after connect. The pending arrays are cleared afterwards, so one connection serves
        // one batch.
        this.totalCount = this.pendingPaths.length;
        for (int i = 0; i < this.pendingPaths.length; i++) {
            this.connection.scanFile(this.pendingPaths[i],
                    this.pendingMimeTypes[i]);
        }
        this.pendingPaths = null;
        this.pendingMimeTypes = null;
        // An empty batch has no completion to wait for.
        if (this.totalCount == 0) {
            this.connection.disconnect();
        }
    }

    /**
     * After the scanning of a path has finished; disconnects once all are done.
     */
    @Override
    public void onScanCompleted(String path, Uri uri) {
        this.scannedCount++;
        // Disconnects only after every file in the batch reports completion. The counter is reset
        // so the scanner can be reused.
        if (this.scannedCount == this.totalCount) {
            this.connection.disconnect();
            this.scannedCount = 0;
        }
    }
}
