/*
 * Replacement for the Play services Scope class under the shrunk member name its callers use: an
 * OAuth scope, ᵢʽ() being its URI.
 */
package com.google.android.gms.common.api;

public final class Scope implements Comparable<Scope> {
    private final String uri;

    public Scope(String uri) {
        if (uri == null || uri.trim().isEmpty()) {
            throw new IllegalArgumentException("scopeUri must not be empty");
        }
        this.uri = uri;
    }

    public String ᵢʽ() {
        return uri;
    }

    @Override
    public int compareTo(Scope other) {
        return uri.compareTo(other.uri);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Scope && uri.equals(((Scope) o).uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }

    @Override
    public String toString() {
        return uri;
    }
}
