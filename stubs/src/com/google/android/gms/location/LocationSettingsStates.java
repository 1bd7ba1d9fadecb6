/*
 * Stand-in for Google Play services' LocationSettingsStates. The app reads none of its states, so
 * it carries nothing.
 */
package com.google.android.gms.location;

public class LocationSettingsStates {
}
