// Stand-in for the console SDK's exception (see SocialService).
package mominis.gameconsole.services;

/** The launch request could not be read or processed. */
public class SocialServiceException extends Exception {
   public SocialServiceException(String message) {
      super(message);
   }
}
