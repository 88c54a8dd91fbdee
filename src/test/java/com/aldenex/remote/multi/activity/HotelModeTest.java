package com.aldenex.remote.multi.activity;

import static com.aldenex.remote.multi.PairedTv.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.aldenex.remote.multi.PairedTv;
import com.aldenex.remote.multi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.tv.TvHotelMode;

/**
 * Hotel mode: when the paired TV (the stand-in on 127.0.0.1) switches hotel mode on, the launcher shows the exit
 * screen HotelActivity, which Back does not close; switching it off shows nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelModeTest {
    private final PairedTv paired = new PairedTv();

    @Before
    public void setUp() throws Exception {
        paired.open();
        // passes over what the connection and the launcher's start opened before the test
        paired.nextStarted(Void.class);
    }

    @After
    public void tearDown() throws Exception {
        paired.close();
    }

    @Test
    public void hotelModeOnShowsTheExitScreenAndOffShowsNothing() throws Exception {
        TvHotelMode.set(paired.tv, false);
        Thread.sleep(1000);
        PairedTv.idle();
        assertNull(paired.nextStarted(HotelActivity.class));

        TvHotelMode.set(paired.tv, true);

        Intent[] opened = new Intent[1];
        assertTrue(waitFor(() -> (opened[0] = paired.nextStarted(HotelActivity.class)) != null));
        HotelActivity exit = paired.start(HotelActivity.class, opened[0]);
        assertTrue(exit.findViewById(R.id.v_confirm_button).isShown());
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
    }
}
