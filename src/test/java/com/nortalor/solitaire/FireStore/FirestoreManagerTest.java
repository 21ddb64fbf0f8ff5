/*
 * Drives FirestoreManager's static calls against the launched app and checks the answers it sends
 * to the native side. NativeSide records each answer as a line such as firestoreResponse(api,
 * result) or firestoreFailure(api, message). Every call passes a collection, a document id, a JSON
 * payload and an api name, and that name comes back in the answer so each answer can be matched to
 * its call. The tests run idle() on the main looper before they read the record. Most of them
 * compare a slice that starts at index 1, which leaves out the record's first entry.
 */
package com.nortalor.solitaire.FireStore;

import com.nortalor.solitaire.Launched;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class FirestoreManagerTest extends Launched {

    @Test
    public void addUserCreatesADocument() {
        FirestoreManager.addUser("players", "{\"stars\":3}", "add");
        idle();
        // lastCall() is the newest entry, so this checks that addUser's answer came last and that
        // its result was SUCCESS.
        assertEquals("firestoreResponse(add, SUCCESS)", lastCall());
    }

    @Test
    public void setUserDataReplacesTheDocument() {
        FirestoreManager.setUserData("users", "set1", "{\"coins\":\"5\",\"gems\":\"1\"}", "save");
        // This write has no gems key and gives coins as a number. The read below expects gems to
        // be gone and 7 to come back as the string "7", so setUserData replaces the whole
        // document.
        FirestoreManager.setUserData("users", "set1", "{\"coins\":7}", "save");
        FirestoreManager.readDataForUser("users", "set1", "load");
        idle();
        assertEquals(Arrays.asList("firestoreResponse(save, SUCCESS)", "firestoreResponse(save, SUCCESS)",
                "firestoreResponse(load, {\"coins\":\"7\"})"), calls().subList(1, 4));
    }

    @Test
    public void updateGameStarsMergesAndCreates() {
        FirestoreManager.updateGameStars("games", "merge1", "{\"stars\":\"4\"}", "stars");
        // Writes only level, yet the read still expects stars, so this call merges into the
        // document instead of replacing it.
        FirestoreManager.updateGameStars("games", "merge1", "{\"level\":\"2\"}", "stars");
        FirestoreManager.readDataForUser("games", "merge1", "load");
        idle();
        assertEquals(Arrays.asList("firestoreResponse(stars, SUCCESS)", "firestoreResponse(stars, SUCCESS)",
                "firestoreResponse(load, {\"level\":\"2\",\"stars\":\"4\"})"), calls().subList(1, 4));
    }

    @Test
    public void updatesNeedAnExistingDocument() {
        // The document "absent" is never written, and both update calls answer firestoreFailure
        // with ERROR instead of creating it.
        FirestoreManager.updateUserData("users", "absent", "{\"a\":1}", "update");
        FirestoreManager.updateUserComputerModeStats("users", "absent", "{\"a\":1}", "stats");
        FirestoreManager.setUserData("users", "upd1", "{\"a\":\"0\"}", "save");
        FirestoreManager.updateUserData("users", "upd1", "{\"a\":1}", "update");
        FirestoreManager.updateUserComputerModeStats("users", "upd1", "{\"wins\":{\"easy\":2}}", "stats");
        FirestoreManager.readDataForUser("users", "upd1", "load");
        idle();
        // The two failures come first, in call order. Values written through the update calls read
        // back as doubles (1 as 1.0, 2 as 2.0), unlike setUserData's strings. The saved "0" for a
        // is overwritten.
        assertEquals(Arrays.asList("firestoreFailure(update, ERROR)", "firestoreFailure(stats, ERROR)",
                "firestoreResponse(save, SUCCESS)", "firestoreResponse(update, SUCCESS)", "firestoreResponse(stats, SUCCESS)",
                "firestoreResponse(load, {\"wins\":{\"easy\":2.0},\"a\":1.0})"), calls().subList(1, 7));
    }

    @Test
    public void readingAnAbsentDocumentFails() {
        FirestoreManager.readDataForUser("users", "nobody", "load");
        idle();
        assertEquals("firestoreFailure(load, No such document)", lastCall());
    }

    @Test
    public void liveListenersFollowTheDocumentUntilRemoved() {
        // live1 does not exist yet, so the first thing the user listener reports is
        // firestoreFailure(user, ERROR).
        FirestoreManager.setRealTimeReadListener("users", "live1", "user");
        // Each idle() lets the callbacks run before the next step, so the record follows the order
        // of the steps.
        idle();
        // The user listener reports the new document before the save's own SUCCESS line.
        FirestoreManager.setUserData("users", "live1", "{\"x\":\"1\"}", "save");
        idle();
        // Attached after x became "1", the r2 listener reports the current document straight away.
        FirestoreManager.setR2NodeListener("users", "live1", "r2");
        idle();
        // From here only r2 hears the save of x=2. After removeR2NodeListener, the save of x=3
        // reaches no listener, and the slice up to calls().size() allows no extra entries.
        FirestoreManager.removeUserNodeListenerRegistration();
        FirestoreManager.setUserData("users", "live1", "{\"x\":\"2\"}", "save");
        idle();
        FirestoreManager.removeR2NodeListener();
        FirestoreManager.setUserData("users", "live1", "{\"x\":\"3\"}", "save");
        idle();
        assertEquals(Arrays.asList("firestoreFailure(user, ERROR)",
                "firestoreResponse(user, {\"x\":\"1\"})", "firestoreResponse(save, SUCCESS)",
                "firestoreResponse(r2, {\"x\":\"1\"})",
                "firestoreResponse(r2, {\"x\":\"2\"})", "firestoreResponse(save, SUCCESS)",
                "firestoreResponse(save, SUCCESS)"), calls().subList(1, calls().size()));
    }
}
