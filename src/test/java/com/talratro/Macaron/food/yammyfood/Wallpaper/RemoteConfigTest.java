/*
 * Checks the sync between the remote database and the app's stored config. The remote() helper
 * reads back what the database holds. The "golden" preference holds the applied version and
 * "crossing" holds the config as JSON.
 */
package com.talratro.Macaron.food.yammyfood.Wallpaper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class RemoteConfigTest extends AppTest {
    /**
     * The single-value listener is delivered on the main looper, so idle() must run before
     * reading; with no delivery the result is null.
     */
    packet remote() {
        final packet[] read = new packet[1];
        database().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                read[0] = dataSnapshot.getValue(packet.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return read[0];
    }

    finger stored() {
        return new Gson().fromJson(s("crossing"), finger.class);
    }

    @Test
    public void withNothingRemoteTheAppUploadsItsLocalConfig() {
        launch(null);
        packet uploaded = remote();
        // With the database empty, launch uploads the local config under the version stored at
        // "explicitly", and no launch ad is requested.
        assertEquals(Long.parseLong(s("explicitly")), uploaded.referred);
        assertEquals(s("crossing"), new Gson().toJson(uploaded.dues));
        assertEquals(0, AdManager.getRequestCount(activity, s("confined")));
        assertEquals(s("matlab"), s("increment"));
    }

    @Test
    public void anotherVersionIsStoredAndAppliedAndTheSameVersionAppliesTheStoredConfig() {
        // The edit is uploaded one version above the local one. The app stores it, advances
        // "golden" and sets "modem" to false.
        launch(config -> config.lighting = 0);
        assertEquals(Long.parseLong(s("explicitly")) + 1, schema.getLong("golden", 0));
        assertEquals(0, stored().lighting);
        assertFalse(schema.getBoolean("modem", true));

        packet sameVersion = remote();
        // Changing the config while keeping the same version makes the next launch keep its stored
        // copy, so lighting stays 0.
        sameVersion.dues.lighting = Long.parseLong(s("explicitly"));
        database().setValue(sameVersion);
        launch(null);
        assertEquals(0, stored().lighting);
        assertFalse(schema.getBoolean("modem", true));
    }
}
