package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Api, the token of an API added to a GoogleApiClient
 * (LocationServices.API here).
 */
public final class Api {
}
