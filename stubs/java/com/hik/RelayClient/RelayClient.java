/* Stand-in for the relay stream client library (native in the real app): only the shutdown call the app makes. */
package com.hik.RelayClient;

public class RelayClient {
    private boolean initialised = true;

    public void finiLib() {
        initialised = false;
    }

    public boolean isInitialised() {
        return initialised;
    }
}
