/*
 * Sends the player's chosen name, together with this device's ANDROID_ID, to the server's
 * setname.php as a GET request on a background thread. The reply is read into ans, and
 * onPostExecute does nothing, so callers get no result or error back.
 */
package com.ixrenix.words;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.NoSuchElementException;
import java.util.Scanner;

public class CSetNamePlayer extends AsyncTask<Void,Void,Void> {
        private String source;
        String ans = "";

        public CSetNamePlayer (Context context, String name) {
                super();

                String DEVICE_ID=Settings.Secure.getString(
    					context.getContentResolver(),
    					Settings.Secure.ANDROID_ID);

                try {
					// The name is URL-encoded, so spaces and non-ASCII letters survive in the
					// query.
					source = context.getString(R.string.siteadressprog)
							+"setname.php?"
							+"DEVICE_ID="+DEVICE_ID
							+"&name="+URLEncoder.encode(name,"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
        }

        protected Void doInBackground(Void... unused) {
                InputStream is;
				try {
					URL url = new URL(source);

					is = url.openStream();
	                ans = convertStreamToString(is);
	                is.close();

				} catch (MalformedURLException e) {
					ans="";
					e.printStackTrace();
				} catch (Throwable t) {
					ans="";
					t.printStackTrace();
				}
                return(null);
        }

        protected void onPostExecute(Void unused) {

        }

        /**
         * Whole-stream read as in CServerPassScores: the \A delimiter yields everything as one
         * token, and an empty reply gives an empty string.
         */
        private String convertStreamToString(InputStream is) {
			String ans="";
			try {
				ans = new Scanner(is).useDelimiter("\\A").next();
			} catch (NoSuchElementException e) {}
			return ans;
        }
}
