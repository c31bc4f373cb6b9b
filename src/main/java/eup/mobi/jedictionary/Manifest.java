/*
 * Exposes the flashlight permission name as a constant for code that checks or requests it.
 */
package eup.mobi.jedictionary;

public final class Manifest {
    public static final class permission {
        public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";
    }
}
