// Stand-in: the maker's console SDK is served by no registry. This is a plain replacement holding
// only the members the game calls.
package mominis.gameconsole.services;

import android.content.Intent;

/** A social service that keeps one number per key for the game. */
public interface SocialService {
   Object parseIntent(Intent intent) throws SocialServiceException;

   void process(Object request) throws SocialServiceException;

   Number getValue(String key) throws ServiceDataException, ServiceException;

   void setValue(String key, float value) throws ServiceException;
}
