/*
 * Replacement for the Play services sign-in options under the shrunk names its builder (c) uses:
 * the requested scopes, account, token and code requests. Sign-in itself is a service and is not
 * rebuilt.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.HashSet;
import java.util.Set;

public class GoogleSignInOptions {
    /** The e-mail scope. */
    public static final Scope ᵢʽ = new Scope("email");
    /** The OpenID scope, added when an id token is requested. */
    public static final Scope ʿᴵ = new Scope("openid");
    /** The profile scope. */
    public static final Scope ﹶʻ = new Scope("profile");

    final Set ᐧᵢ;
    final Account ˈᵔ;
    final boolean ˑٴ;
    final boolean ˈᵎ;
    final boolean יᐧ;
    final String ˉʽ;
    final String ᵎʿ;

    GoogleSignInOptions(Set scopes, Account account, boolean idTokenRequested,
            boolean serverAuthCodeRequested, boolean forceCodeForRefreshToken,
            String serverClientId, String hostedDomain) {
        ᐧᵢ = new HashSet(scopes);
        ˈᵔ = account;
        ˑٴ = idTokenRequested;
        ˈᵎ = serverAuthCodeRequested;
        יᐧ = forceCodeForRefreshToken;
        ˉʽ = serverClientId;
        ᵎʿ = hostedDomain;
    }
}
