/*
 * Event type that adds no data to BaseEvent.
 */
package org.welsalor.mmw.other;

import org.welsalor.base.event.BaseEvent;

public class FinishDragSortEvent extends BaseEvent {

}
