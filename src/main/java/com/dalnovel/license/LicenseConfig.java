/*
 * Holds license-check fields and forwards the callback passed to check to the validator's a
 * method; init and reset have empty bodies.
 */
package com.dalnovel.license;

import com.a.a.a.a.j;
import com.a.a.a.a.n;
import com.a.a.a.a.q;
import com.a.a.a.a.r;

public final class LicenseConfig {
	private q checker;
	private r validator = new r();
	
	private j policy;  
	
	private static final String licenseTag = "DM-license";
	
	private static void init() {
	}
	
	private static void reset() {
	}
	
	public final void check(n callback) {
		validator.a(callback);
	}
}
