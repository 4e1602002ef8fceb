/*
 * Abstract memo-module Config; the protected constructor allows construction only from subclasses
 * or this package.
 */
package org.welsalor.mmbase;

import org.welsalor.base.Config;

public abstract class MMBaseConfig extends Config {
	protected MMBaseConfig() {}
}
