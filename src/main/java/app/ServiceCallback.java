package app;

/**
 * Receives the result of a service request: code 1 ok, 0 failed, 2 service error.
 */
public interface ServiceCallback {
   /**
    * Notifier.requestScore uses value only when code is 1 and it is a Number.
    */
   void onResult(Object value, int code);
}
