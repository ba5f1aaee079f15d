/*
 * Plain stand-in for SMSSDK's event callback (SMSSDK is not served). result is RESULT_COMPLETE (-1)
 * on success and RESULT_ERROR (0) with a Throwable as data on failure.
 */
package cn.smssdk;

public abstract class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
