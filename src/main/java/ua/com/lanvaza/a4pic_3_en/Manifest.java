/*
 * Exposes one permission name string as a public constant under Manifest.permission.
 */
package ua.com.lanvaza.a4pic_3_en;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="ua.com.lanvaza.a4pic_3_en.permission.C2D_MESSAGE";
    }
}
