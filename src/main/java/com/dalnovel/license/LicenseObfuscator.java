/*
 * Implements q by passing both of its methods, each taking signed data and a signature, to one a_2
 * built at construction from a derived key, the package name and the device's ANDROID_ID setting.
 * Both checked exceptions from key derivation become a RuntimeException reading "Invalid
 * environment".
 */
package com.dalnovel.license;

import android.content.Context;
import android.provider.Settings;

import com.a.a.a.a.a_2;
import com.a.a.a.a.q;
import com.a.a.a.a.w;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class LicenseObfuscator implements q {
	private final a_2 delegate;
	
	private static final byte[] salt = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	
	private LicenseObfuscator(Context context, String key) {
		try {
			// digest(bytes) appends the key bytes and then finishes, so the 20-byte SHA-1 result
			// covers the salt followed by the UTF-8 key.
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			digest.update(salt);
			// A null key throws NullPointerException before the delegate is built.
			byte[] keyBytes = digest.digest(key.getBytes("UTF-8"));
			String packageName = context.getPackageName();
			String deviceId = getAndroidId(context);
			this.delegate = new a_2(keyBytes, packageName, deviceId);
		}
		catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Invalid environment", e);
		}
		catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Invalid environment", e);
		}
	}
	
	private static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	@Override
	public final String a(String signedData, String signature) {
		return delegate.a(signedData, signature);
	}

	@Override
	public final String b(String signedData, String signature) throws w {
		// Any w thrown by the delegate passes to the caller unchanged.
		return delegate.b(signedData, signature);
	}	
}
