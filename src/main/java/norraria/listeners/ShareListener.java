/*
 * Callbacks for a post: success, a cancel, or the SDK's error.
 */
package norraria.listeners;

import com.facebook.FacebookException;

public interface ShareListener {
    void onShareSuccess();

    void onShareCancel();

    void onShareException(FacebookException exception);
}
