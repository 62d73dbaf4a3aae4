package com.dalnovel.input;

public enum TouchType {
	DOWN, MOVE, UP, TAP, NONE;
	
	public static TouchType fromCode(int code) {
		// Code 0 is DOWN, 1 is UP and 2 is MOVE; any other code gives null.
		return code == 0 ? DOWN : code == 1 ? UP : code == 2 ? MOVE : null;
	}
}
