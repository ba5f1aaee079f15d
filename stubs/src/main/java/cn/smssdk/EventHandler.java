/*
 * Plain stand-in for SMSSDK's event callback (SMSSDK is not served). result is RESULT_COMPLETE (-1)
 * when the number is verified, with a map holding it under "phone" as data (see RegisterPage).
 */
package cn.smssdk;

public abstract class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
