/* Stand-in for the PPV stream client library (native in the real app): only the shutdown call the app makes. */
package com.hik.ppvclient;

public class PPVClient {
    /** Releases the library; the stand-in holds nothing to release. */
    public void PPVFiniLib() {
    }
}
