package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's Graph request about the signed-in user. There are no Facebook
 * servers: the answer comes on the main looper from the token alone. No token or an expired one
 * gives an error and no JSON; else the user's id, and an empty list when friends are asked for.
 */
public class GraphRequest {
    private final AccessToken accessToken;
    private final JSONObject parameters;
    private final Callback callback;

    private GraphRequest(AccessToken accessToken, JSONObject parameters, Callback callback) {
        this.accessToken = accessToken;
        this.parameters = parameters;
        this.callback = callback;
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public static GraphRequest newPostRequest(AccessToken accessToken, String graphPath,
                                              JSONObject graphObject, Callback callback) {
        // graphPath is ignored here; the Facebook SDK posts the request to that path.
        return new GraphRequest(accessToken, graphObject, callback);
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(execute()));
    }

    private GraphResponse execute() {
        if (accessToken == null || accessToken.isExpired()) {
            return new GraphResponse(null, "no valid access token");
        }
        try {
            JSONObject user = new JSONObject().put("id", accessToken.getUserId());
            if (parameters.optString("fields").contains("friends")) {
                user.put("friends", new JSONArray());
            }
            return new GraphResponse(user, null);
        } catch (JSONException e) {
            return new GraphResponse(null, e.getMessage());
        }
    }
}
