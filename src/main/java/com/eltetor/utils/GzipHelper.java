/*
 * Packs a String as a 4-byte little-endian length prefix followed by UTF-8 gzip data, all
 * Base64-encoded, and reverses that packing. A second decompress overload inflates the gzip body
 * of an HTTP entity with a given charset.
 */
package com.eltetor.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpEntity;

public class GzipHelper {


    public static String compress(String stringtoCompress) throws IOException {

        byte[] compressByte = null;

        // 4-byte little-endian length prefix followed by the gzip data
        byte[] len = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(stringtoCompress.length()).array();
        ByteArrayOutputStream bsstream = new ByteArrayOutputStream(stringtoCompress.length());

        GZIPOutputStream gzipstream = new GZIPOutputStream(bsstream);
        gzipstream.write(stringtoCompress.getBytes("UTF-8"));
        // Closing the gzip stream writes the gzip trailer; the bytes are complete only after this
        // call, so toByteArray must come later.
        gzipstream.close();

        bsstream.close();

        compressByte = new byte[bsstream.toByteArray().length + 4];
        System.arraycopy(len, 0, compressByte, 0, 4);
        System.arraycopy(bsstream.toByteArray(), 0, compressByte, 4, bsstream.toByteArray().length);


        return Base64.encodeBytes(compressByte);
    }

    public static String decompress(String base64StringtoDecompress) throws IOException {
        byte[] gzippedBytes = Base64.decode(base64StringtoDecompress);
        byte[] gzippedBytesContent = null;

        // The length prefix is skipped and never read; an input of 4 bytes or fewer returns an
        // empty string.
        if (gzippedBytes.length > 4) {
            gzippedBytesContent = new byte[gzippedBytes.length - 4];
            System.arraycopy(gzippedBytes, 4, gzippedBytesContent, 0, gzippedBytesContent.length);
        }
        if (gzippedBytesContent == null) {
            return "";
        }

        GZIPInputStream gstream = new GZIPInputStream(new ByteArrayInputStream(gzippedBytesContent));

        String decompressed = null;
        ByteArrayOutputStream bs = new ByteArrayOutputStream();

        int temp = 0;
        // Reads one byte at a time until read returns -1 at the end of the gzip data.
        while (temp != -1) {
            temp = gstream.read();
            if (temp != -1) bs.write(temp);
        }

        gstream.close();
        bs.close();

        decompressed = new String(bs.toByteArray(), "UTF-8");
        return decompressed;
    }

    /**
     * 针对http请求的gzip数据解压缩
     */
    public static String decompress(HttpEntity gzippedHttpEntity, String charset) throws IOException {
        // A null entity returns null instead of throwing.
        if (gzippedHttpEntity == null) {
            return null;
        }

        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        InputStream is = gzippedHttpEntity.getContent();
        try {
            GZIPInputStream gstream = new GZIPInputStream(is);

            int len = 0;
            // Inflates in 1024-byte chunks and decodes the whole result in the given charset.
            while ((len = gstream.read(buffer)) != -1) {
                bs.write(buffer, 0, len);
            }

            byte[] decompressBytes = bs.toByteArray();

            bs.close();
            gstream.close();

            return new String(decompressBytes, charset);
        } finally {
            // The entity's content stream is closed in finally, even if reading throws.
            is.close();
        }
    }

}
