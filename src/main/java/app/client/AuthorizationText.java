/*
 * Maps authorization code 1 to "authorized" and 2 to "denied"; any other code throws
 * NullPointerException.
 */
package app.client;

public abstract class AuthorizationText {
    public static String describeAuthorization(int index) {
        if (index == 1) {
            return "authorized";
        }
        if (index == 2) {
            return "denied";
        }
        throw null;
    }
}
