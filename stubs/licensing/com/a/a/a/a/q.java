// Stand-in for the licensing library (not rebuilt): the obfuscator interface.
package com.a.a.a.a;

public interface q {
    String a(String signedData, String signature);

    String b(String signedData, String signature) throws w;
}
