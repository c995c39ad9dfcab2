/*
 * Callback contract for ending an asynchronous call, with or without a value, or for sending
 * progress.
 */
package com.cylatix.sdk.wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete();

    void complete(T retValue);

    void setProgressData(T value);
}
