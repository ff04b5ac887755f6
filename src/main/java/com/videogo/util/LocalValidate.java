package com.videogo.util;

import com.videogo.exception.ExtraException;

/**
 * Checks made on the phone before a password is sent. Each rule broken throws an
 * {@link ExtraException} with its code: the old password 410007 empty, 410008 too short, 410009
 * too long, 410010 one repeated character; the new password 410012 to 410015 in the same order.
 */
public class LocalValidate {

    /** Fewest characters of a password. */
    private static final int PASSWORD_MIN_LENGTH = 6;
    /** Most characters of a password. */
    private static final int PASSWORD_MAX_LENGTH = 16;

    public static void checkOldPassword(String password) throws ExtraException {
        checkPassword(password, 410007);
    }

    public static void checkNewPassword(String password) throws ExtraException {
        checkPassword(password, 410012);
    }

    /** firstCode is the code for an empty password; the next three codes follow it. */
    private static void checkPassword(String password, int firstCode) throws ExtraException {
        if (password == null || password.length() == 0) {
            throw new ExtraException("password is null", firstCode);
        }
        if (password.length() < PASSWORD_MIN_LENGTH) {
            throw new ExtraException("password too short", firstCode + 1);
        }
        if (password.length() > PASSWORD_MAX_LENGTH) {
            throw new ExtraException("password too long", firstCode + 2);
        }
        if (ValidateUtil.isSameCharacters(password)) {
            throw new ExtraException("password of one repeated character", firstCode + 3);
        }
    }
}
