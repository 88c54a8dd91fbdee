/*
 * Reads the scanner's locally stored model and configuration from two app-private files, passing
 * each through the shared CipherStrategy before use. The constructor fixes the context, a
 * preferences file and the cipher, and both loaders depend on them. Any IOException is logged and
 * becomes a null return, so callers must check for null.
 */
package com.torrator.android.dyscan;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

final class ModelStore {

    CipherStrategy cipher;
    SharedPreferences preferences;
    Context context;

    ModelStore(final Context context) {
        this.context = context;
        // The same preferences object is read by ScanResourceLoader for the encrypted etag.
        this.preferences = context.getSharedPreferences("com.torrator.android.dyscan.config", 0);
        this.cipher = CipherStrategy.getInstance(context);
    }

    final ByteBuffer loadModelBuffer() {
        try {
            // The whole file is decrypted into bytes before conversion; a missing file raises an
            // IOException and yields null.
            return DeviceUtils.toDirectBuffer(cipher.decrypt(context.openFileInput("dyscan_model.jet")));
        } catch (final IOException e) {
            AppLogger.logFailure();
            return null;
        }
    }

    final ScanConfig loadConfig() {
        try {
            final byte[] data = cipher.decrypt(context.openFileInput("dyscan_config"));
            final DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
            // Record layout is read strictly in order: length-prefixed helper text, float offset,
            // length-prefixed animation name, four threshold floats, length-prefixed anchor name.
            final byte[] bytes = new byte[dis.readInt()];
            dis.read(bytes);
            final String helperText = new String(bytes);
            final float readFloat = dis.readFloat();
            final byte[] bytes2 = new byte[dis.readInt()];
            dis.read(bytes2);
            // valueOf matches constant names such as IN_PLACE, not the lower-case display names
            // used by fromName, and an unknown name throws IllegalArgumentException rather than
            // IOException.
            final ScanConfig.CardAnimation valueOf = ScanConfig.CardAnimation.valueOf(new String(bytes2));
            final float readFloat2 = dis.readFloat();
            final float readFloat3 = dis.readFloat();
            final float readFloat4 = dis.readFloat();
            final float readFloat5 = dis.readFloat();
            // Argument order must match the constructor: ambientOn, ambientOff, brightnessOn,
            // brightnessOff.
            final ScanConfig.TorchThreshold torchThreshold = new ScanConfig.TorchThreshold(readFloat2, readFloat3, readFloat4,
                    readFloat5);
            final byte[] bytes3 = new byte[dis.readInt()];
            dis.read(bytes3);
            final ScanConfig.AnchorFeature valueOf2 = ScanConfig.AnchorFeature.valueOf(new String(bytes3));
            dis.close();
            return new ScanConfig(helperText, readFloat, valueOf, torchThreshold, valueOf2);
        } catch (IOException e) {
            AppLogger.logFailure();
            return null;
        }
    }
}
