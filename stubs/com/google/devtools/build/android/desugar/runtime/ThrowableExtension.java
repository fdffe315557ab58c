// Stand-in for the desugar runtime's ThrowableExtension
// (com.google.devtools.build.android.desugar.runtime), left in the code by the build's desugaring.
package com.google.devtools.build.android.desugar.runtime;

/**
 * Throwable helpers.
 */
public final class ThrowableExtension {

    public static void printStackTrace(Throwable t) {
        t.printStackTrace();
    }
}
