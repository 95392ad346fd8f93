/*
 * LinkedList that, through add(T), drops the oldest element when full so the newest capacity
 * elements remain.
 */
package com.pelbeza.sdk.ad.utils;

import java.util.LinkedList;

public class FixSizeLinkedList<T> extends LinkedList<T> {
	private static final long serialVersionUID = 3292612616231532364L;
	private int capacity;

	public FixSizeLinkedList(int capacity) {
		this.capacity = capacity;
	}

	@Override
	public boolean add(T e) {
		// Example: capacity 3 holding [a,b,c]; add(d) gives 4 > 3, removes a, leaving [b,c,d].
		if (size() + 1 > capacity) {
			super.removeFirst();
		}
		return super.add(e);
	}
	
}
