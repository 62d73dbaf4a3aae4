/*
 * The 54 int constants take each value from 2131165184 to 2131165237 exactly once, in an order
 * unrelated to their names. As compile-time constants, their values are copied into any class that
 * reads them, so changing one requires recompiling those classes.
 */
package com.dalnovel.resources;

public final class Dimens {
	/**
	 * dimenAb, dimenA and dimenAa hold three consecutive ascending values.
	 */
	public static final int dimenA = 2131165195;
	public static final int dimenAa = 2131165196;
	public static final int dimenAb = 2131165194;
	public static final int dimenB = 2131165185;
	/**
	 * dimenC holds the lowest value in the set.
	 */
	public static final int dimenC = 2131165184;
	public static final int dimenD = 2131165200;
	public static final int dimenE = 2131165234;
	public static final int dimenF = 2131165235;
	/**
	 * dimenG through dimenJ hold four consecutive ascending values, as do dimenM through dimenP.
	 */
	public static final int dimenG = 2131165230;
	public static final int dimenH = 2131165231;
	public static final int dimenI = 2131165232;
	public static final int dimenJ = 2131165233;
	public static final int dimenK = 2131165228;
	public static final int dimenL = 2131165229;
	public static final int dimenM = 2131165224;
	public static final int dimenN = 2131165225;
	public static final int dimenO = 2131165226;
	public static final int dimenP = 2131165227;
	public static final int dimenQ = 2131165236;
	/**
	 * dimenR holds the highest value in the set.
	 */
	public static final int dimenR = 2131165237;
	public static final int dimenS = 2131165187;
	public static final int dimenT = 2131165208;
	public static final int dimenU = 2131165209;
	public static final int dimenV = 2131165212;
	public static final int dimenW = 2131165213;
	public static final int dimenX = 2131165210;
	public static final int dimenY = 2131165211;
	public static final int dimenZ = 2131165197;
	/**
	 * The dimenUpper names spread across the same range as the lower-case names instead of forming
	 * their own block.
	 */
	public static final int dimenUpperA = 2131165188;
	public static final int dimenUpperB = 2131165190;
	public static final int dimenUpperC = 2131165191;
	
	public static final int dimenUpperD = 2131165189;
	public static final int dimenUpperE = 2131165222;
	public static final int dimenUpperF = 2131165223;
	public static final int dimenUpperG = 2131165220;
	public static final int dimenUpperH = 2131165221;
	public static final int dimenUpperI = 2131165199;
	public static final int dimenUpperJ = 2131165198;
	public static final int dimenUpperK = 2131165218;
	public static final int dimenUpperL = 2131165219;
	public static final int dimenUpperM = 2131165214;
	public static final int dimenUpperN = 2131165215;
	public static final int dimenUpperO = 2131165216;
	public static final int dimenUpperP = 2131165217;
	public static final int dimenUpperQ = 2131165201;

	public static final int dimenUpperR = 2131165206;
	public static final int dimenUpperS = 2131165205;
	public static final int dimenUpperT = 2131165186;
	public static final int dimenUpperU = 2131165207;
	public static final int dimenUpperV = 2131165192;
	public static final int dimenUpperW = 2131165203;
	public static final int dimenUpperX = 2131165202;
	public static final int dimenUpperY = 2131165204;
	public static final int dimenUpperZ = 2131165193;
}
