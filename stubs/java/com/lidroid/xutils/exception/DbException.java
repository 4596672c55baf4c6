// Stands in for xUtils 2's DbException (not served): the checked error of every DbUtils query or
// write.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

	public DbException(String message) {
		super(message);
	}

	public DbException(Throwable cause) {
		super(cause);
	}
}
