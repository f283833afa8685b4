/*
 * Loads the game's sound effects into one SoundPool at construction and plays them by name, gated
 * by an on/off switch. Each Play method maps to a sample ID kept in a field and goes through
 * PlaySound, which checks soundswith. setSoundSwith must be called before the first Play call,
 * because soundswith starts null and is unboxed there. Destroy releases the pool, after which no
 * Play method may be called.
 */
package com.ixrenix.words;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class CSounds {

	private int mSoundBurst; 
	private int mSoundBultyh; 
	private int mSoundWood; 
	private int mSoundGameOver; 
	private int mSoundWave; 
	private int mSoundNewLevel; 
	private int mSoundRubber; 
	private int mSoundWord; 
	private int mSoundTargetWord; 
	private int mSoundError; 
	private int mSoundCoin; 
	private int mSoundMiracle; 
	/**
	 * Four combo sounds, indexed 0 to 3 by PlayCombo.
	 */
	private int mSoundCombo[]=new int[4]; 
	private SoundPool mSoundPool;
	private Context context;
	private Boolean soundswith;

	public CSounds(Context context){
		createOldSoundPool();
	    // load returns a sample ID at once; the third argument is passed as the load priority.
	    mSoundBurst  = mSoundPool.load(context, R.raw.burst, 4);
	    mSoundBultyh  = mSoundPool.load(context, R.raw.bultyh, 2);
	    mSoundWood  = mSoundPool.load(context, R.raw.wood, 3);
	    mSoundGameOver  = mSoundPool.load(context, R.raw.gameover, 10);
	    mSoundWave  = mSoundPool.load(context, R.raw.wave, 1);
	    mSoundNewLevel  = mSoundPool.load(context, R.raw.newlevel, 7);
	    mSoundRubber  = mSoundPool.load(context, R.raw.rubber, 5);
	    mSoundWord  = mSoundPool.load(context, R.raw.tick, 1);
	    mSoundTargetWord  = mSoundPool.load(context, R.raw.targetword, 8);
	    mSoundError  = mSoundPool.load(context, R.raw.error, 9);
	    mSoundCoin  = mSoundPool.load(context, R.raw.coin, 10);
	    mSoundMiracle  = mSoundPool.load(context, R.raw.miracle, 1);
	    mSoundCombo[0]  = mSoundPool.load(context, R.raw.combo1, 11);    
	    mSoundCombo[1]  = mSoundPool.load(context, R.raw.combo2, 11);    
	    mSoundCombo[2]  = mSoundPool.load(context, R.raw.combo3, 11);    
	    mSoundCombo[3]  = mSoundPool.load(context, R.raw.combo4, 11);    
	}
	
	public void setSoundSwith(Boolean soundswith){
		this.soundswith=soundswith;
	}
	
	/** Create a new SoundPool, using the old, deprecated methods. */
	@SuppressWarnings("deprecation")
	private void createOldSoundPool(){
	    // At most 10 streams play at the same time, on the music audio stream.
	    mSoundPool = new SoundPool(10,AudioManager.STREAM_MUSIC,0);
	}
	
	public void PlayCombo(int numCombo){
		// Combo counts above 3 all play the last combo sound, so 5 plays mSoundCombo[3]; negative
		// counts fall outside the array.
		if (numCombo>3)
			numCombo=3;
		
        PlaySound(mSoundCombo[numCombo]);
	}
	
	public void PlayCoin(){
        PlaySound(mSoundCoin);	
	}
	
	public void PlayMiracle(){
        PlaySound(mSoundMiracle);	
	}
	
	public void PlayError(){
        PlaySound(mSoundError);	
	}

	public void PlayTargetWord(){
        PlaySound(mSoundTargetWord);
	}
	
	public void PlayWord(){
        PlaySound(mSoundWord);	
	}
	
	public void PlayRubber(){
        PlaySound(mSoundRubber);	
	}
	
	public void PlayNewLevel(){
        PlaySound(mSoundNewLevel);	
	}
	
	public void PlayBurst(){
        PlaySound(mSoundBurst);	
	}
	
	public void PlayBultyh(){
        PlaySound(mSoundBultyh);	
	}
	
	public void PlayWave(){
        PlaySound(mSoundWave);	
	}
	
	public void PlayWood(){
        PlaySound(mSoundWood);
	}
	
	public void PlayGameOver(){
        PlaySound(mSoundGameOver);	
	}
	
	private int PlaySound(int Id){
		// Full volume on both channels, priority 1, no loop, normal rate; returns the stream ID
		// from play, or 0 when sound is off.
		if (soundswith)
		    return mSoundPool.play(Id, 1, 1, 1, 0, 1f);		
		else 
			return 0;
	}
	
    /** Clean up. */
    public void Destroy()
    {
        if (mSoundPool != null)
        {
            mSoundPool.release();
            mSoundPool = null;
        }
    }
}
