/*
 * Exposes one custom permission name as a compile-time string constant, prefixed with the app's
 * package.
 */
package liveon.does.com.bhartiyasakhagent;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "liveon.does.com.bhartiyasakhagent.permission.C2D_MESSAGE";
    }
}
