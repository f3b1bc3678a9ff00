// Stand-in for the desugar runtime's ThrowableExtension (Android's desugar tool), written for this
// project: on Java 17 the throwable prints itself.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
