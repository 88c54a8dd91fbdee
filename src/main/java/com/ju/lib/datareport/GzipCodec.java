/*
 * Wraps GZIP compression and decompression of whole byte arrays in memory, logging the size
 * change. IOExceptions are rethrown as RuntimeException, so callers see unchecked failures.
 */
package com.ju.lib.datareport;

import util.StreamUtils;
import app.log.AppLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

class GzipCodec {

    private static final String TAG = "l";

    public byte[] compress(byte[] input) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        GZIPOutputStream zipOutput = null;
        try {
            zipOutput = new GZIPOutputStream(output);
            zipOutput.write(input);
            zipOutput.flush();
        } catch (IOException e) {
            throw new RuntimeException("compress error! ", e);
        } finally {
            // The gzip trailer is written only when the stream is closed, so this close must run
            // before toByteArray reads the output.
            StreamUtils.close(zipOutput);
        }
        byte[] result = output.toByteArray();
        AppLog.debug(TAG, "compress ok, " + input.length + " to " + result.length);
        return result;
    }

    public byte[] uncompress(byte[] input) {
        ByteArrayInputStream byteInput = null;
        InputStream zipInput = null;
        ByteArrayOutputStream output = null;
        try {
            byteInput = new ByteArrayInputStream(input);
            zipInput = new GZIPInputStream(byteInput);
            output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int readLen;
            // Reads in 1 KB chunks until end of stream. Input that is not valid gzip throws
            // IOException, which is wrapped below.
            while ((readLen = zipInput.read(buffer)) != -1) {
                output.write(buffer, 0, readLen);
            }
            byte[] result = output.toByteArray();
            AppLog.debug(TAG, "uncompress ok, " + input.length + " to " + result.length);
            return result;
        } catch (IOException e) {
            throw new RuntimeException("uncompress error! ", e);
        } finally {
            StreamUtils.close(byteInput, zipInput, output);
        }
    }

}
