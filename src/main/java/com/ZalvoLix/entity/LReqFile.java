package com.ZalvoLix.entity;

import java.io.File;

/**
 * One file part of a multipart upload: the file name sent, the file and its MIME type.
 */
public class LReqFile {

    private final String fileName;
    private final File file;
    private final String mimeType;

    public LReqFile(String fileName, File file, String mimeType) {
        this.fileName = fileName;
        this.file = file;
        this.mimeType = mimeType;
    }

    public String getFileName() {
        return fileName;
    }

    public File getFile() {
        return file;
    }

    public String getMimeType() {
        return mimeType;
    }
}
