/*
 * One compile-time int constant, copied into callers when they compile.
 */
package app.res2;

/**
 * Resource ids.
 */
public final class AppStrings {
    public static final int string01 = 2131034112;
}
