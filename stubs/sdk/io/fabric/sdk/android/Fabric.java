// Stand-in for Fabric (io.fabric.sdk.android.Fabric): the stand-in kits need no start-up, so
// with() has nothing to do.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

	public static void with(Context context, Kit... kits) {
	}
}
