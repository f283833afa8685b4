/*
 * Sends one finished level's result (longest word, time, score, level) to the game server as a GET
 * request on a background thread, then turns the JSON reply into rows of a highscore table. The
 * constructor builds the full request URL on the calling thread. doInBackground reads the whole
 * reply into ans, or sets Error. onPostExecute runs back on the UI thread and either shows an
 * error in textloading, or clears the old result through Highscores, fills tableLayout and shows
 * it. The fields ans and Error carry the outcome from the background step to the UI step.
 */
package com.ixrenix.words;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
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

public class CServerPassScores extends AsyncTask<Void,Void,Void>{
    private final Context fContext;
    private CHighscores Highscores;
        private String source;

        /**
         * Raw reply body; stays empty when the request fails.
         */
        String ans = "";
        /**
         * Set only in doInBackground; tells onPostExecute to show the error text instead of
         * parsing ans.
         */
        Boolean Error=false;
        /**
         * Passed unchanged to Highscores.DeleteOldResult once a reply has arrived.
         */
        int id=-1;
        	TableLayout tableLayout;
        	TextView textloading;

        public CServerPassScores(CHighscores Highscores,
        		TableLayout tableLayout,
        		TextView textloading,
        		String word,
        		long timeingame,
        		long score,
        		long level,
        		int id) {
                super();
                this.Highscores=Highscores;
                fContext=Highscores.fContext;
                this.id=id;

                // The device's ANDROID_ID goes into the request unencoded; rows in the reply carry
                // a DEVICE_ID that onPostExecute compares with this same value.
                String DEVICE_ID=Settings.Secure.getString(
    					fContext.getContentResolver(),
    					Settings.Secure.ANDROID_ID);
                Log.i("WRD", "SSS");

                this.textloading=textloading;
                this.tableLayout=tableLayout;

                try {
					// Only the word is URL-encoded. For word "cat", time 125, score 40 and level
					// 3, the query ends in longestword=cat&timeingame=125&score=40&level=3.
					source=fContext.getString(R.string.siteadressprog)
							+"addpassscores.php?"
							+"DEVICE_ID="+DEVICE_ID
							+"&longestword="+URLEncoder.encode(word,"UTF-8")
							+"&timeingame="+String.valueOf(timeingame)
							+"&score="+String.valueOf(score)
							+"&level="+String.valueOf(level);
				} catch (UnsupportedEncodingException e) {
					// If encoding fails, source stays null, so new URL in doInBackground throws
					// and Error is set.
					e.printStackTrace();
				}

	        }

        protected Void doInBackground(Void... unused) {
                InputStream is;
				try {
					URL url = new URL(source);

					is = url.openStream();
	                // Reads the whole reply as one string before closing the stream.
	                ans = convertStreamToString(is);
	                is.close();

				} catch (MalformedURLException e) {
					ans="";Error=true;
					e.printStackTrace();
				} catch (Throwable t) {
					// Catching Throwable means any failure ends up as Error with an empty ans.
					ans="";Error=true;
					t.printStackTrace();
				}
                return(null);
        }

        protected void onPostExecute(Void unused) {
	    	int TextColor=fContext.getResources().getColor(R.color.TextColor);

                if (Error) {
                	 if (textloading!=null)
                 		textloading.setText(R.string.errorsyncronizing);
                } else {
                	Boolean firstElement=true;

                	// Runs only after the server has answered and before parsing, so it happens
                	// even if the reply is not valid JSON.
                	Highscores.DeleteOldResult(id);
	            	if (tableLayout!=null){
	            		String CurrentDEVICE_ID=Settings.Secure.getString(
		    					fContext.getContentResolver(),
		    					Settings.Secure.ANDROID_ID);
	            		try {
		            		// Expects an object holding a "highscores" array; a JSONException on
		            		// any row stops adding rows, but the table is still shown below.
		            		JSONObject dataJsonObj = new JSONObject(ans);
		              	    JSONArray highscores = dataJsonObj.getJSONArray("highscores");
		              	  // Each element becomes one row of three cells: place number, name and
		              	  // score, added at child indexes 0, 1 and 2.
		              	  for (int i = 0 ; i < highscores.length(); i++) {
				            		TableRow tableRow = new TableRow(fContext);
				    				tableRow.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				            		JSONObject strhighscores = highscores.getJSONObject(i);

				            		String DEVICE_ID = strhighscores.getString("DEVICE_ID");
									int TextStyle=Typeface.NORMAL;

									// the current player's own rows are shown in bold
									if (CurrentDEVICE_ID.equals(DEVICE_ID)){
										TextStyle=Typeface.BOLD;
									};

				            		String Num = strhighscores.getString("num");
				    			    TextView Number=new TextView(fContext);
				    			    Number.setTextColor(TextColor);
				    			    Number.setGravity(Gravity.CENTER);
				    			    Number.setTypeface(Number.getTypeface(), TextStyle);
				    			    Number.setText(Num);
				    			    tableRow.addView(Number,0);

				            		strhighscores.getString("currentrecord");

				            		String getName = strhighscores.getString("name");
				            		// A name stored as the literal text "null" is shown as the
				            		// localized unnamed-player label.
				            		if (getName.equals("null"))
				            			getName=fContext.getString(R.string.unnamedplayer);

		    			    		// the first own row gets an editable name field
		    			    		if (CurrentDEVICE_ID.equals(DEVICE_ID) && firstElement){
		    			    			// firstElement keeps this to one editable field, even if
		    			    			// several rows share this device's ID.
		    			    			firstElement=false;

		    			    			EditText name=new EditText(fContext);
			    			    	    name.setTextColor(TextColor);
			    			    	    name.setGravity(Gravity.LEFT);
			    			    	    name.setTypeface(name.getTypeface(), TextStyle);
		        						name.setText(getName);
		        							// The fixed id 9999 lets the field be looked up by id
		        							// in the layout.
		        							name.setId(9999);
		        			    			// Names typed here are cut to at most 10 characters.
		        			    			InputFilter[]    FilterArray    =    new    InputFilter[1];    
		        			    			    FilterArray[0]    =    new    InputFilter.LengthFilter(10);    

		        			    			name.setFilters(FilterArray);    
		        			    			name.setInputType(InputType.TYPE_CLASS_TEXT);
		        			    			name.setEnabled(true);
		        			    			name.setMinLines(1);
		        			    			name.setMaxLines(1);
		        							tableRow.addView(name,1);
		    			    		} else {
		    			    			TextView name=new TextView(fContext);
			    			    	    name.setTextColor(TextColor);
			    			    	    name.setGravity(Gravity.LEFT);
			    			    	    name.setTypeface(name.getTypeface(), TextStyle);
		        						name.setText(getName);
		        							tableRow.addView(name,1);
		    			    		}

		    			    		TextView score=new TextView(fContext);
		    			    		score.setTextColor(TextColor);
		    			    		score.setGravity(Gravity.RIGHT);
		    			    		score.setTypeface(score.getTypeface(), TextStyle);
		        					score.setText(strhighscores.getString("score"));
		        					tableRow.addView(score,2);

				        			 // The table must already hold a child at index 0 for this
				        			 // insert to be in range; for i = 0 the row becomes child 1,
				        			 // and each later row lands right after the previous one.
				        			 tableLayout.addView(tableRow, i+1);

		              	 }

	            		} catch (JSONException e) {
							e.printStackTrace();
						}

	             	   // Reached after parsing whether or not it succeeded, so the loading text is
	             	   // hidden either way.
	             	   if (textloading!=null)
	             		   textloading.setVisibility(View.GONE);

                    tableLayout.setVisibility(View.VISIBLE);
	            	}
                }
        }

        private String convertStreamToString(InputStream is) {
        			String ans="";
        			try {
					// The \A delimiter matches only at the start of input, so next() returns the
					// whole stream as one token; an empty stream throws NoSuchElementException and
					// the method returns an empty string.
					ans = new Scanner(is).useDelimiter("\\A").next();
        			} catch (NoSuchElementException e) {}
                return ans;
        }
}
