/*
 * A serializable holder for a package-visible list of Order items.
 */
package org.welsalor.base.http.result;

import java.io.Serializable;
import java.util.List;

public class OrderList implements Serializable {
    List<Order> orders;
}
