/*
 * Touch kinds for input events; fromCode produces only DOWN, UP and MOVE.
 */
package com.dalnovel.input;

import android.view.MotionEvent;

public enum TouchType {
	DOWN, MOVE, UP, TAP, NONE;
	
	public static TouchType fromCode(int code) {
		// Any other MotionEvent action code yields null, not NONE, so callers must handle a null
		// result.
		return code == MotionEvent.ACTION_DOWN ? DOWN : code == MotionEvent.ACTION_UP ? UP : code == MotionEvent.ACTION_MOVE ? MOVE : null;
	}
}
