package com.aldenex.remote.multi.activity.media;

import static com.aldenex.remote.multi.PairedTv.texts;
import static com.aldenex.remote.multi.PairedTv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.remote.multi.PairedTv;
import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.media.U6VideoCustomTitleView;
import com.aldenex.remote.multi.view.U6VideoProgressView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import account.MediaLocalManager;
import app.account.HomePagerFragment;
import app.account.SettingsFragment;
import standin.tv.TvMediaRenderer;

/**
 * Music, photos and videos of the phone (MediaStore rows, as MediaRows holds them) pushed to the paired stand-in
 * TV over DLNA (its renderer, behind the DLNAJNI stand-in) from the screens home page 3 (SettingsFragment) opens,
 * with what the TV then reports coming back to those screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaToTvTest {
    private final PairedTv paired = new PairedTv();
    private TvMediaRenderer renderer;

    @Before
    public void setUp() throws Exception {
        MediaRows.install();
        paired.open();
        renderer = TvMediaRenderer.of(paired.tv);
        shadowOf(paired.app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        paired.close();
        MediaLocalManager.instance = null;
    }

    @Test
    public void theMusicListShowsTheSongsAndOnePushedPlaysPausesAndStopsOnTheTv() throws Exception {
        File autumn = MediaRows.addSong("Music", "Autumn", "Ann", 3);
        MediaRows.addSong("Music", "Bolero", "Ben", 2);
        U6MusicActivity music = open(R.id.setting_title_one, U6MusicActivity.class);
        RecyclerView list = music.findViewById(R.id.mediaListView);
        assertTrue(waitFor(() -> texts(list, R.id.tv_name).equals(List.of("Autumn", "Bolero"))));

        // the push button with no song chosen sends the first one to the TV
        music.customTitleView.pushImage.performClick();
        long pushed = System.currentTimeMillis();
        assertTrue(waitFor(() -> "play".equals(renderer.playState())));
        assertEquals(autumn.getAbsolutePath(), renderer.item());
        assertEquals("music", renderer.mediaType());
        // the TV reports it plays the song: the bar shows the TV's length
        assertTrue(waitFor(() -> music.findViewById(R.id.progress_view).getVisibility() == View.VISIBLE
                && MediaLocalManager.getInstance().isImageAvailable()));
        assertEquals("00:03", ((TextView) music.findViewById(R.id.duration_text)).getText().toString());

        music.findViewById(R.id.play_or_pause_image).performClick();
        assertTrue(waitFor(() -> "pause".equals(renderer.playState())));
        assertTrue(waitFor(() -> !MediaLocalManager.getInstance().isImageAvailable()));

        // a second press of the push button (the button takes one press a second) ends the push: the TV stops
        Thread.sleep(Math.max(0, pushed + 1100 - System.currentTimeMillis()));
        music.customTitleView.pushImage.performClick();
        assertTrue(waitFor(() -> "stop".equals(renderer.playState())));
        assertFalse(music.adapter.getData().get(0).isChecked());
    }

    @Test
    public void aPhotoOfAnAlbumReachesTheTv() throws Exception {
        MediaRows.addPhoto("DCIM/Camera", "beach.png", 64, 48, 1700000200L);
        MediaRows.addPhoto("DCIM/Camera", "city.png", 48, 64, 1700000100L);
        PhotoAllActivity albums = open(R.id.setting_title_two, PhotoAllActivity.class);
        RecyclerView albumList = albums.findViewById(R.id.rv_photo_video);
        assertTrue(waitFor(() -> albumList.getChildCount() == 1));
        albumList.getChildAt(0).performClick();
        PhotoDirActivity album = paired.startNext(PhotoDirActivity.class);
        RecyclerView photos = album.findViewById(R.id.rv_photo_video);
        assertTrue(waitFor(() -> photos.getChildCount() == 2));
        // newest first: the second photo is city.png
        photos.getChildAt(1).performClick();
        paired.startNext(PhotoPushActivity.class);
        assertTrue(waitFor(() -> "play".equals(renderer.playState())));
        assertTrue(renderer.item().endsWith("/DCIM/Camera/city.png"));
        assertEquals("picture", renderer.mediaType());
    }

    @Test
    public void aVideoIsPushedToTheTvPausedAndStopped() throws Exception {
        File clip = MediaRows.addVideo("Movies", "Harbour.mp4", 42);
        VideoDirActivity dir = open(R.id.setting_title_three, VideoDirActivity.class);
        RecyclerView videos = dir.findViewById(R.id.rv_photo_video);
        assertTrue(waitFor(() -> videos.getChildCount() == 1));
        videos.getChildAt(0).performClick();
        U6VideoPlayActivity play = paired.startNext(U6VideoPlayActivity.class);
        U6VideoCustomTitleView title = play.findViewById(R.id.custom_title_view);
        View pushButton = title.findViewById(R.id.view_7f080175);
        pushButton.performClick();
        assertTrue(waitFor(() -> "play".equals(renderer.playState())));
        assertEquals(clip.getAbsolutePath(), renderer.item());
        assertEquals("video", renderer.mediaType());
        // the TV reports the same video playing, which the screen takes as the TV's and shows playing
        U6VideoProgressView progress = play.findViewById(R.id.progress_control);
        assertTrue(waitFor(() -> MediaLocalManager.getInstance().isVideoAvailable() && title.getTitlePushState()
                && progress.isPlaying()));
        // the player's play button pauses the TV
        progress.findViewById(R.id.play_button).performClick();
        assertTrue(waitFor(() -> "pause".equals(renderer.playState())));

        pushButton.performClick();
        assertTrue(waitFor(() -> "stop".equals(renderer.playState())));
        assertFalse(title.getTitlePushState());
    }

    /** Taps the row of home page 3 and starts the screen it opens. */
    private <T extends Activity> T open(int row, Class<T> screen) throws Exception {
        SettingsFragment[] page = new SettingsFragment[1];
        assertTrue(waitFor(() -> (page[0] = settingsPage()) != null));
        page[0].getView().findViewById(row).performClick();
        return paired.startNext(screen);
    }

    private SettingsFragment settingsPage() {
        for (Fragment f : paired.launcher.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomePagerFragment) {
                ((HomePagerFragment) f).selectPage(2);
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c instanceof SettingsFragment && c.isResumed() && c.getView() != null) {
                        return (SettingsFragment) c;
                    }
                }
            }
        }
        return null;
    }
}
