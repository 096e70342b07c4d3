// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (not served here).
// The stand-in player always initializes, so no failure value is ever handed out.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
