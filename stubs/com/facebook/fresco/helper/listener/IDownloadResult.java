// Stand-in for fresco-helper's IDownloadResult (library not served by any registry): called members only.
package com.facebook.fresco.helper.listener;

/**
 * Receives the outcome of ImageLoader.downloadImage: onResult gets the saved file's path, or null
 * when the download failed; onProgress gets the percentage fetched so far. Both may be called off
 * the UI thread.
 */
public abstract class IDownloadResult implements IResult<String> {

    private final String filePath;

    /**
     * @param filePath where the downloaded image is to be written
     */
    public IDownloadResult(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void onProgress(int progress) {
    }
}
