/*
 * Normalizes a slash-separated path into a stack of segments, dropping empty and "." parts and
 * resolving ".." against the preceding segment, then rebuilds the string from the stack. parent
 * and resolve build a new string and parse it again, so their results get the same normalization.
 */
package com.dalnovel.core;

import java.util.Iterator;
import java.util.Stack;

public final class UnixPath {
	private boolean absolute;
	private Stack segments;
	
	public UnixPath(String path) {
		absolute = path.startsWith("/");
		segments = new Stack();
		for (String segment : path.split("/", -1)) {
			if (segment.isEmpty() || segment.equals("."))
				continue;
			else if (segment.equals("..")) {
				// A ".." cancels the previous name but stacks onto a leading "..", so a/../../b
				// becomes ../b; going above the root of an absolute path throws.
				if (!segments.isEmpty()) {
					if (segments.peek().equals(".."))
						segments.push(segment);
					else
						segments.pop();
				} else {
					if (absolute)
						throw new IllegalArgumentException(path);
					else
						segments.push(segment);
				}
			} else {
				segments.push(segment);
			}
		}
	}
	
	private UnixPath(Stack segments) {
		absolute = false;
		this.segments = segments;
	}
	
	private UnixPath relativeTo(UnixPath other) {
		if (!absolute || !other.absolute) {
			throw new IllegalArgumentException();
		}
		int i = 0;
		// Counts the shared leading segments; for example, /a/b/c relative to /a/d shares one and
		// yields ../../d.
		while (i < segments.size() && i < other.segments.size() && segments.get(i).equals(other.segments.get(i))) {
			i++;
		}
		Stack stack = new Stack();
		for (int j = i; j < segments.size(); j++) {
			stack.add("..");
		}
		for (int j = i; j < other.segments.size(); j++) {
			stack.add(other.segments.get(j));
		}
		return new UnixPath(stack);
	}
	
	private boolean isAbsolute() {
		return absolute;
	}
	
	public final UnixPath parent() {
		return new UnixPath(toString() + "/..");
	}
	
	public final UnixPath resolve(UnixPath other) {
		if (other.absolute) {
			return other;
		} else {
			return new UnixPath(toString() + "/" + other.toString());
		}
	}
	
	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		if (absolute) {
			sb.append('/');
		} else if (segments.isEmpty()) {
			// An absolute path with no segments prints as "/".
			return ".";
		}
		Iterator i = segments.iterator();
		while (i.hasNext()) {
			sb.append((String) i.next());
			if (i.hasNext())
				sb.append("/");
		}
		return sb.toString();
	}
}
