// The native methods of FirestoreManager, answered by the native side's stand-in (NativeSide).
package host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.nortalor.solitaire.FireStore.FirestoreManager")
public class ShadowFirestoreManager {
    @Implementation
    public static void firestoreResponse(String apiName, String response) {
        NativeSide.record("firestoreResponse", apiName, response);
    }

    @Implementation
    public static void firestoreFailure(String apiName, String response) {
        NativeSide.record("firestoreFailure", apiName, response);
    }
}
