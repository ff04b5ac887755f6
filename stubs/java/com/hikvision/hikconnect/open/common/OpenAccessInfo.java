/* Stand-in for the third-party (OAuth) sign-in service: what a provider hands back after sign-in. */
package com.hikvision.hikconnect.open.common;

/**
 * The account a third-party sign-in returned and its access token.
 */
public class OpenAccessInfo {
    public String userName;
    public String password;
    public String accessToken;
}
