// A stand-in for the Sohu Cyan comment service SDK, which no registry serves.
package com.sohu.cyan.android.sdk.http.response;

public class SubmitResp {
}
