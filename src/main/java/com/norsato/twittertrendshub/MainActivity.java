/*
 * Shows Twitter trends for a chosen country and lets the user collect trend names in a text field,
 * then tweet or copy them. onCreate wires everything: it loads the bundled country-to-WOEID JSON,
 * looks up the picker's country with getWoeid, and hands the id and trendsCallback to a
 * TrendsFetcher through loadTrends. The callback's methods fill trendsList and show or hide the
 * loading dialog. Trends reach the text field by a long-press drag onto it, and the field's text
 * is saved to SharedPreferences in onPause and restored in onCreate. The navigation drawer's items
 * route to the rate, share, Facebook and about actions.
 */
package com.norsato.twittertrendshub;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hbb20.CountryCodePicker;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    EditText trendsEditText;
    ListView trendsList;
    CountryCodePicker countryPicker;
    SharedPreferences prefs;
    LoadingDialog loadingDialog;
    static int backPressCountA = 0;
    static int backPressCountB = 0;
    NavigationView navigationView;
    DrawerLayout drawerLayout;
    /**
     * Built in onCreate before the first loadTrends call, which passes it to every TrendsFetcher
     * it creates.
     */
    TrendsCallback trendsCallback;
    /**
     * Raw text of the bundled woeid resource, filled by loadWoeidData; getWoeid parses it again on
     * every lookup, so it must be loaded before any lookup.
     */
    String woeidJson;

    // Facebook resources
    final String facebookPageId = "YOUR_FACEBOOK_PAGE_ID";
    final String facebookPageUrl = "https://www.facebook.com/ExamplePage";
    /**
     * getFacebookUrl checks for this package to choose between the app link and the web URL.
     */
    final String facebookPackageName = "com.facebook.katana";

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, so reaching the return
     * means the package is present.
     */
    private boolean isPackageInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Form-encodes text for a URL query, so "Hello World" becomes "Hello+World" and "#" becomes
     * "%23". UTF-8 is a charset every Java platform must support, so the empty-string fallback is
     * not expected to run.
     */
    private String encodeQuery(String query) {
        try {
            return URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    private void showAboutToast() {
        showToast(Gravity.TOP | Gravity.CENTER_HORIZONTAL, R.string.about_app, Toast.LENGTH_LONG);
    }

    /**
     * Linear search for the entry whose countryCode matches case-insensitively, so "us" matches
     * "US", returning its woeid. Returns null when nothing matches or when parsing fails,
     * including an entry that lacks either key, since getString throws for a missing key.
     */
    public String getWoeid(String countryId) {
        try {
            JSONArray jsonArray = new JSONArray(woeidJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObject = jsonArray.getJSONObject(i);
                String code = jObject.getString("countryCode");
                if (code.equalsIgnoreCase(countryId)) {
                    return jObject.getString("woeid");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The text argument is a string resource id, not a string. The message TextView is looked up
     * and centred only when the toast has a view; otherwise only the toast's own gravity applies.
     */
    public void showToast(int gravity, int text, int length) {
        Toast toast = Toast.makeText(getApplicationContext(), text, length);
        toast.setGravity(gravity, 0, 0);
        TextView v = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        if (v != null) v.setGravity(Gravity.CENTER);
        toast.show();
    }

    /**
     * Start intent if receiver application exists
     *
     * @param intent         fire intent to resolve
     * @param onFailMessage  Message to show if there is no application
     *                       to resolve the given intent
     * @param showFailToast  Show toast if intent could not be answered
     * @param onOKMessage    Message to show if there is application
     *                       that can resolves the given intent
     * @param showOKToast    Show toast if intent can be answered
     * @param failToastLength Toast length
     */
    public void startIntentOrFallback(Intent intent, String onFailMessage, boolean showFailToast,
                                      String onOKMessage, boolean showOKToast, int failToastLength) {
        // Queries for activities that can handle the intent first, so startActivity runs only when
        // at least one exists. Any exception shows onFailMessage even when showFailToast is false,
        // and failToastLength also sets the duration of the success toast.
        try {
            List<ResolveInfo> apps = getPackageManager().queryIntentActivities(intent, 0);
            boolean isIntentSafe = apps.size() > 0;
            // If there is something to be fired
            if (isIntentSafe) {
                startActivity(intent);
                if (showOKToast) {
                    Toast.makeText(this, onOKMessage, failToastLength).show();
                }
            } else if (showFailToast) {
                Toast.makeText(this, onFailMessage, failToastLength).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, onFailMessage, failToastLength).show();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Returning true for every id, known or not, marks the tapped item as selected; this
        // method does not close the drawer.
        switch (item.getItemId()) {
            case R.id.nav_rate: {
                rateApp();
                break;
            }
            case R.id.nav_support: {
                openFacebook();
                break;
            }
            case R.id.nav_share: {
                shareApp();
                break;
            }
            case R.id.nav_about: {
                showAboutToast();
                break;
            }
        }
        return true;
    }

    /**
     * Creates a fresh TrendsFetcher on each call, handing it the shared trendsCallback and the
     * given woeid.
     */
    public void loadTrends(String woeid) {
        new TrendsFetcher(trendsCallback,woeid).execute("");
    }

    /**
     * Stored under the "TrendsHub" key that getSavedTrends reads; apply writes asynchronously, so
     * onPause does not wait on storage.
     */
    public void saveTrends(String trendsString) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("TrendsHub", trendsString);
        editor.apply();
    }

    /**
     * The View parameter lets a layout onClick attribute call this. Empty text shows the
     * add-trends hint instead, and a missing clipboard service returns with no toast at all.
     */
    public void copyTrendsToClipboard(View view) {
        if (trendsEditText != null) {
            int toastMessage;

            if (trendsEditText.getText().length() > 0) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Twitter Trends", trendsEditText.getText().toString());
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                    toastMessage = R.string.trends_copied_clipboard;
                } else {
                    return;
                }
            } else {
                toastMessage = R.string.add_trends_first;
            }
            showToast(Gravity.TOP | Gravity.CENTER_HORIZONTAL, toastMessage, Toast.LENGTH_SHORT);
        }
    }

    public String getFacebookUrl() {
        if (isPackageInstalled(facebookPackageName)) {
            return "fb://page/" + facebookPageId;
        } else {
            return facebookPageUrl;
        }
    }

    /**
     * Reads the whole raw resource into one buffer sized by available() and decodes it as UTF-8
     * into woeidJson. On IOException the trace is printed and woeidJson keeps its earlier value.
     */
    public void loadWoeidData() {
        try {
            InputStream is = getResources().openRawResource(R.raw.woeid);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            woeidJson = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Compares the installer package recorded for this app with the Play Store package name; a
     * null installer or any Throwable leaves the result false.
     */
    public boolean isInstalledFromPlayStore() {
        boolean installed = false;

        try {
            String installer = getPackageManager()
                    .getInstallerPackageName(getApplicationContext().getPackageName());
            if (installer != null && installer.equalsIgnoreCase("com.android.vending")) {
                installed = true;
            }
        } catch (Throwable ignored) {
        }

        return installed;
    }

    /**
     * Returns an empty string when nothing was saved yet, so the setText call in onCreate never
     * receives null.
     */
    public String getSavedTrends() {
        return prefs.getString("TrendsHub", "");
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * A back press with the drawer open only closes the drawer; otherwise both static counters are
     * reset before the default handling.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer();
        } else {
            backPressCountA = 0;
            backPressCountB = 0;
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // prefs is set first because getSavedTrends and the country picker setup read it later in
        // this method.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // When the installer is not the Play Store, a toast is shown, the store page opened and
        // finish called. finish only schedules the activity's end, so the setup below still runs.
        if (!isInstalledFromPlayStore()) {
            showToast(Gravity.CENTER, R.string.install_from_google_play, Toast.LENGTH_LONG);
            openPlayStore();
            finish();
        }

        // Not cancelable, so the user cannot dismiss it; only onLoadingChanged shows and hides it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);

        trendsCallback = new TrendsCallback() {
            @Override
            public void onConnectionFailed() {
                showToast(Gravity.TOP | Gravity.CENTER_HORIZONTAL, R.string.check_internet_connection, Toast.LENGTH_SHORT);
            }

            @Override
            public void onTrendsLoaded(List<Map<String, String>> itemDataList) {

                // Bind the trends to the ListView
                ListAdapter listAdapter = new ArrayAdapter<Map<String, String>>(getApplicationContext(), R.layout.listview_item, itemDataList) {

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {

                        // Inflates a row only when the list has no recycled view to reuse.
                        if (convertView == null) {
                            convertView = getLayoutInflater().inflate(R.layout.listview_item, parent, false);
                        }

                        Map<String, String> trendItem = itemDataList.get(position);

                        ((TextView) convertView.findViewById(R.id.txtView_trend))
                                .setText(trendItem.get("trend"));

                        ((TextView) convertView.findViewById(R.id.txtView_trend_volume))
                                .setText(trendItem.get("volume"));

                        ImageView searchTrend = convertView.findViewById(R.id.search_trend);
                        // The tag is reset on every bind, so a recycled icon always carries the
                        // trend of its current row.
                        searchTrend.setTag(trendItem.get("trend"));

                        searchTrend.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {

                                    String trendName = (String) view.getTag();
                                    Intent query = new Intent(Intent.ACTION_VIEW);
                                    query.setData(Uri.parse("twitter://search?query=" + encodeQuery(trendName)));
                                    MainActivity.this.startActivity(query);


                                } catch (Exception e2) {
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse("market://details?id=com.twitter.android"));
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                                    MainActivity.this.startActivity(i);
                                }
                            }
                        });
                        return convertView;
                    }
                };

                trendsList.setAdapter(listAdapter);
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                if (isLoading) {
                    loadingDialog.show();
                } else {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onEmptyFeed() {
                showToast(Gravity.TOP | Gravity.CENTER_HORIZONTAL, R.string.empty_feeds, Toast.LENGTH_SHORT);
            }
        };

        drawerLayout = findViewById(R.id.drawer_layout);

        // Registered as a drawer listener and synced, so the toolbar indicator matches the
        // drawer's current state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        trendsEditText = findViewById(R.id.chosen_trends_txtview);

        trendsEditText.setText(getSavedTrends());

        trendsEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {


            }

            @Override
            public void afterTextChanged(final Editable s) {

            }
        });

        // Returning true on ACTION_DRAG_STARTED registers the field for the rest of the drag,
        // including the drop; returning false there would stop the later events.
        trendsEditText.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent event) {
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        // The trend, a copy of the trend is being dragged
                        return true;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        // The user has moved the trend within the bounds of the text field
                        view.setBackgroundColor(Color.argb(125, 180, 180, 180));
                        return true;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        // Trend location inside the View.
                        return true;
                    case DragEvent.ACTION_DRAG_EXITED:
                        // The user has moved the trend outside the bounds of the text field
                        view.setBackgroundColor(Color.argb(0, 255, 255, 255));
                        return true;
                    case DragEvent.ACTION_DROP:
                        // Stop hover color
                        view.setBackgroundColor(Color.argb(0, 255, 255, 255));

                        // Gets the text data from the Trend
                        ClipDescription clipDescription = event.getClipDescription();
                        // Only plain-text drags are accepted. The first clip item's text is
                        // appended with a trailing space, so dropping "#A" then "#B" gives "#A #B
                        // ".
                        if (clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                            ClipData clipData = event.getClipData();
                            ClipData.Item trendItem = clipData.getItemAt(0);
                            String trendText = trendItem.getText().toString();
                            trendsEditText.append(trendText + " ");
                        }

                        return true;
                    case DragEvent.ACTION_DRAG_ENDED:
                        return true;
                    default:
                        break;
                }

                return true;
            }
        });

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Must run before the first getWoeid call below and before any country change.
        loadWoeidData();

        countryPicker = findViewById(R.id.ccp_toolbar);
        // Restores the picker's preferred countries from the comma-separated code list that the
        // listener below stores.
        countryPicker.setCountryPreference(prefs.getString("ccp_countryPreference", ""));
        countryPicker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {

                String countryNameCode = countryPicker.getSelectedCountryNameCode();
                // Only a country with a known WOEID loads trends and updates the stored list; an
                // unknown code does nothing.
                String woeid = getWoeid(countryNameCode);
                if (woeid != null) {
                    loadTrends(woeid);
                    // rebase countries
                    String newCountriesCodes = prefs.getString("ccp_countryPreference", "");
                    newCountriesCodes = newCountriesCodes.replace(countryNameCode + ",", "")
                            .replace(countryNameCode, "");
                    if (newCountriesCodes.length() > 0) {
                        newCountriesCodes = countryNameCode + "," + newCountriesCodes;
                    } else {
                        newCountriesCodes = countryNameCode;
                    }

                    // Caps the list at 14 characters, room for five two-letter codes with commas,
                    // so "US,GB,FR,DE,IT,ES" becomes "US,GB,FR,DE,IT" and the oldest code drops
                    // off.
                    if (newCountriesCodes.length() >= 14) {
                        newCountriesCodes = newCountriesCodes.substring(0, 14);
                    }
                    prefs.edit().putString("ccp_countryPreference", newCountriesCodes).apply();
                    countryPicker.setCountryPreference(newCountriesCodes);
                    closeDrawer();
                }
            }
        });

        // The first load uses the picker's default selection; the woeid found here, null included,
        // is passed to loadTrends unchanged.
        String countryNameCode = countryPicker.getSelectedCountryNameCode();
        String woeid = getWoeid(countryNameCode);

        loadTrends(woeid);

        trendsList = findViewById(R.id.trends_list);

        trendsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {

                // Rows are the maps given to onTrendsLoaded; a click copies only the row's "trend"
                // value, and no toast appears when the clipboard service is missing.
                HashMap<String, String> trendItem = (HashMap) l.getItemAtPosition(position);
                if (trendItem != null) {

                    String trendName = trendItem.get("trend");

                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    if (clipboard != null) {
                        ClipData clip = ClipData.newPlainText("Trend", trendName);
                        clipboard.setPrimaryClip(clip);
                        showToast(Gravity.TOP | Gravity.CENTER_HORIZONTAL, R.string.trend_copied_clipboard, Toast.LENGTH_SHORT);
                    }
                }
            }
        });

        // Starts a plain-text drag with the trend's TextView as its shadow, which the text field's
        // drag listener accepts. startDragAndDrop is used from API 24 (N) and startDrag on earlier
        // versions. Returning true consumes the long press.
        trendsList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> l, View view, int position, long id) {

                TextView trendItemTextview = view.findViewById(R.id.txtView_trend);
                //use a shadow builder
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(trendItemTextview);

                HashMap<String, String> trendItem = (HashMap) l.getItemAtPosition(position);
                String trendText = trendItem.get("trend");

                ClipData trendClip = ClipData.newPlainText("Dragged Trend", trendText);

                //start dragging the item with a shadow
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    view.startDragAndDrop(trendClip, shadowBuilder, null, 0);
                } else {
                    view.startDrag(trendClip, shadowBuilder, null, 0);
                }

                return true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Saving here stores the collected text each time the activity leaves the foreground,
        // before it can be destroyed.
        saveTrends(trendsEditText.getText().toString());
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void openTrendsInTwitter(View view) {
        if (trendsEditText != null) {
            if (trendsEditText.getText().length() > 0) {
                // Appends the encoded field text to the new-tweet path from resources, so "#A #B "
                // is sent as "%23A+%23B+".
                String url = getString(R.string.twitter_app_new_tweet_path) + encodeQuery(trendsEditText.getText().toString());
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            } else {
                showToast(Gravity.TOP | Gravity.CENTER_HORIZONTAL, R.string.add_trends_first, Toast.LENGTH_SHORT);
            }
        }
    }

    public void rateApp() {
        showToast(Gravity.CENTER, R.string.thanks_for_support, Toast.LENGTH_SHORT);
        openPlayStore();
    }

    /**
     * Opens the store listing for this app's own package, started in a new task.
     */
    public void openPlayStore() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        startActivity(i);
    }

    public void shareApp() {
        showToast(Gravity.CENTER, R.string.thanks_for_support, Toast.LENGTH_SHORT);
        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        i.setType("text/plain");
        // Shares the store path from resources followed by this app's package name as plain text,
        // through a chooser.
        i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.googleplay_app_path) + getApplicationContext().getPackageName());
        startActivity(Intent.createChooser(i, "Share Application:"));
    }

    public void openFacebook() {
        Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
        facebookIntent.setData(Uri.parse(getFacebookUrl()));
        // startIntentOrFallback checks for a handler first, so a missing one shows the apology
        // toast; no success toast is shown.
        startIntentOrFallback(facebookIntent, "Sorry! Couldn't open our Facebook page", true, "", false, Toast.LENGTH_SHORT);
    }
}
