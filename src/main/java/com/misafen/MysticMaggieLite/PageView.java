package com.misafen.MysticMaggieLite;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * View that draws, takes keystrokes, etc. for the main
 * game panel.
 */
public class PageView extends SurfaceView implements SurfaceHolder.Callback {
	
	
	public static final Bitmap.Config FAST_BITMAP_CONFIG = Bitmap.Config.RGB_565;
	public static final Bitmap.Config DEFAULT_BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    
    /*
     * Set a reference to the SurfaceHolder.
     * Our SufaceHolder is only set when the activity is created, which means
     * that when it is paused, and then reloaded, it seems that we lose the
     * Surface which is actually what we can draw on... so we have to have a way
     * to stop drawing and pause any sounds playing, since sounds can be re-instantiated...
     */
    public SurfaceHolder mHolder = getHolder();
    
    /** Save a reference to the main PageView. */
    private PageView _myPageView;
    
	/** The thread that actually draws the animation */
	private MySurfaceViewThread _thread;
    
    /** So we know whether we have already initialized the Surface... */
    private boolean hasSurface;
    
    public PageView(Context context) {
        super(context);
        mHolder.addCallback(this);
        this.hasSurface = false;
        
        //Create the thread, so we call it later.
        _thread = new MySurfaceViewThread(this, context, mHolder);
        
        //Set the property of the SurfaceView so that the screen does not turn off or shutdown while we're drawing on it.
        setKeepScreenOn(true);
    }
    
    /*
     * Return a Pointer to the Thread Object.
     */
    public MySurfaceViewThread getThread() {
    	return this._thread;
    }    
    
    /*
     * Required override that is called when the this view's surface is changed...
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }
    
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    	hasSurface = true;
    	//If we stop our thread in the surfaceDestroy, we need to restart it here.
    	restartThread(getContext());
    	if ((_thread != null) && (_thread.isAlive() == false)) { _thread.start(); }
    }

    @Override
    /** Required override that is called when the this view's surface is destroyed... */
    public void surfaceDestroyed(SurfaceHolder holder) {
        // we have to tell thread to shut down & wait for it to finish, or else
        // it might touch the Surface after we return and explode
    	boolean retry = true;
        // The place is saved, then the thread is stopped and joined before returning, so nothing
        // draws on a surface that is being destroyed. The join retries after interrupts until it
        // succeeds.
        if ((_thread != null) && (_thread.isAlive() == true)) {
            Log.v("THREAD", "Surface Destroyed Here");
            _thread.savePreferences();
            _thread.setRunning(false);
    	     while (retry) {
    	         try {
    	             _thread.join();
    	             retry = false;
    	         } catch (InterruptedException e) {
    	         }
    	     }
        }
    }

	/** This stops the Thread. */
	public void stopThread() {
    	if (_thread != null) {
    		Log.v("THREAD", "Stop Thread Called");
    		_thread.requestExitAndWait();
    	}
	}
	
	public void restartThread(Context myContext) {
    	// A new thread is built when there is none or the old one has ended, as an ended thread
    	// cannot be started again; it restores the page saved when the surface was destroyed.
    	if ((_thread == null) || (_thread.getState() == Thread.State.TERMINATED)) {
        	_thread = new MySurfaceViewThread(this, myContext, mHolder);
    	}
	}
	
	/** 
	 * This thread class is used to animate the SurfaceView. 
	 */    
	class MySurfaceViewThread extends Thread {
        
        /*
		 *  Surface View Thread Menu Options  
		 */
        public static final String PREFS_NAME = "com_mysticmaggielite_misafen";
		private static final int MENU_BACK = 0;
		private static final int MENU_SOUND = 1;
		private static final int MENU_PAUSE = 2;
		private static final int MENU_ZOOM = 3;
		private static final int MENU_MENU = 4;
		private static final int MENU_FORWARD = 5;
        
		/** A tag for logging from an SurfaceViewThread. */
	    private static final String TAG = "PageViewActivity";
	
	    /** Handle to the surface manager object we interact with */
	    private SurfaceHolder mSurfaceHolder;
	    
	    private SensorManager mSensorManager;
        
        /*
         * Setup our local bitmaps, so we can store
         * the various images.
         */
        protected Drawable myPageTurnAnimation[] = new Drawable[8];
        protected Drawable myPageBG; 
        protected Drawable myPageSpecificAnimation; 
    	protected Drawable myPageSpecificAnimationArray[] = new Drawable[23];
    	public Bitmap _animationFrameImages; 
    	short maxImagesToLoad;
        protected Drawable myExtraBaseImage = null; 
        protected Drawable myPageArrow = null; 
        protected int myHeldDownCounter = -2; 
        protected int currentPageInd = 0;
        
        private Bitmap fullScreenBitmap;
        
        protected Point specPageAnimationFrameVar = new Point(90,0);     
        protected Point currentAnimationFrameVar = new Point(90,0);         //Var for the page turn animation frame we're on.   
        protected Point currentScrollPoint = new Point(0,0); 				//stores the current location the user is screen is currently scrolled upt to...
	    protected Point currentCanvasSize = new Point(320, 480);        	//We will store the width and height of the canvas here for now...
	    
	    /** Protected var used to store the first point that was clicked, for scrolling stuff... */
	    protected Point touchStartPoint = new Point(0,0);
	    protected Rect nextArrowRect = new Rect(220, 405, 305, 465);
	    protected boolean singleTouchEvent = false;					// A var used to store if we only touched once, on the screen.
	    /** Need this to stop multiple touches on the back, play sound button, etc. */
	    protected boolean ignoreNormalNav = false;						// Used to store if we should ignore normal nav clicks (back buttons, sound, etc.)...
	    protected boolean musicIsEnabled = true;

	    /** Direction and target page of the next page turn */
	    boolean isPageForward = true;			
	    short _skipToPage = -1;									
	    
	    /**
	     * The only rotations handled are 0, 90, 180 and 270.
	     */
	    private float rotationOfCanvas = 0;                         // Where physically the canvas is located...(0 - no rotation, 180 - upside down, 90 - to the right, 270 - to the left.)
	    boolean _wasZoomedIn = false;       // Used to store if we were zoomed in, and then if we change the view in some way, so we can use it later...

	    /** Used to standardize the clicks on the screen, no matter what rotation we going to. */
	    Point _normalScreenSize = new Point(320, 480);

	    private short _animationLoopCounter = 0;
	    private boolean _animationActive = false;
	    
	    /** Some variables used to compare the first detected touch click */
	    private Point staticInitialTouchPoint;
	    
	    /** Now for IntroForm variables */
	    private Rect _StartRect= new Rect(5, 135, 158, 211);
	    private Rect _CreditsRect= new Rect(5, 162, 217, 260);
	    private Rect _HelpRect= new Rect(5, 271, 125, 325);
	    
	    /** var used to allow user's to do a quiz */
	    private boolean _isQuizActive = false;
	    
	    /** Determines if we are Paused or Not */
	    volatile boolean _isPaused = false;

	    /** This is different for the different versions of the app */
	    private int _maxGamePages = 11;																//Page 11 is the last Page...
	    
	    //The variables for the thread itself
	    private volatile boolean done;
	    /** Minimum time in milliseconds between frames */
	    short _myMaxFPSVar = 175;
	    /**
	     * Starting the clock one period back means the first frame is drawn without waiting.
	     */
	    long _lastThreadUpdateTime = System.currentTimeMillis() - _myMaxFPSVar;
	    
	    /** Var used to easily store the Context */
	    protected Context myGlobalContext;
	    
	    /**Used to store if we can restore the game or not...
	     * Set it equal to true the first time we go to restore it.
	     */
	    private boolean _gameWasRestored = false;
	    
	    private short _quizNumWrong = 0;
	    private short _quizNumRight = 0;
	    private int _quizPageNum = 1;
	    
	    
	    /**
	     * Constructor set up the needed stuff.
	     */
		MySurfaceViewThread(PageView myPageV, Context context, SurfaceHolder surfaceHolder) {
	        // The whole setup runs under the holder lock so the draw loop and input handlers,
	        // which take the same lock, never see a half-built state.
	        synchronized (surfaceHolder) {
	            done = false;
	            _myMaxFPSVar = 175;													 //Will default to 175
	            rotationOfCanvas = 0;                                                //Set the rotation to zero when we start...
	            _lastThreadUpdateTime = System.currentTimeMillis() - _myMaxFPSVar;
	            /*
	             * Setup our PageView, so we have access to 
	             * all of it's methods and stuff.
	             */
	            _myPageView = myPageV;
	            
	            // get handles to some important objects
	            mSurfaceHolder = surfaceHolder;
	            	            
	            // Setup the Audio Handler, so we can control the playing the sounds...!!!
	            AudioHandler.initializeAudioHandler(context);
	            // We also need to initialize our DefinitionHandler.
	            DefinitionHandler.initializeDefinitionHandler(context);
	            
	            //Save a pointer to the Context, so that we can access it later...
	            myGlobalContext = context;
	            
	            /** Initialize that we can now restore the game from a Pause (if we need to...). */
	            _gameWasRestored = false;
	            
	            /** We load the base Image into the fullScreenBitmap that is drawn behind the page. */
	        	fullScreenBitmap = loadBitmap(context.getResources().getDrawable(R.drawable.background), 320, 480, FAST_BITMAP_CONFIG);
	        	
	            /*
	             * Setup the page turn animation frames
	             */
	            myPageTurnAnimation[0] = context.getResources().getDrawable(R.drawable.pageturn_0);
	            myPageTurnAnimation[1] = context.getResources().getDrawable(R.drawable.pageturn_1);
	            myPageTurnAnimation[2] = context.getResources().getDrawable(R.drawable.pageturn_2);
	            myPageTurnAnimation[3] = context.getResources().getDrawable(R.drawable.pageturn_3);
	            myPageTurnAnimation[4] = context.getResources().getDrawable(R.drawable.pageturn_4);
	            myPageTurnAnimation[5] = context.getResources().getDrawable(R.drawable.pageturn_5);
	            myPageTurnAnimation[6] = context.getResources().getDrawable(R.drawable.pageturn_6);
	            myPageTurnAnimation[7] = context.getResources().getDrawable(R.drawable.pageturn_7);
	            
	            /*
	             * Initialize our specific Quiz stuff.
	             */
	            _quizNumWrong = 0;
	            _quizNumRight = 0;
	            _quizPageNum = 1;
	            
	            _maxGamePages = 11;

	        	//Try to restore the game state, if we had one...
	        	//If we fail, then go to the standard page...
	        	if (tryRestoreGameState() == false) {
	                setupThePage(currentPageInd);
	        	}
	            
	        }
	    }
	
		
		/**
		 * Re-initializes the audio and definition handlers
		 * (for when the main activity is brought back to the foreground).
		 */
		public void reInitializeHandlers() {
	        AudioHandler.initializeAudioHandler(myGlobalContext);
	        DefinitionHandler.initializeDefinitionHandler(myGlobalContext);
		}

	    /**
	     * Used to signal the thread whether it should be running or not.
	     * Passing true allows the thread to run; passing false will shut it
	     * down if it's already running. Calling start() after this was most
	     * recently called with false will result in an immediate shutdown.
	     *
	     * @param b true to run, false to shut down
	     */
	    public void setRunning(boolean b) {
	        done = !b;
	    }

	    /**
	     * Draws a frame on the surface and then sleeps for the rest of the frame time.
	     */
	    @Override
	    public void run() {
	        // Frames are paced so each one starts at least _myMaxFPSVar (175) ms after the
	        // previous draw began. While paused, this loop spins without drawing or sleeping.
	        while (!done) {
	        	SurfaceHolder surfaceHolder = mSurfaceHolder;
	        	if (_isPaused == false) {
		            Canvas c = null;
		            try {
		            	//Lock the Canvas (returns null if we can't for whatever reason).
		            	c = surfaceHolder.lockCanvas(null);
		                synchronized (surfaceHolder) {
		                	_lastThreadUpdateTime = System.currentTimeMillis();
		                	onDraw(c);
		                }
		            } finally {
		            	/*
		            	 * This method is really critical to do. If it is not done, the program will just stop updating and 
		            	 * (pretty much) freeze.
		            	 */
		            	if (c != null) {
			            	surfaceHolder.unlockCanvasAndPost(c);
		            	}
						long currentTimeTemp = System.currentTimeMillis();
						// Example: a draw started at t = 1000 that finished at t = 1040 sleeps 135
						// ms, so the next frame starts at t = 1175.
						if ((_lastThreadUpdateTime + _myMaxFPSVar) > currentTimeTemp) {
							try {
								//There are still a few milliseconds to spare... so sleep...
								Thread.sleep((_lastThreadUpdateTime + _myMaxFPSVar) - currentTimeTemp);
							} catch (Exception e) { Thread.currentThread().interrupt(); }
						}
		            }
	        	}
	        }
	    }
	    
	    
	    /** Allows other methods to unpause us. */
	    public void unpause() {
	    	synchronized (mSurfaceHolder) {
	            // Move the real time clock up to now so we don't jump more than the max FPS
	            _lastThreadUpdateTime = System.currentTimeMillis() - 1;
	        	_isPaused = false;
	    	}
	    }
	    
	    /** Allows other methods to pause us. */
	    public void pause() {
	    	synchronized (mSurfaceHolder) {
	    		_isPaused = true;
	    	}
	    }
	    
	    /** Allows other methods to see if we are paused. */
	    public boolean getPaused() {
	    	synchronized (mSurfaceHolder) {
	    		return _isPaused;
	    	}
	    }
	
	    public void requestExitAndWait() {
	        // our request for this thread to stop
	    	done = true;
	    	boolean retry = true;
	    	setRunning(false);
	    	while (retry) {
		         try {
		             join();
		             retry = false;
		         } catch (InterruptedException e) {
		         }
	     }
	    }
	    
	    /**
	     * This is an easier way to load a bitmap for a drawable image.
	     */
	    public Bitmap loadBitmap(Drawable sprite, Bitmap.Config bitmapConfig, int width, int height) {
	    	Bitmap bitmap = Bitmap.createBitmap(width, height, bitmapConfig);
	    	Canvas canvas = new Canvas(bitmap);
	    	sprite.setBounds(0, 0, width, height);
	    	sprite.draw(canvas);
	    	return bitmap;
	    }
	    
	    public Bitmap loadBitmap(Drawable sprite, int width, int height, Bitmap.Config bitmapConfig) {
	    	return(loadBitmap(sprite, bitmapConfig, width, height));
	    }

	    /**
	     * This will be our onDraw() method, should always have canvas.save() before 
	     * and canvas.restore() at the end.
	     */
	    protected void onDraw(Canvas canvas) {
	    	
	    	AudioHandler.getAudioInstance().mediaPlayerAction();

	        // Every drawing call below must stay between this save and the restore at the end. The
	        // rotation is applied to the canvas, and an unbalanced save would stack rotations
	        // across frames.
	        canvas.save();
	        
	        /*
	         * Now we set the rotation angle of the Canvas,
	         * based on the variable set outside of this function.
	         */
		    if (currentCanvasSize.x != 480) {
		    	canvas.rotate(rotationOfCanvas, _normalScreenSize.x/2.0F, _normalScreenSize.y/2.0F);
		    } else {
		    	if (rotationOfCanvas == 90) {
		    		canvas.rotate(rotationOfCanvas, 160, 160);
		    	} else if (rotationOfCanvas == 270) {
		    		canvas.rotate(rotationOfCanvas, 240, 240);
		    	}
		    }
		    
	    	// Draw the background bitmap, then the page base image on top of it.
	    	canvas.drawBitmap(fullScreenBitmap, currentScrollPoint.x, currentScrollPoint.y, null);
			myPageBG.setBounds(currentScrollPoint.x, currentScrollPoint.y, 
					currentCanvasSize.x + currentScrollPoint.x, currentCanvasSize.y + currentScrollPoint.y);
	        myPageBG.draw(canvas);
			
	        checkForPageAnimation(canvas);
	        
	        if (myExtraBaseImage != null) {
		        myExtraBaseImage.setBounds(currentScrollPoint.x, currentScrollPoint.y, 
						currentCanvasSize.x + currentScrollPoint.x, currentCanvasSize.y + currentScrollPoint.y);
	        	myExtraBaseImage.draw(canvas);
	        }

	        // First we will check the Definition Stuff.
	        DefinitionHandler.getDefinitionHandler().draw(canvas, rotationOfCanvas);

	        if (StartHandler.getStartInstance() != null) {
	        	StartHandler.getStartInstance().draw(canvas, rotationOfCanvas, this);
	        } 

	        // Now we will check the Quiz Stuff.  
	        if (QuizHandler.getQuizInstance() != null) {
	        	QuizHandler.getQuizInstance().draw(canvas, rotationOfCanvas, this, currentScrollPoint, currentCanvasSize);
	        }
	        
	        // The page turn is held while a definition is showing, so the page cannot change under
	        // it.
	        if (DefinitionHandler.getDefinitionHandler().isActive() == false) {
	        	checkThePageTurn(canvas);
	        }
	        
	        // The arrow is hidden on the last page and on the 200/300 pages.
	        if ((myPageArrow != null) && (currentPageInd < _maxGamePages)) {
		        myPageArrow.setBounds(currentScrollPoint.x, currentScrollPoint.y, 
						currentCanvasSize.x + currentScrollPoint.x, currentCanvasSize.y + currentScrollPoint.y);
	        	myPageArrow.draw(canvas);
	        }
	        canvas.restore();
	    }
		
	    
	    
	    /**
	     * Handles touches: scrolling while zoomed in, and clicks on words, arrows and menu areas.
	     */
	    public boolean onTouchEvent(MotionEvent event) {
	        // fingerX and fingerY have to transposed based on the rotation of the screen...
	    	/** 
	    	 * I think we have to do this mutual exclusion locking, since if the screen is showing a zoomed in version, then
	    	 * mess with the screen, and then come back, there is just a black square where are image is , since we have to 
	    	 * do a new bitmap.
	    	 */
        
	    	synchronized (mSurfaceHolder) {
	    		
	    		Log.v(getClass().getName(), "Ya reached me.");
		        Point myClickedPointActual = new Point();
		        
			    PointF nonAdjustedPoint = new PointF();	//Not exactly the same as the current zoomed level...
			    // The touch is rotated back into the unrotated frame, so hit tests work the same
			    // at all four canvas rotations. Any rotation other than 0/90/180/270 leaves the
			    // point at 0,0.
			    if (rotationOfCanvas == 0) {
			    	nonAdjustedPoint = new PointF(event.getX(), event.getY());
			    } else if (rotationOfCanvas == 90) {
			    	nonAdjustedPoint = new PointF(event.getY(), _normalScreenSize.x - event.getX());
			    } else if (rotationOfCanvas == 180) {
			    	nonAdjustedPoint = new PointF(_normalScreenSize.x - event.getX(), _normalScreenSize.y - event.getY());
			    } else if (rotationOfCanvas == 270) {
			    	nonAdjustedPoint = new PointF(_normalScreenSize.y - event.getY(), event.getX());
			    }

			    
			    /*
			     * Now we will store the adjusted point in the myClickedPointActual variable,
			     * so we always know EXACTLY where we touched (we have the standardized 320x480 version here).
			     * 
			     * Remember, also: the default 0,0 (x,y) scroll point is actually the upper left hand corner of the
			     * current canvas. So if we scrolled up/down at a zoom level, the x (or y, depending on the current rotation of the
			     * screen) location of the screen is not actually 0, if we scroll up (lower x bound) or down (higher x bound)... its actually -x or
			     * +x (inverted). 
			     */
			    float xAdjustment = ((float)_normalScreenSize.x/(float)currentCanvasSize.x);
			    // This maps a screen point to the fixed 320x480 layout. Example: zoomed at 368
			    // wide with scroll x = -48, a touch at x = 100 gives (100 + 1 + 48) * 320/368 ≈
			    // 129. The extra 1 is part of the formula the hit rectangles were laid out
			    // against.
			    myClickedPointActual.x = (int)((nonAdjustedPoint.x * (xAdjustment)) + ((1 - currentScrollPoint.x) * (xAdjustment)) );
			    float yAdjustment = ((float)_normalScreenSize.y/(float)currentCanvasSize.y);
			    myClickedPointActual.y = (int)((nonAdjustedPoint.y * (yAdjustment)) + ((1 - currentScrollPoint.y) * (yAdjustment)));
			    
			    // Perform the actions on a specific type of press.
		        switch (event.getAction()) {
			        case MotionEvent.ACTION_DOWN:
			        	touchStartPoint.x = (int)nonAdjustedPoint.x;
			        	touchStartPoint.y = (int)nonAdjustedPoint.y;
				    	staticInitialTouchPoint = new Point(touchStartPoint);
				        singleTouchEvent = true;

				        myHeldDownCounter = 0;
			            break;
			        case MotionEvent.ACTION_MOVE:
			        	// If we moved beyond the initial +-11 area while zoomed in, this is a drag and not a single touch.
			        	if (((int)(nonAdjustedPoint.x) - staticInitialTouchPoint.x > 11 || (int)(nonAdjustedPoint.x) - staticInitialTouchPoint.x < -11) || ((int)(nonAdjustedPoint.y) - staticInitialTouchPoint.y < -11 || ((int)(nonAdjustedPoint.y) - staticInitialTouchPoint.y > 11))) {
			        		if (currentCanvasSize.x != 320) {
			        			if (rotationOfCanvas == 90 || rotationOfCanvas == 270) {
			        				if (((int)(nonAdjustedPoint.y) - staticInitialTouchPoint.y < -9 || ((int)(nonAdjustedPoint.y) - staticInitialTouchPoint.y > 9))) {
				        				singleTouchEvent = false;
				        			}
			        			} else {
			        				singleTouchEvent = false;
			        			}
			        		}
			        	} 
			        	

		        		// Jitter of ±2 px is ignored so small tremors do not scroll the page.
		        		if (((int)(nonAdjustedPoint.x) - touchStartPoint.x <= 2 && (int)(nonAdjustedPoint.x) - touchStartPoint.x >= -2) && ((int)(nonAdjustedPoint.y) - touchStartPoint.y >= -2 && (int)(nonAdjustedPoint.y) - touchStartPoint.y <= 2)) {
		        			return false;
		        		}
		        		Point newPositionTemp = new Point(((int)nonAdjustedPoint.x - touchStartPoint.x) + currentScrollPoint.x, ((int)nonAdjustedPoint.y - touchStartPoint.y) + currentScrollPoint.y);

		        		
		        		// At 368x552 zoom, the scroll is clamped to x in -48..0 and y in -72..0,
		        		// which are exactly the 48 and 72 px the zoomed canvas exceeds 320x480.
		        		// The start point is re-based on every move so scrolling is incremental.
		        		if (currentCanvasSize.x == 368) {
		        			if (newPositionTemp.x >= -48 &&  newPositionTemp.x <= 0) {
		        				currentScrollPoint.x = newPositionTemp.x;
		        				touchStartPoint.x = (int)nonAdjustedPoint.x;
		        			} else if (newPositionTemp.x < -48) {
		        				currentScrollPoint.x = -48;
		        				touchStartPoint.x = (int)nonAdjustedPoint.x;
		        			} else if (newPositionTemp.x > 0) {
		        				currentScrollPoint.x = 0;
		        				touchStartPoint.x = (int)nonAdjustedPoint.x;
		        			}
		        			if (newPositionTemp.y <= 0 && newPositionTemp.y >= -72) {
		        				currentScrollPoint.y = newPositionTemp.y;
		        				touchStartPoint.y = (int)nonAdjustedPoint.y;
		        			} else if (newPositionTemp.y < -72) {
		        				currentScrollPoint.y = -72;
		        				touchStartPoint.y = (int)nonAdjustedPoint.y;
		        			} else if (newPositionTemp.y > 0) {
		        				currentScrollPoint.y = 0;
		        				touchStartPoint.y = (int)nonAdjustedPoint.y;
		        			}
		        			
		        		} else if (currentCanvasSize.x == 480 && ((int)(nonAdjustedPoint.y) - touchStartPoint.y < -2 || ((int)(nonAdjustedPoint.y) - touchStartPoint.y > 2))) {
		        			if (newPositionTemp.y <= 0 && newPositionTemp.y >= -400) {
		        				currentScrollPoint.y = newPositionTemp.y;
		        				touchStartPoint.y = (int)nonAdjustedPoint.y;
		        			} else if (newPositionTemp.y < -400) {
		        				currentScrollPoint.y = -400;
		        				touchStartPoint.y = (int)nonAdjustedPoint.y;
		        			} else if (newPositionTemp.y > 0) {
		        				currentScrollPoint.y = 0;
		        				touchStartPoint.y = (int)nonAdjustedPoint.y;
		        			}
		        		}
			            break;
			        case MotionEvent.ACTION_UP:
			        	/*
			        	 * Main screen check for if we clicked on the
			        	 * screen dictionary words, or not...
			        	 */

			        	if (singleTouchEvent == true) {
				        	// Story pages 1.._maxGamePages-1 take definition clicks and the next
				        	// arrow. The break inside this branch skips the checks for the other
				        	// page types.
				        	if (currentPageInd > 0 && currentPageInd < _maxGamePages) {
					        	// First we will check the Definition Stuff.
					        	if (singleTouchEvent == true) {
							        DefinitionHandler.getDefinitionHandler().checkForClick(new Point(myClickedPointActual.x, myClickedPointActual.y), new Point((int)nonAdjustedPoint.x, (int)nonAdjustedPoint.y), rotationOfCanvas);
					        	}
					        	
					        	/*
					        	 * Otherwise, we will perform the default forward thing on the page...
					        	 */
					        	if ((singleTouchEvent == true) && (ignoreNormalNav == false)) {
						            if (nextArrowRect.contains(myClickedPointActual.x, myClickedPointActual.y) && DefinitionHandler.getDefinitionHandler().isActive() == false) {
						            	myPageArrow = null;
						                ignoreNormalNav = true;
						                _skipToPage = -1;
						                isPageForward = true;
						                setupThePageAnimation();
						            }
					        	}				
					            break;
				        	} else if (currentPageInd == 200 || currentPageInd == 201) {
				        		if ((singleTouchEvent == true) && (ignoreNormalNav == false)) {
						            if (nextArrowRect.contains(myClickedPointActual.x, myClickedPointActual.y) && DefinitionHandler.getDefinitionHandler().isActive() == false) {
						            	myPageArrow = null;
						                ignoreNormalNav = true;
						                _skipToPage = 0;
						                isPageForward = true;
						                setupThePageAnimation();
						            }
				        		}
				            	break;
				        	} else if (currentPageInd == 0) {
				        		// Check if the interactive intro form is setup, not not...
					        	if (StartHandler.getStartInstance() == null) {
						        	if ((singleTouchEvent == true) && (_StartRect.contains(myClickedPointActual.x, myClickedPointActual.y)) && (ignoreNormalNav == false)) {
						        		// Launch the start page, if continue is possible
						        		if (checkIfContinueExists() == true) {
							        		StartHandler.initializeStartHandler(myGlobalContext);
						        		} else {
						        			startContinueHit();
						        		}
						        		break;
						        	} else if ((singleTouchEvent == true) && (_CreditsRect.contains(myClickedPointActual.x, myClickedPointActual.y)) && (ignoreNormalNav == false)) {
						        		// Go to the Credits Hit Page.
						                ignoreNormalNav = true;
						                _skipToPage = 201;
						                isPageForward = true;
						                setupThePageAnimation();
						        		break;
						        	} else if ((singleTouchEvent == true) && (_HelpRect.contains(myClickedPointActual.x, myClickedPointActual.y)) && (ignoreNormalNav == false)) {
						        		// Go to the Help Page.
						                ignoreNormalNav = true;
						                _skipToPage = 200;
						                isPageForward = true;
						                setupThePageAnimation();
						            }
					        	} else {
					        		// We had an interactive form going and are simulating touches on it...
					     			StartHandler.getStartInstance().checkForClick(new Point(myClickedPointActual.x, myClickedPointActual.y), new Point((int)nonAdjustedPoint.x, (int)nonAdjustedPoint.y), rotationOfCanvas);
					        	}
				        		break;
			        		// Else we are on the quiz page...
				        	} else if (currentPageInd == 300) {
				        		if ((QuizHandler.getQuizInstance() != null) && (ignoreNormalNav == false)) {
					     			QuizHandler.getQuizInstance().checkForClick(new Point(myClickedPointActual.x, myClickedPointActual.y), new Point((int)nonAdjustedPoint.x, (int)nonAdjustedPoint.y), rotationOfCanvas);
					        	}
				        		break;
				        		// Else we are on the last page
				        	} else if (currentPageInd == _maxGamePages) {
				        		Rect QuizRectTemp = new Rect(65, 38, 157, 90);
				        		Rect RestartRectTemp = new Rect(25, 115, 305, 175);
				        		if ((singleTouchEvent == true) && (QuizRectTemp.contains(myClickedPointActual.x, myClickedPointActual.y)) && (ignoreNormalNav == false)) {
						        	// Launch the start Quiz page.
					                ignoreNormalNav = true;
					                _skipToPage = 300;
					                isPageForward = true;
					                startTheQuiz();
					                break;
					            }
				        		if ((singleTouchEvent == true) && (RestartRectTemp.contains(myClickedPointActual.x, myClickedPointActual.y)) && (ignoreNormalNav == false)) {
					                resetGameState();
					            }
				        	}
			        	}
			        	
			            break;
			    }
	        }
	        return false;
	    }
	    
		protected void startContinueHit() {
            ignoreNormalNav = true;
            isPageForward = true;
            _skipToPage = -1;
            setupThePageAnimation();
		}
	    
	    public void resetGameState() {
        	ignoreNormalNav = true;
        	_skipToPage = 1;
        	isPageForward = true;
            setupThePageAnimation();
	    }
	    
	    protected void setupThePageTurn() {
	        //Specifically, stop the sound effect on the channel so we are sure we can just start
	        //the next bit of sound up...
	        AudioHandler.getAudioInstance().stopPlayingTrackSoundEffect();
			
	        //Now we setup some var for the page turn
	        currentAnimationFrameVar.x = 0;
	        currentAnimationFrameVar.y = 7;
	        // A page animation still playing ends here, as the turn clears its frames.
	        _animationActive = false;
	        _animationLoopCounter = 0;
	        
	    }
	    
	    protected void checkThePageTurn(Canvas canvas) {        
	    	//If it is ok, draw the frame... increasing the frame lets it move straight towards completion.
	    	if (currentAnimationFrameVar.x <= currentAnimationFrameVar.y) {
		        myPageTurnAnimation[currentAnimationFrameVar.x].setBounds(currentScrollPoint.x, currentScrollPoint.y, 
						currentCanvasSize.x + currentScrollPoint.x, currentCanvasSize.y + currentScrollPoint.y);
	    		myPageTurnAnimation[currentAnimationFrameVar.x].draw(canvas);
	    		
		    	//Next we increase our frame var, so we can go to the next frame.
		    	currentAnimationFrameVar.x++;
		        myPageBG.setAlpha(255 - (23 * currentAnimationFrameVar.x));
		        // The page-specific array slot at maxImagesToLoad is drawn fading out during the
		        // first half of the turn. The slots are nulled at the midpoint by
		        // clearThePageAnimationDrawables, so the null check is what stops the draw once
		        // they are gone.
		        if (myPageSpecificAnimationArray[maxImagesToLoad] != null) {
		            myPageSpecificAnimationArray[maxImagesToLoad].setAlpha(255 - (23 * currentAnimationFrameVar.x));
			        myPageSpecificAnimationArray[maxImagesToLoad].setBounds(currentScrollPoint.x, currentScrollPoint.y, 
							currentCanvasSize.x + currentScrollPoint.x, currentCanvasSize.y + currentScrollPoint.y);
		            myPageSpecificAnimationArray[maxImagesToLoad].draw(canvas);
		        }
		        // This runs exactly once per turn, when x has just passed y (x == 8). The new page
		        // is loaded at the midpoint, so the swap is hidden behind the most-covered turn
		        // frame. Moving this check would load the page twice or never.
		        if (currentAnimationFrameVar.x == currentAnimationFrameVar.y + 1) {
		        	clearThePageAnimationDrawables();
		        	System.gc();
	        	
	        		//Setup the next desired page, but do only ONCE at the end of the first half of the animation!!!
					if (_isQuizActive && (QuizHandler.getQuizInstance() == null)) {
						QuizHandler.initializeQuizHandler(myGlobalContext, _quizPageNum, _quizNumRight, _quizNumWrong);
					} else if (_isQuizActive == false && QuizHandler.getQuizInstance() != null) {
						// Remember to null out the quiz handler!
						QuizHandler.clearQuizHandler();
					}
					
	        		// _skipToPage == -1 means "step one page in isPageForward's direction". Any
	        		// other value is an absolute target (0 intro, 200 help, 201 credits, 300
	        		// quiz), and it is consumed here so the next turn steps normally again.
	        		if (_skipToPage == -1) {
			        	if (isPageForward) {
			        		setupThePage(currentPageInd + 1);
			        	} else {
			        		setupThePage(currentPageInd - 1);
			        	}
	        		} else {
	        			setupThePage(_skipToPage);
	        			_skipToPage = -1;
	        		}
	        		
	        		//Check to see if there is a specific extra image to draw.
	        		checkForExtraBaseImage();
	        		
					AudioHandler.getAudioInstance().setMainMinAudioDelay(10);
		        	ignoreNormalNav = false;
		        }
	    	} else if (currentAnimationFrameVar.x <= (currentAnimationFrameVar.y + 7)) {

		        // In the second half, x - y runs 1..7, so the index runs 6 down to 0 and the turn
		        // plays in reverse. Alpha rises from 255 - 23*6 = 117 back toward 255 as the new
		        // page appears.
		        myPageTurnAnimation[7 - (currentAnimationFrameVar.x - currentAnimationFrameVar.y)].setBounds(currentScrollPoint.x, currentScrollPoint.y, 
						currentCanvasSize.x + currentScrollPoint.x, currentCanvasSize.y + currentScrollPoint.y);
	    		myPageTurnAnimation[7 - (currentAnimationFrameVar.x - currentAnimationFrameVar.y)].draw(canvas);
		        myPageBG.setAlpha(255 - (23 * (7 - (currentAnimationFrameVar.x - currentAnimationFrameVar.y))));
		        if (myExtraBaseImage != null) {
			        myExtraBaseImage.setAlpha(255 - (23 * (7 - (currentAnimationFrameVar.x - currentAnimationFrameVar.y))));
		        }
		    	//Next we increase our frame var, so we can go to the next frame.
		    	currentAnimationFrameVar.x++;
	    	} else if (currentAnimationFrameVar.x == (currentAnimationFrameVar.y + 8)) {
		        myPageBG.setAlpha(255);
		        if (myExtraBaseImage != null) {
			        myExtraBaseImage.setAlpha(255);
		        }
		        currentAnimationFrameVar.x++;
	    	}
	    }
	    
	    
	    
	    
	    /*
	     * Specific override method to handle on menu selected actions from the activity.. 
	     */
	    public boolean onOptionsItemSelected(MenuItem item) {
	    	synchronized (mSurfaceHolder) {
		        switch (item.getItemId()) {
		        	case MENU_BACK:
		        		// The intro has no page before it, so no turn would come to clear ignoreNormalNav.
		        		if (ignoreNormalNav == false && currentPageInd > 0) {
			        		ignoreNormalNav = true;
			        		AudioHandler.getAudioInstance().stopAndResetAll();
			        		goBackAPage();
		        		}
		        		return true;
			        case MENU_SOUND:
			        	AudioHandler.getAudioInstance().switchMusicEnabled();
			            return true;
		            case MENU_ZOOM:
		            	handleTheZoom();
		            	return(true);
		            case MENU_MENU:
	            		AudioHandler.getAudioInstance().stopAndResetAll();
		            	if (QuizHandler.getQuizInstance() != null) {
		            		_isQuizActive = false;
		            	}
	
		            	if ((currentPageInd > 0) && (currentPageInd <= _maxGamePages)) {
			            	savePreferences();
		            	}

	            		myPageArrow = null;
			        	ignoreNormalNav = true;		// Make sure we don't click some other stuff while the surfaceView is changing...
		        		_skipToPage = 0;
		        		isPageForward = true;
		        		// This calls the turn directly, with no page animation first, so leaving
		        		// for the menu is immediate. The current story page is saved before
		        		// leaving.
		        		setupThePageTurn();
		        		return(true);

		            case MENU_FORWARD:
		            	if (ignoreNormalNav == false) {
		            		// Now we need to stop and reset the main track...
		            		AudioHandler.getAudioInstance().stopAndResetAll();

		            		// Go back to the main intro from the help and credits pages
		            		if (currentPageInd == 201 || currentPageInd == 200) {
			            		ignoreNormalNav = true;
			            		goBackAPage();
			            		return(true);
		            		} else if (currentPageInd < 0 || currentPageInd >= _maxGamePages) {
		            			return(false);
		            		}
		            		ignoreNormalNav = true;
		            		
		            		myPageArrow = null;
		            		ignoreNormalNav = true;
		            		_skipToPage = -1;
		            		
		            		isPageForward = true;
		            		setupThePageAnimation();
		            		return(true);
		            	}
	            }
	            return false;
	    	}
	    }

	    /*
	     * Key listener that listens for a back to be pressed..
	     */
	    public boolean onKeyDown(int _keyCode, KeyEvent _event) {
	    	if (_keyCode == KeyEvent.KEYCODE_BACK) { 
	    		synchronized (mSurfaceHolder) {
			    	// Stop the sound here, before performing anything else... 
					AudioHandler.getAudioInstance().stopAndResetAll();
			    	goBackAPage();
			        return true;
		     	} 
	    	}
	        return false;
	    }
	    
	    /*
	     * Scrolls the zoomed in page with the trackball, taking the canvas rotation into account.
	     */
    	public boolean onTrackballEvent(MotionEvent _event)
    	{	
    		synchronized (mSurfaceHolder) {
		    	float vertical;
		        float horizontal;
		        vertical = _event.getY() * 100;
		        horizontal = _event.getX() * 100;
		        
		        // Now let's take care of the point change.
		        Point newPositionTemp = new Point(-(int)horizontal + currentScrollPoint.x, -(int)vertical + currentScrollPoint.y);
		        
		        if (rotationOfCanvas == 90) {
		        	newPositionTemp = new Point((int)vertical + currentScrollPoint.x, (int)horizontal + currentScrollPoint.y);
		        } else if (rotationOfCanvas == 180) {
		        	newPositionTemp = new Point((int)horizontal + currentScrollPoint.x, (int)vertical + currentScrollPoint.y);
		        } else if (rotationOfCanvas == 270) {
		        	newPositionTemp = new Point((int)vertical + currentScrollPoint.x, -(int)horizontal + currentScrollPoint.y);
		        }
		        
		        if (currentCanvasSize.x == 368) {
		        	if (newPositionTemp.x >= -48 &&  newPositionTemp.x <= 0) {
		        			currentScrollPoint.x = newPositionTemp.x;
		        		} else if (newPositionTemp.x < -48) {
		        			currentScrollPoint.x = -48;
		        		} else if (newPositionTemp.x > 0) {
		        			currentScrollPoint.x = 0;
		        		}
		        	if (newPositionTemp.y <= 0 && newPositionTemp.y >= -72) {
	        			currentScrollPoint.y = newPositionTemp.y;
		        		} else if (newPositionTemp.y < -72) {
		        			currentScrollPoint.y = -72;
		        		} else if (newPositionTemp.y > 0) {
		        			currentScrollPoint.y = 0;
		        		}
		        	
		        } else if (currentCanvasSize.x == 480) {
		        	if (newPositionTemp.y <= 0 && newPositionTemp.y >= -400) {
	        			currentScrollPoint.y = newPositionTemp.y;
		        		} else if (newPositionTemp.y < -400) {
		        			currentScrollPoint.y = -400;
		        		} else if (newPositionTemp.y > 0) {
		        			currentScrollPoint.y = 0;
		        		}
		        }
		    	return false;
	    	}
    	}
    	
    	/**
	     * Method to handle going back a page (or back to the intro from the help, credits and quiz pages).
	     */
		public void goBackAPage() {
			synchronized (mSurfaceHolder) {
	            myPageArrow = null;
	        	// Help and credits (200..299) go back to the intro. The quiz saves page 0 and
	        	// clears its active flag. Story pages save the previous page so a later continue
	        	// resumes there.
	        	if (currentPageInd >= 200 && currentPageInd < 300) {
	        		_skipToPage = 0;
	        		setupThePageTurn();
	        	} else if (currentPageInd == 300) {
	        		savePreferences(0);
	        		_isQuizActive = false;
	        		_skipToPage = 0;
	        		setupThePageTurn();
	        	} else if (currentPageInd > 0) {
			        if ((currentPageInd > 0) && (currentPageInd <= _maxGamePages)) {
		        		savePreferences(currentPageInd - 1);
			        }
	            	isPageForward = false;
	            	setupTheMainAudioTrack();	// Setup the right audio track for the next page...
	        		setupThePageTurn();
	        	}
			}
	    }
    	/**
	     * Handles parsing of the currentPageInd or _skipToPage stuff to play the correct main track 
	     * for the next page to play...
	     */
	    public void setupTheMainAudioTrack() {
	    	int tempPageInd;
	    	if (_skipToPage == -1) {
	        	if (isPageForward) {
	        		tempPageInd = currentPageInd + 1;
	        	} else {
	        		tempPageInd = currentPageInd - 1;
	        	}
    		} else {
    			tempPageInd = _skipToPage;
    		}
	    	// Story pages 1.._maxGamePages-1 use reading_p<n>.mp3, and the last page uses its own
	    	// effect. Page 0 and the 200/300 pages get no main track here.
	    	if (tempPageInd >= 1 && tempPageInd < _maxGamePages) {
	    		AudioHandler.getAudioInstance().setAudioTrackMain("reading_p" + tempPageInd + ".mp3", -1);
	    	} else if (tempPageInd == _maxGamePages) {
	    		AudioHandler.getAudioInstance().setAudioTrackMain("effect_sheep_bah.mp3", -1);
	    	}
	    }
    	
    	
    	/**
	     * Sets the rotation of the canvas to the desired rotation degrees.
	     */
    	public void setRotationOfCanvas(float degree) {
	    	synchronized (mSurfaceHolder) {
	    		/*
	    		 * Changing screen widths and heights will need to be done here, when we mess with the background
	    		 */
			    if(degree == 90 || degree == 270) {
			    	// Both 90 and 270 use a 480x720 canvas. The zoom state is only applied to the
			    	// 0/180 orientations.
			    	currentCanvasSize.x = 480;
			    	currentCanvasSize.y = 720;
			    } else {
			    	if (_wasZoomedIn == true) {
			    		currentCanvasSize.x = 368;
			    		currentCanvasSize.y = 552;
			    		
				        if (rotationOfCanvas == 0 || rotationOfCanvas == 180) {
			        		if (currentScrollPoint.x < -48) {
			            		currentScrollPoint.x = -48;			            		
			            	} else if (currentScrollPoint.x > 0) {
			            		currentScrollPoint.x = 0;
			            	}
			        		if (currentScrollPoint.y < -72) {
			            		currentScrollPoint.x = -72;			            		
			            	} else if (currentScrollPoint.y > 0) {
			            		currentScrollPoint.x = 0;
			            	}
			            } else {
			        		currentScrollPoint.x = 0;
			        		currentScrollPoint.y = 0;
			            }
			    	} else {
			    		currentCanvasSize.x = 320;
			    		currentCanvasSize.y = 480;
		        		currentScrollPoint.x = 0;
		        		currentScrollPoint.y = 0;
			    	}
			    }
		        // The background bitmap is rebuilt at the new canvas size. A stale bitmap would no
		        // longer cover the canvas after the size changes.
		        fullScreenBitmap = loadBitmap(myGlobalContext.getResources().getDrawable(R.drawable.background), currentCanvasSize.x, currentCanvasSize.y, FAST_BITMAP_CONFIG);
		        rotationOfCanvas = degree;
	    	}
	    }
	    
	    /** Returns the rotation of the canvas. */
	    public float getRotationOfCanvas() {
	    	synchronized (mSurfaceHolder) {
	    		return(this.rotationOfCanvas);
	    	}
	    }
	    
	    /** Returns the current page index. */
	    public int getCurrentPageInd() {
	    	return(this.currentPageInd);
	    }
    	
    	/** Method that will allow us to see if we were zoomed in or not. */
    	public boolean getWasZoomedIn() {
    		return _wasZoomedIn;
    	}
    	
    	
    	/** Method to handle zooming or non-zooming of the screen. */
    	public void handleTheZoom() {
	        // Zoom toggles between 320x480 and 368x552 (1.15x both ways). Unzooming resets the
	        // scroll to 0,0, since the clamps only exist for the zoomed size.
	        if (currentCanvasSize.x == 320) {
	    		currentCanvasSize.x = 368;
	    		currentCanvasSize.y = 552;
	        	_wasZoomedIn = true;
	        } else {
	    		currentCanvasSize.x = 320;
	    		currentCanvasSize.y = 480;
	    		currentScrollPoint.x = 0;
	    		currentScrollPoint.y = 0;
	        	_wasZoomedIn = false;
	        }
	        fullScreenBitmap = loadBitmap(myGlobalContext.getResources().getDrawable(R.drawable.background), currentCanvasSize.x, currentCanvasSize.y, FAST_BITMAP_CONFIG);
    	}
    	
    	
    	public void clearThePageAnimationDrawables() {
    	    for(short i = 0; i < myPageSpecificAnimationArray.length; i++) {
    		   myPageSpecificAnimationArray[i] = null;
    	    }
    	}
    	

	    /** The method used to setup the page animation for a page. */
	    protected void setupThePageAnimation() {
	        //Specifically, stop the main track so the music will be smooth when we are finished with the page turn...
	        AudioHandler.getAudioInstance().stopPlayingTrackMain();
			
			System.gc();
			
			// The frames loaded depend on the page being left (currentPageInd), not the page being
			// entered. Each case sets maxImagesToLoad to the last index loaded, which must stay
			// below 23 (the array size) and match the frame arithmetic in checkForPageAnimation.
			switch (currentPageInd) {
			
	        //Now load the animation frame pictures...
	        case 0:
				maxImagesToLoad = 22;
				for(short i = 0; i <= maxImagesToLoad; i++) {
				    // Frames for page 0 are looked up by resource name p34_0..p34_22, unlike the
				    // p<page>_<i> names used by the other pages.
				    myPageSpecificAnimationArray[i] = myGlobalContext.getResources().getDrawable(myGlobalContext.getResources().getIdentifier("p34_" + i, "drawable", "com.misafen.MysticMaggieLite"));
				}
				myPageBG = myGlobalContext.getResources().getDrawable(R.drawable.page_0_basea);
				System.gc();
				AudioHandler.getAudioInstance().setAudioTrackSoundEffect(R.raw.effect_organ_suspense, 0);
            	break;
			case 1:
	            maxImagesToLoad = 5;
	    		for(short i = 0; i <= maxImagesToLoad; i++) {
	    		    myPageSpecificAnimationArray[i] = myGlobalContext.getResources().getDrawable(myGlobalContext.getResources().getIdentifier("p" + currentPageInd + "_" + i, "drawable", "com.misafen.MysticMaggieLite"));
	    		}
	    		System.gc();
				AudioHandler.getAudioInstance().setAudioTrackSoundEffect(R.raw.effect_wind_woosh, 0);
            	break;
			case 2:
	            maxImagesToLoad = 3;
	    		for(short i = 0; i <= maxImagesToLoad; i++) {
	    		    myPageSpecificAnimationArray[i] = myGlobalContext.getResources().getDrawable(myGlobalContext.getResources().getIdentifier("p" + currentPageInd + "_" + i, "drawable", "com.misafen.MysticMaggieLite"));
	    		}
	    		System.gc();
				AudioHandler.getAudioInstance().setAudioTrackSoundEffect(R.raw.effect_giggle, 2);
            	break;
			case 3:
	            maxImagesToLoad = 12;
	    		for(short i = 0; i <= maxImagesToLoad; i++) {
	    		    myPageSpecificAnimationArray[i] = myGlobalContext.getResources().getDrawable(myGlobalContext.getResources().getIdentifier("p" + currentPageInd + "_" + i, "drawable", "com.misafen.MysticMaggieLite"));
	    		}
	    		System.gc();
	    		AudioHandler.getAudioInstance().setAudioTrackSoundEffect(R.raw.effect_birds_chirping, 0);
            	break;
			case 4:
	            maxImagesToLoad = 7;
	    		for(short i = 0; i <= maxImagesToLoad; i++) {
	    		    myPageSpecificAnimationArray[i] = myGlobalContext.getResources().getDrawable(myGlobalContext.getResources().getIdentifier("p" + currentPageInd + "_" + i, "drawable", "com.misafen.MysticMaggieLite"));
	    		}
	    		System.gc();
				AudioHandler.getAudioInstance().setAudioTrackSoundEffect(R.raw.effect_birds_chirping, 0);
            	break;
			case 5:
	    		//Next, give the maximum number of frames we're going to load...
	            maxImagesToLoad = 8;
	    		for(short i = 0; i <= maxImagesToLoad; i++) {
	    		    myPageSpecificAnimationArray[i] = myGlobalContext.getResources().getDrawable(myGlobalContext.getResources().getIdentifier("p" + currentPageInd + "_" + i, "drawable", "com.misafen.MysticMaggieLite"));
	    		}
	    		System.gc();
				AudioHandler.getAudioInstance().setAudioTrackSoundEffect(R.raw.effect_beardsley_singing, 0);
            	break;
			case 6:
	            maxImagesToLoad = 6;
	    		for(short i = 0; i <= maxImagesToLoad; i++) {
	    		    myPageSpecificAnimationArray[i] = myGlobalContext.getResources().getDrawable(myGlobalContext.getResources().getIdentifier("p" + currentPageInd + "_" + i, "drawable", "com.misafen.MysticMaggieLite"));
	    		}
	    		System.gc();
				AudioHandler.getAudioInstance().setAudioTrackSoundEffect(R.raw.effect_gwen_dust_bath, 0);
            	break;
			case 7:
			    //Give the maximum number of frames we're going to load...
	            maxImagesToLoad = 5;
	    		for(short i = 0; i <= maxImagesToLoad; i++) {
	    		    myPageSpecificAnimationArray[i] = myGlobalContext.getResources().getDrawable(myGlobalContext.getResources().getIdentifier("p" + currentPageInd + "_" + i, "drawable", "com.misafen.MysticMaggieLite"));
	    		}
	    		
	    		System.gc();
				AudioHandler.getAudioInstance().setAudioTrackSoundEffect(R.raw.effect_sheep, 0);
            	break;
			case 8:
			    //Give the maximum number of frames we're going to load...
	            maxImagesToLoad = 16;
	    		for(short i = 0; i <= maxImagesToLoad; i++) {
	    		    myPageSpecificAnimationArray[i] = myGlobalContext.getResources().getDrawable(myGlobalContext.getResources().getIdentifier("p" + currentPageInd + "_" + i, "drawable", "com.misafen.MysticMaggieLite"));
	    		}
	    		System.gc();
				AudioHandler.getAudioInstance().setAudioTrackSoundEffect(R.raw.effect_sylvia_catnip, 0);
            	break;
			case 9:
			    //Give the maximum number of frames we're going to load...
	            maxImagesToLoad = 9;
	    		for(short i = 0; i <= maxImagesToLoad; i++) {
	    		    myPageSpecificAnimationArray[i] = myGlobalContext.getResources().getDrawable(myGlobalContext.getResources().getIdentifier("p" + currentPageInd + "_" + i, "drawable", "com.misafen.MysticMaggieLite"));
	    		}
	    		System.gc();
				AudioHandler.getAudioInstance().setAudioTrackSoundEffect(R.raw.effect_beardsley_singing, 0);
            	break;
			case 10:
			    //Give the maximum number of frames we're going to load...
	            maxImagesToLoad = 8;
	    		for(short i = 0; i <= maxImagesToLoad; i++) {
	    		    myPageSpecificAnimationArray[i] = myGlobalContext.getResources().getDrawable(myGlobalContext.getResources().getIdentifier("p" + currentPageInd + "_" + i, "drawable", "com.misafen.MysticMaggieLite"));
	    		}

	    		System.gc();
				AudioHandler.getAudioInstance().setAudioTrackSoundEffect(R.raw.effect_organ_suspense, 0);
            	break;
			}
			// This runs after the switch so the main track for the destination page replaces the
			// per-page effect track once the turn is set up.
			setupTheMainAudioTrack();
			
			_animationActive = true;
			// When zoomed (368 wide), the horizontal scroll is pulled into -25..0 before the
			// animation plays. Scroll values below -25 are clamped to -25.
			if (currentCanvasSize.x == 368 && currentScrollPoint.x < -25) {
				currentScrollPoint.x = -25;
			}
	    }

	    /** The method used to check for any extra images that should be added to the base image. */
	    protected void checkForExtraBaseImage() {
	    	switch (currentPageInd) {
	    	case 1:
	    		myExtraBaseImage  = myGlobalContext.getResources().getDrawable(R.drawable.p1_0);
	    		break;
	    	case 4:
	    		myExtraBaseImage  = myGlobalContext.getResources().getDrawable(R.drawable.p4_0);
	    		break;
	    	case 5:
	    		myExtraBaseImage  = myGlobalContext.getResources().getDrawable(R.drawable.p5_0);
	    		break;
	    	case 6:
	    		myExtraBaseImage  = myGlobalContext.getResources().getDrawable(R.drawable.p6_0);
	    		break;
	    	case 7:
	    		myExtraBaseImage  = myGlobalContext.getResources().getDrawable(R.drawable.p7_0);
	    		break;
    		default:
    			myExtraBaseImage = null;
    			break;
	    	}
	    }
	    
	    /** The method used to setup all of the page basics. */
	    protected void setupThePage(int pageVar) {
	    	myPageSpecificAnimation = null;
	    	DefinitionHandler.getDefinitionHandler().clearDefinitionWords();

	    	// Add any page Considerations.
	    	if ((pageVar > 0) && (pageVar < 100)) {
	    		myPageArrow = myGlobalContext.getResources().getDrawable(R.drawable.page_arrow);
	    	}
	    	
	    	switch (pageVar) {
	        case 0:
		    	myPageBG = myGlobalContext.getResources().getDrawable(R.drawable.page_0_base);
		    	if (this.checkIfContinueExists() == false) {
					AudioHandler.getAudioInstance().setAudioTrackSoundEffect(R.raw.effect_title, 4);
		    	}
				if (QuizHandler.getQuizInstance() != null) {
					QuizHandler.clearQuizHandler();
				}
				if (StartHandler.getStartInstance() != null) {
		    		StartHandler.clearStartHandler();
				}
				break;
			case 1:
		    	myPageBG = myGlobalContext.getResources().getDrawable(R.drawable.page_1_base);
				// We add the definitions before drawing it...
	    		DefinitionHandler.getDefinitionHandler().setDefinitionWord(R.drawable.def_ancestral, "voice_definition_ancestral.mp3", new Rect(110, 20, 190, 55));
				break;
			case 2:
		    	myPageBG = myGlobalContext.getResources().getDrawable(R.drawable.page_2_base);
				// We add the definitions before drawing it...
	    		DefinitionHandler.getDefinitionHandler().setDefinitionWord(R.drawable.def_dank, "voice_definition_dank.mp3", new Rect(76, 9, 130, 40));
	    		DefinitionHandler.getDefinitionHandler().setDefinitionWord(R.drawable.def_doozy, "voice_definition_doozy.mp3", new Rect(225, 115, 285, 152));
	    		DefinitionHandler.getDefinitionHandler().setDefinitionWord(R.drawable.def_fiendishly, "voice_definition_fiendishly.mp3", new Rect(220, 280, 305, 315));
				break;
			case 3:
		    	myPageBG = myGlobalContext.getResources().getDrawable(R.drawable.page_3_base);
				// We add the definitions before drawing it...
	    		DefinitionHandler.getDefinitionHandler().setDefinitionWord(R.drawable.def_chockfull, "voice_definition_chockfull.mp3", new Rect(166, 33, 241, 69));
				break;
			case 4:
		    	// We add the definitions before drawing it...
	    		DefinitionHandler.getDefinitionHandler().setDefinitionWord(R.drawable.def_fertile, "voice_definition_fertile.mp3", new Rect(96, 123, 155, 161));
	    		DefinitionHandler.getDefinitionHandler().setDefinitionWord(R.drawable.def_snippets, "voice_definition_snippets.mp3", new Rect(196, 213, 263, 250));
		    	myPageBG = myGlobalContext.getResources().getDrawable(R.drawable.page_4_base);
				break;
			case 5:
		    	// We add the definitions before drawing it...
	    		DefinitionHandler.getDefinitionHandler().setDefinitionWord(R.drawable.def_niche, "voice_definition_niche.mp3", new Rect(134, 18, 189, 55));
	    		DefinitionHandler.getDefinitionHandler().setDefinitionWord(R.drawable.def_operatic, "voice_definition_operatic.mp3", new Rect(201, 200, 265, 238));
	    		DefinitionHandler.getDefinitionHandler().setDefinitionWord(R.drawable.def_tenor, "voice_definition_tenor.mp3", new Rect(266, 200, 313, 238));
		    	myPageBG = myGlobalContext.getResources().getDrawable(R.drawable.page_5_base);
				break;
			case 6:
		    	// We add the definitions before drawing it...
	    		DefinitionHandler.getDefinitionHandler().setDefinitionWord(R.drawable.def_near_sighted, "voice_definition_near_sighted.mp3", new Rect(33, 110, 118, 149));
	    		DefinitionHandler.getDefinitionHandler().setDefinitionWord(R.drawable.def_albino, "voice_definition_albino.mp3", new Rect(119, 110, 170, 149));
	    		DefinitionHandler.getDefinitionHandler().setDefinitionWord(R.drawable.def_dispensing, "voice_definition_dispensing.mp3", new Rect(71, 164, 148, 201));
	    		DefinitionHandler.getDefinitionHandler().setDefinitionWord(R.drawable.def_herbs, "voice_definition_herbs.mp3", new Rect(149, 164, 197, 201));
		    	myPageBG = myGlobalContext.getResources().getDrawable(R.drawable.page_6_base);
				break;
			case 7:
		    	// We add the definitions before drawing it...
	    		DefinitionHandler.getDefinitionHandler().setDefinitionWord(R.drawable.def_siamese, "voice_definition_siamese.mp3", new Rect(132, 186, 200, 225));
	    		DefinitionHandler.getDefinitionHandler().setDefinitionWord(R.drawable.def_competition, "voice_definition_competition.mp3", new Rect(198, 278, 295, 315));
		    	myPageBG = myGlobalContext.getResources().getDrawable(R.drawable.page_7_base);
				break;
			case 8:
		    	// We add the definitions before drawing it...
	    		DefinitionHandler.getDefinitionHandler().setDefinitionWord(R.drawable.def_grungy, "voice_definition_grungy.mp3", new Rect(137, 50, 204, 90));
	    		DefinitionHandler.getDefinitionHandler().setDefinitionWord(R.drawable.def_soprano, "voice_definition_soprano.mp3", new Rect(139, 249, 199, 288));
	    		DefinitionHandler.getDefinitionHandler().setDefinitionWord(R.drawable.def_feline, "voice_definition_feline.mp3", new Rect(200, 249, 247, 288));
		    	myPageBG = myGlobalContext.getResources().getDrawable(R.drawable.page_8_base);
				break;
			case 9:
		    	// We add the definitions before drawing it...
	    		DefinitionHandler.getDefinitionHandler().setDefinitionWord(R.drawable.def_heartily, "voice_definition_heartily.mp3", new Rect(204, 205, 265, 244));
	    		DefinitionHandler.getDefinitionHandler().setDefinitionWord(R.drawable.def_preened, "voice_definition_preened.mp3", new Rect(237, 312, 308, 351));
		    	myPageBG = myGlobalContext.getResources().getDrawable(R.drawable.page_9_base);
				break;
			case 10:
		    	// We add the definitions before drawing it...
	    		DefinitionHandler.getDefinitionHandler().setDefinitionWord(R.drawable.def_mulled, "voice_definition_mulled.mp3", new Rect(34, 60, 94, 99));
	    		DefinitionHandler.getDefinitionHandler().setDefinitionWord(R.drawable.def_eiderdown, "voice_definition_eiderdown.mp3", new Rect(89, 151, 167, 188));
		    	myPageBG = myGlobalContext.getResources().getDrawable(R.drawable.page_10_base);
				break;
			case 11:
		    	myPageBG = myGlobalContext.getResources().getDrawable(R.drawable.page_11_base);
				break;
			case 200:
				myPageBG = myGlobalContext.getResources().getDrawable(R.drawable.page_200_base);
				break;
			case 201:
				myPageBG = myGlobalContext.getResources().getDrawable(R.drawable.page_201_base);
				break;
				// Quiz Page
			case 300:
				myPageBG = myGlobalContext.getResources().getDrawable(R.drawable.page_300_base);
				break;
			}
	    	//Now set the current page number
	    	currentPageInd = pageVar;
			// A zoomed page starts scrolled 35 px left, which is inside the -48..0 clamp range.
			if (currentCanvasSize.x == 368) {
				currentScrollPoint.x = -35;
				currentScrollPoint.y = 0;
			} else {
				currentScrollPoint.x = 0;
				currentScrollPoint.y = 0;
			}
	    }
	    
	    /**
	     * Draws the current frame of the page specific animation and starts the page turn when it is finished.
	     */
	    protected void checkForPageAnimation(Canvas canvas) {
			if (_animationActive) {
				myExtraBaseImage = null;	// Will just use the basic stuff...
				switch (currentPageInd) {
		        case 0:
		        	// Page 0 plays frames 0..22 once; the counter reaching 23 (one past the last
		        	// loaded slot, maxImagesToLoad = 22) hands over to the page turn.
		        	if (_animationLoopCounter == 23) {
		        		_animationActive = false;
		            	_animationLoopCounter = 0;
						setupThePageTurn();
		        	} else {
			        	myPageSpecificAnimationArray[_animationLoopCounter].setBounds(currentScrollPoint.x, currentScrollPoint.y, 
								currentCanvasSize.x + currentScrollPoint.x, currentCanvasSize.y + currentScrollPoint.y);
			            myPageSpecificAnimationArray[_animationLoopCounter].draw(canvas);
		        	}
		        	break;
				case 1:        	
		        	// Loops start at one full cycle, so the modulo below begins at frame 0.
		        	if (_animationLoopCounter == 0) {
		        		_animationLoopCounter = 6;
		        	}
		        	if (_animationLoopCounter == 24) {
		        		_animationActive = false;
		            	_animationLoopCounter = 0;
						setupThePageTurn();
					} else {
						
						int specPageAnimationFrameVar = (_animationLoopCounter % 6);
			        	myPageSpecificAnimationArray[specPageAnimationFrameVar].setBounds(currentScrollPoint.x, currentScrollPoint.y, 
								currentCanvasSize.x + currentScrollPoint.x, currentCanvasSize.y + currentScrollPoint.y);
			        	myPageSpecificAnimationArray[specPageAnimationFrameVar].draw(canvas);
			            
					}
	            	break;
				case 2:        	
	    			// Page 2 plays frames 0 and 1, alternates frames 2 and 3 for counter 2..19
	    			// (even gives 2, odd gives 3), replays 0 and 1 at 20 and 21, and starts the
	    			// turn at 22.
	    			if (_animationLoopCounter <= 1) {
			        	myPageSpecificAnimationArray[_animationLoopCounter].setBounds(currentScrollPoint.x, currentScrollPoint.y, 
								currentCanvasSize.x + currentScrollPoint.x, currentCanvasSize.y + currentScrollPoint.y);
			            myPageSpecificAnimationArray[_animationLoopCounter].draw(canvas);
	    			} else if (_animationLoopCounter >= 2 && _animationLoopCounter <= 19) {
	    				int specPageAnimationFrameVar;
	    				if (_animationLoopCounter % 2 == 0) {
	    					specPageAnimationFrameVar = 2;
	    				} else {
	    					specPageAnimationFrameVar = 3;
	    				}
			        	myPageSpecificAnimationArray[specPageAnimationFrameVar].setBounds(currentScrollPoint.x, currentScrollPoint.y, 
								currentCanvasSize.x + currentScrollPoint.x, currentCanvasSize.y + currentScrollPoint.y);
			            myPageSpecificAnimationArray[specPageAnimationFrameVar].draw(canvas);
	    			} else if (_animationLoopCounter == 20) {
			        	myPageSpecificAnimationArray[0].setBounds(currentScrollPoint.x, currentScrollPoint.y, 
								currentCanvasSize.x + currentScrollPoint.x, currentCanvasSize.y + currentScrollPoint.y);
			            myPageSpecificAnimationArray[0].draw(canvas);
	    			} else if (_animationLoopCounter == 21) {
			        	myPageSpecificAnimationArray[1].setBounds(currentScrollPoint.x, currentScrollPoint.y, 
								currentCanvasSize.x + currentScrollPoint.x, currentCanvasSize.y + currentScrollPoint.y);
			            myPageSpecificAnimationArray[1].draw(canvas);
	    			} else {
	    				_animationActive = false;
		            	_animationLoopCounter = 0;
						setupThePageTurn();
	    			}
	            	break;
				case 3:
		        	if (_animationLoopCounter == 13) {
		        		_animationActive = false;
		            	_animationLoopCounter = 0;
						setupThePageTurn();
		        	} else {
			        	myPageSpecificAnimationArray[_animationLoopCounter].setBounds(currentScrollPoint.x, currentScrollPoint.y, 
								currentCanvasSize.x + currentScrollPoint.x, currentCanvasSize.y + currentScrollPoint.y);
			            myPageSpecificAnimationArray[_animationLoopCounter].draw(canvas);
		        	}
	            	break;
				case 4:
		        	if (_animationLoopCounter == 8) {
		        		_animationActive = false;
		            	_animationLoopCounter = 0;
						setupThePageTurn();
		        	} else {
			        	myPageSpecificAnimationArray[_animationLoopCounter].setBounds(currentScrollPoint.x, currentScrollPoint.y, 
								currentCanvasSize.x + currentScrollPoint.x, currentCanvasSize.y + currentScrollPoint.y);
			            myPageSpecificAnimationArray[_animationLoopCounter].draw(canvas);
		        	}
	            	break;
				case 5:
		        	if (_animationLoopCounter == 0) {
		        		_animationLoopCounter = 9;
		        	}
		        	if (_animationLoopCounter == 27) {
		        		_animationActive = false;
		            	_animationLoopCounter = 0;
						setupThePageTurn();
					} else {
						
						int specPageAnimationFrameVar = (_animationLoopCounter % 9);
			        	myPageSpecificAnimationArray[specPageAnimationFrameVar].setBounds(currentScrollPoint.x, currentScrollPoint.y, 
								currentCanvasSize.x + currentScrollPoint.x, currentCanvasSize.y + currentScrollPoint.y);
			            myPageSpecificAnimationArray[specPageAnimationFrameVar].draw(canvas);
			            
					}
	            	break;
				case 6:
		        	if (_animationLoopCounter == 0) {
		        		_animationLoopCounter = 7;
		        	}
		        	if (_animationLoopCounter == 21) {
		        		_animationActive = false;
		            	_animationLoopCounter = 0;
						setupThePageTurn();
					} else {
						
						int specPageAnimationFrameVar = (_animationLoopCounter % 7);
			        	myPageSpecificAnimationArray[specPageAnimationFrameVar].setBounds(currentScrollPoint.x, currentScrollPoint.y, 
								currentCanvasSize.x + currentScrollPoint.x, currentCanvasSize.y + currentScrollPoint.y);
			            myPageSpecificAnimationArray[specPageAnimationFrameVar].draw(canvas);
			            
					}
	            	break;
				case 7:
		        	if (_animationLoopCounter == 0) {
		        		_animationLoopCounter = 6;
		        	}
		        	if (_animationLoopCounter == 24) {
		        		_animationActive = false;
		            	_animationLoopCounter = 0;
						setupThePageTurn();
					} else {
						
						int specPageAnimationFrameVar = (_animationLoopCounter % 6);
			        	myPageSpecificAnimationArray[specPageAnimationFrameVar].setBounds(currentScrollPoint.x, currentScrollPoint.y, 
								currentCanvasSize.x + currentScrollPoint.x, currentCanvasSize.y + currentScrollPoint.y);
			            myPageSpecificAnimationArray[specPageAnimationFrameVar].draw(canvas);
			            
					}
	            	break;
				case 8:
		        	if (_animationLoopCounter == 0) {
		        		_animationLoopCounter = 17;
		        	}
		        	if (_animationLoopCounter == 51) {
		        		_animationActive = false;
		            	_animationLoopCounter = 0;
						setupThePageTurn();
					} else {
	
						int specPageAnimationFrameVar = (_animationLoopCounter % 17);
			        	myPageSpecificAnimationArray[specPageAnimationFrameVar].setBounds(currentScrollPoint.x, currentScrollPoint.y, 
								currentCanvasSize.x + currentScrollPoint.x, currentCanvasSize.y + currentScrollPoint.y);
			            myPageSpecificAnimationArray[specPageAnimationFrameVar].draw(canvas);
					}
	            	break;
				case 9:
		        	if (_animationLoopCounter == 0) {
		        		_animationLoopCounter = 10;
		        	}
		        	if (_animationLoopCounter == 30) {
		        		_animationActive = false;
		            	_animationLoopCounter = 0;
						setupThePageTurn();
	
					} else {
						
						int specPageAnimationFrameVar = (_animationLoopCounter % 10);
			        	myPageSpecificAnimationArray[specPageAnimationFrameVar].setBounds(currentScrollPoint.x, currentScrollPoint.y, 
								currentCanvasSize.x + currentScrollPoint.x, currentCanvasSize.y + currentScrollPoint.y);
			            myPageSpecificAnimationArray[specPageAnimationFrameVar].draw(canvas);
						
					}
	            	break;
				case 10:
		        	if (_animationLoopCounter == 0) {
		        		_animationLoopCounter = 9;
		        	}
		        	if (_animationLoopCounter == 36) {
		        		_animationActive = false;
		            	_animationLoopCounter = 0;
						setupThePageTurn();
					} else {
						
						int specPageAnimationFrameVar = (_animationLoopCounter % 9);
			        	myPageSpecificAnimationArray[specPageAnimationFrameVar].setBounds(currentScrollPoint.x, currentScrollPoint.y, 
								currentCanvasSize.x + currentScrollPoint.x, currentCanvasSize.y + currentScrollPoint.y);
			            myPageSpecificAnimationArray[specPageAnimationFrameVar].draw(canvas);
					}
	            	break;
				default:
					_animationActive = false;
	            	_animationLoopCounter = 0;
					myPageSpecificAnimation = null;
					setupThePageTurn();
			    }
				// The counter only advances while the animation is still active, so a finished
				// animation leaves it at 0 for the next page.
				if (_animationActive) { _animationLoopCounter++; }
			}
	    }
    	
    	


	    /** The method used to start a quiz from anywhere. */
	    public void startTheQuiz() {
			_isQuizActive = true;
        	ignoreNormalNav = true;
        	isPageForward = true;
			_skipToPage = 300;
			_quizPageNum = 1;
			_quizNumRight = 0;
			_quizNumWrong = 0;
    		setupThePageAnimation();
	    }

	    /**
	     * Method to load the Stored Preferences of the game
	     */
	    public void loadPreferences() {
	    	synchronized (mSurfaceHolder) {
		        // Restore preferences
		        SharedPreferences settings = myGlobalContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		        // The page saved by the story-page branch of savePreferences is read back here; if
		        // nothing was saved it defaults to page 1.
		        int pageVarSaved = settings.getInt("MysticPageVar", 1);
            	ignoreNormalNav = true;
            	isPageForward = true;
        		_skipToPage = (short)pageVarSaved;
        		setupThePageAnimation();
	    	}
	    }
    	
    	
	    /**Tries to restore the game state, if we had one...
	     * If we fail, then go to the standard page...
	     */
	    public boolean tryRestoreGameState() {
	    	synchronized (mSurfaceHolder) {
	    		// This runs at most once per thread instance unless setGameWasRestored clears the
	    		// flag.
	    		if (_gameWasRestored == false) {
	    			_gameWasRestored = true;
	            	//Don't forget to re-initialze any references to Static Classes and other initialized stuff.
	    			reInitializeHandlers();
	    			
			        // Restore preferences
			        SharedPreferences mySharedPref = myGlobalContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			        boolean isSavedQuizActive = mySharedPref.getBoolean("MysticQuizActive", false);
			        boolean MysticAutoContinue = mySharedPref.getBoolean("MysticAutoContinue", false);
			        int pageVarSaved = mySharedPref.getInt("MysticPageVar", 0);
			        _quizPageNum = mySharedPref.getInt("MysticQuizPage", 1);
			        Log.v("Restore", "In restore, we have: " + pageVarSaved + ", " + isSavedQuizActive + ", " + _quizPageNum);
			        
			        // If we are past the normal page, then restore the page and quiz things.
	        		if ((isSavedQuizActive == false) && (pageVarSaved > 0) && (pageVarSaved <= _maxGamePages) && (MysticAutoContinue == true)) {
			        	myPageBG = myGlobalContext.getResources().getDrawable(R.drawable.page_0_basea);
		            	ignoreNormalNav = true;
		            	isPageForward = true;
		        		_skipToPage = (short)pageVarSaved;
		        		setupTheMainAudioTrack();
	            		setupThePageTurn();
	            		return true;
	        		} else if (isSavedQuizActive && _quizPageNum > 1) {
			        	myPageBG = myGlobalContext.getResources().getDrawable(R.drawable.page_0_basea);
	        			_quizNumRight = (short) mySharedPref.getInt("MysticQuizNumberRight", 0);
	        			_quizNumWrong = (short) mySharedPref.getInt("MysticQuizNumberWrong", 0);
	        			
	        			_isQuizActive = true;
		            	ignoreNormalNav = true;
		            	isPageForward = true;
		        		_skipToPage = 300;
		        		setupThePageTurn();
	            		return true;
	        		} else {
	        			_quizPageNum = 1;
	        		}
		    	}
		    	return false;
	    	}
		    
	    }
    	
    	
	    /** Returns if we can restore the game or not. */
	    protected boolean getGameWasRestored() {
	    	synchronized (mSurfaceHolder) {
	    		return(_gameWasRestored);
	    	}
	    }
    	
    	
	    /** Sets if we can restore the game or not. */
	    protected void setGameWasRestored(boolean type) {
	    	synchronized (mSurfaceHolder) {
	    		_gameWasRestored = type;
	    	}
	    }
    	
	    /**
	     * Method to save the Preferences of the game
	     */
	    protected void savePreferences() {
	    	synchronized (mSurfaceHolder) {
	            int currentPageTemp = getCurrentPageInd();
		        // Saving a story page also marks data as existing and clears any saved quiz
		        // progress, so continue and quiz resume never both apply.
		        if (currentPageTemp > 0 && currentPageTemp <= _maxGamePages) {
		        	Log.v("test", "Storing the page");
			        // Each save rewrites the quiz and continue keys together, so they always
			        // agree.
			        SharedPreferences settings = myGlobalContext.getSharedPreferences(PREFS_NAME, Context.MODE_WORLD_READABLE);
			        SharedPreferences.Editor editor = settings.edit();
			        editor.putInt("MysticPageVar", currentPageTemp);
			        editor.putBoolean("MysticQuizActive", false);
			        editor.putBoolean("MysticDataExists", true);
			        editor.putBoolean("MysticAutoContinue", true);
			        editor.putInt("MysticQuizPage", 1);
					editor.putInt("MysticQuizNumberRight", 0);
					editor.putInt("MysticQuizNumberWrong", 0);
			        // Commit the edits!
			        editor.commit(); 
		        } else if (currentPageTemp == 300 && QuizHandler.getQuizInstance() != null && QuizHandler.getQuizInstance().getQuizQuestionNumber() <= 5) {
		        	Log.v("test", "Storing the quiz");
			        SharedPreferences settings = myGlobalContext.getSharedPreferences(PREFS_NAME, Context.MODE_WORLD_READABLE);
			        SharedPreferences.Editor editor = settings.edit();
			        editor.putBoolean("MysticQuizActive", true);
			        editor.putInt("MysticQuizPage", QuizHandler.getQuizInstance().getQuizQuestionNumber());
					editor.putInt("MysticQuizNumberRight", QuizHandler.getQuizInstance().getNumberRight());
					editor.putInt("MysticQuizNumberWrong", QuizHandler.getQuizInstance().getNumberWrong());
			        // Commit the edits!
			        editor.commit(); 
		        } else {
		        	Log.v("test", "Storing the else case.");
			        SharedPreferences settings = myGlobalContext.getSharedPreferences(PREFS_NAME, Context.MODE_WORLD_READABLE);
			        SharedPreferences.Editor editor = settings.edit();
			        editor.putBoolean("MysticQuizActive", false);
			        editor.putBoolean("MysticAutoContinue", false);
			        editor.putInt("MysticQuizPage", 1);
					editor.putInt("MysticQuizNumberRight", 0);
					editor.putInt("MysticQuizNumberWrong", 0);
			        // Commit the edits!
			        editor.commit(); 
		        }
	    	}
	    }
	    
	    /**
	     * Method to save the Preferences of the game for the given page
	     */
	    protected void savePreferences(int pageNumber) {
	    	synchronized (mSurfaceHolder) {
		        if (pageNumber > 0 && pageNumber <= _maxGamePages) {
		        	Log.v("test", "Storing the page");
			        SharedPreferences settings = myGlobalContext.getSharedPreferences(PREFS_NAME, Context.MODE_WORLD_READABLE);
			        SharedPreferences.Editor editor = settings.edit();
			        editor.putInt("MysticPageVar", pageNumber);
			        editor.putBoolean("MysticQuizActive", false);
			        editor.putBoolean("MysticDataExists", true);
			        editor.putBoolean("MysticAutoContinue", true);
			        editor.putInt("MysticQuizPage", 1);
					editor.putInt("MysticQuizNumberRight", 0);
					editor.putInt("MysticQuizNumberWrong", 0);
			        // Commit the edits!
			        editor.commit(); 
		        } else {
			        SharedPreferences settings = myGlobalContext.getSharedPreferences(PREFS_NAME, Context.MODE_WORLD_READABLE);
			        SharedPreferences.Editor editor = settings.edit();
			        editor.putBoolean("MysticQuizActive", false);
			        editor.putBoolean("MysticAutoContinue", false);
			        editor.putInt("MysticQuizPage", 1);
					editor.putInt("MysticQuizNumberRight", 0);
					editor.putInt("MysticQuizNumberWrong", 0);
			        // Commit the edits!
			        editor.commit(); 
		        }
	    	}
	    }
	    
    	/**
    	 * Method to check if you should start a normal or continue game.
    	 */
    	public boolean checkIfContinueExists() {
	    	synchronized (mSurfaceHolder) {
		        // Restore preferences
		        SharedPreferences settings = myGlobalContext.getSharedPreferences(PREFS_NAME, Context.MODE_WORLD_READABLE);
		        // This flag is set only when a story page is saved and is never cleared in this
		        // class.
		        return settings.getBoolean("MysticDataExists", false);
	    	}
    	}
    	
    	
    	
	}
	
}
