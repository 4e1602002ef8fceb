// Stand-in for Droppy's com.shehabic.droppy.DroppyClickCallbackInterface.
package com.shehabic.droppy;

import android.view.View;

public interface DroppyClickCallbackInterface {

	void call(View v, int id);
}
