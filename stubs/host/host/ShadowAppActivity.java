// The native methods of AppActivity, answered by the native side's stand-in (NativeSide).
package host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(className = "com.nortalor.solitaire.AppActivity")
public class ShadowAppActivity extends ShadowActivity {
    @Implementation
    public static void onDestroyAndroid() {
        NativeSide.record("onDestroyAndroid");
    }

    @Implementation
    public static boolean nativeCheckDeveloperMode() {
        return NativeSide.developerMode;
    }

    @Implementation
    public static void callBackToCPP(String reference, String obj) {
        NativeSide.record("callBackToCPP", reference, obj);
    }

    @Implementation
    public static void networkCallBackToCPP(String reference, String obj) {
        NativeSide.record("networkCallBackToCPP", reference, obj);
    }
}
