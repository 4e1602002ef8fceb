/*
 * Supplies the key-value map that commands read to decide visibility.
 */
package org.welsalor.base.widget.commandbar;

import java.util.Map;

public interface CommandParamProvider {
	Map<String, Object> getParam();
}
