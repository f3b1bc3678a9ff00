// Stand-in for Google Play services' Scope (play-services-base), written for this project.
package com.google.android.gms.common.api;

/** The name of an access scope that sign-in requests. */
public final class Scope {
    private final String name;

    public Scope(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
