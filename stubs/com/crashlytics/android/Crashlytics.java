package com.crashlytics.android;

/**
 * Stand-in for the crash-report SDK's kit object that is handed to Fabric.with; it holds nothing.
 */
public class Crashlytics {
}
