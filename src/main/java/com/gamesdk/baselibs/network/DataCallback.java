/*
 * Result sink for a request: one method receives the parsed data, the other an error text.
 */
package com.gamesdk.baselibs.network;

public interface DataCallback<T> {

    void callbackError(String error);

    void callbackSuccess(T data);
}
