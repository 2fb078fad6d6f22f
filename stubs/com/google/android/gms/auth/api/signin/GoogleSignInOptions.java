/*
 * Replacement for the Play services sign-in options, with what GoogleSignInOptionsBuilder uses:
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
    public static final Scope SCOPE_EMAIL = new Scope("email");
    /** The OpenID scope, added when an id token is requested. */
    public static final Scope SCOPE_OPEN_ID = new Scope("openid");
    /** The profile scope. */
    public static final Scope SCOPE_PROFILE = new Scope("profile");

    final Set scopes;
    final Account account;
    final boolean idTokenRequested;
    final boolean serverAuthCodeRequested;
    final boolean forceCodeForRefreshToken;
    final String serverClientId;
    final String hostedDomain;

    GoogleSignInOptions(Set scopes, Account account, boolean idTokenRequested,
            boolean serverAuthCodeRequested, boolean forceCodeForRefreshToken,
            String serverClientId, String hostedDomain) {
        this.scopes = new HashSet(scopes);
        this.account = account;
        this.idTokenRequested = idTokenRequested;
        this.serverAuthCodeRequested = serverAuthCodeRequested;
        this.forceCodeForRefreshToken = forceCodeForRefreshToken;
        this.serverClientId = serverClientId;
        this.hostedDomain = hostedDomain;
    }
}
