// The native method of MyFacebookHandler, answered by the native side's stand-in (NativeSide).
package host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.nortalor.solitaire.Facebook.MyFacebookHandler")
public class ShadowMyFacebookHandler {
    @Implementation
    public static void sendResponseToFbHandler(String requestName, String response) {
        NativeSide.record("sendResponseToFbHandler", requestName, response);
    }
}
