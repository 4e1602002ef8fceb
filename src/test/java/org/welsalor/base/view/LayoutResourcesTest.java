/*
 * Inflates the toast layout without a parent and checks that it holds a TextView with id text and
 * a view with id icon.
 */
package org.welsalor.base.view;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.welsalor.base.R;

@RunWith(RobolectricTestRunner.class)
public class LayoutResourcesTest {
	@Test
	public void toastLayoutHoldsTheViewsHaloToastLooksUp() {
		View layout = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.toast, null);
		// The cast throws ClassCastException if the view found under that id is not a TextView.
		assertNotNull((TextView) layout.findViewById(R.id.text));
		assertNotNull(layout.findViewById(R.id.icon));
	}
}
