/*
 * Binds OpenService to the GOOGLE OAuth type by passing that type and the given context to the
 * superclass constructor.
 */
package unnamed;

import android.content.Context;

import com.hikvision.hikconnect.open.common.OpenService;

/**
 * 基于 OpenService类订制当前 Google帐号
 */
public class GoogleOpenService extends OpenService {
    private static final String TAG = GoogleOpenService.class.getSimpleName();

    public GoogleOpenService(Context context) {
        super(OAuthType.GOOGLE, context);
    }
}
