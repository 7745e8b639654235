/*
 * Fetches trending topics for one location off the main thread and reports them through a
 * TrendsCallback. doInBackground calls fetchTrendsJson, which first POSTs for a bearer token and
 * then GETs the trends with it; both requests go to the trends.api.url system property or its
 * default base. onPostExecute passes the body to showTrends, which clears the loading state. It
 * then reports a connection failure for null, an empty feed for an empty body or a parse error, or
 * else the list of trends.
 */
package com.norsato.twittertrendshub;

import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class TrendsFetcher extends AsyncTask<String, Void, String> {
    private TrendsCallback callback;
    private final String logTag = "TwitterUtils";
    private String woeid;
    /**
     * Indexed by formatVolume's recursion depth; int counts never pass index 2, since 2147483647
     * formats as 2.1B.
     */
    private char[] suffixes = {'K', 'M', 'B', 'T'};

    TrendsFetcher(TrendsCallback callback, String id) {
        super();
        woeid = id;
        this.callback = callback;
        this.callback.onLoadingChanged(true);
    }

    private String formatTweetCount(String value) {
        // JSONObject.getString turns a JSON null volume into the text "null", which yields an
        // empty label; any other non-number makes Integer.valueOf throw, and showTrends then
        // reports an empty feed.
        if (value.equalsIgnoreCase("null")) {
            return "";
        }
        int num = Integer.valueOf(value);
        return formatVolume(num, 0) + " Tweets";
    }

    // Divides by 1000 per step until below 1000, then appends K, M, B or T.
    private String formatVolume(double value, int base) {
        // Truncates to whole hundreds, then keeps one decimal in the next unit: 5500 gives 5.5,
        // 123456 gives 123.4, and 1234567 gives 1234.5, which recurses to 1.2 with suffix M.
        double result = (long) value / 100 / 10.0;
        boolean roundedDown = (result * 10 % 10) == 0;
        // The decimal is dropped when it is zero or the value has two or more integer digits, so
        // 12000 reads 12K and 123456 reads 123K, while 5500 keeps 5.5K.
        return (result < 1000
                ? ((result > 99.9 || roundedDown || (!roundedDown && result > 9.99)
                    ? (int) result * 10 / 10 + ""
                    : result + "")
                + "" + suffixes[base])
                : formatVolume(result , base + 1));
    }

    /**
     * Returns the raw token response body, or null when the request fails before the body is read;
     * the caller parses token_type and access_token from it.
     */
    private String fetchBearerToken() {
        StringBuilder tokenBuilder = null;
        String consumerKey = "YOUR_CONSUMER_KEY";
        String consumerSecret = "YOUR_CONSUMER_SECRET";
        URL url;
        HttpURLConnection conn = null;
        try {
            url = new URL(System.getProperty("trends.api.url", "https://api.twitter.com") + "/oauth2/token");
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // The key and secret are joined by a colon and Base64 encoded on one line; NO_WRAP
            // keeps newlines out of the header.
            conn.addRequestProperty("Authorization",
                    "Basic " + Base64.encodeToString((consumerKey + ":" + consumerSecret).getBytes(), Base64.NO_WRAP));
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            conn.connect();
            OutputStream os = conn.getOutputStream();
            String urlParameters = "grant_type=client_credentials";
            os.write(urlParameters.getBytes());
            os.flush();
            os.close();
            BufferedReader br = new BufferedReader(new InputStreamReader((conn.getInputStream())));
            String line;
            tokenBuilder = new StringBuilder();
            while ((line = br.readLine()) != null) {
                tokenBuilder.append(line);
            }
        } catch (Exception e) {
            Log.e(logTag, "POST error: getAppAuthentication: " + e.getLocalizedMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (tokenBuilder == null) {
            return null;
        }
        return tokenBuilder.toString();

    }

    private String fetchTrendsJson() {
        URL url;
        StringBuilder responseBuilder = new StringBuilder();
        HttpURLConnection conn = null;
        try {
            url = new URL(System.getProperty("trends.api.url", "https://api.twitter.com") + "/1.1/trends/place.json" + "?id=" + woeid);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // The token is fetched after the trends connection is opened but before it connects,
            // because request headers must be set before connect.
            String authenticationResponse = fetchBearerToken();
            // A token failure returns null, which showTrends reports as a connection failure;
            // failures after this point return the empty or partial body instead.
            if (authenticationResponse == null) return null;
            JSONObject jsonObject = new JSONObject(authenticationResponse);
            conn.setRequestProperty("Authorization",
                    jsonObject.getString("token_type") + " " + jsonObject.getString("access_token"));
            conn.setRequestProperty("Content-Type", "application/json");
            conn.connect();
            BufferedReader br = new BufferedReader(
                    new InputStreamReader((conn.getInputStream()), "UTF-8"));
            String line;
            while ((line = br.readLine()) != null) {
                responseBuilder.append(line);
            }
        } catch (Exception e) {
            Log.e(logTag, "GET error: getTimelineForSearchTerm: " + e.getLocalizedMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return responseBuilder.toString();
    }

    protected String runRequest(String... params) {
        return fetchTrendsJson();
    }

    protected void showTrends(String response) {
        callback.onLoadingChanged(false);
        if (response == null) {
            callback.onConnectionFailed();
            return;
        }
        if (response.length() == 0){
            callback.onEmptyFeed();
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(response);
            // Only the first location object in the array is read.
            JSONArray trendsArray = jsonArray.getJSONObject(0).getJSONArray("trends");
            List<Map<String, String>> trends = new ArrayList<>();
            for(int i = 0; i < trendsArray.length(); i++){
                JSONObject jObject = trendsArray.getJSONObject(i);
                Map<String, String> datum = new HashMap<>(2);
                datum.put("trend", jObject.getString("name"));
                datum.put("volume", formatTweetCount(jObject.getString("tweet_volume")));
                trends.add(datum);
                // The same growing list is passed to the callback after each entry is added, so it
                // is called once per trend and not at all when there are none.
                callback.onTrendsLoaded(trends);

            }
        } catch (Exception e) {
            Log.e(logTag, "GET error: onPostExecute: " + e.getLocalizedMessage());
            callback.onEmptyFeed();
        }
    }

    @Override
    protected String doInBackground(String... strings) {
        return runRequest(strings);
    }

    @Override
    protected void onPostExecute(String s) {
        showTrends(s);

    }
}
