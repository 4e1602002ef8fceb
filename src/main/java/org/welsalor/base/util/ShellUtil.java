/*
 * Runs one command through su -c and blocks until it exits; the output is not read and failures
 * are only logged.
 */
package org.welsalor.base.util;

/**
 * Runs shell commands as root; fails quietly on devices without su.
 */
public class ShellUtil {

	public static void runRootCmd(String cmd) {
		try {
			Process process = Runtime.getRuntime().exec(new String[] { "su", "-c", cmd });
			process.waitFor();
		} catch (Exception e) {
			Utils.error(ShellUtil.class, "Root command failed: " + e);
		}
	}
}
