// Stand-in for the licensing library (not rebuilt): the result callback.
package com.a.a.a.a;

public interface n {
    void a();

    void a(int reason);

    void b(int errorCode);
}
