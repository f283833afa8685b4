/*
 * Full-screen game activity that stacks an ad banner above a GameDraw view built for the
 * dictionary passed in the intent. Intent extras choose between restoring a saved level and
 * starting a pass-level run. Lifecycle callbacks keep the game and the shared music service
 * MainMenuActivity.mServ in step: pausing or stopping halts the game and saves state, resuming
 * restarts both, and leaving switches to menu music.
 */
package com.ixrenix.words;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class WordsActivity extends AppCompatActivity {

	private GameDraw GameField;
	
	private AdView admobView;

	Boolean Continue;
	Boolean Passing;
	int Level = 0;
	String Dictionary;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // CONTINUE_GAME, PASSING and LEVEL must all be present; a missing Integer or Boolean
        // throws NullPointerException when unboxed.
        Continue   = (Boolean)    getIntent().getSerializableExtra("CONTINUE_GAME");
        Dictionary = (String)     getIntent().getSerializableExtra("DICTIONARY");
        Passing    = (Boolean)    getIntent().getSerializableExtra("PASSING");
        Level      = (Integer)    getIntent().getSerializableExtra("LEVEL");
 	
		GameField = new GameDraw(this, Dictionary);
		
		admobView = new AdView(this);
		admobView.setAdUnitId(getString(R.string.banner_ad_unit_id));
		admobView.setAdSize(AdSize.SMART_BANNER);
		
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("109B193607493492808700738480FD88").addTestDevice("88AADA53B36FA75C1DE1D90F51EC5102").build();
		admobView.loadAd(adRequest);
		
		// A vertical layout puts the banner at the top and the game view under it.
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(admobView);
		layout.addView(GameField);
		
		setContentView(layout);

		// If neither flag is set, the field stays as the constructor left it.
		if (Continue)
		{
			GameField.RestoreState(Level);
			GameField.Resume();
		} else
		if (Passing)
		{
			GameField.StartPassLevel(Level);
		}
		
	    // Relies on the music service already being bound by the main menu.
	    MainMenuActivity.mServ.changeMusic(R.raw.m_ingame);		
	}

	@Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    protected void onDestroy()
    {
    	// State is saved before the surface is destroyed, and the menu track is restored.
    	GameField.Pause();
    	GameField.SaveState();
    	GameField.surfaceDestroyed();
       	MainMenuActivity.mServ.changeMusic(R.raw.m_inmenu);	    	
    	super.onDestroy();
    }
    
    @Override
    protected void onResume()
    {
	    MainMenuActivity.mServ.resumeMusic();	
    	GameField.Resume();   	
        super.onResume();
    }

    @Override
    protected void onRestart()
    {
    	super.onRestart();
       	MainMenuActivity.mServ.changeMusic(R.raw.m_ingame);	    	
    	GameField.Resume();    	
    }
	  
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
    	super.onWindowFocusChanged(hasFocus);
        // Regaining focus, e.g. after a dialog closes, restarts the game and music.
        if (hasFocus)
        {
    	    MainMenuActivity.mServ.resumeMusic();	
        	GameField.Resume();
        }
    }
	
	    
    @Override
    protected void onPause()
    {
	    // onStop repeats these steps, so state is saved on both pause and stop.
	    MainMenuActivity.mServ.pauseMusic();	
    	GameField.Pause();
    	GameField.SaveState();
        super.onPause();
    }

    @Override
    protected void onStop()
    {
	    MainMenuActivity.mServ.pauseMusic();	
    	GameField.Pause();
    	GameField.SaveState();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
       	// Switches music before finishing; onDestroy sets the same track again.
       	MainMenuActivity.mServ.changeMusic(R.raw.m_inmenu);	    	
        super.onBackPressed();
    }
    
}
