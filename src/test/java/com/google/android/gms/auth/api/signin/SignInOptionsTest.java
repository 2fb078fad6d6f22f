/*
 * Checks GoogleSignInOptionsBuilder, both when building fresh and when copying existing options,
 * and the two scope comparators; the tests read the built options' fields directly.
 */
package com.google.android.gms.auth.api.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInOptionsTest {
    @Test
    public void builderAddsOpenIdForIdTokenAndCopiesOptions() {
        // Email, profile and an ID token give three scopes, one of them SCOPE_OPEN_ID, which comes
        // with the ID token request.
        GoogleSignInOptions options = new GoogleSignInOptionsBuilder().requestEmail().requestProfile()
                .requestIdToken("server").setHostedDomain("example.com").build();
        assertTrue(options.scopes.contains(GoogleSignInOptions.SCOPE_OPEN_ID));
        assertEquals(3, options.scopes.size());
        assertTrue(options.idTokenRequested);
        assertEquals("server", options.serverClientId);

        // Building from existing options keeps their scopes and hosted domain, and the new
        // requests apply to the copy.
        GoogleSignInOptions copy = new GoogleSignInOptionsBuilder(options)
                .requestServerAuthCode("server").setAccountName("me@example.com").build();
        assertEquals(options.scopes, copy.scopes);
        assertTrue(copy.serverAuthCodeRequested);
        assertEquals("me@example.com", copy.account.name);
        assertEquals("example.com", copy.hostedDomain);
    }

    @Test(expected = IllegalArgumentException.class)
    public void twoServerClientIdsAreRefused() {
        // The exception must come from the builder calls themselves, before build(), because the
        // ID token and the server auth code name different server client IDs.
        new GoogleSignInOptionsBuilder().requestIdToken("one").requestServerAuthCode("two");
    }

    @Test
    public void comparatorsOrderScopesByUri() {
        List<Scope> scopes = new ArrayList<Scope>(Arrays.asList(new Scope("profile"),
                new Scope("email"), new Scope("openid")));
        Collections.sort(scopes, new ScopeComparator());
        assertEquals("[email, openid, profile]", scopes.toString());
        // Reversed first, so the second comparator starts from the opposite order and has to
        // re-sort it to pass.
        Collections.reverse(scopes);
        Collections.sort(scopes, new ScopeUriComparator());
        assertEquals("[email, openid, profile]", scopes.toString());
    }
}
