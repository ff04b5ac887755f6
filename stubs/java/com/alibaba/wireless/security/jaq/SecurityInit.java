/* Stand-in for the security-guard SDK (native in the real app): initialisation only, nothing outward. */
package com.alibaba.wireless.security.jaq;

import android.content.Context;

/** Initialises the security SDK; the stand-in only remembers that it was done. */
public final class SecurityInit {

    private static boolean initialized;

    private SecurityInit() {
    }

    /** Always succeeds; a null context is refused the way the SDK refuses bad arguments. */
    public static synchronized void Initialize(Context context) throws JAQException {
        if (context == null) {
            throw new JAQException("context is null", 1);
        }
        initialized = true;
    }
}
