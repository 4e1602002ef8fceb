/*
 * An empty class with no fields or methods of its own.
 */
package org.welsalor.base.http.core;

public class EmptyData {
}
