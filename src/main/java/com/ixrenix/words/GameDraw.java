/*
 * Hosts the game on a SurfaceView and drives it from its own thread. Each pass of the loop calls
 * Update, which hands the latest swipe to GameField, and then GameField draws into the locked
 * canvas. onTouchEvent runs on the UI thread and turns touches into a Motion value and a
 * horizontal shift, which Update consumes and resets. The running and Paused flags, shared by the
 * UI and render threads, control the loop. A thread starts when the surface is created, and Pause
 * or surface destruction stops and joins it.
 */
package com.ixrenix.words;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GameDraw extends SurfaceView {

	Activity activity;
	Motion TouchEvent = Motion.NO_MOTION;
	   private int XCord = 0;
	   private int YCord = 0;
	   private int OldXCord = 0;
	   private int OldYCord = 0;
	   private int ShiftX = 0;
	   private Boolean Paused=false;
	   private CGameField GameField;
	String Dictionary;
	private GameThread mThread;
	private boolean running = false;


	   public class GameThread extends Thread {
			private GameDraw view;
			/**
			 * An FPS of 500 makes ticksPS = 1000 / 500 = 2 ms, the target length of one frame.
			 */
			static final long FPS = 500;
			public GameThread(GameDraw view) {
			this.view = view;
			}

			public void setRunning(boolean run) {
			// Writes the outer view's running field, which the loop checks on each pass.
			running = run;
			}

			@SuppressWarnings("static-access")
			@Override
			public void run() {
			    long ticksPS = 1000 / FPS;

			    while (running) {
			    	  long startTime = System.currentTimeMillis();
			    	  if (!Paused){
			    	Canvas c = null;
			    	try {
			    		// The canvas is posted back only if the lock returned one; exceptions from
			    		// drawing are dropped and the loop goes on.
			    		c = view.getHolder().lockCanvas();
			    		synchronized (view.getHolder()) {

			    			Fix_onDraw(c);
			    		} 

			    	} catch (Exception e) {
			    	} finally {
			    		if (c != null) {
			    			view.getHolder().unlockCanvasAndPost(c);

			    		}
			    	}
		    	
			    // A frame shorter than ticksPS sleeps for the rest of it; a longer one still
			    // sleeps 5 ms.
			    long sleepTime = ticksPS-(System.currentTimeMillis() - startTime);
				   	  try {
				   		  if (sleepTime > 0)
				  		        sleep(sleepTime);
				  		    else
				  		        sleep(5);
				   	  } catch (Exception e) {}
				   	  
			    }
			    }
			}
			}
			    
			 public GameDraw(Activity activity, String setDictionary) {
				 super(activity);
				  this.activity = activity;
				  Dictionary=setDictionary;

		    	   GameField= new CGameField(this);
				mThread = new GameThread(this);

	    	   getHolder().addCallback(new SurfaceHolder.Callback(){

					@Override
					public void surfaceChanged(SurfaceHolder holder,
							int format, int width, int height) {
						
					}

					@Override
					public void surfaceCreated(SurfaceHolder holder) {
						mThread.setRunning(true);
				        // A Thread can be started only once, so Resume makes a new one for this
				        // call to start.
				        mThread.start();
					}

					@Override
					public void surfaceDestroyed(SurfaceHolder holder) {
					  // Stops the loop and waits for it to end, retrying after interrupts, so
					  // nothing draws on the surface once this returns.
					  boolean retry = true;
			      mThread.setRunning(false);
			      while (retry) {
			        try {
			      
			        	mThread.join();
			          retry = false;
			        } catch (InterruptedException e) {
			          // we will try it again and again...
			        }
			      }						
			}	    	   });

	    
	 }

		public void SaveState(){
			GameField.SaveState();
		}

		public void RestoreState(int level){
			GameField.RestoreState(level);
		}

		public void StartPassLevel(int level){
			GameField.StartPassLevel(level);
		}

		public void Pause() {
			Paused=true;
		  boolean retry = true;
		  mThread.setRunning(false);
		  while (retry) {
		    try {
		    
		    	mThread.join();
		      retry = false;
		    } catch (InterruptedException e) {
		      // we will try it again and again...
		    }
		  }
		}
		
		public void Resume() {
			// Makes the replacement thread but leaves starting it to surfaceCreated.
			mThread = new GameThread(this);
			Paused=false;
		}
		    
	   @Override
	   public boolean onTouchEvent(MotionEvent e) {
	      XCord = (int) e.getX();
	      YCord = (int) e.getY();
	      if (e.getAction() == MotionEvent.ACTION_UP ){
	    	  // A release that GameField handles as a bonus or dialog tap is consumed and never
	    	  // becomes a swipe.
	    	  if (GameField.TestBonus(XCord,YCord)){
	  	      OldYCord = YCord;
	  	      OldXCord = XCord;	    
	    		  return true;
	    	  } else
	    	  if (GameField.TestBreefDialog(XCord,YCord)){
		  	      OldYCord = YCord;
		  	      OldXCord = XCord;	    
	    		  return true;
	    	  }
	      };

	      // On a press the old point is reset, so ShiftX and ShiftY are 0 and the last branch
	      // below sets NO_MOTION.
	      if (e.getAction() == MotionEvent.ACTION_DOWN){
	       OldXCord = XCord;
	       OldYCord = YCord;
	       }
		    ShiftX = XCord - OldXCord;
		    int ShiftY = YCord - OldYCord;  
		     // While dragging sideways, the old point follows each horizontal step, so ShiftX is
		     // the change since the last event: x going from 40 to 55 gives 15.
		     if (Math.abs(ShiftX) > Math.abs(ShiftY)){
		    	  if (ShiftX>0){
		    		  TouchEvent = Motion.SWIPE_RIGHT; 
		    	  } else {
		    		  TouchEvent = Motion.SWIPE_LEFT;		    		  
		    	  }
		    	  OldXCord = XCord;
		    	  OldYCord = YCord;
		    	  
		     }else if (e.getAction()==MotionEvent.ACTION_UP){
		  	    // ShiftX is zeroed first, so any nonzero vertical distance on release is a swipe;
		  	    // going from y 100 to 160 gives ShiftY 60 and SWIPE_DOWN.
		  	    ShiftX=0;
		      if (Math.abs(ShiftX) < Math.abs(ShiftY)){
			    	  if (ShiftY>0){
			    		  TouchEvent = Motion.SWIPE_DOWN; 
			    	  } else {
			    		  TouchEvent = Motion.SWIPE_UP;		    		  
			    	  }
			    	  
		      } else {
		    	  TouchEvent = Motion.NO_MOTION;		    		  
		      }
		      OldYCord = YCord;
		      OldXCord = XCord;
	      } else {
		    	  TouchEvent = Motion.NO_MOTION;		    		  
		    	  
		    	  
		    	  // Only the x reference moves here, so vertical travel keeps adding up from the
		    	  // press until release or a horizontal step.
		    	  OldXCord = XCord;
		    	  ShiftX=0;
		      }
	      return true;
	 }
	   public void Update() {
		    // A false result from GameField.Update ends the loop; the event and shift are then
		    // cleared so each one applies to a single frame only.
		    if (!GameField.Update(ShiftX,TouchEvent))
		    	mThread.setRunning(false);         	      
			      TouchEvent=Motion.NO_MOTION;
			      ShiftX=0;
		   }



	   public void surfaceDestroyed() {
		   GameField.Destroy();
	   }

	   protected void Fix_onDraw(Canvas canvas) {
		    Update();
		    GameField.onDraw(canvas);	    
		    }	
}
