/*
 * Measures elapsed time since the last start call and logs it at debug level under the logger
 * profiler. plus the given name, skipping reports by count.
 */
package com.dalnovel.core;

import com.dalnovel.logging.Logger;

public class SampledTimer {
	private final int interval;
	private final Logger logger;
	
	private long startNanos;
	private int count;
	
	private SampledTimer(String name) {
		this(name, 1);
	}
	
	protected SampledTimer(String name, int interval) {
		logger = Logger.getLogger("profiler." + name);
		this.interval = interval;
		this.count = 0;
		start();
	}
	
	private static SampledTimer create(String name) {
		return new SampledTimer(name);
	}
	
	private void report() {
		// startNanos is left unchanged, so successive reports measure from the same start.
		long endNanos = System.nanoTime();
		
		// For example, 1500000 ns gives 0.0015 seconds, printed as 0.001500 sec.
		float seconds = (endNanos - startNanos) / 1E09F;
		String s = format(seconds);
		count += 1;
		// only every (interval + 1)-th measurement is logged
		if (count > interval) {
			logger.debug(s);
			count = 0;
		}
	}
	
	protected String format(float seconds) {
		return String.format("%.6f sec", seconds);
	}
	
	protected void start() {
		startNanos = System.nanoTime();
	}
}
