/*
 * Checks the download bar inflated from the dialog layout. It covers the label, text colour and
 * progress that each state gives, and how setDownloadProgress chooses between COMPLETED and
 * RUNNING. It also checks which listener each click reaches. Each test gets a fresh bar from
 * setUp. The click test logs every listener call into one StringBuilder so their order can be
 * asserted at the end.
 */
package com.gardevex.securitycomsdk.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.gardevex.securitycomsdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DownloadState;

@RunWith(RobolectricTestRunner.class)
public class PyDownloadProgressBarTest {
    private static final int BLUE = Color.parseColor("#1565C0");
    private static final int WHITE = Color.WHITE;

    private PyDownloadProgressBar bar;
    private final StringBuilder calls = new StringBuilder();

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // Inflating the real layout with no parent gives the bar with the same attributes the
        // dialog uses, without needing an activity.
        View layout = LayoutInflater.from(context).inflate(R.layout.scorpio_dialog_download, null);
        bar = layout.findViewById(R.id.download_progressbar);
    }

    @Test
    public void eachStateHasItsLabelColourAndProgress() {
        // state, label, colour, progress after applyStateColor when it was 40 before
        Object[][] expected = {
                {DownloadState.INITIAL, "Download", BLUE, 0},
                {DownloadState.IDLE, "Download", BLUE, 40},
                {DownloadState.RUNNING, "Stop", BLUE, 40},
                {DownloadState.COMPLETED, "Install", WHITE, 100},
                {DownloadState.INSTALLING, "Installing", WHITE, 100},
                {DownloadState.INSTALLED, "Installed", WHITE, 100},
                {DownloadState.NO_TEXT, "", BLUE, 0},
                {DownloadState.NULL_URL, "Retry", BLUE, 0},
        };
        // Each row first resets progress to 40. The expected progress then shows whether a state
        // keeps it (IDLE, RUNNING), fills it to 100 (COMPLETED, INSTALLING, INSTALLED) or clears
        // it to 0.
        for (Object[] row : expected) {
            DownloadState state = (DownloadState) row[0];
            bar.setProgress(40);
            bar.applyStateColor(state);
            assertEquals(state.name(), row[1], bar.getStateText(state));
            // The label is drawn with textPaint. Its colour is white exactly for the three states
            // that fill the bar to 100, and blue for the rest.
            assertEquals(state.name(), row[2], bar.textPaint.getColor());
            assertEquals(state.name(), row[3], bar.getProgress());
        }
    }

    @Test
    public void progressAtTheMaxCompletesAndBelowItRuns() {
        // Reaching 100 moves to COMPLETED; any lower value, 0 included, gives RUNNING and sets the
        // progress as given.
        bar.setDownloadProgress(100);
        assertEquals(DownloadState.COMPLETED, bar.downloadState);
        bar.setDownloadProgress(0);
        assertEquals(DownloadState.RUNNING, bar.downloadState);
        assertEquals(0, bar.getProgress());
    }

    @Test
    public void clicksGoToTheStateListenerOrAskForTheUrl() {
        bar.setGetUrlListener(() -> calls.append("url "));
        // In NULL_URL a click reaches the URL listener and leaves the state as it is; no state
        // listener is set yet.
        bar.setDownloadState(DownloadState.NULL_URL);
        bar.performClick();
        assertEquals("url ", calls.toString());
        assertEquals(DownloadState.NULL_URL, bar.downloadState);

        bar.downloadStateListener = new PyDownloadProgressBar.DownloadStateListener() {
            public void start() { calls.append("start "); }
            public void stop() { calls.append("stop "); }
            public void install() { calls.append("install "); }
        };
        bar.setDownloadState(DownloadState.IDLE);
        // From IDLE a click calls start and moves to RUNNING; a second click calls stop and
        // returns to IDLE.
        bar.performClick();
        assertEquals(DownloadState.RUNNING, bar.downloadState);
        bar.performClick();
        assertEquals(DownloadState.IDLE, bar.downloadState);
        bar.setDownloadState(DownloadState.COMPLETED);
        // From COMPLETED a click calls install and leaves the state unchanged.
        bar.performClick();
        assertEquals(DownloadState.COMPLETED, bar.downloadState);
        bar.setDownloadState(DownloadState.NULL_URL);
        bar.performClick();
        assertEquals(DownloadState.NULL_URL, bar.downloadState);
        // One call per click except the last: the second click in NULL_URL reached neither
        // listener, so "url" appears only once.
        assertEquals("url start stop install ", calls.toString());
    }
}
