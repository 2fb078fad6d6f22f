/*
 * Orders Scope objects by the natural String order of their scope URIs, through the raw Comparator
 * interface.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Comparator;

/**
 * Casting in compare means non-Scope elements throw ClassCastException.
 */
final class ScopeComparator
    implements Comparator
{

    ScopeComparator()
    {
    }

    public int compare(Object obj, Object obj1)
    {
        return compareByUri((Scope)obj, (Scope)obj1);
    }

    public int compareByUri(Scope scope, Scope scope1)
    {
        // Plain String compareTo: case-sensitive and by char value, so "Z" sorts before "a".
        return scope.getScopeUri().compareTo(scope1.getScopeUri());
    }
}
