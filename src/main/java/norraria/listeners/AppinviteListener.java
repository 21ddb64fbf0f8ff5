/*
 * Callbacks for an app invite: the result data, a cancel, or the SDK's error.
 */
package norraria.listeners;

import android.os.Bundle;

import com.facebook.FacebookException;

public interface AppinviteListener {
    void onSuccess(Bundle data);

    void onCancel();

    void onFail(FacebookException error);
}
