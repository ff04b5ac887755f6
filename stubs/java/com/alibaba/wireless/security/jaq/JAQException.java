/* Stand-in for the security-guard SDK (native in the real app): the error its initialisation raises. */
package com.alibaba.wireless.security.jaq;

/** Raised by {@link SecurityInit#Initialize} with the SDK's error code. */
public class JAQException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int errorCode;

    public JAQException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
