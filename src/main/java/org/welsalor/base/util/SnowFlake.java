/*
 * Generates increasing 64-bit ids for each instance. nextId is synchronized so one instance can be
 * shared across threads, and it depends on mLastTime and mSequence carried over between calls.
 */
package org.welsalor.base.util;

/**
 * Twitter snowflake ids: 41 bits of milliseconds since 2017-01-01, 5 bits datacenter, 5 bits
 * machine and a 12-bit sequence within the millisecond.
 */
public class SnowFlake {
	private static final long START_TIME = 1483228800000L;
	private static final long SEQUENCE_BITS = 12L;
	private static final long MACHINE_BITS = 5L;
	private static final long DATACENTER_BITS = 5L;
	/**
	 * All ones in the low 12 bits, which is 4095, so one millisecond yields at most 4096 ids.
	 */
	private static final long MAX_SEQUENCE = ~(-1L << SEQUENCE_BITS);

	private final long mDatacenterId;
	private final long mMachineId;
	private long mSequence = 0L;
	private long mLastTime = -1L;

	public SnowFlake(long datacenterId, long machineId) {
		mDatacenterId = datacenterId;
		mMachineId = machineId;
	}

	public synchronized long nextId() {
		long now = System.currentTimeMillis();
		if (now < mLastTime) {
			// The clock went back: keep counting on the last time rather than repeat ids.
			now = mLastTime;
		}
		if (now == mLastTime) {
			mSequence = (mSequence + 1) & MAX_SEQUENCE;
			if (mSequence == 0) {
				// The sequence wrapped to 0 within one millisecond, so this spins until the clock
				// passes mLastTime and no id repeats.
				while (now <= mLastTime) {
					now = System.currentTimeMillis();
				}
			}
		} else {
			mSequence = 0L;
		}
		mLastTime = now;
		// The ids are not masked, so the datacenter and machine ids must each be 0 to 31. Example:
		// one ms after START_TIME, with datacenter 1, machine 2 and sequence 0, the id is 1<<22 |
		// 1<<17 | 2<<12 = 4333568.
		return (now - START_TIME) << (SEQUENCE_BITS + MACHINE_BITS + DATACENTER_BITS)
				| mDatacenterId << (SEQUENCE_BITS + MACHINE_BITS)
				| mMachineId << SEQUENCE_BITS
				| mSequence;
	}
}
