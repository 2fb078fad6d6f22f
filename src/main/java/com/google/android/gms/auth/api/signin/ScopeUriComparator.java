package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Comparator;

/**
 * {@link Comparator} implementation which orders {@link Scope}
 * instances by the value returned from {@link Scope#getScopeUri()}.
 */
final class ScopeUriComparator implements Comparator {

    /**
     * Any non-Scope argument throws ClassCastException at the cast.
     */
    @Override
    public int compare(Object o1, Object o2) {
        return compareByUri((Scope) o1, (Scope) o2);
    }

    /**
     * Sort order is the natural compareTo order of the getScopeUri() values.
     */
    public int compareByUri(Scope s1, Scope s2) {
        return s1.getScopeUri().compareTo(s2.getScopeUri());
    }

}
