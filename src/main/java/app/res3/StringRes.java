/*
 * Holds one integer identifier constant, set in the static initializer.
 */
package app.res3;

public final class StringRes {

    public static final int ID;

    static {
        ID = 2131821272;
    }
}
