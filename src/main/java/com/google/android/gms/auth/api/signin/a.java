package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Comparator;

/**
 * Casting in compare means non-Scope elements throw ClassCastException.
 */
final class a
    implements Comparator
{

    a()
    {
    }

    public int compare(Object obj, Object obj1)
    {
        return ᵢʽ((Scope)obj, (Scope)obj1);
    }

    public int ᵢʽ(Scope scope, Scope scope1)
    {
        return scope.ᵢʽ().compareTo(scope1.ᵢʽ());
    }
}
