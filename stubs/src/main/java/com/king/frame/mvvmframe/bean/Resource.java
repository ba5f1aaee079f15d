// A small working replacement for MVVMFrame 2.x (com.king.frame.mvvmframe), which is not served:
// only the members the app and its committed Hilt/Dagger code call.
package com.king.frame.mvvmframe.bean;

/**
 * The result of a request handed to a screen: success with data, failure with a message, or an
 * error with its Throwable.
 */
public class Resource<T> {

    public enum Status { SUCCESS, FAILURE, ERROR, LOADING }

    public final Status status;

    public final T data;

    public final String message;

    public final Throwable error;

    private Resource(Status status, T data, String message, Throwable error) {
        this.status = status;
        this.data = data;
        this.message = message;
        this.error = error;
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, null, null);
    }

    public static <T> Resource<T> failure(String message) {
        return new Resource<>(Status.FAILURE, null, message, null);
    }

    public static <T> Resource<T> error(Throwable error) {
        return new Resource<>(Status.ERROR, null, error != null ? error.getMessage() : null, error);
    }

    public static <T> Resource<T> loading() {
        return new Resource<>(Status.LOADING, null, null, null);
    }

    public boolean isSuccess() {
        return status == Status.SUCCESS;
    }
}
