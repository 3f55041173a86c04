/*
 * Robolectric tests for MainActivity, built and resumed through an ActivityController, driven by
 * clicking the sword view and advancing the main looper's clock so the round countdown and restart
 * delay run. They check the result and info texts, the stored best score, the song and slap media
 * players, and the entries the ad classes write under the Ads log tag. Each test calls launch
 * first, since the helpers read the activity field it sets.
 */
package com.bralator.wackawaifu;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private void launch() {
        // Gives every player source 100000 ms of media and no preparation delay, so the activity's
        // players can prepare and play under ShadowMediaPlayer.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100000, 0));
        // setup runs create, start and resume, so the song is already playing when a test begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Clicks countedTaps + 1 times because the first tap only starts the round and is not counted.
     * For example, playRound(3) clicks four times and leaves currentTaps at 3.
     */
    private void playRound(int countedTaps) {
        for (int i = 0; i <= countedTaps; i++) {
            activity.sword.performClick();
        }
        // Ten seconds lets the countdown run out, so the round ends before the caller checks the
        // result.
        idleMainLooper(10, SECONDS);
    }

    private String result() {
        return activity.tv_result.getText().toString();
    }

    private String info() {
        return activity.tv_info.getText().toString();
    }

    private String adsLog() {
        // The list's toString holds each message, so callers test for a message with contains.
        return ShadowLog.getLogsForTag("Ads").toString();
    }

    @Test
    public void launchShowsSavedBestAndPlaysSong() {
        // Seeds the stored best score before launch, because the activity reads it while being
        // created.
        RuntimeEnvironment.getApplication().getSharedPreferences("PREPS", Context.MODE_PRIVATE).edit().putInt("highScore", 7).commit();
        launch();
        assertEquals("Best Result: 7", result());
        assertTrue(activity.mySong.isPlaying() && activity.mySong.isLooping());
        assertTrue(adsLog().contains("Banner requested"));
    }

    @Test
    public void firstTapStartsRoundAndLaterTapsCount() {
        launch();
        activity.sword.performClick();
        assertEquals("Tap, tap, tap...", info());
        assertEquals(0, activity.currentTaps);
        // One second of looper time moves the countdown from its start to 9.
        idleMainLooper(1, SECONDS);
        assertEquals("Time Remaining: 9", result());

        activity.sword.performClick();
        assertEquals(1, activity.currentTaps);
        assertTrue(((AnimationDrawable) activity.sword.getDrawable()).isRunning());
        assertTrue(activity.slap.isPlaying());
    }

    @Test
    public void roundEndsSavesBestAndRestarts() {
        launch();
        playRound(3);
        assertEquals("Game Over!", info());
        assertFalse(activity.sword.isEnabled());
        assertEquals("Best Result: 3\nCurrent Taps: 3", result());

        // Two more seconds are enough for the delayed restart to enable the sword again.
        idleMainLooper(2, SECONDS);
        assertTrue(activity.sword.isEnabled());
        assertEquals("Start whacking", info());

        playRound(1);
        assertEquals("Best Result: 3\nCurrent Taps: 1", result());
        // A fresh activity still reads 3, because the round of 1 did not beat the saved best.
        launch();
        assertEquals("Best Result: 3", result());
    }

    @Test
    public void interstitialShowsOnlyAfterMoreThanTwoTaps() {
        launch();
        playRound(2);
        assertFalse(adsLog().contains("Interstitial shown"));
        // Waits for the restart so that the second round's taps are counted.
        idleMainLooper(2, SECONDS);
        playRound(3);
        assertTrue(adsLog().contains("Interstitial shown"));
    }

    @Test
    public void songFollowsTheScreen() {
        launch();
        controller.pause();
        assertFalse(activity.mySong.isPlaying());
        controller.resume();
        assertTrue(activity.mySong.isPlaying());
        // After destroy, both players are released, which the shadows report as END.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mySong).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.slap).getState());
    }
}
