package com.norsato.twittertrendshub;

import android.widget.ListAdapter;

import com.norsato.twitterapi.TwitterApiStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as it is, in Robolectric, against the Twitter API that -Dtrends.api.url names
 * (else the stand-in in stubs/, started here), and prints what the screen shows.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        if (System.getProperty("trends.api.url") == null) {
            System.setProperty("trends.api.url", new TwitterApiStub(0, "stubs/trends.json",
                    "YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET").start());
        }
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // This is printed before loaded(), so it shows whether the first load was still running
        // right after setup.
        System.out.println("Country: " + activity.countryPicker.getText()
                + (activity.loadingDialog.isShowing() ? " (loading trends)" : ""));
        MainActivityTest.loaded(activity);
        ListAdapter rows = activity.trendsList.getAdapter();
        // The adapter can be null when no load has filled the list.
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            System.out.println("Trend: " + MainActivityTest.row(activity, i).replace("|", "  "));
        }
        System.out.println("Field: " + activity.trendsEditText.getText());
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
    }
}
