/*
 * Base for every event here, carrying a module, a subject and four flags. The setters set one
 * field and return this, so calls can be chained. The flag setters only ever set true. toString
 * joins module, subject, resumedState, currentFocused, entryPoint and visible with commas, in that
 * order.
 */
package org.welsalor.base.event;

public class BaseEvent {
	public int module;
	public boolean resumedState;
	public boolean currentFocused;
	public boolean entryPoint;
	public int subject;
	public boolean visible;
	
	public BaseEvent setModule(int m) {
		module = m;
		return this;
	}
	
	public BaseEvent setResumedState() {
		resumedState = true;
		return this;
	}
	
	public BaseEvent setEntryPoint() {
		entryPoint = true;
		return this;
	}

	public BaseEvent setCurrentFocused() {
		currentFocused = true;
		return this;
	}
	
	public BaseEvent setVisible() {
		visible = true;
		return this;
	}

	public BaseEvent setSubject(int subject) {
		this.subject = subject;
		return this;
	}
	
	public String toString() {
		return module + "," + subject + "," + resumedState + "," + currentFocused + "," + entryPoint + "," + visible;
	}
}
