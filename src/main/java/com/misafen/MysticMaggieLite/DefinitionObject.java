package com.misafen.MysticMaggieLite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

/**
 * Animated definition popup that grows from the screen centre while opening and shrinks after
 * indicateClose(), then removes itself through DefinitionHandler.
 */
public class DefinitionObject {
	
	protected Drawable	myDefinitionBG;
	protected Drawable	myDefinitionText;
	
	private Point myScreenSize = new Point(320, 480);
	
	private short	_AudioLoopCounter		= 0;
	
	private int		myLoopCounterX;
	private int		myLoopCounterY;
	private boolean isOpenAction;
	private String definitionAudioID;
	
	public DefinitionObject(Context context, int definitionID, String AudioID) {
		myDefinitionBG = context.getResources().getDrawable(R.drawable.definition_background);
		myDefinitionText = context.getResources().getDrawable(definitionID);
		myLoopCounterX = 0;
		myLoopCounterY = 0;
		isOpenAction = true;
		definitionAudioID = AudioID;
		// The main track is paused while the definition audio plays and is resumed only when the
		// close animation finishes.
		AudioHandler.getAudioInstance().pauseTrackMain();
		AudioHandler.getAudioInstance().setAudioTrackDefinition(definitionAudioID, 8);
	}
	
	public void indicateClose() {
		isOpenAction = false;
	}
	
	public void draw(Canvas canvas, float _rotation) {
		boolean skipDraw = false;
		
			if (isOpenAction) {
				// Opening adds 30 to the width and 19 to the height per frame, so after 10 frames
				// the box is 300 by 190, and the width is then bumped to 307.
				if (myLoopCounterX < 300) {
					myLoopCounterX += 30;
					myLoopCounterY += 19;
					if (myLoopCounterY == 190 ) {
						myLoopCounterY = 190;
					}
					if (myLoopCounterX == 300) {
						myLoopCounterX = 307;
					}
				}
			} else {
				// Closing from 307 by 190 subtracts 51 and 31 per frame: 307, 256, 205 stops the
				// definition audio, then 154, 103, 52 and finally 1, which ends the loop. A pop-up
				// closed while still opening stops it at its first width of 205 or less.
				if (myLoopCounterX > 51) {
					myLoopCounterX -= 51;
					myLoopCounterY -= 31;
					if (myLoopCounterX <= 205) {
						AudioHandler.getAudioInstance().stopPlayingTrackDefinition();
					}
					
				} else {
					// The final frame stops the definition audio if a close right after opening
					// skipped the step above, resumes the main track, drops both drawables and skips
					// drawing, because the drawables are null from here on.
					AudioHandler.getAudioInstance().stopPlayingTrackDefinition();
					AudioHandler.getAudioInstance().resumeTrackMain(3);
			
					myDefinitionBG = null;
					myDefinitionText = null;
					DefinitionHandler.getDefinitionHandler().removeDefinitionObject();
					skipDraw = true;
				}
			}
			
			if (!skipDraw) {
				// Only 0 and 180 degrees count as portrait, with a 320 by 480 logical screen; any
				// other rotation uses 480 by 320, keeping the box centred.
				if (_rotation == 0.0f || _rotation == 180.0f) {
					myScreenSize = new Point(320, 480);
					myDefinitionBG.setBounds(myScreenSize.x/2 - myLoopCounterX/2, myScreenSize.y/2 - myLoopCounterY/2, myScreenSize.x/2 + myLoopCounterX/2, myScreenSize.y/2 + myLoopCounterY/2);
					myDefinitionBG.draw(canvas);
					myDefinitionText.setBounds(myScreenSize.x/2 - myLoopCounterX/2, myScreenSize.y/2 - myLoopCounterY/2, myScreenSize.x/2 + myLoopCounterX/2, myScreenSize.y/2 + myLoopCounterY/2);
					myDefinitionText.draw(canvas);
		        } else {
		        	myScreenSize = new Point(480, 320);
		         	myDefinitionBG.setBounds(myScreenSize.x/2 - myLoopCounterX/2, myScreenSize.y/2 - myLoopCounterY/2, myScreenSize.x/2 + myLoopCounterX/2, myScreenSize.y/2 + myLoopCounterY/2);
					myDefinitionBG.draw(canvas);
					myDefinitionText.setBounds(myScreenSize.x/2 - myLoopCounterX/2, myScreenSize.y/2 - myLoopCounterY/2, myScreenSize.x/2 + myLoopCounterX/2, myScreenSize.y/2 + myLoopCounterY/2);
					myDefinitionText.draw(canvas);
				}
			}
			

		
	}

}
