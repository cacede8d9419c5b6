/*
 * Defines the C2D_MESSAGE permission name as a constant in this package.
 */
package com.twitter.sdk.android.unity;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "jp.co.sytetia.tg.permission.C2D_MESSAGE";
    }
    
}
