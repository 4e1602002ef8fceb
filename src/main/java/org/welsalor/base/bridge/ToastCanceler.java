/*
 * Handle given back for a persistent message; calling dismiss takes that message down.
 */
package org.welsalor.base.bridge;

public interface ToastCanceler {
	void dismiss();
}
