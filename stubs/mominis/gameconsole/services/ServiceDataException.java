// Stand-in for the console SDK's exception (see SocialService).
package mominis.gameconsole.services;

/** The service holds no value for the requested key. */
public class ServiceDataException extends ServiceException {
   public ServiceDataException(String message) {
      super(message);
   }
}
