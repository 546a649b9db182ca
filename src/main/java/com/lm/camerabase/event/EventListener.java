/*
 * Declares thirty numbered event codes, 0 to 29, and the single callback through which listeners
 * receive pooled events.
 */
package com.lm.camerabase.event;

public interface EventListener {
	int EVENT_TYPE_0 = 0;
	int EVENT_TYPE_1 = 1;
	int EVENT_TYPE_2 = 2;
	int EVENT_TYPE_3 = 3;
	int EVENT_TYPE_4 = 4;
	int EVENT_TYPE_5 = 5;
	int EVENT_TYPE_6 = 6;
	int EVENT_TYPE_7 = 7;
	int EVENT_TYPE_8 = 8;
	int EVENT_TYPE_9 = 9;
	int EVENT_TYPE_10 = 10;
	int EVENT_TYPE_11 = 11;
	int EVENT_TYPE_12 = 12;
	int EVENT_TYPE_13 = 13;
	int EVENT_TYPE_14 = 14;
	int EVENT_TYPE_15 = 15;
	int EVENT_TYPE_16 = 16;
	int EVENT_TYPE_17 = 17;
	int EVENT_TYPE_18 = 18;
	int EVENT_TYPE_19 = 19;
	int EVENT_TYPE_20 = 20;
	int EVENT_TYPE_21 = 21;
	int EVENT_TYPE_22 = 22;
	int EVENT_TYPE_23 = 23;
	int EVENT_TYPE_24 = 24;
	int EVENT_TYPE_25 = 25;
	int EVENT_TYPE_26 = 26;
	int EVENT_TYPE_27 = 27;
	int EVENT_TYPE_28 = 28;
	int EVENT_TYPE_29 = 29;

	/**
	 * Called on the publisher's background thread; the event goes back to the pool once every
	 * listener returns, so copy any field needed later.
	 */
	void onEvent(PooledEvent e);
}
