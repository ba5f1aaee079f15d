// A plain stand-in for the Facebook sign-in service (the SDK is not served and holds no app id here):
// one stand-in account signs in on FacebookActivity, with no password, and its token and profile
// go to the app's callbacks; the sign-in lasts as long as the process.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /** The stand-in answers with every field of its account, whichever fields were asked for. */
    public void setParameters(Bundle parameters) {
    }

    /**
     * Answers on the main thread: the profile of the token's account, or no object when the token
     * is missing or has expired.
     */
    public void executeAsync() {
        JSONObject me = null;
        if (accessToken != null && !accessToken.isExpired()) {
            try {
                me = new JSONObject()
                        .put("id", accessToken.getUserId())
                        .put("name", FacebookActivity.NAME)
                        .put("gender", FacebookActivity.GENDER)
                        .put("locale", FacebookActivity.LOCALE)
                        // the stand-in account has no photo
                        .put("picture", new JSONObject().put("data", new JSONObject().put("url", "")));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        JSONObject object = me;
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(object, new GraphResponse()));
    }

    public interface GraphJSONObjectCallback {

        void onCompleted(JSONObject object, GraphResponse response);
    }
}
