/*
 * Holds one static string, which is null until something assigns it.
 */
package identity;

/**
 * Process-wide cache of the analytics user id; FirebaseHelper fills it under this class's lock.
 */
public class UserIdHelper {
    public static String uuid;
}
