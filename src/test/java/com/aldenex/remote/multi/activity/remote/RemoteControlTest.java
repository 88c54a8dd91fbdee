package com.aldenex.remote.multi.activity.remote;

import static com.aldenex.remote.multi.PairedTv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.remote.multi.PairedTv;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.activity.remote.mouse.MouseActivity;
import com.aldenex.remote.multi.bean.SourceInfoDataBean;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import account.TvStateManager;
import app.mqtt.client.VoiceMqttClient;
import standin.tv.TvRemoteFeature;

/**
 * The remote tab's jobs against the stand-in TV on 127.0.0.1, paired with the launcher: keys and volume from
 * U6RemoteActivity, sources from U6SourceActivity, text from U6InputActivity (and the TV opening it), and the
 * touchpad of MouseActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {
    private final PairedTv paired = new PairedTv();
    private TvRemoteFeature remote;

    @Before
    public void setUp() throws Exception {
        paired.open();
        remote = TvRemoteFeature.of(paired.tv);
    }

    @After
    public void tearDown() throws Exception {
        TvStateManager.getInstance().setSourceTypeSilently(0);
        paired.close();
        LitePal.deleteAll(SourceInfoDataBean.class, "mac=?", paired.tv.mac());
    }

    @Test
    public void aKeyPressAndVolumeUpReachTheTv() throws Exception {
        U6RemoteActivity activity = paired.start(U6RemoteActivity.class, null);

        activity.findViewById(R.id.menu_view).findViewById(R.id.home_button).performClick();
        assertTrue(waitFor(() -> paired.tv.lastKeys().contains("KEY_HOME")));
        // the remote's D-pad: an arrow on touch, OK on a tap
        View up = activity.findViewById(R.id.up_btn);
        touch(up, MotionEvent.ACTION_DOWN, 0, 0);
        touch(up, MotionEvent.ACTION_UP, 0, 0);
        activity.findViewById(R.id.ok_btn).performClick();
        // the arrow whose icon points left sends KEY_LEFT, whichever side the locale puts it on
        boolean leftOnLeft = shadowOf(((ImageView) activity.findViewById(R.id.left_icon)).getDrawable())
                .getCreatedFromResId() == R.drawable.ic_nike_dpad_left;
        View left = activity.findViewById(leftOnLeft ? R.id.left_btn : R.id.right_btn);
        touch(left, MotionEvent.ACTION_DOWN, 0, 0);
        touch(left, MotionEvent.ACTION_UP, 0, 0);
        // the colour keys' panel also holds the menu key
        activity.findViewById(R.id.color_button).performClick();
        shadowOf(paired.app).getLatestPopupWindow().getContentView().findViewById(R.id.menu_button).performClick();
        assertTrue(waitFor(() -> paired.tv.lastKeys().containsAll(List.of("KEY_UP", "KEY_OK", "KEY_LEFT", "KEY_MENU"))));
        assertTrue(!paired.tv.lastKeys().contains("KEY_RIGHT"));

        // the screen asks the TV for its volume and shows the answer
        assertTrue(waitFor(() -> String.valueOf(TvStateManager.getInstance().getVolumeJson()).contains("\"volume_value\":20")));
        View volumeUp = activity.findViewById(R.id.volume_left).findViewById(R.id.remote_vol_up);
        touch(volumeUp, MotionEvent.ACTION_DOWN, 0, 0);
        touch(volumeUp, MotionEvent.ACTION_UP, 0, 0);
        assertTrue(waitFor(() -> paired.tv.volume() == 21));
    }

    @Test
    public void theRemotesSourceButtonOpensTheTvsSourcesAndChoosingOneSwitchesIt() throws Exception {
        U6SourceActivity activity = tapOnTheRemote(R.id.menu_view, "vidaa_input", U6SourceActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getChildCount() == 4));
        assertEquals("HDMI 2", ((TextView) list.getChildAt(2).findViewById(R.id.source_name_view)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.signal_view).getVisibility());

        list.getChildAt(2).performClick();

        assertTrue(waitFor(() -> "2".equals(remote.currentSource())));
        // the TV says its sources changed; the screen reads the list again and marks HDMI 2
        assertTrue(waitFor(() -> list.getChildAt(2).findViewById(R.id.signal_view).getVisibility() == View.VISIBLE
                && list.getChildAt(0).findViewById(R.id.signal_view).getVisibility() == View.INVISIBLE));
    }

    @Test
    public void theRemotesKeyboardButtonOpensTheInputScreenAndTypedTextReachesTheTvsField() throws Exception {
        U6InputActivity activity = tapOnTheRemote(R.id.tool_row, "vidaa_text_input", U6InputActivity.class);
        remote.showTextField("");
        EditText field = activity.findViewById(R.id.input_text);

        for (String typed : new String[]{"h", "i", " ", "t", "x"}) {
            field.append(typed);
        }
        field.getText().delete(4, 5);
        field.append("v");

        assertTrue(waitFor(() -> "hi tv".equals(remote.text())));
        // the keyboard's autocorrect rewrites a word in place, keeping the length
        field.getText().replace(3, 5, "TV");
        assertTrue(waitFor(() -> "hi TV".equals(remote.text())));
        // the user leaves the keyboard; until then the TV's own requests for text open no second one
        activity.finish();
    }

    @Test
    public void theTvAskingForTextOpensTheInputScreenWithItsText() throws Exception {
        remote.showTextField("news");

        Intent[] opened = new Intent[1];
        assertTrue(waitFor(() -> (opened[0] = paired.nextStarted(U6InputActivity.class)) != null));
        assertEquals("news", opened[0].getStringExtra("input_text"));
        U6InputActivity input = paired.start(U6InputActivity.class, opened[0]);
        EditText field = input.findViewById(R.id.input_text);
        assertEquals("news", field.getText().toString());

        // the TV's own keyboard changes the field: the text comes back to the open screen, not echoed to the TV
        remote.setTextOnTv("news today");
        assertTrue(waitFor(() -> "news today".equals(field.getText().toString())));
        assertEquals("news today", remote.text());

        // the TV closes its field and the screen goes
        remote.closeTextField();
        assertTrue(waitFor(input::isFinishing));
    }

    @Test
    public void aTouchpadMoveMovesTheTvsPointer() throws Exception {
        MouseActivity activity = paired.start(MouseActivity.class, null);
        View pad = activity.findViewById(R.id.touch_panel);
        float density = activity.getResources().getDisplayMetrics().density;

        touch(pad, MotionEvent.ACTION_DOWN, 100, 100);
        Thread.sleep(30);
        touch(pad, MotionEvent.ACTION_MOVE, 160, 130);
        Thread.sleep(30);
        touch(pad, MotionEvent.ACTION_MOVE, 40, 70);
        touch(pad, MotionEvent.ACTION_UP, 40, 70);

        int x = (int) (60 * 2 / density) + (int) (-120 * 2 / density);
        int y = (int) (30 * 2 / density) + (int) (-60 * 2 / density);
        assertTrue(waitFor(() -> remote.pointerX() == x && remote.pointerY() == y));
    }

    @Test
    public void pushToTalkSendsTheMicrophonesAudio() throws Exception {
        // the microphone hears four buffers of bytes the TV can tell apart, the whole byte range, then silence
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private int reads;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // as fast as a microphone gives it: 16 kHz of 16-bit samples is 32 bytes a millisecond
                SystemClock.sleep(size / 32);
                if (reads++ >= 4) {
                    return 0;
                }
                for (int i = 0; i < size; i++) {
                    data[offset + i] = (byte) (i * 7);
                }
                return size;
            }
        });
        shadowOf(paired.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the audio goes over the voice link, which joins once the voice TV has issued the phone its tokens
        assertTrue(waitFor(() -> VoiceMqttClient.getInstance().isConnected()));
        // the TV takes the phone's audio stream
        remote.reportVoiceType(1);
        assertTrue(waitFor(() -> TvStateManager.getInstance().getSourceType() == 1));
        U6RemoteActivity activity = paired.start(U6RemoteActivity.class, null);
        View talk = activity.findViewById(R.id.menu_view).findViewById(R.id.voice_button);

        // held down: the button's own long press starts the recording
        touch(talk, MotionEvent.ACTION_DOWN, 0, 0);
        assertTrue(waitFor(() -> remote.voicePackets() >= 4));
        touch(talk, MotionEvent.ACTION_UP, 0, 0);

        assertTrue(waitFor(() -> !remote.voiceOn() && paired.tv.lastKeys().contains("KEY_VOICEUP")));
        assertTrue(paired.tv.lastKeys().contains("KEY_VOICEDOWN"));
        assertEquals(1, remote.voiceSessions());
        byte[] heard = remote.voiceData();
        assertEquals(0, heard.length % 256);
        for (int i = 0; i < heard.length; i++) {
            assertEquals((byte) (i * 7), heard[i]);
        }
    }

    @Test
    public void aTapOnTalkLeavesNoVoiceKeyHeld() throws Exception {
        U6RemoteActivity activity = paired.start(U6RemoteActivity.class, null);
        // the TV takes voice itself: the button sends the voice keys
        TvStateManager.getInstance().setSourceTypeSilently(0);
        View talk = activity.findViewById(R.id.menu_view).findViewById(R.id.voice_button);

        touch(talk, MotionEvent.ACTION_DOWN, 0, 0);
        touch(talk, MotionEvent.ACTION_UP, 0, 0);

        assertTrue(waitFor(() -> {
            List<String> keys = paired.tv.lastKeys();
            return keys.contains("KEY_VOICEDOWN") && keys.get(keys.size() - 1).equals("KEY_VOICEUP");
        }));
    }

    /** Taps the remote's input_button in the given part, which reads the given word, and starts the screen it opens. */
    private <T extends Activity> T tapOnTheRemote(int part, String word, Class<T> opens) {
        U6RemoteActivity remoteScreen = paired.start(U6RemoteActivity.class, null);
        View button = remoteScreen.findViewById(part).findViewById(R.id.input_button);
        assertEquals(word, ((TextView) ((ViewGroup) button).getChildAt(0)).getText().toString());
        button.performClick();
        return paired.startNext(opens);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
