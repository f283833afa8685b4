/*
 * Fetches per-level pass scores in the background, writes them into PassingActivity.map_record and
 * then refreshes its buttons. doInBackground reads the whole response into ans and sets Error on
 * any failure. onPostExecute runs on the UI thread and parses ans as a JSON object whose passscore
 * array holds level and score strings. It does nothing when Error is set.
 */
package com.ixrenix.words;

import android.os.AsyncTask;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.NoSuchElementException;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CGetScorePassLevel extends AsyncTask<Void, Void, Void>{

    private final PassingActivity   PA;
    private String  source;
    String          ans = "";
    Boolean         Error = false;

    public CGetScorePassLevel(PassingActivity PA) {
        this.PA = PA;
        // The endpoint is a string resource with a script name appended.
        this.source = PA.getString(R.string.siteadressprog) + "getscorepasslevel.php";
    }

    private String convertStreamToString(InputStream is) {
        String s = "";

        try {
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // stream; an empty stream throws NoSuchElementException and leaves s empty.
            s = new Scanner(is).useDelimiter("\\A").next();
        } catch (NoSuchElementException e) {}

        return s;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            URL url = new URL(source);
            InputStream is = url.openStream();
            ans = convertStreamToString(is);
            is.close();
        }
        catch (MalformedURLException e) {
            Error = true;
            ans = "";
            e.printStackTrace();
        }
        catch (Throwable t) {
            Error = true;
            ans = "";
            t.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if(!Error) {
           try {
                JSONObject jsonObj = new JSONObject(ans);

                JSONArray passscore = jsonObj.getJSONArray("passscore");

                for (int i = 0; i < passscore.length(); i++) {
                    JSONObject strhighscores = passscore.getJSONObject(i);
                    int level = Integer.parseInt(strhighscores.getString("level"));
                    // Levels are 1-based, so level 1 goes to index 0; levels below 1 or above the
                    // array length are skipped.
                    if (level < 1 || level > PA.map_record.length)
                        continue;
                    PA.map_record[level-1]=
                            Long.parseLong(strhighscores.getString("score"));
                }

               PA.UpdateButtons();

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
}
