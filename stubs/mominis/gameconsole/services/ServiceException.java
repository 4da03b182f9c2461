// Stand-in for the console SDK's exception (see SocialService).
package mominis.gameconsole.services;

/** A request to the service failed. */
public class ServiceException extends Exception {
   public ServiceException(String message) {
      super(message);
   }
}
