package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.support.annotation.NonNull;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.bk;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class c {

    private Set ᵢʽ;
    private boolean ʿᴵ;
    private boolean ﹶʻ;
    private boolean ˋﹳ;
    private String ˑﾞ;
    private Account ᐧᵢ;
    private String ˈᵔ;

    public c() {
        super();
        ᵢʽ = new HashSet();
    }

    public c(@NonNull GoogleSignInOptions options) {
        super();
        ᵢʽ = new HashSet();
        bk.ᵢʽ(options);
        // A new HashSet keeps later builder changes out of the given options.
        ᵢʽ = new HashSet(options.ᐧᵢ);
        ﹶʻ = options.ˈᵎ;
        ʿᴵ = options.יᐧ;
        ˋﹳ = options.ˑٴ;
        ˑﾞ = options.ˉʽ;
        ᐧᵢ = options.ˈᵔ;
        ˈᵔ = options.ᵎʿ;
    }

    // Only one server client id may be used across the requested tokens and codes.
    private String ˑﾞ(String serverClientId) {
        bk.ᵢʽ(serverClientId);
        bk.ﹶʻ(this.ˑﾞ == null || this.ˑﾞ.equals(serverClientId), "two different server client ids provided");
        return serverClientId;
    }

    public c ʿᴵ() {
        this.ᵢʽ.add(GoogleSignInOptions.ᵢʽ);
        return this;
    }

    public c ʿᴵ(String name) {
        // This replaces any earlier account. The account type is always com.google.
        this.ᐧᵢ = new Account(bk.ᵢʽ(name), "com.google");
        return this;
    }

    public GoogleSignInOptions ˋﹳ() {
        // With ˋﹳ set, ᵢʽ() adds GoogleSignInOptions.ʿᴵ unless an account is set and no scopes
        // exist.
        if ((this.ˋﹳ) &&
                ((ᐧᵢ == null) || !ᵢʽ.isEmpty())) {
            ᵢʽ();
        }
        return new GoogleSignInOptions(this.ᵢʽ, this.ᐧᵢ, this.ˋﹳ, this.ﹶʻ,
                this.ʿᴵ, this.ˑﾞ, this.ˈᵔ);
    }

    public c ˋﹳ(String hostedDomain) {
        this.ˈᵔ = bk.ᵢʽ(hostedDomain);
        return this;
    }

    public c ᵢʽ() {
        this.ᵢʽ.add(GoogleSignInOptions.ʿᴵ);
        return this;
    }

    /**
     * Duplicate scopes collapse in the set. A null scopes array makes Arrays.asList throw
     * NullPointerException.
     */
    public c ᵢʽ(Scope scope, Scope... scopes) {
        this.ᵢʽ.add(scope);
        this.ᵢʽ.addAll(Arrays.asList(scopes));
        return this;
    }

    public c ᵢʽ(String serverClientId) {
        this.ˋﹳ = true;
        // The id must equal any earlier one passed to either server-id method.
        this.ˑﾞ = this.ˑﾞ(serverClientId);
        return this;
    }

    public c ᵢʽ(String serverClientId, boolean forceCodeForRefreshToken) {
        this.ﹶʻ = true;
        this.ˑﾞ = this.ˑﾞ(serverClientId);
        this.ʿᴵ = forceCodeForRefreshToken;
        return this;
    }

    public c ﹶʻ() {
        this.ᵢʽ.add(GoogleSignInOptions.ﹶʻ);
        return this;
    }

    public c ﹶʻ(String serverClientId) {
        return ᵢʽ(serverClientId, false);
    }
}
