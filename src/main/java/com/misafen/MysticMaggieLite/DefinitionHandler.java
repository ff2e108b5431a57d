/*
 * Keeps up to eight clickable definition words in parallel arrays (word ID, hot-spot rectangle,
 * audio name) and opens a DefinitionObject pop-up when a click lands on a hot spot. While the
 * pop-up is active, clicks are tested only against a close-button rectangle placed according to
 * canvas rotation, and draw delegates to the pop-up. The constructor publishes itself as the
 * shared instance.
 */
package com.misafen.MysticMaggieLite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

public class DefinitionHandler {
	
	private Context myGlobalContext;
	/**
	 * A word ID of 0 marks a free slot, so 0 cannot be stored as a real word.
	 */
	private int[] _definitionWordIDs = new int[8];
	private Rect[] _definitionHotSpots = new Rect[8];
	private String[] _definitionAudioIDs = new String[8];
	private short _maxDefinitions = 8;
	private boolean _definitionActive = false;
	private DefinitionObject myDefinitionObject;
	
	public static DefinitionHandler myDefinitionInstance;
	
	public DefinitionHandler(Context context){
		for(int i = 0; i < _maxDefinitions; i++){
			_definitionWordIDs[i] = 0;
		}
		myGlobalContext = context;
		myDefinitionInstance = this;
	}
	
	public static DefinitionHandler getDefinitionHandler()
	{
		return myDefinitionInstance;
	}
	public static void initializeDefinitionHandler(Context context)
	{
		if(myDefinitionInstance == null)
		{
			myDefinitionInstance = new DefinitionHandler(context);
		}
	}
	
	/**
	 * Takes the first free slot and ends the loop by jumping i to the limit; with all eight slots
	 * taken, the word is dropped.
	 */
	public void setDefinitionWord(int definitionID, String audioDefinitionID, Rect definitionLoc){
		for(int i = 0; i < _maxDefinitions; i++){
			if(_definitionWordIDs[i] == 0){
				_definitionWordIDs[i] = definitionID;
				_definitionHotSpots[i] = definitionLoc;
				_definitionAudioIDs[i] = audioDefinitionID;
				i = _maxDefinitions;
			}
		}
	}
	
	/**
	 * Audio IDs are left in place. The slot counts as free again because its word ID is 0. A
	 * pop-up still open is dropped with its words, so an app left with one open comes back free.
	 */
	public void clearDefinitionWords(){
		for(int i = 0; i < _maxDefinitions; i++){
			if(_definitionWordIDs[i] != 0){
				_definitionWordIDs[i] = 0;
				_definitionHotSpots[i] = new Rect(-1,-1,-1,-1);
			}
		}
		removeDefinitionObject();
	}
	
	public void checkForClick(Point passedClick, Point actualClick, float _rotation){
		if(!_definitionActive){
			for(int i = 0; i < _maxDefinitions; i++){
				if(_definitionWordIDs[i] != 0){
					// If hot spots overlap, every match builds a new pop-up and the last matching
					// slot wins.
					if(_definitionHotSpots[i].contains(passedClick.x, passedClick.y)){
						_definitionActive = true;
						myDefinitionObject = new DefinitionObject(myGlobalContext,_definitionWordIDs[i], _definitionAudioIDs[i]);
					}
				}
			}
		}
		else{
			// determine close Button clicks associated with actualClick:
			Rect _closeDefRect = new Rect(300, 168, 385, 250);
			
			// Upright rotations (0 or 180) use a different close-button rectangle than 90 or 270.
			if(_rotation == 0.0f || _rotation == 180.0f){
			_closeDefRect = new Rect(215, 250, 290, 310);				
			}

								
			if(_closeDefRect.contains(actualClick.x, actualClick.y)){
				// Only signals the pop-up; the active state ends when removeDefinitionObject is
				// called.
				myDefinitionObject.indicateClose();
			}
		}
	}
	
	
	public void removeDefinitionObject(){
		_definitionActive = false;
		myDefinitionObject = null;
	}
	
	public void draw(Canvas canvas, float _rotation){
		if(myDefinitionObject != null){
			myDefinitionObject.draw(canvas, _rotation);
		}

	}
	public boolean isActive()
	{
		return _definitionActive;
	}
}
