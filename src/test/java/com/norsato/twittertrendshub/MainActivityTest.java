/*
 * Drives MainActivity in Robolectric against a local TwitterApiStub server, which is started once
 * for the class and named to the app through the trends.api.url system property. Most tests go
 * through start, which marks the app as installed from the Play Store and waits until the first
 * trends load ends. Helpers then build rows, pick countries in the picker's dialog, swipe the
 * drawer open, dispatch drag events and read the latest toast, clipboard text or started intent.
 * Tests that change the property or the preferences do so before start, so the activity's first
 * load already uses them.
 */
package com.norsato.twittertrendshub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norsato.twitterapi.TwitterApiStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerGlobal;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The server built with this key and secret hands the app tokens. A server built with another
     * key refuses the token call.
     */
    static final String KEY = "YOUR_CONSUMER_KEY";
    static final String SECRET = "YOUR_CONSUMER_SECRET";
    static TwitterApiStub api;

    @BeforeClass
    public static void startApi() throws Exception {
        api = new TwitterApiStub(0, "stubs/trends.json", KEY, SECRET);
        // Port 0 lets the system pick a free port; start returns the server's base URL.
        System.setProperty("trends.api.url", api.start());
    }

    @AfterClass
    public static void stopApi() {
        api.stop();
    }

    /** Starts MainActivity as installed from the store, and waits for its first trends load. */
    static MainActivity start() {
        Context context = RuntimeEnvironment.getApplication();
        // With the installer set to the Play Store package, the activity stays open. Without it,
        // the activity opens the store page and finishes, as the first test shows.
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "com.android.vending");
        return loaded(Robolectric.setupActivity(MainActivity.class));
    }

    /** Lets the main looper run until the trends fetch has ended. */
    static MainActivity loaded(MainActivity activity) {
        // At most 500 rounds with 10 ms sleeps, about five seconds plus idling. Each sleep lets
        // work off the main looper finish, and each idle runs what that work has posted to the
        // main looper.
        for (int i = 0; i < 500 && activity.loadingDialog.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertFalse(activity.loadingDialog.isShowing());
        return activity;
    }

    static String row(MainActivity activity, int position) {
        // A fresh view from the adapter works without the list being laid out. Joining with |
        // gives, for example, Lakers|1.2K Tweets, and a row with no volume ends in a bare |.
        View row = activity.trendsList.getAdapter().getView(position, null, activity.trendsList);
        return ((TextView) row.findViewById(R.id.txtView_trend)).getText() + "|"
                + ((TextView) row.findViewById(R.id.txtView_trend_volume)).getText();
    }

    /** Runs the main looper and draws the screen for 30 frames, as a device does while the drawer slides. */
    static void frames(MainActivity activity) {
        View screen = activity.getWindow().getDecorView();
        // The bitmap is sized from the decor view, so the window must already have a non-zero
        // size; Bitmap.createBitmap throws on a width or height of 0.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            // Thirty 20 ms steps move the clock about 600 ms, and drawing after each step runs
            // work that only happens while the view draws.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            screen.draw(canvas);
        }
    }

    /** Swipes from the start edge, as a user opens the drawer. */
    static void openDrawer(MainActivity activity) {
        long down = SystemClock.uptimeMillis();
        // The down event at x 2, y 200 lands on the start edge, where a swipe opens the drawer.
        // The moves then go from 20 to 260 in 40 px steps, each after 10 ms more clock time, and
        // the up ends at 260.
        activity.drawerLayout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 2, 200, 0));
        for (int x = 20; x <= 260; x += 40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            activity.drawerLayout.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, 200, 0));
        }
        activity.drawerLayout.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 260, 200, 0));
        frames(activity);
        assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static Intent nextStarted(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static CharSequence clipboardText(MainActivity activity) {
        ClipData clip = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        // Null when nothing was copied, else the text of the first item.
        return clip == null ? null : clip.getItemAt(0).getText();
    }

    @Test
    public void startWithoutStoreInstallOpensStorePageFinishesAndStillWiresViews() {
        // Only create runs and no installer is set, so the activity takes the path for copies not
        // installed from the store.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();

        assertEquals(text(R.string.install_from_google_play), latestToast());
        assertEquals("market://details?id=com.norsato.twittertrendshub", nextStarted(activity).getDataString());
        assertTrue(activity.isFinishing());
        // After the store redirect the activity still wires its views and starts loading. So the
        // dialog shows, and the list fills once the load ends.
        assertTrue(activity.loadingDialog.isShowing());
        assertNotNull(activity.trendsList.getOnItemClickListener());
        assertEquals("US", activity.countryPicker.getSelectedCountryNameCode());
        assertNotNull(activity.drawerLayout);
        assertNotNull(activity.trendsEditText);
        loaded(activity);
        assertEquals(4, activity.trendsList.getAdapter().getCount());
    }

    @Test
    public void startLoadsSelectedCountryTrendsWithFormattedVolumes() {
        MainActivity activity = start();

        assertEquals(4, activity.trendsList.getAdapter().getCount());
        assertEquals("#MondayMotivation|12K Tweets", row(activity, 0));
        assertEquals("Lakers|1.2K Tweets", row(activity, 1));
        assertEquals("#WorldCup|1.2M Tweets", row(activity, 2));
        assertEquals("Good Monday|", row(activity, 3));
    }

    @Test
    public void refusedCredentialsShowCheckConnection() throws Exception {
        // Same trends file but another consumer key, so the app's token call gets 403 and the app
        // shows the connection toast.
        TwitterApiStub otherApi = new TwitterApiStub(0, "stubs/trends.json", "other", SECRET);
        String url = System.getProperty("trends.api.url");
        System.setProperty("trends.api.url", otherApi.start());
        try {
            start();
            assertEquals(text(R.string.check_internet_connection), latestToast());
        } finally {
            // Restoring the shared URL in finally keeps later tests on the class's server even
            // when this one fails.
            System.setProperty("trends.api.url", url);
            otherApi.stop();
        }
    }

    /** Picks the country with the given display name in the picker's list. */
    static void pick(MainActivity activity, String countryName) {
        activity.countryPicker.performClick();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The dialog lists display names, so the index of the given name is the item clicked. A
        // name not in the list gives index -1.
        dialog.clickOnItem(Arrays.asList(dialog.getItems()).indexOf(countryName));
    }

    @Test
    public void pickingCountryLoadsItsTrendsAndPutsItFirstInPreference() {
        // Written before start, so the picker's preference begins as these five codes.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("ccp_countryPreference", "FR,US,DE,JP,BR").commit();
        MainActivity activity = start();
        // The drawer is opened first so that the pick can be checked to close it.
        openDrawer(activity);

        pick(activity, "United Kingdom");
        assertTrue(activity.loadingDialog.isShowing());
        loaded(activity);
        frames(activity);

        assertEquals(3, activity.trendsList.getAdapter().getCount());
        assertEquals("#BBCQT|45K Tweets", row(activity, 0));
        // The picked code goes to the front and the list stays at five codes, so BR, the last one,
        // drops out.
        assertEquals("GB,FR,US,DE,JP", activity.prefs.getString("ccp_countryPreference", ""));
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        activity.countryPicker.performClick();
        assertEquals("United Kingdom", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(0));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        ListAdapter before = activity.trendsList.getAdapter();
        // Picking Spain must change nothing: no load starts, the preference stays and the adapter
        // is the same object.
        pick(activity, "Spain");
        assertFalse(activity.loadingDialog.isShowing());
        assertEquals("GB,FR,US,DE,JP", activity.prefs.getString("ccp_countryPreference", ""));
        assertEquals(before, activity.trendsList.getAdapter());
    }

    @Test
    public void placeTheApiLacksShowsEmptyFeed() {
        MainActivity activity = start();
        // The server answers 404 for a WOEID missing from the trends file, and the app shows that
        // as the empty-feeds toast.
        pick(activity, "Canada");
        loaded(activity);
        assertEquals(text(R.string.empty_feeds), latestToast());
    }

    @Test
    public void tappingTrendCopiesIt() {
        MainActivity activity = start();
        View row = activity.trendsList.getAdapter().getView(1, null, activity.trendsList);
        // Position 1 is the second row, Lakers; only its trend text is copied, not the volume.
        activity.trendsList.performItemClick(row, 1, 1);
        assertEquals("Lakers", clipboardText(activity));
        assertEquals(text(R.string.trend_copied_clipboard), latestToast());
    }

    static boolean drag(View field, int action, ClipData clip) {
        DragEventBuilder event = DragEventBuilder.newBuilder().setAction(action);
        if (clip != null) event.setClipData(clip).setClipDescription(clip.getDescription());
        return field.dispatchDragEvent(event.build());
    }

    @Test
    public void draggingTrendsAppendsThemToField() {
        MainActivity activity = start();
        // Running frames lets the list lay out and draw its rows, which getChildAt needs.
        frames(activity);
        ListView list = activity.trendsList;
        // The long click starts a drag of the row's trend text; returning true claims the click.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1));
        assertEquals("Lakers", ShadowWindowManagerGlobal.getLastDragClipData().getItemAt(0).getText());

        View field = activity.trendsEditText;

        // Returning true at drag start is how a view asks for the rest of that drag's events.
        assertTrue(drag(field, DragEvent.ACTION_DRAG_STARTED, null));
        drag(field, DragEvent.ACTION_DRAG_ENTERED, null);
        // Entering tints the field gray at alpha 125; a drop resets it to a color with alpha 0.
        assertEquals(Color.argb(125, 180, 180, 180), ((ColorDrawable) field.getBackground()).getColor());
        drag(field, DragEvent.ACTION_DROP, ClipData.newPlainText("Dragged Trend", "Lakers"));
        assertEquals(0, ((ColorDrawable) field.getBackground()).getColor() >>> 24);
        // Each plain-text drop appends its text and a space. The HTML clip is claimed with true
        // but adds nothing, which leaves Lakers #WorldCup with a trailing space.
        drag(field, DragEvent.ACTION_DROP, ClipData.newPlainText("Dragged Trend", "#WorldCup"));
        assertTrue(drag(field, DragEvent.ACTION_DROP,
                new ClipData("Html", new String[] {ClipDescription.MIMETYPE_TEXT_HTML}, new ClipData.Item("x"))));
        assertEquals("Lakers #WorldCup ", activity.trendsEditText.getText().toString());
    }

    @Test
    public void searchIconOpensTwitterSearch() {
        MainActivity activity = start();
        View row = activity.trendsList.getAdapter().getView(0, null, activity.trendsList);
        row.findViewById(R.id.search_trend).performClick();
        assertEquals("twitter://search?query=%23MondayMotivation", nextStarted(activity).getDataString());
    }

    /** Clicks the first view that shows the given label. */
    static void press(MainActivity activity, int label) {
        ArrayList<View> found = new ArrayList<>();
        // Matches views by the label's visible text, not by id, and clicks the first match in the
        // view tree.
        activity.getWindow().getDecorView().findViewsWithText(found, text(label), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void copyButtonCopiesFieldOrAsksForTrends() {
        MainActivity activity = start();
        press(activity, R.string.copy);
        assertEquals(text(R.string.add_trends_first), latestToast());
        assertNull(clipboardText(activity));

        activity.trendsEditText.setText("Lakers Tea ");
        press(activity, R.string.copy);
        assertEquals("Lakers Tea ", clipboardText(activity));
        assertEquals(text(R.string.trends_copied_clipboard), latestToast());
    }

    @Test
    public void tweetButtonOpensNewTweetOrAsksForTrends() {
        MainActivity activity = start();
        press(activity, R.string.tweet);
        assertEquals(text(R.string.add_trends_first), latestToast());
        assertNull(nextStarted(activity));

        activity.trendsEditText.setText("#WorldCup Lakers ");
        press(activity, R.string.tweet);
        // The message is form-encoded: # becomes %23 and each space, the trailing one too, becomes
        // +.
        assertEquals("twitter://post?message=%23WorldCup+Lakers+", nextStarted(activity).getDataString());
    }

    @Test
    public void fieldTextIsSavedOnPauseAndRestoredOnCreate() {
        MainActivity activity = start();
        activity.trendsEditText.setText("Lakers ");
        // onPause is called by hand; the second start builds a new activity that must restore the
        // text on create.
        activity.onPause();
        assertEquals("Lakers ", start().trendsEditText.getText().toString());
    }

    @Test
    public void drawerItemsRateSupportShareAbout() {
        MainActivity activity = start();
        openDrawer(activity);

        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        assertEquals(text(R.string.thanks_for_support), latestToast());
        assertEquals("market://details?id=com.norsato.twittertrendshub", nextStarted(activity).getDataString());

        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_support, 0);
        // With nothing able to open the page URL, nothing starts and only the message shows.
        assertEquals("Sorry! Couldn't open our Facebook page", latestToast());
        assertNull(nextStarted(activity));
        ResolveInfo opener = new ResolveInfo();
        opener.activityInfo = new ActivityInfo();
        opener.activityInfo.packageName = "browser";
        opener.activityInfo.name = "Browser";
        Intent page = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(activity.facebookPageUrl));
        // Registering a browser for the page URL makes the web page open.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(page, opener);
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_support, 0);
        assertEquals(activity.facebookPageUrl, nextStarted(activity).getDataString());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = activity.facebookPackageName;
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        Intent app = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("fb://page/" + activity.facebookPageId));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(app, opener);
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_support, 0);
        assertEquals(app.getData(), nextStarted(activity).getData());

        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share text travels inside the chooser's EXTRA_INTENT and ends with the app's store
        // id query.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.norsato.twittertrendshub"));

        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_about, 0);
        assertEquals(text(R.string.about_app), latestToast());
    }

    @Test
    public void backClosesOpenDrawerElseFinishes() {
        MainActivity activity = start();
        openDrawer(activity);
        // With the drawer open, back only closes it; frames lets the closing slide finish before
        // the check.
        activity.onBackPressed();
        frames(activity);
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
