// Stand-in for Google+ people (com.google.android.gms.plus, not served to this build).
package com.google.android.gms.plus.model.people;

/** A Google+ profile. */
public interface Person {

    String getDisplayName();
}
