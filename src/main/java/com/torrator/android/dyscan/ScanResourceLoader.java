/*
 * Supplies the scanner's model and settings from three sources: remote JSON fetched through
 * ApiClient, encrypted copies held by ModelStore, and the app's bundled asset and string
 * resources. loadModel prefers the stored model and falls back to memory-mapping the bundled
 * asset, while defaultConfig builds fixed settings for a language. fetchRemoteConfig decrypts the
 * stored etag, passes it with its request, and parses the reply into a RemoteConfig holding the
 * new etag, optional model bytes and a ScanConfig. Failures are logged and returned as null, so
 * each caller must handle null.
 */
package com.torrator.android.dyscan;

import com.aldenex.remote.multi.R;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import org.json.JSONException;
import org.json.JSONObject;

final class ScanResourceLoader {

    private ApiClient apiClient;
    private Context context;
    ModelStore modelStore;

    ScanResourceLoader(final ApiClient apiClient, final Context context) {
        this.apiClient = apiClient;
        this.modelStore = new ModelStore(context);
        this.context = context;
    }

    /**
     * With an asset descriptor, only that asset's byte range inside the containing file is mapped;
     * without one, the whole channel is mapped from offset 0.
     */
    private static ByteBuffer mapModelFile(final FileInputStream fis, final AssetFileDescriptor afd) {
        try {
            final FileChannel channel = fis.getChannel();
            long declaredLength = channel.size();
            long startOffset = 0;
            if (afd != null) {
                startOffset = afd.getStartOffset();
                declaredLength = afd.getDeclaredLength();
            }
            final MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength);
            // Closing the channel and descriptor after map is allowed because a mapping stays
            // valid once established.
            channel.close();
            if (afd != null) {
                afd.close();
            }
            return buffer;
        } catch (final IOException e) {
            AppLogger.logFailure();
            return null;
        }
    }

    final RemoteConfig fetchRemoteConfig(final String lang) {
        final ApiClient client = this.apiClient;
        final ModelStore store = this.modelStore;
        // The stored etag is Base64 of encrypted bytes, so it is decoded and then decrypted; when
        // none is stored, null is passed to request.
        String etag = store.preferences.getString("etag", null);
        if (etag != null) {
            CipherStrategy cipher = store.cipher;
            byte[] bytes = Base64.decode(etag, 0);
            etag = new String(cipher.decrypt(new ByteArrayInputStream(bytes)));
        }
        final ApiClient.Response response = client.request(
                "/config?buildOS=android&lang=" + lang, "GET", null, etag);
        if (response != null && response.body != null) {
            try {
                final String etag2 = response.etag;
                byte[] bytes = null;
                // A JSON null model leaves bytes null, meaning the reply carries no model, while a
                // missing key throws JSONException and the whole reply is dropped.
                if (response.body.get("model") != JSONObject.NULL) {
                    bytes = Base64.decode(response.body.getString("model"), 0);
                }
                final String helperText = response.body.getString("helperText");
                final float verticalOffset = (float) response.body.getDouble("helperTextVerticalOffset");
                // fromName and fromKey return null for unrecognized strings, so the resulting
                // ScanConfig can hold null animation or anchor.
                final ScanConfig.CardAnimation valueOf = ScanConfig.CardAnimation.fromName(response.body.getString(
                        "cardNumberAnimation"));
                final JSONObject jsonObject = response.body.getJSONObject("torchThreshold");
                final float ambientOn = (float) jsonObject.getDouble("ambientOn");
                final float ambientOff = (float) jsonObject.getDouble("ambientOff");
                final float brightnessOn = (float) jsonObject.getDouble("brightnessOn");
                final float brightnessOff = (float) jsonObject.getDouble("brightnessOff");
                final ScanConfig.TorchThreshold torchThreshold = new ScanConfig.TorchThreshold(ambientOn, ambientOff,
                        brightnessOn, brightnessOff);
                final ScanConfig.AnchorFeature fromKey = ScanConfig.AnchorFeature.fromKey(response.body.getString("torchAnchoringFeature"));
                return new RemoteConfig(etag2, bytes, new ScanConfig(helperText, verticalOffset,
                        valueOf, torchThreshold, fromKey));
            } catch (final JSONException e) {
                // Any missing or mistyped field ends up here, and the method falls through to
                // return null.
                AppLogger.logFailure();
            }
        }
        return null;
    }

    /**
     * A null from ModelStore, for example when no stored file exists yet, falls back to the
     * bundled asset, which can itself yield null.
     */
    final ByteBuffer loadModel() {
        final ByteBuffer buffer = modelStore.loadModelBuffer();
        return buffer != null ? buffer : loadBundledModel();
    }

    final ScanConfig defaultConfig(final String lang) {
        String helperText;
        // Codes are compared exactly, so "es" selects Spanish but "ES" or "es-MX" fall through to
        // English; a null lang throws NullPointerException.
        if (lang.equals("es")) {
            helperText = context.getString(R.string.dyscan_scan_your_card_es);
        } else if (lang.equals("pt")) {
            helperText = context.getString(R.string.dyscan_scan_your_card_pt);
        } else {
            helperText = context.getString(R.string.dyscan_scan_your_card_en);
        }
        final ScanConfig.CardAnimation cardAnimation = ScanConfig.CardAnimation.NONE;
        // Fixed fallback values go with this: offset 15, no card animation, and the last ambient
        // reading as anchor.
        final ScanConfig.TorchThreshold threshold = new ScanConfig.TorchThreshold(150.0f, 300.0f, 65.0f, 150.0f);
        final ScanConfig.AnchorFeature anchorFeature = ScanConfig.AnchorFeature.LAST_AMBIENT_LIGHT;
        return new ScanConfig(helperText, 15.0f, cardAnimation, threshold, anchorFeature);
    }

    final ByteBuffer loadBundledModel() {
        try {
            // openFd throws for an asset stored compressed, which ends in the catch and a null
            // return.
            final AssetFileDescriptor afd = context.getResources().getAssets().openFd("model.jet");
            return mapModelFile(new FileInputStream(afd.getFileDescriptor()), afd);
        } catch (final IOException e) {
            AppLogger.logFailure();
            return null;
        }
    }

    /**
     * Holds the result of one fetch; model is null when the reply carried none.
     */
    static final class RemoteConfig {
        byte[] model;
        String etag;
        ScanConfig config;

        RemoteConfig(final String etag, final byte[] model, final ScanConfig config) {
            this.etag = etag;
            this.model = model;
            this.config = config;
        }
    }
}
