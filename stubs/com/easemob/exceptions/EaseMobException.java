/*
 * Stand-in for the Easemob chat SDK 2.x (com.easemob), which no registry serves:
 * the checked exception of a chat call that failed.
 */
package com.easemob.exceptions;

public class EaseMobException extends Exception {

	public EaseMobException(String message) {
		super(message);
	}
}
