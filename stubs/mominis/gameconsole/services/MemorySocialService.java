// Stand-in for the console SDK's service (see SocialService): keeps the values in memory, one per
// key, for as long as the process runs.
package mominis.gameconsole.services;

import android.content.Intent;
import android.os.Bundle;
import java.util.HashMap;
import java.util.Map;

/** An in-memory social service: getValue returns what setValue or the launch intent stored. */
public class MemorySocialService implements SocialService {
   private final Map<String, Float> values = new HashMap<String, Float>();

   /** The launch request is the intent's extras (null without any). */
   public Object parseIntent(Intent intent) {
      return intent == null ? null : intent.getExtras();
   }

   /** Stores every numeric extra of a launch request as a value. */
   public void process(Object request) {
      if (request instanceof Bundle) {
         Bundle extras = (Bundle) request;
         for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof Number) {
               setValue(key, ((Number) value).floatValue());
            }
         }
      }
   }

   public synchronized Number getValue(String key) throws ServiceDataException {
      Float value = values.get(key);
      if (value == null) {
         throw new ServiceDataException("No value for " + key);
      }
      return value;
   }

   public synchronized void setValue(String key, float value) {
      values.put(key, value);
   }
}
