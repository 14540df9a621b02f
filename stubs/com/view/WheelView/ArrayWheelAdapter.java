/*
 * Stand-in for the wheel widget com.view.WheelView (outside code that no registry serves):
 * the adapter over a plain array of items that a WheelView shows.
 */
package com.view.WheelView;

public class ArrayWheelAdapter<T> {

	private final T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	int getItemsCount() {
		return items.length;
	}

	String getItem(int index) {
		return String.valueOf(items[index]);
	}
}
