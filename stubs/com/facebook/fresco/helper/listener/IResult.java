// Stand-in for fresco-helper's IResult (library not served by any registry): called members only.
package com.facebook.fresco.helper.listener;

/**
 * Receives the outcome of an image request; a failed request delivers null.
 */
public interface IResult<T> {

    void onResult(T result);
}
