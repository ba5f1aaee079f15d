// A plain stand-in for the Facebook sign-in service (the SDK is not served and holds no app id here):
// it has no account to offer, so no token or profile exists and a log-in is reported as cancelled.
package com.facebook;

import android.os.Bundle;

import org.json.JSONObject;

public final class GraphRequest {

    private final GraphJSONObjectCallback callback;

    private GraphRequest(GraphJSONObjectCallback callback) {
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback);
    }

    public void setParameters(Bundle parameters) {
    }

    /** There is no Graph service behind the stand-in: the request completes without an object. */
    public void executeAsync() {
        callback.onCompleted(null, new GraphResponse());
    }

    public interface GraphJSONObjectCallback {

        void onCompleted(JSONObject object, GraphResponse response);
    }
}
