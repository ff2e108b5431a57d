package com.misafen.MysticMaggieLite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The Class QuizHandler.
 */
public class QuizHandler {
	
	/**
	 * quizQuestionState holds the current question the quiz is on
	 */
	protected int	quizQuestionState;
	
	/**
	 * _quizActive is used to know if the quiz question is/was showing
	 */
	protected boolean _quizActive = false;
	
	/**
	 * correctAnswerArray is used to know the correct answer to each question
	 */
	protected byte[] correctAnswerArray = new byte [31];
	
	/**
	 * returnedQuizState is the quiz state to be returned to the user
	 */
	protected int returnedQuizState;
	
	/**
	 * goBackAPageCalled is a variable that helps keep the go back button from being pushed multiple times
	 */
	private boolean goBackAPageCalled = false;
	
	/**
	 * Instance for quiz handler
	 */
	private static QuizHandler myQuizInstance;
	
	/**
	 * myAnswerSelected is the drawable feedback for the clicked answer
	 */
	protected Drawable myAnswerSelected;
	
	/**
	 * myQuizAnimation is the drawable for the dog animation states
	 */
	protected Drawable myQuizAnimation;
	
	/**
	 * myQuizQuestion holds the current quiz question drawable instance
	 */
	protected Drawable myQuizQuestion;
	
	/**
	 * _correctCount keeps number of correct answers
	 */
	protected short _correctCount;
	
	/**
	 * _wrongCount keeps number of wrong answers
	 */
	protected short _wrongCount;
	
	/**
	 * _wasRight will hold if the question was answered correctly or not
	 */
	protected boolean _wasRight;
	
	/**
	 * _unloadFromExit is used to mainly tell the program to leave quiz mode
	 */
	private boolean _unloadFromExit;
	
	/**
	 * _animationCount helps with controlling the animation of the quiz
	 */
	protected short _animationCount;
	
	/**
	 * _quizOver keeps track of when there are no left questions. Allows for the quiz to display and deactivate
	 */
	private boolean _quizOver;

	
	/**
	 * Instantiates a new quiz handler.
	 *
	 * @param context holds the context running the program
	 * @param quizPage is the quiz page number
	 * @param numRight is the number of questions answered right
	 * @param numWrong is the number of questions answered wrong
	 */
	public QuizHandler(Context context, int quizPage, short numRight, short numWrong) {

		myGlobalContext = context;
		myAnswerSelected = null;
		myQuizAnimation = context.getResources().getDrawable(R.drawable.quiz_wrong_0);
		quizQuestionState = quizPage;
		returnedQuizState = quizQuestionState;
		
	
        
        // Loads the quiz question based on the passed on quizQuestionState value
        myQuizQuestion = myGlobalContext.getResources().getDrawable(myGlobalContext.getResources().getIdentifier("quiz_p_"+quizQuestionState, "drawable", "com.misafen.MysticMaggieLite"));
        _quizActive = true;
        _correctCount = numRight;
        _wrongCount = numWrong;
        _wasRight = false;
        _unloadFromExit = false;
        _animationCount = -1;
        
        // Fill the correct answer array
        { int index = 1;
        // Thirty answers fill indices 1 through 30 of the 31-byte array, so quizQuestionState must
        // stay between 1 and 30 here.
        correctAnswerArray[index++] = 2; // index 0 is unused, questions start at 1
        correctAnswerArray[index++] = 3;
        correctAnswerArray[index++] = 3;
        correctAnswerArray[index++] = 3;
        correctAnswerArray[index++] = 2;
        correctAnswerArray[index++] = 3;
        correctAnswerArray[index++] = 1;
        correctAnswerArray[index++] = 2;
        correctAnswerArray[index++] = 3;
        correctAnswerArray[index++] = 2;
        correctAnswerArray[index++] = 3;
        correctAnswerArray[index++] = 2;
        correctAnswerArray[index++] = 3;
        correctAnswerArray[index++] = 1;
        correctAnswerArray[index++] = 2;
        correctAnswerArray[index++] = 2;
        correctAnswerArray[index++] = 3;
        correctAnswerArray[index++] = 2;
        correctAnswerArray[index++] = 2;
        correctAnswerArray[index++] = 3;
        correctAnswerArray[index++] = 2;
        correctAnswerArray[index++] = 3;
        correctAnswerArray[index++] = 2;
        correctAnswerArray[index++] = 3;
        correctAnswerArray[index++] = 3;
        correctAnswerArray[index++] = 3;
        correctAnswerArray[index++] = 3;
        correctAnswerArray[index++] = 1;
        correctAnswerArray[index++] = 2;
        correctAnswerArray[index++] = 4;
        }
                
        _quizOver = false;
        goBackAPageCalled = false;
	}  
     
    /**
     * Gets the quiz instance.
     *
     * @return the quiz instance
     */
    public static QuizHandler getQuizInstance() {
    	return myQuizInstance;
    }
    
    /**
     * Initialize quiz handler.
     *
     * @param context the context
     * @param quizPage the quiz page
     * @param numRight the number right
     * @param numWrong the number wrong
     */
    public static void initializeQuizHandler(Context context, int quizPage, short numRight, short numWrong) {
    	// The first call creates the instance; later calls do nothing until clearQuizHandler
    	// resets it.
    	if (myQuizInstance == null) {
    		myQuizInstance = new QuizHandler(context, quizPage, numRight, numWrong);
    	}
    }
    
    /**
     * Clear quiz handler.
     */
    public static void clearQuizHandler() {
    	if (myQuizInstance != null && myQuizInstance.myGlobalContext != null) {
    		myQuizInstance.myGlobalContext = null;
    	}
    	
    	if (myQuizInstance != null) {
    		myQuizInstance = null;	
    	}
    	
    	System.gc();
    }
    
    
    /**
     * Check the answer.
     *
     * @param answer the answer to be checked
     */
    public void checkTheAnswer(short answer) {
    	// An entry of 4 in correctAnswerArray accepts any answer for that question.
    	if (correctAnswerArray[quizQuestionState] == answer || correctAnswerArray[quizQuestionState] == 4) {
    		_correctCount++;
    		_wasRight = true;
    		
    		AudioHandler.getAudioInstance().setAudioTrackSoundEffect(R.raw.effect_bark_right, 0);
    	} else {
    		_wrongCount++;
    		_wasRight = false;
    		
    		AudioHandler.getAudioInstance().setAudioTrackSoundEffect(R.raw.effect_dog_whimper, 0);
    	}
    	// returnedQuizState moves ahead as soon as an answer is given, while quizQuestionState
    	// moves ahead only when the feedback animation ends in draw().
    	returnedQuizState++;
    	// Set the selected answer drawable 
    	myAnswerSelected = myGlobalContext.getResources().getDrawable(myGlobalContext.getResources().getIdentifier("quiz_check_"+answer, "drawable", "com.misafen.MysticMaggieLite"));

    	// Starting the count at 11 plays the 12-frame feedback animation; while it is not -1,
    	// checkForClick ignores answer taps.
    	_animationCount = 11;
    }
    
    /**
     * Check for click.
     *
     * @param passedClick the passed click
     * @param actualClick the actual click
	 * @param _rotation is the rotation of the screen
     */
    public void checkForClick(Point passedClick, Point actualClick, float _rotation) {
    	// Answer taps count only between animations; otherwise, including on the score page, only
    	// the exit area at the bottom is tested.
    	if (_quizActive && _animationCount == -1) {
    		Rect _answerRect = new Rect(13, 117, 66, 165);
    		if (_answerRect.contains(passedClick.x, passedClick.y)) {
    			checkTheAnswer((short)1);
    		} else {
    			_answerRect = new Rect(13, 170, 66, 220);
        		if (_answerRect.contains(passedClick.x, passedClick.y)) {
        			checkTheAnswer((short)2);
        		} else {
        			// The third answer area is wider than the first two.
        			_answerRect = new Rect(10, 225, 210, 283);
        			if (_answerRect.contains(passedClick.x, passedClick.y)) {
            			checkTheAnswer((short)3);
            		}
        		}
    		}	
    	} else {
    		Rect _exitRect = new Rect(105, 420, 210, 480);
    		if (_exitRect.contains(passedClick.x, passedClick.y)) {
    			_unloadFromExit = true;	
    		}
    	}
    }
    
    /**
     * Gets the quiz question number.
     *
     * @return the quiz question number
     */
    public int getQuizQuestionNumber() {
    	return returnedQuizState;
    }
    
    /**
     * Gets the number right.
     *
     * @return the number right
     */
    public short getNumberRight() {
    	return _correctCount;
    }
    
    /**
     * Gets the number wrong.
     *
     * @return the number wrong
     */
    public short getNumberWrong() {
    	return _wrongCount;
    }
    
    /**
     * Draw.
     *
     * @param canvas is the canvas we draw on
     * @param _rotation is the rotation of the screen
     * @param _pageReference is the page thread used to leave the quiz
     * @param currentScrollPoint is the offset of the canvas
     * @param currentCanvasSize is the size of the canvas
     */
    public void draw(Canvas canvas, float _rotation, PageView.MySurfaceViewThread _pageReference, Point currentScrollPoint, Point currentCanvasSize) {
    	// Drawing stops once the singleton has been cleared, even if this object is still
    	// referenced.
    	if (myQuizInstance != null) {
			// Frames 11, 10 and 9 map to images 0, 1 and 2; frames 8 down to 0 alternate between
			// images 3 and 4 by parity.
			if (_animationCount >= 0 && !_quizOver) {
				int _aniFrameVar;
				if (_animationCount == 11) {
					_aniFrameVar = 0;
				} else if (_animationCount == 10) {
					_aniFrameVar = 1;
				} else if (_animationCount == 9) {
					_aniFrameVar = 2;
				} else {
					_aniFrameVar = (_animationCount%2) + 3;
				}
				if (_wasRight) {
					myQuizAnimation = myGlobalContext.getResources().getDrawable(myGlobalContext.getResources().getIdentifier("quiz_right_"+_aniFrameVar, "drawable", "com.misafen.MysticMaggieLite"));	
				} else {
					myQuizAnimation = myGlobalContext.getResources().getDrawable(myGlobalContext.getResources().getIdentifier("quiz_wrong_"+_aniFrameVar, "drawable", "com.misafen.MysticMaggieLite"));
				}
				
				// On the last frame the resting image is restored and the next question is loaded;
				// after question 5 the score page is shown instead.
				if (_animationCount == 0) {
					myQuizAnimation = myGlobalContext.getResources().getDrawable(R.drawable.quiz_wrong_0);
					_wasRight = false;
					myAnswerSelected = null;
				
					quizQuestionState++;
						
					if (quizQuestionState <= 5) {
						// Loads the quiz question based on the passed on quizQuestionState value
				        myQuizQuestion = myGlobalContext.getResources().getDrawable(myGlobalContext.getResources().getIdentifier("quiz_p_"+quizQuestionState, "drawable", "com.misafen.MysticMaggieLite"));
				        
					} else {
						_quizOver = true;
						myQuizQuestion =  myGlobalContext.getResources().getDrawable(myGlobalContext.getResources().getIdentifier("quiz_score_page", "drawable", "com.misafen.MysticMaggieLite"));
						
						AudioHandler.getAudioInstance().setAudioTrackSoundEffect(R.raw.effect_cacophony_noise, 0);
					}
				} 
				
				// After frame 0 the count reaches -1 again, which reenables answer taps.
				_animationCount--;
			}
			
			if (!_quizOver) {
				myQuizQuestion.setBounds(currentScrollPoint.x,currentScrollPoint.y,currentCanvasSize.x + currentScrollPoint.x,currentCanvasSize.y + currentScrollPoint.y);
				myQuizQuestion.draw(canvas);
				
				if (myAnswerSelected != null) {
					myAnswerSelected.setBounds(currentScrollPoint.x,currentScrollPoint.y,currentCanvasSize.x + currentScrollPoint.x,currentCanvasSize.y + currentScrollPoint.y);
					myAnswerSelected.draw(canvas);	
				}
				
				myQuizAnimation.setBounds(currentScrollPoint.x,currentScrollPoint.y,currentCanvasSize.x + currentScrollPoint.x,currentCanvasSize.y + currentScrollPoint.y);
				myQuizAnimation.draw(canvas);
	        }
			
			if (_quizOver) {
				myQuizQuestion.setBounds(currentScrollPoint.x,currentScrollPoint.y,currentCanvasSize.x + currentScrollPoint.x,currentCanvasSize.y + currentScrollPoint.y);
				myQuizQuestion.draw(canvas);
				
				// On the score page _animationCount is reused to cycle p39_0 through p39_6,
				// wrapping back to 0 after 6.
				if (_animationCount < 0 || _animationCount > 6) {
					_animationCount = 0;
				}
				
				myQuizAnimation = myGlobalContext.getResources().getDrawable(myGlobalContext.getResources().getIdentifier("p39_"+_animationCount, "drawable", "com.misafen.MysticMaggieLite"));
			
				_animationCount++;

				myQuizAnimation.setBounds(currentScrollPoint.x,currentScrollPoint.y,currentCanvasSize.x + currentScrollPoint.x,currentCanvasSize.y + currentScrollPoint.y);
				myQuizAnimation.draw(canvas);
				
				Paint paint = new Paint();
				paint.setStyle(Paint.Style.FILL); 
				paint.setAntiAlias(true);
				paint.setTextSize(36f);
				paint.setColor(Color.BLACK);
				
				// The score text position depends on whether rotation is exactly 0.
				if (_rotation == 0.0f) {
					canvas.drawText(_correctCount + " out of " + (_correctCount + _wrongCount), currentScrollPoint.x + 60, currentScrollPoint.y + 125,  paint);
				} else {
					canvas.drawText(_correctCount + " out of " + (_correctCount + _wrongCount), currentScrollPoint.x + 110, currentScrollPoint.y + 150,  paint);
				}
				
			
				
				// goBackAPageCalled makes sure goBackAPage is called only once, even though draw
				// keeps running every frame.
				if (_unloadFromExit && !goBackAPageCalled) {
					goBackAPageCalled = true;
					_pageReference.goBackAPage();	
				}
				
			}
    	}
    }
    
    /** The my global context is stored from the constructor */
    private Context myGlobalContext;

}
