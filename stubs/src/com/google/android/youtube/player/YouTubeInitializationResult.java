/*
 * Stand-in for the YouTube Android Player API's YouTubeInitializationResult, the reason an
 * initialization failed. The stand-in player always initializes, so it has no values.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
