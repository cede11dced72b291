/*
 * Reports whether a connection attempt succeeded.
 */
package com.dalnofen.batteryexpert;

public interface ConnectCallback {
    void onResponse(boolean isSuccess);
}
