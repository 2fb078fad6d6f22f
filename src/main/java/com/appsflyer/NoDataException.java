/*
 * Checked exception signalling that server data has not arrived yet.
 */
package com.appsflyer;

final class NoDataException extends Exception {
    public NoDataException() {
        super("Data was not received from server yet.");
    }
}
