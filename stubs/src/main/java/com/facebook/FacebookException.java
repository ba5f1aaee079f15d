// A plain stand-in for the Facebook sign-in service (the SDK is not served and holds no app id here):
// it has no account to offer, so no token or profile exists and a log-in is reported as cancelled.
package com.facebook;

public class FacebookException extends RuntimeException {
}
