/*
 * Records 16 kHz mono 16-bit microphone audio on a pool thread and streams it in 256-byte packets
 * through the MQTT publish manager. startRecording sets the volatile recording flag and starts
 * recordLoop. stopRecording clears the flag, stops and releases the recorder, and returns the
 * elapsed milliseconds. Once the loop sees the flag cleared, it signals the end of the voice
 * stream, sends KEY_VOICEUP and releases the recorder if it is still held. Both threads touch the
 * recorder, so either one may release it first.
 */
package account;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import app.device.remote.RemoteKeySender;
import app.util.Logger;
import app.util2.ThreadPool;

import com.aldenex.remote.multicomm.sdk.comm.SdkMqttPublishManager;

import java.nio.ByteOrder;

public class VoiceRecorder {
    private static final String TAG = "d";

    private AudioRecord recorder;
    private volatile boolean recording = false;
    private long startTime;
    private long stopTime;

    public interface AudioStatusListener {

    }

    private void setOnAudioStatusUpdateListener(AudioStatusListener audioStatusUpdateListener) {

    }

    /**
     * Returns true only for big-endian native byte order; recordLoop then swaps each byte pair so
     * samples always go out little-endian.
     */
    private boolean isBigEndian() {
        boolean i = false;
        ByteOrder order = ByteOrder.nativeOrder();
        if (order == ByteOrder.BIG_ENDIAN) {
            Logger.info("BIG_ENDIAN");
            i = true;
        } else if (order == ByteOrder.LITTLE_ENDIAN) {
            Logger.info("LITTLE_ENDIAN");
        }
        return i;
    }

    /**
     * Rounds the minimum buffer size up to a multiple of 256 so each read splits evenly into
     * packets. Example: a minimum of 1000 gives 3 with a remainder, so 4 packets and a 1024-byte
     * buffer; a minimum of 200, or a negative error code, gives one 256-byte packet.
     */
    private void recordLoop() {
        int bufferSize;
        int frameRate = 16000;
        //计算设备所支持的最小录音缓冲区大小
        int minBufSize = AudioRecord.getMinBufferSize(frameRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
        int numPkts = 0;

        if (minBufSize <= 256) {
            bufferSize = 256;
            numPkts = 1;
        } else {
            //1或以上的包
            if ((minBufSize % 256) == 0) {
                numPkts = minBufSize / 256;
            } else {
                numPkts = (minBufSize / 256 + 1);
            }
            bufferSize = 256 * numPkts;
        }
        AudioRecord.getMinBufferSize(frameRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // Reuses a recorder still held from an earlier run instead of creating a new one.
        if (recorder == null) {
            //创建AudioRecord对象
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, frameRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        }

        boolean isBigEndian = isBigEndian();

        try {
            // If starting fails, the flag is cleared, so the read loop is skipped and cleanup runs
            // at once.
            try {
                recorder.startRecording();
            } catch (IllegalStateException e) {
                Logger.info("startRecordReal IllegalStateException");
                recording = false;
            }

            Logger.info(TAG, "开始录音");
            startTime = System.currentTimeMillis();
            // A fresh buffer is allocated on each pass. Any positive readCount sends all
            // bufferSize bytes, not just readCount of them.
            while (recording) {
                //每次从音频流中读取bufferSize字节的音频数据
                byte[] buf = new byte[bufferSize];
                int readCount = recorder.read(buf, 0, buf.length);
                if (readCount > 0) {
                    if (isBigEndian) {
                        //转换成小端
                        byte[] bs = new byte[buf.length];
                        // Swaps bytes i and i+1 of each 16-bit sample; bufferSize is a multiple of
                        // 256, so every pair is covered.
                        for (int i = 0; i < buf.length - 1; i += 2) {
                            bs[i] = buf[i + 1];
                            bs[i + 1] = buf[i];
                        }

                        if (numPkts == 1 && bufferSize == 256) {
                            SdkMqttPublishManager.getInstance().sendVoiceData(bs);
                        } else {
                            //发送语音流
                            for (int i = 0; i < numPkts; i++) {
                                byte[] pBuf = new byte[256];
                                for (int j = 0; j < 256; j++) {
                                    pBuf[j] = bs[i * 256 + j];
                                }
                                SdkMqttPublishManager.getInstance().sendVoiceData(pBuf);
                            }
                        }
                    } else {
                        if (numPkts == 1 && bufferSize == 256) {
                            SdkMqttPublishManager.getInstance().sendVoiceData(buf);
                        } else {
                            //发送语音流
                            for (int i = 0; i < numPkts; i++) {
                                byte[] pBuf = new byte[256];
                                for (int j = 0; j < 256; j++) {
                                    pBuf[j] = buf[i * 256 + j];
                                }
                                SdkMqttPublishManager.getInstance().sendVoiceData(pBuf);
                            }
                        }
                    }
                }
            }

            // Reached only after stopRecording clears the flag, or after a failed start.
            SdkMqttPublishManager.getInstance().stopVoice();
            RemoteKeySender.getInstance().sendKey2("KEY_VOICEUP");
            try {
                // stopRecording may already have released the recorder and set it to null, so it
                // is checked again here and in finally.
                if (recorder != null) {
                    recorder.stop();
                    recorder.release();
                }
            } catch (IllegalStateException e) {
                Logger.info("startRecordReal IllegalStateException");
            } finally {
                if (recorder != null) {
                    recorder.release();
                    recorder = null;
                }
            }
        } catch (IllegalStateException e) {
            Logger.info(TAG, "call start failed!1 IllegalStateException");
        } catch (NullPointerException e) {
            Logger.info(TAG, "call start failed!1 NullPointerException");
        }
    }

    /**
     * The flag is set before the task is submitted, so the loop sees it true when it starts.
     */
    public void startRecording() {
        recording = true;
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Logger.info(TAG, "start");
                try {
                    recordLoop();
                } catch (IllegalArgumentException e) {
                    Logger.error("startRecord IllegalArgumentException");
                }

            }
        });
    }

    /**
     * Returns 0 when no recorder is held, meaning it was never started or has already been cleaned
     * up. Otherwise it returns milliseconds since startTime, which recordLoop sets just before the
     * read loop.
     */
    public long stopRecording() {
        recording = false;
        if (recorder == null) {
            return 0;
        }
        stopTime = System.currentTimeMillis();
        try {
            recorder.stop();
            recorder.release();
        } catch (RuntimeException e) {
            Logger.info("stopRecord RuntimeException");
        } finally {
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
        }

        return stopTime - startTime;
    }
}
