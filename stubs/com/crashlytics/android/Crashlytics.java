// Stand-in for com.crashlytics.android.Crashlytics (Fabric Crashlytics kit, served by no
// registry): a kit that Fabric.with accepts; it collects and sends no crash reports.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
