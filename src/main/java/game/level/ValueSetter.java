/*
 * Callback that copies each service result and its code into Notifier's static fields.
 */
package game.level;

import app.ServiceCallback;

final class ValueSetter implements ServiceCallback {
   @Override
   public final void onResult(Object value, int code) {
      Notifier.result = value;
      Notifier.resultCode = code;
   }
}
