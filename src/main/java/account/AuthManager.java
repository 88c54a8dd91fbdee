package account;

/**
 * Remembers whether the TV pairing (security code) screen has been opened, so that it is not
 * opened twice.
 */
public class AuthManager {

    private static AuthManager instance;

    private boolean authentication;

    public static synchronized AuthManager getInstance() {
        if (instance == null) {
            instance = new AuthManager();
        }
        return instance;
    }

    public boolean isAuthentication() {
        return authentication;
    }

    public void setAuthentication(boolean authentication) {
        this.authentication = authentication;
    }
}
