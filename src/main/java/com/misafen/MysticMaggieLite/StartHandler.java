/*
 * Shows a shared popup menu that grows open over several frames, takes one tap, then shrinks
 * closed and hands the chosen action to the page thread. initializeStartHandler creates the
 * instance. Each frame, draw advances the animation and paints the background and option images
 * centred on a 320x480 or 480x320 screen, chosen by rotation. checkForClick reacts only once the
 * popup is fully open, records the option hit in myState and starts closing. When the shrink ends,
 * draw calls the matching page method and clearStartHandler drops the instance.
 */
package com.misafen.MysticMaggieLite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class StartHandler {
    private static StartHandler myStartInstance = null;
    private Context myGlobalContext;
    /**
     * Current popup width and height in pixels; both start at 0 and are the only size state the
     * animation uses.
     */
    private int myLoopCounterX;
    private int myLoopCounterY;
    protected Drawable myStartBG;
    protected Drawable myStartText;
    /**
     * 0 means no option chosen; checkForClick sets 1, 2 or 3, and draw reads the value once
     * closing finishes.
     */
    private int myState;
    boolean isOpenAction = true;
    /**
     * Set only when the opening animation completes, so taps during growth are ignored.
     */
    private boolean _startActive = false;
    private Point myScreenSize = new Point(320, 480);
    boolean _startOverSelected = false;

    public static StartHandler getStartInstance() {
        return myStartInstance;
    }

    public static void initializeStartHandler(Context context) {
        if (myStartInstance == null) {
            myStartInstance = new StartHandler(context);
        }
    }

    /**
     * Nulls the shared instance, so getStartInstance returns null and draw does nothing until
     * initializeStartHandler builds a new one.
     */
    public static void clearStartHandler() {
        if (myStartInstance == null) {
            return;
        }
        if (myStartInstance.myGlobalContext != null) {
            myStartInstance.myGlobalContext = null;
        }
        if (myStartInstance.myStartText != null) {
            myStartInstance.myStartText = null;
        }
        if (myStartInstance != null) {
            myStartInstance = null;
        }
    }

    /**
     * Rectangles are tested in order and the first one containing the tap wins. Rect.contains
     * excludes the right and bottom edges, so a portrait tap at y 230 lands in the second
     * rectangle, not the first. Rotation 0 or 180 picks the portrait layout; any other angle picks
     * the landscape one.
     */
    public void checkForClick(Point passedClick, Point actualClick, float _rotation) {
        if (this._startActive && this.isOpenAction) {
            Rect _continueRect = new Rect(118, 90, 320, 145);
            if (_rotation == 0.0f || _rotation == 180.0f) {
                _continueRect = new Rect(55, 180, 240, 230);
            }
            if (_continueRect.contains(actualClick.x, actualClick.y)) {
                this.isOpenAction = false;
                this.myState = 1;
                return;
            }
            Rect _startoverRect = new Rect(118, 146, 330, 191);
            if (_rotation == 0.0f || _rotation == 180.0f) {
                _startoverRect = new Rect(55, 230, 255, 285);
            }
            if (_startoverRect.contains(actualClick.x, actualClick.y)) {
                this.isOpenAction = false;
                this.myState = 2;
                return;
            }
            Rect _QuizMeRect = new Rect(118, 192, 290, 260);
            if (_rotation == 0.0f || _rotation == 180.0f) {
                _QuizMeRect = new Rect(55, 286, 205, 335);
            }
            if (_QuizMeRect.contains(actualClick.x, actualClick.y)) {
                this.isOpenAction = false;
                this.myState = 3;
                return;
            }
            // The close area leaves myState unchanged, so the popup shrinks away without
            // triggering any action.
            Rect _closeDefRect = new Rect(300, 192, 375, 250);
            if (_rotation == 0.0f || _rotation == 180.0f) {
                _closeDefRect = new Rect(225, 285, 295, 336);
            }
            if (_closeDefRect.contains(actualClick.x, actualClick.y)) {
                this.isOpenAction = false;
            }
        }
    }

    public void draw(Canvas canvas, float _rotation, PageView.MySurfaceViewThread _pageReference) {
        if (myStartInstance != null) {
            boolean skipDraw = false;
            if (this.isOpenAction) {
                // Grow the popup step by step until fully open, then accept clicks
                if (this.myLoopCounterX < 306) {
                    // Six steps reach 306 by 186, then the size is bumped to 307 by 190 and clicks
                    // are enabled. These exact values are only hit because both counters start at
                    // 0.
                    this.myLoopCounterX += 51;
                    this.myLoopCounterY += 31;
                    if (this.myLoopCounterY == 186) {
                        this.myLoopCounterY = 190;
                    }
                    if (this.myLoopCounterX == 306) {
                        this.myLoopCounterX = 307;
                        this._startActive = true;
                    }
                }
            } else if (this.myLoopCounterX > 76) {
                // Shrink the popup while closing
                this.myLoopCounterX -= 76;
                // From 307 by 190, the steps give widths 231, 155, 79 and 3, so after four
                // shrinking frames the next call runs the action.
                this.myLoopCounterY -= 47;
            } else {
                // Fully closed: run the chosen action and release the handler
                skipDraw = true;
                // myState 2 calls startContinueHit, 1 calls loadPreferences, and 0 runs nothing.
                if (this.myState == 2) {
                    _pageReference.startContinueHit();
                } else if (this.myState == 1) {
                    _pageReference.loadPreferences();
                } else if (this.myState == 3) {
                    _pageReference.startTheQuiz();
                }
                clearStartHandler();
            }
            if (!skipDraw) {
                if (_rotation != 0.0f && _rotation != 180.0f) {
                    // Fully open in landscape, the half width is 153, so the images span x 87 to
                    // 393 and y 65 to 255, with the background reaching 290 because of the extra
                    // 35.
                    this.myScreenSize = new Point(480, 320);
                    this.myStartBG.setBounds(this.myScreenSize.x / 2 - this.myLoopCounterX / 2,
                            this.myScreenSize.y / 2 - this.myLoopCounterY / 2, this.myScreenSize.x / 2 + this.myLoopCounterX / 2,
                            this.myScreenSize.y / 2 + this.myLoopCounterY / 2 + 35);
                    this.myStartBG.draw(canvas);
                    if (this.myState == 0 || this.myState == 1 || this.myState == 3 || this.myState == 2) {
                        this.myStartText.setBounds(this.myScreenSize.x / 2 - this.myLoopCounterX / 2,
                                this.myScreenSize.y / 2 - this.myLoopCounterY / 2, this.myScreenSize.x / 2 + this.myLoopCounterX / 2,
                                this.myScreenSize.y / 2 + this.myLoopCounterY / 2);
                        this.myStartText.draw(canvas);
                    }
                } else {
                    // Fully open in portrait, this gives x 7 to 313 and y 145 to 335, with the
                    // background reaching 370.
                    this.myScreenSize = new Point(320, 480);
                    this.myStartBG.setBounds(this.myScreenSize.x / 2 - this.myLoopCounterX / 2,
                            this.myScreenSize.y / 2 - this.myLoopCounterY / 2, this.myScreenSize.x / 2 + this.myLoopCounterX / 2,
                            this.myScreenSize.y / 2 + this.myLoopCounterY / 2 + 35);
                    this.myStartBG.draw(canvas);
                    if (this.myState == 0 || this.myState == 1 || this.myState == 3 || this.myState == 2) {
                        this.myStartText.setBounds(this.myScreenSize.x / 2 - this.myLoopCounterX / 2,
                                this.myScreenSize.y / 2 - this.myLoopCounterY / 2, this.myScreenSize.x / 2 + this.myLoopCounterX / 2,
                                this.myScreenSize.y / 2 + this.myLoopCounterY / 2);
                        this.myStartText.draw(canvas);
                    }
                }
            }
        }
    }

    public StartHandler(Context context) {
        // Needs a non-null context; setting the static field below means direct construction also
        // replaces the shared instance.
        this.myStartBG = context.getResources().getDrawable(R.drawable.start_menu_popup_225);
        this.myStartText = context.getResources().getDrawable(R.drawable.start_menu_options);
        this.myState = 0;
        this.isOpenAction = true;
        myStartInstance = this;
    }
}
