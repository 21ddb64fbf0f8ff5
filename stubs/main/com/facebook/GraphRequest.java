// Stand-in for the Facebook SDK (see AccessToken). Facebook's Graph server is an in-memory graph
// here: nodes by id, and edges ("10/friends") listing node ids. "me" is the current token's user.
// Whoever plays Facebook's side (the start's input, the tests) fills it through putGraphObject.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GraphRequest {
    private static final Map<String, JSONObject> nodes = new HashMap<>();
    private static final Map<String, List<String>> edges = new HashMap<>();
    private static long nextId = 100000;

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters != null ? parameters : new Bundle();
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, null, HttpMethod.GET, callback);
    }

    public static GraphRequest newDeleteObjectRequest(AccessToken accessToken, String id, Callback callback) {
        return new GraphRequest(accessToken, id, null, HttpMethod.DELETE, callback);
    }

    /**
     * Puts a node ("555") or appends one to an edge ("me/friends"); a node without an "id" gets a
     * new one.
     */
    public static synchronized void putGraphObject(String path, JSONObject object) throws JSONException {
        String[] parts = resolve(path, AccessToken.getCurrentAccessToken());
        if (!object.has("id")) {
            object.put("id", parts.length == 1 ? parts[0] : String.valueOf(nextId++));
        }
        nodes.put(object.getString("id"), object);
        if (parts.length == 2) {
            edge(parts).add(object.getString("id"));
        }
    }

    /**
     * The answer is computed at once and delivered on the main thread.
     */
    public void executeAsync() {
        // Unlike the SDK, which runs the request on a background executor and returns a
        // GraphRequestAsyncTask, this stub computes the response on the calling thread and returns
        // nothing; only the callback is posted to the main looper.
        final GraphResponse response = execute();
        Log.i("GraphRequest", httpMethod + " " + graphPath + " " + parameters + " -> " + response);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    private GraphResponse execute() {
        if (accessToken == null) {
            return error("An active access token must be used");
        }
        synchronized (GraphRequest.class) {
            String[] parts = resolve(graphPath, accessToken);
            try {
                switch (httpMethod) {
                    case POST:
                        JSONObject node = new JSONObject();
                        for (String key : parameters.keySet()) {
                            node.put(key, JSONObject.wrap(parameters.get(key)));
                        }
                        putGraphObject(graphPath, node);
                        return new GraphResponse(new JSONObject().put("id", node.getString("id")), null);
                    case DELETE:
                        if (nodes.remove(parts[0]) == null) {
                            return error("Unknown object " + parts[0]);
                        }
                        return new GraphResponse(new JSONObject().put("success", true), null);
                    default:
                        if (parts.length == 1) {
                            JSONObject found = nodes.get(parts[0]);
                            return found != null ? new GraphResponse(found, null) : error("Unknown object " + parts[0]);
                        }
                        if (!edges.containsKey(parts[0] + "/" + parts[1])) {
                            return error("Unknown edge " + parts[1] + " of " + parts[0]);
                        }
                        JSONArray data = new JSONArray();
                        for (String id : edge(parts)) {
                            if (nodes.containsKey(id)) {
                                data.put(nodes.get(id));
                            }
                        }
                        return new GraphResponse(new JSONObject().put("data", data), null);
                }
            } catch (JSONException e) {
                return error(e.getMessage());
            }
        }
    }

    private static List<String> edge(String[] parts) {
        String key = parts[0] + "/" + parts[1];
        if (!edges.containsKey(key)) {
            edges.put(key, new ArrayList<String>());
        }
        return edges.get(key);
    }

    private static String[] resolve(String path, AccessToken accessToken) {
        String[] parts = path.replaceFirst("^/", "").split("/");
        if (parts[0].equals("me") && accessToken != null) {
            parts[0] = accessToken.getUserId();
        }
        return parts;
    }

    private static GraphResponse error(String message) {
        return new GraphResponse(null, new FacebookRequestError(message));
    }
}
