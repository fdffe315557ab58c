// Stand-in for xUtils' DbException (com.lidroid.xutils.exception): a failed database request.
package com.lidroid.xutils.exception;

/**
 * A database request that failed; checked, so callers must catch it.
 */
public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
