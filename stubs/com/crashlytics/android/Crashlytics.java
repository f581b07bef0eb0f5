/*
 * Stand-in for Crashlytics (not rebuilt: a crash-report service). It reports nothing.
 */
package com.crashlytics.android;

/** The crash-report kit handed to Fabric.with. */
public class Crashlytics {
}
