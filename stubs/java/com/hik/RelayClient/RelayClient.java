/* Stand-in for the relay stream client library (native in the real app): only the shutdown call the app makes. */
package com.hik.RelayClient;

public class RelayClient {
    /** Releases the library; the stand-in holds nothing to release. */
    public void finiLib() {
    }
}
