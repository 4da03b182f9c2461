/*
 * Runs one call on the social service and hands the result and a status code to an optional
 * callback. requestCode starts at 8 and nothing in this class changes it, so run reads the value
 * stored under the key in arguments[0].
 */
package app;

import mominis.gameconsole.services.ServiceDataException;
import mominis.gameconsole.services.ServiceException;

final class SocialRequest implements Runnable {

	private int requestCode = 8;

	private Object[] arguments;

	private ServiceCallback callback;

	public SocialRequest(Object[] args, ServiceCallback callback) {
		// copy values into local array
		this.arguments = new Object[args.length];
		// Copies the array so later changes to the caller's array don't alter this request; the
		// elements themselves are shared.
		System.arraycopy(args, 0, this.arguments, 0, args.length);
		
		this.callback = callback;
	}

	@Override
	public final void run() {

		// 1: success, 0: request failed, 2: service error
		int status = 2;
		Number result = 0;

		try {
			switch (requestCode) {
			case 8:
				try {
					result = ServiceLocator.socialService
							.getValue(((String) arguments[0]));
					status = 1;
				} catch (ServiceDataException exception) {
					status = 0;
				}

				break;
			case 9:
				ServiceLocator.socialService.setValue(
						(String) arguments[0],
						((Float) arguments[1]).floatValue());

				result = 1;
				status = 1;
				break;
			default:
				throw new IllegalArgumentException(
						"Unknown mRequest code: " + requestCode + " for social service.");
			}
		} catch (ServiceException e) {
			// Status keeps its default of 2 here, so the callback sees result 0 with status 2.
			result = 0;
		}
		
		if (callback != null) {
			callback.onResult(result, status);
		}
	}
}
