package com.aldenex.remote.multi.activity.media;

import static com.aldenex.remote.multi.activity.media.TvSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.remote.multi.R;
import com.aldenex.remote.multi.media.U6VideoCustomTitleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import account.MediaLocalManager;
import account.TvStateManager;
import app.media.MediaPhotoManager;
import standin.tv.TvMediaRenderer;

/**
 * Music, photos and videos of the phone (rows of MediaStore, as MediaRows holds them) pushed to the stand-in TV
 * over DLNA (its renderer, behind the DLNAJNI stand-in) from the app's own screens, with what the TV then reports
 * over MQTT coming back to those screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaToTvTest {
    private TvSession session;
    private TvMediaRenderer renderer;

    @Before
    public void setUp() throws Exception {
        MediaRows.install();
        session = new TvSession();
        session.open();
        renderer = session.renderer();
        shadowOf(session.app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        session.close();
        MediaLocalManager.instance = null;
    }

    @Test
    public void musicListShowsTheSongsAndOnePushedPlaysPausesAndStopsOnTheTv() throws Exception {
        File autumn = MediaRows.addSong("Music", "Autumn", "Ann", 3);
        MediaRows.addSong("Music", "Bolero", "Ben", 2);
        ActivityController<U6MusicActivity> controller = Robolectric.buildActivity(U6MusicActivity.class).setup();
        U6MusicActivity music = controller.get();

        assertTrue(waitFor(() -> music.adapter.getItemCount() == 2));
        assertEquals("Autumn", nameInRow(music.recyclerView, 0));
        assertEquals("Bolero", nameInRow(music.recyclerView, 1));

        // the push button with no song chosen sends the first one to the TV
        music.customTitleView.pushImage.performClick();
        long pushed = System.currentTimeMillis();
        assertTrue(waitFor(() -> "play".equals(renderer.playState())));
        assertEquals(autumn.getAbsolutePath(), renderer.item());
        assertEquals("music", renderer.mediaType());
        assertEquals(3, renderer.duration());
        // the TV reports it plays the song: its row is marked and the bar shows the TV's position
        assertTrue("state " + TvStateManager.getInstance().getStatusInfo() + ", checked "
                        + music.adapter.getData().get(0).isChecked() + ", tv " + renderer.playState(),
                waitFor(() -> music.adapter.getData().get(0).isChecked()
                        && MediaLocalManager.getInstance().isImageAvailable()));
        assertEquals(View.VISIBLE, music.findViewById(R.id.progress_view).getVisibility());
        assertEquals("00:03", ((TextView) music.findViewById(R.id.duration_text)).getText().toString());

        music.findViewById(R.id.play_or_pause_image).performClick();
        assertTrue(waitFor(() -> "pause".equals(renderer.playState())));
        assertTrue(waitFor(() -> !MediaLocalManager.getInstance().isImageAvailable()));

        // a second press of the push button ends the push: the TV stops (DLNA stop and MQTT dlnastop)
        Thread.sleep(Math.max(0, pushed + 1100 - System.currentTimeMillis()));
        music.customTitleView.pushImage.performClick();
        assertTrue(waitFor(() -> "stop".equals(renderer.playState())));
        assertTrue(waitFor(() -> session.tv.commands().contains("dlnastop")));
        assertFalse(music.adapter.getData().get(0).isChecked());
        controller.pause().stop().destroy();
    }

    @Test
    public void aPhotoOfAnAlbumReachesTheTv() throws Exception {
        MediaRows.addPhoto("DCIM/Camera", "beach.png", 64, 48, 1700000200L);
        MediaRows.addPhoto("DCIM/Camera", "city.png", 48, 64, 1700000100L);
        // the albums as PhotoAllActivity has them scanned (its grid's item layouts are not usable here, see the report)
        MediaPhotoManager.getInstance().startScan(0L);
        assertTrue(waitFor(() -> !MediaPhotoManager.getInstance().scanning && MediaPhotoManager.imageGroups.size() == 1));
        // the album as PhotoDirAdapter opens it
        Bundle extras = new Bundle();
        extras.putInt("POSITIION", 0);
        extras.putString("NAME", "Camera");
        Activity album = Robolectric.buildActivity(PhotoDirActivity.class,
                new Intent(session.app, PhotoDirActivity.class).putExtras(extras)).setup().get();
        RecyclerView photos = album.findViewById(R.id.rv_photo_video);
        assertEquals(2, photos.getAdapter().getItemCount());
        // newest first: the second photo is city.png
        row(photos, 1).performClick();
        Intent openPhoto = shadowOf(album).getNextStartedActivity();
        assertEquals(PhotoPushActivity.class.getName(), openPhoto.getComponent().getClassName());

        // not made visible: its pager's page layout is not usable here (see the report)
        ActivityController<PhotoPushActivity> push = Robolectric.buildActivity(PhotoPushActivity.class, openPhoto)
                .create().start().resume();
        assertTrue(waitFor(() -> "play".equals(renderer.playState())));
        assertTrue(renderer.item().endsWith("/DCIM/Camera/city.png"));
        assertEquals("picture", renderer.mediaType());

        // leaving the photos stops the TV's picture
        push.get().finish();
        assertTrue(waitFor(() -> "stop".equals(renderer.playState())));
        push.pause().stop().destroy();
    }

    @Test
    public void aVideoIsPushedToTheTvAndStopped() throws Exception {
        File clip = MediaRows.addVideo("Movies", "Harbour.mp4", 42);
        Activity dir = Robolectric.buildActivity(VideoDirActivity.class).setup().get();
        RecyclerView videos = dir.findViewById(R.id.rv_photo_video);
        assertTrue(waitFor(() -> videos.getAdapter().getItemCount() == 1));
        row(videos, 0).performClick();
        Intent open = shadowOf(dir).getNextStartedActivity();

        ActivityController<U6VideoPlayActivity> controller =
                Robolectric.buildActivity(U6VideoPlayActivity.class, open).setup();
        U6VideoCustomTitleView title = controller.get().findViewById(R.id.custom_title_view);
        View pushButton = title.findViewById(R.id.view_7f080175);
        pushButton.performClick();
        assertTrue(waitFor(() -> "play".equals(renderer.playState())));
        assertEquals(clip.getAbsolutePath(), renderer.item());
        assertEquals("video", renderer.mediaType());
        // the TV reports the same video playing, which the screen takes as the TV's
        assertTrue(waitFor(() -> MediaLocalManager.getInstance().isVideoAvailable() && title.getTitlePushState()));

        pushButton.performClick();
        assertTrue(waitFor(() -> "stop".equals(renderer.playState())));
        assertTrue(waitFor(() -> session.tv.commands().contains("dlnastop")));
        assertFalse(title.getTitlePushState());
        controller.pause().stop().destroy();
    }

    /** The row the list's adapter makes and binds for the position, as the list shows it. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String nameInRow(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_name)).getText().toString();
    }
}
