// Stand-in for the licensing library (not rebuilt): the checked exception of q.b.
package com.a.a.a.a;

public class w extends Exception {
}
