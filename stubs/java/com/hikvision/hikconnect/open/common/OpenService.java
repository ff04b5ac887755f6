/* Stand-in for the third-party (OAuth) sign-in service: no outside provider is reached, so no
 * user is ever signed in through it and it never reports access info. */
package com.hikvision.hikconnect.open.common;

import android.content.Context;

/**
 * A third-party sign-in of one provider. Nothing is started here: with the stand-in the user is
 * never signed in.
 */
public class OpenService {

    /** The third-party account kinds. */
    public enum OAuthType {
        FACEBOOK,
        GOOGLE;

        /** The type named by a login answer's auth type (case ignored); null when it names none. */
        public static OAuthType getOAuthType(String authType) {
            if (authType == null) {
                return null;
            }
            for (OAuthType type : values()) {
                if (type.name().equalsIgnoreCase(authType.trim())) {
                    return type;
                }
            }
            return null;
        }
    }

    protected final OAuthType oAuthType;
    protected final Context context;

    public OpenService(OAuthType oAuthType, Context context) {
        this.oAuthType = oAuthType;
        this.context = context;
    }
}
