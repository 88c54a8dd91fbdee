/*
 * Keeps one shared integer state, starting at 0, and a session token built from the current time
 * in milliseconds followed by six random digits.
 */
package app.session;

import java.security.SecureRandom;

public class SessionState {

    private int state = 0;
    private String token = "";

    private static class InstanceHolder {
        private static SessionState instance = new SessionState();
    }

    public static SessionState getInstance() {
        return InstanceHolder.instance;
    }

    public int getState() {
        return state;
    }

    public String getToken() {
        return token;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Each digit comes from SecureRandom.nextInt(9), and the token replaces any earlier one.
     */
    public void generateToken() {
        String rand = "";
        for (int i = 0; i < 6; i++) {
            rand = rand + new SecureRandom().nextInt(9);
        }
        this.token = System.currentTimeMillis() + rand;
    }
}
