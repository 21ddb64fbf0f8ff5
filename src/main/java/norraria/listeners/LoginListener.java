/*
 * Callbacks for a login attempt: success, a cancel by the user, or an error.
 */
package norraria.listeners;

import com.facebook.FacebookException;

public interface LoginListener {
    void onLoginSuccess();

    void onLoginCancel();

    void onLoginException(FacebookException error);
}
