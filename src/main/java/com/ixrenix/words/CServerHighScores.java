/*
 * Sends the player's score, game time and longest word to the server's addhighscores.php in the
 * background. The JSON reply fills the given highscore table. doInBackground stores the raw reply
 * or sets Error. onPostExecute runs on the UI thread and either shows a sync error message or
 * calls Highscores.DeleteOldResult and adds one table row per entry. The current record's row gets
 * an editable name field with id 9999, which CQuestCompletedDialog reads on dismissal.
 */
package com.ixrenix.words;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.NoSuchElementException;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CServerHighScores extends AsyncTask<Void, Void, Void> {
    /**
     * Raw server reply, filled in doInBackground and parsed in onPostExecute.
     */
    String ans = "";
    Boolean Error = false;
    /**
     * Passed to Highscores.DeleteOldResult only after a request that succeeded.
     */
    int id = -1;
    private final Context fContext;
    private CHighscores Highscores;
    private String source;
    /**
     * Either view may be null. onPostExecute checks each one before using it.
     */
    TextView textloading;
    TableLayout tableLayout;

    public CServerHighScores(CHighscores Highscores, TableLayout tableLayout, TextView textloading, String word, long timeingame, long score, int id) {
        this.Highscores = Highscores;
        fContext = Highscores.fContext;
        this.id = id;

        final String DEVICE_ID = Settings.Secure.getString(fContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        this.textloading = textloading;
        this.tableLayout = tableLayout;

        try {
            // Numeric values go in as plain decimal text, and only the word is URL-encoded.
            source = fContext.getString(R.string.siteadressprog)
                    + "addhighscores.php"
                    + "?DEVICE_ID=" + DEVICE_ID
                    + "&longestword=" + URLEncoder.encode(word, "UTF-8")
                    + "&timeingame=" + String.valueOf(timeingame)
                    + "&score=" + String.valueOf(score);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private String convertStreamToString(InputStream is) {
        String s = "";
        try {
            s = new Scanner(is).useDelimiter("\\A").next();
        } catch (NoSuchElementException e) {  }

        return s;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            URL url = new URL(source);
            InputStream is = url.openStream();
            ans = convertStreamToString(is);
            is.close();
        } catch (MalformedURLException e) {
            this.ans = "";
            this.Error = true;
            e.printStackTrace();
        } catch (Throwable t) {
            this.ans = "";
            this.Error = true;
            t.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        int TextColor = fContext.getResources().getColor(R.color.TextColor);
        // On failure the table stays as it is and only the loading text changes. DeleteOldResult
        // is not called.
        if (Error){
            if (textloading!= null) { textloading.setText(R.string.errorsyncronizing); }
        } else {
            Highscores.DeleteOldResult(id);
            if (tableLayout!= null) {
                // Rows whose DEVICE_ID matches this device are shown in bold.
                final String CurrentDEVICE_ID = Settings.Secure.getString(fContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                try {
                    // Expects an object with a "highscores" array. Each entry has the string
                    // fields num, DEVICE_ID, currentrecord, name and score.
                    JSONObject dataJsonObj = new JSONObject(ans);
                    JSONArray highscores  = dataJsonObj.getJSONArray("highscores");
                    JSONObject strhighscores;
                    int TextStyle;
                    TableRow tableRow;
                    for(int i = 0; i < highscores.length(); i++){
                        TextStyle = Typeface.NORMAL;
                        tableRow = new TableRow(fContext);
                        tableRow.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                        strhighscores = highscores.getJSONObject(i);
                        String DEVICE_ID = strhighscores.getString("DEVICE_ID");

                        if (CurrentDEVICE_ID.equals(DEVICE_ID)) TextStyle = Typeface.BOLD;

                        String Num = strhighscores.getString("num");
                        TextView Number = new TextView(fContext);
                        Number.setTextColor(TextColor);
                        Number.setGravity(Gravity.CENTER);
                        Number.setTypeface(Number.getTypeface(), TextStyle);
                        Number.setText(Num);
                        tableRow.addView(Number, 0);

                        String currentrecord = strhighscores.getString("currentrecord");

                        String getName = strhighscores.getString("name");
                        // A missing name arrives as the literal text "null" and is replaced with
                        // the unnamed-player label.
                        if (getName.equals("null")) getName = fContext.getString(R.string.unnamedplayer);

                        // Only the row flagged "1" gets an editable name, capped at 10 characters.
                        // Its fixed id 9999 is what the dismiss handler looks up.
                        if (currentrecord.equals("1")){
                            EditText name = new EditText(fContext);
                            name.setTextColor(TextColor);
                            name.setGravity(Gravity.LEFT);
                            name.setTypeface(name.getTypeface(), TextStyle);
                            name.setText(getName);
                            name.setId(9999);
                            InputFilter[] FilterArray = { new InputFilter.LengthFilter(10)};
                            name.setFilters(FilterArray);
                            name.setInputType(InputType.TYPE_CLASS_TEXT);
                            name.setEnabled(true);
                            name.setMinLines(1);
                            name.setMaxLines(1);
                            tableRow.addView(name, 1);
                        } else {
                            TextView name = new TextView(fContext);
                            name.setTextColor(TextColor);
                            name.setGravity(Gravity.LEFT);
                            name.setTypeface(name.getTypeface(), TextStyle);
                            name.setText(getName);
                            tableRow.addView(name, 1);
                        }

                        TextView score = new TextView(fContext);
                        score.setTextColor(TextColor);
                        score.setGravity(Gravity.RIGHT);
                        score.setTypeface(score.getTypeface(), TextStyle);
                        score.setText(strhighscores.getString("score"));
                        tableRow.addView(score, 2);

                        // Inserting at i + 1 keeps the table's existing first child at index 0.
                        // The table must already hold a child there, or addView throws.
                        tableLayout.addView(tableRow, i + 1);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (textloading!= null) { textloading.setVisibility(View.GONE); }
                tableLayout.setVisibility(View.VISIBLE);
            }
        } }
}
