/*
 * Binds OpenService to the FACEBOOK OAuth type; the constructor only passes that type and the
 * context to the superclass.
 */
package unnamed;

import android.content.Context;

import com.hikvision.hikconnect.open.common.OpenService;

/**
 * 基于 OpenService类订制当前 Facebook
 */
public class FacebookOpenService extends OpenService {
    private static final String TAG = FacebookOpenService.class.getSimpleName();

    public FacebookOpenService(Context context) {
        super(OAuthType.FACEBOOK, context);
    }
}
