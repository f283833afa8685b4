/*
 * Fetches one page of the online pass-score table in the background and appends it to a
 * TableLayout on the UI thread. The request goes to getpassscores.php with begin and count. The
 * reply is read in the same layout as the high-score table: a JSON object whose highscores array
 * holds DEVICE_ID, name, longestword, timeingame and score. doInBackground stores the raw body in
 * ans or raises Error. onPostExecute, run afterwards by AsyncTask, either shows the error text or
 * builds one row per entry and bolds the rows from this device.
 */
package com.ixrenix.words;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.NoSuchElementException;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CGetTablePassScores extends AsyncTask<Void, Void, Void>{
	
	/**
	 * Body text passed from the background step to onPostExecute; empty after any failure.
	 */
	String ans = "";
	private final Context fContext;
	private String source;
	private int color=0;
	private int TextSize=0;
	/**
	 * Offset of the first requested entry; added to the loop index to produce the displayed rank.
	 */
	private long begin=0;
	/**
	 * Set only in doInBackground; onPostExecute checks it before touching ans.
	 */
	Boolean Error=false;
	TextView textloading;
	TableLayout tableLayout;
	
	public CGetTablePassScores(Context c,TableLayout tb,TextView textloading,int color, int TextSize,long begin,int count){
		this.textloading=textloading;
		this.tableLayout=tb;
		fContext = c;
		this.color=color;
		this.TextSize=TextSize;
		this.begin=begin;
		// The URL is the resource prefix followed by getpassscores.php?begin=B&count=C, for
		// example begin=0 and count=50.
		source = c.getString(R.string.siteadressprog)+"getpassscores.php?begin="+begin+"&count="+count;
	}


    private String convertStreamToString(InputStream is) {
        String s = "";
        try {
			// Reads the stream to the end in one token through the start-of-input delimiter; a
			// stream with no data yields the empty string.
			s = new Scanner(is).useDelimiter("\\A").next();
		} catch (NoSuchElementException e) {
		}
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
			Error=true;
			ans = "";
            e.printStackTrace();
        } catch (Throwable t) {
			Error=true;
			ans = "";
            t.printStackTrace();
        }
		return null;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onPostExecute(Void result) {
		if (Error){
	    	textloading.setText(R.string.errorloadingtablehs);
		}else{
			// This device's identifier, compared against each entry's DEVICE_ID to choose the bold
			// style.
			String CurrentDEVICE_ID = Settings.Secure.getString(fContext.getContentResolver(),Settings.Secure.ANDROID_ID); 
			try {
				JSONObject dataJsonObj = new JSONObject(ans);
				JSONArray highscores = dataJsonObj.getJSONArray("highscores"); 
				// Each iteration builds a fresh TableRow and its five TextViews; nothing is reused
				// between entries.
				for (int i=0;i<highscores.length();i++){
					int TextStyle=Typeface.NORMAL;
			    	
			        TableRow tbrow = new TableRow(fContext);
			        tbrow.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT));
			        
					JSONObject strhighscores = highscores.getJSONObject(i);
					String DEVICE_ID = strhighscores.getString("DEVICE_ID");
					if (CurrentDEVICE_ID.equals(DEVICE_ID)){
	        			TextStyle=Typeface.BOLD;
	        		}
					
					TextView Number = new TextView(fContext);
					Number.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSize);
					Number.setTextColor(color);
					Number.setGravity(Gravity.CENTER);
					Number.setTypeface(Number.getTypeface(), TextStyle);
					// Absolute rank: begin=50 and i=2 give 53.
					Number.setText(String.valueOf(begin+i+1));
					tbrow.addView(Number,0);
					
					
					
					String getName = strhighscores.getString("name")	;
					
					
					// A name delivered as the text null is shown as the unnamed-player label.
					if (getName.equals("null")){
						getName=fContext.getString(R.string.unnamedplayer);
					}
										
					TextView name = new TextView(fContext);
					name.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSize);
					name.setTextColor(color);
					name.setGravity(Gravity.LEFT);
					name.setTypeface(name.getTypeface(), TextStyle);
					name.setText(getName);
					tbrow.addView(name,1);

					TextView longestword = new TextView(fContext);
					longestword.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSize);
					longestword.setTextColor(color);
					longestword.setGravity(Gravity.CENTER);
					longestword.setTypeface(longestword.getTypeface(), TextStyle);
					
					longestword.setText(strhighscores.getString("longestword"));
					tbrow.addView(longestword,2);

					
					TextView timeingame = new TextView(fContext);
					timeingame.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSize);
					timeingame.setTextColor(color);
					timeingame.setGravity(Gravity.CENTER);
					timeingame.setTypeface(timeingame.getTypeface(), TextStyle);
					// The game time is passed through CTime.FromSec before display.
					timeingame.setText(CTime.FromSec(strhighscores.getString("timeingame")));
					tbrow.addView(timeingame,3);


					TextView score = new TextView(fContext);
					score.setTextColor(color);
					score.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextSize);
					score.setGravity(Gravity.RIGHT);
					score.setTypeface(score.getTypeface(), TextStyle);
					score.setText(strhighscores.getString("score"));
					tbrow.addView(score,4);
					
					// Index i+2 places the fetched rows after the table's first two children.
					tableLayout.addView(tbrow,i+2);
					textloading.setVisibility(View.GONE);
					tableLayout.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				textloading.setText(R.string.errorloadingtablehs);
				e.printStackTrace();
			}
		}
		
	}
}
