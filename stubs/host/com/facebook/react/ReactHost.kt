// Stand-in for React Native (com.facebook.react), which is not served here: only the members the app calls.
package com.facebook.react

/** The new-architecture host; the app only creates it, so it has no members here. */
interface ReactHost
