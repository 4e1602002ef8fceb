/*
 * Plain holder for one action row: its id, the owning module and parent id, and the type and param
 * that pick what to run.
 */
package org.welsalor.base.dao;

/**
 * type: 0 launches the package in param, 1 opens a web page, 2 opens a file, 3 views a URI.
 */
public class ActionInfo {
	public long id;
	public int module;
	public long pid;
	public int type;
	public String param;
}
