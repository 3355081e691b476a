// Stand-in for io.fabric.sdk.android.Kit (Fabric SDK, served by no registry): the type of the
// kits given to Fabric.with. No crash reporting service is rebuilt here.
package io.fabric.sdk.android;

public abstract class Kit {
}
