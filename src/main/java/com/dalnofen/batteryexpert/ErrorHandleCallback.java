/*
 * Declares a callback that receives the raw bytes of an error response.
 */
package com.dalnofen.batteryexpert;

public interface ErrorHandleCallback {
    void handleError(byte[] responseBytes);
}
