// Stand-in for the Firebase Realtime Database client: a node of the in-process JSON tree, addressed
// by its slash-separated path.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DatabaseReference {
    private final JsonObject root;
    private final String path;

    DatabaseReference(JsonObject root, String path) {
        this.root = root;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(root, path + "/" + name);
    }

    // Stores the object's fields at this path; null removes the node.
    public void setValue(Object value) {
        JsonObject parent = root;
        String[] names = names();
        for (int i = 0; i < names.length - 1; i++) {
            if (!(parent.get(names[i]) instanceof JsonObject)) {
                parent.add(names[i], new JsonObject());
            }
            parent = parent.getAsJsonObject(names[i]);
        }
        if (value == null) {
            parent.remove(names[names.length - 1]);
        } else {
            parent.add(names[names.length - 1], new Gson().toJsonTree(value));
        }
    }

    // Answers once, on the main thread, with what the tree holds at this path when it answers.
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JsonElement node = root;
                for (String name : names()) {
                    node = node instanceof JsonObject ? ((JsonObject) node).get(name) : null;
                }
                listener.onDataChange(new DataSnapshot(node == null ? null : node.deepCopy()));
            }
        });
    }

    private String[] names() {
        return path.replaceAll("^/+|/+$", "").split("/+");
    }
}
