// Stand-in for AdMob's RequestConfiguration (com.google.android.gms.ads): with no ad service there is nothing to configure.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
	private RequestConfiguration() {
	}

	public static class Builder {
		/**
		 * Drops the ids, unlike AdMob's builder.
		 */
		public Builder setTestDeviceIds(List<String> testDeviceIds) {
			return this;
		}

		public RequestConfiguration build() {
			return new RequestConfiguration();
		}
	}
}
