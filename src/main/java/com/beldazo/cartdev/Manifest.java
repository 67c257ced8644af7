/*
 * Exposes the app's cloud-to-device message permission name as a compile-time string constant.
 */
package com.beldazo.cartdev;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.beldazo.cartdev.permission.C2D_MESSAGE";
    }
}
