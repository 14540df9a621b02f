/*
 * Exposes one custom permission name as a constant for other code.
 */
package com.dorlevel.tangxun;

public final class Manifest {
	public static final class permission {
		public static final java.lang.String JPUSH_MESSAGE="com.dorlevel.tx.permission.JPUSH_MESSAGE";
	}
}
