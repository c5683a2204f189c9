/*
 * Holds the package's C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.dev.e3xpert.karim.palestinedardesh;

public final class Manifest {
    public final static class permission {
        public final static java.lang.String C2D_MESSAGE = "com.dev.e3xpert.karim.palestinedardesh.permission.C2D_MESSAGE";
    }
}
