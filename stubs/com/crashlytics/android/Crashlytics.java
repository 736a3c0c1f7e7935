// Stand-in for the Crashlytics kit that Fabric starts.
package com.crashlytics.android;

public class Crashlytics {
}
