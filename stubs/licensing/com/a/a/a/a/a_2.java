// Stand-in for the licensing library (not rebuilt): the obfuscator the key feeds.
// It hides nothing and decodes nothing: both directions hand back their input.
package com.a.a.a.a;

public class a_2 {
    /**
     * All three arguments are ignored and nothing is kept.
     */
    public a_2(byte[] key, String packageName, String deviceId) {
    }

    public String a(String signedData, String signature) {
        return signedData;
    }

    public String b(String signedData, String signature) throws w {
        return signedData;
    }
}
