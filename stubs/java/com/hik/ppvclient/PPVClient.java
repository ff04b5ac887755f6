/* Stand-in for the PPV stream client library (native in the real app): only the shutdown call the app makes. */
package com.hik.ppvclient;

public class PPVClient {
    private boolean initialised = true;

    public void PPVFiniLib() {
        initialised = false;
    }

    public boolean isInitialised() {
        return initialised;
    }
}
