/*
 * Collects the parts of a sign-in request (scopes, an account, id token and server auth code
 * requests, a server client id and a hosted domain) and passes them to a GoogleSignInOptions in
 * build(). Setters return the builder so calls chain. The id token and auth code requests share
 * one server client id, which checkServerClientId guards. A builder starts empty or as a copy of
 * existing options.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.support.annotation.NonNull;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.Preconditions;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class GoogleSignInOptionsBuilder {

    private Set scopes;
    private boolean forceCodeForRefreshToken;
    private boolean serverAuthCodeRequested;
    private boolean idTokenRequested;
    private String serverClientId;
    private Account account;
    private String hostedDomain;

    public GoogleSignInOptionsBuilder() {
        super();
        scopes = new HashSet();
    }

    public GoogleSignInOptionsBuilder(@NonNull GoogleSignInOptions options) {
        super();
        scopes = new HashSet();
        // Fails on null options before any of their fields is read.
        Preconditions.checkNotNull(options);
        // A new set, so scopes added through this builder do not change the source options' set.
        scopes = new HashSet(options.scopes);
        serverAuthCodeRequested = options.serverAuthCodeRequested;
        forceCodeForRefreshToken = options.forceCodeForRefreshToken;
        idTokenRequested = options.idTokenRequested;
        serverClientId = options.serverClientId;
        account = options.account;
        hostedDomain = options.hostedDomain;
    }

    // Only one server client id may be used across the requested tokens and codes.
    private String checkServerClientId(String serverClientId) {
        Preconditions.checkNotEmpty(serverClientId);
        // Repeating one id passes: requestIdToken("a") then requestServerAuthCode("a") works,
        // while a later "b" after "a" fails with this message.
        Preconditions.checkArgument(this.serverClientId == null
                || this.serverClientId.equals(serverClientId), "two different server client ids provided");
        return serverClientId;
    }

    public GoogleSignInOptionsBuilder requestEmail() {
        this.scopes.add(GoogleSignInOptions.SCOPE_EMAIL);
        return this;
    }

    public GoogleSignInOptionsBuilder setAccountName(String name) {
        // The account type is always "com.google"; a null or empty name fails checkNotEmpty.
        this.account = new Account(Preconditions.checkNotEmpty(name), "com.google");
        return this;
    }

    public GoogleSignInOptions build() {
        // With an id token requested, requestId() adds GoogleSignInOptions.SCOPE_OPEN_ID unless an
        // account is set and no scopes exist.
        if ((this.idTokenRequested) &&
                ((account == null) || !scopes.isEmpty())) {
            // With requestIdToken("x") and setAccountName("a") but no scopes, OpenID is left out;
            // adding requestEmail() makes the scope set non-empty, so OpenID is added.
            requestId();
        }
        return new GoogleSignInOptions(this.scopes, this.account, this.idTokenRequested,
                this.serverAuthCodeRequested, this.forceCodeForRefreshToken, this.serverClientId,
                this.hostedDomain);
    }

    public GoogleSignInOptionsBuilder setHostedDomain(String hostedDomain) {
        this.hostedDomain = Preconditions.checkNotEmpty(hostedDomain);
        return this;
    }

    public GoogleSignInOptionsBuilder requestId() {
        this.scopes.add(GoogleSignInOptions.SCOPE_OPEN_ID);
        return this;
    }

    public GoogleSignInOptionsBuilder requestScopes(Scope scope, Scope... scopes) {
        this.scopes.add(scope);
        // With no extra arguments only the first scope is added.
        this.scopes.addAll(Arrays.asList(scopes));
        return this;
    }

    public GoogleSignInOptionsBuilder requestIdToken(String serverClientId) {
        this.idTokenRequested = true;
        // The flag is set before the id check, so a rejected id still leaves idTokenRequested
        // true.
        this.serverClientId = checkServerClientId(serverClientId);
        return this;
    }

    public GoogleSignInOptionsBuilder requestServerAuthCode(String serverClientId,
            boolean forceCodeForRefreshToken) {
        this.serverAuthCodeRequested = true;
        // serverAuthCodeRequested is already true if this check fails.
        this.serverClientId = checkServerClientId(serverClientId);
        this.forceCodeForRefreshToken = forceCodeForRefreshToken;
        return this;
    }

    public GoogleSignInOptionsBuilder requestProfile() {
        this.scopes.add(GoogleSignInOptions.SCOPE_PROFILE);
        return this;
    }

    public GoogleSignInOptionsBuilder requestServerAuthCode(String serverClientId) {
        // The refresh-token code is not forced here.
        return requestServerAuthCode(serverClientId, false);
    }
}
