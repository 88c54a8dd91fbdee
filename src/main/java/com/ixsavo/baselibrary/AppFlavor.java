package com.ixsavo.baselibrary;

/**
 * Which build of the app this is: the app's own (NORMAL) or a TV maker's branded copy (OEM), which
 * changes the help texts and links and the theme switching. This build is the app's own.
 */
public class AppFlavor {
    public enum Flavor {
        NORMAL, OEM
    }

    public static Flavor current = Flavor.NORMAL;
}
