/*
 * Sends a word and the device's Android ID to the server's addword.php in the background. The
 * server's numeric reply selects a message from the sendwordrequest array, which is shown as a
 * toast. The constructor builds the URL, doInBackground fetches the reply and onPostExecute shows
 * the result on the UI thread.
 */
package com.ixrenix.words;

import android.app.Activity;
import android.os.AsyncTask;
import android.provider.Settings;
import android.widget.Toast;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.NoSuchElementException;
import java.util.Scanner;

public class CSendWord extends AsyncTask<Void, Void, Void> {
    private String source;

    int ans = 0;
    Activity activity;

    public CSendWord(Activity activity, String word) {
        final String DEVICE_ID = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        this.activity = activity;

        try {
            // If encoding fails, source stays null. new URL then throws in doInBackground, and the
            // code becomes 1.
            source = activity.getString(R.string.siteadressprog)
                    + "addword.php"
                    + "?DEVICE_ID=" + DEVICE_ID
                    + "&word=" + URLEncoder.encode(word, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private String convertStreamToString(InputStream is) {
        String s = "";
        try {
            // The "\A" delimiter makes next() read the whole stream as one token. An empty stream
            // throws, which is caught here and returns "".
            s = new Scanner(is).useDelimiter("\\A").next();
        } catch (NoSuchElementException e) {  }

        return s;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            URL url = new URL(source);
            InputStream is = url.openStream();
            String result = convertStreamToString(is);
            is.close();
            // Every non-digit is removed, so a reply of " 2\n" becomes "2". A reply with no digits
            // leaves "", which parseInt rejects, and the Throwable branch sets 1.
            result = result.replaceAll("[\\D]", "");
            this.ans = Integer.parseInt(result);
        } catch (MalformedURLException e) {
            this.ans = 1;
            e.printStackTrace();
        } catch (Throwable t) {
            this.ans = 1;
            t.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        String[] WordRequest = activity.getResources().getStringArray(R.array.sendwordrequest);
        // ans indexes sendwordrequest; a code past its end is shown as 1, a failed request.
        Toast.makeText(activity, WordRequest[this.ans < WordRequest.length ? this.ans : 1], Toast.LENGTH_LONG).show();
    }
}
