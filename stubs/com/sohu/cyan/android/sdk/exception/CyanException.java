// A stand-in for the Sohu Cyan comment service SDK, which no registry serves.
package com.sohu.cyan.android.sdk.exception;

public class CyanException extends Exception {

	public CyanException(String message) {
		super(message);
	}
}
