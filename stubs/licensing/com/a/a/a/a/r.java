// Stand-in for the licensing library (not rebuilt). It stands in for the licence server as
// well, and always refuses: every check reports not licensed (561). No key passes it.
package com.a.a.a.a;

public class r {
    public void a(n callback) {
        callback.a(561);
    }
}
