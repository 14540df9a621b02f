/*
 * Stand-in for com.example.flingpage.Data, which no registry serves: one point of a curve,
 * its x label and its y value.
 */
package com.example.flingpage;

public class Data {

	public String x;
	public float y;
}
