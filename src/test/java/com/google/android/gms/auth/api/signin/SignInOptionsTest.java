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
        GoogleSignInOptions options = new c().ʿᴵ().ﹶʻ().ᵢʽ("server").ˋﹳ("example.com").ˋﹳ();
        assertTrue(options.ᐧᵢ.contains(GoogleSignInOptions.ʿᴵ));
        assertEquals(3, options.ᐧᵢ.size());
        assertTrue(options.ˑٴ);
        assertEquals("server", options.ˉʽ);

        GoogleSignInOptions copy = new c(options).ﹶʻ("server").ʿᴵ("me@example.com").ˋﹳ();
        assertEquals(options.ᐧᵢ, copy.ᐧᵢ);
        assertTrue(copy.ˈᵎ);
        assertEquals("me@example.com", copy.ˈᵔ.name);
        assertEquals("example.com", copy.ᵎʿ);
    }

    @Test(expected = IllegalArgumentException.class)
    public void twoServerClientIdsAreRefused() {
        new c().ᵢʽ("one").ﹶʻ("two");
    }

    @Test
    public void comparatorsOrderScopesByUri() {
        List<Scope> scopes = new ArrayList<Scope>(Arrays.asList(new Scope("profile"),
                new Scope("email"), new Scope("openid")));
        Collections.sort(scopes, new a());
        assertEquals("[email, openid, profile]", scopes.toString());
        Collections.reverse(scopes);
        Collections.sort(scopes, new b());
        assertEquals("[email, openid, profile]", scopes.toString());
    }
}
