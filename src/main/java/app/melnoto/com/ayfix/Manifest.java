/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package app.melnoto.com.ayfix;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "app.melnoto.com.ayfix.permission.C2D_MESSAGE";
    }
}
