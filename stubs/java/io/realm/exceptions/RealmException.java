/* Stand-in for the Realm database (native in the real app): its general run-time error. */
package io.realm.exceptions;

public class RealmException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public RealmException(String detailMessage) {
        super(detailMessage);
    }

    public RealmException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
