/* Stand-in for the CAS (cloud access service) client's callback type (native SDK in the real app). */
package com.hik.CASClient;

/** Callback handed to the CAS client; the app only keeps instances of it in a map. */
public interface CASClientCallback {
}
