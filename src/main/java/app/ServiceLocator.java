/*
 * Keeps one SerialExecutor and one SocialService for the whole process and sends requests through
 * them. initializeServices must run before request, and setSocialService must already have stored
 * a service. destroyServices shuts the executor down and allows initialization again.
 */
package app;

import android.content.Intent;
import mominis.gameconsole.services.SocialService;
import mominis.gameconsole.services.SocialServiceException;

public final class ServiceLocator {
    static SocialService socialService = null;
    private static boolean initialized = false;
    private static SerialExecutor services;

    /**
     * Initialization is one-shot: a second call throws until destroyServices resets the flag.
     */
    public static final void initializeServices() {
        if (initialized) {
            throw new RuntimeException("Cannot reinitialize services! Call destroyServices() first!");
        } else {
            services = new SerialExecutor();
            services.start();
            initialized = true;
        }
    }

    public static void setSocialService(SocialService bridge, Intent intent) {
        socialService = bridge;

        // A SocialServiceException from parsing or processing the intent is dropped, and the
        // service stays set.
        try {
            socialService.process(socialService.parseIntent(intent));
        } catch (SocialServiceException ignored) {
        }

    }

    /**
     * Checks run in this order: initialization, then the service, then args. The callback is
     * passed on without a check.
     */
    public static void request(Object[] args, ServiceCallback callback) {
        if (!initialized) {
            throw new RuntimeException("Please call initializeServices() prior to requesting services.");
        } else if (socialService == null) {
            throw new RuntimeException("Invoke setSocialService() before attempting requests.");
        } else if (args == null) {
            throw new RuntimeException("Params cannot be null!");
        } else {
            // The args and callback are wrapped in a SocialRequest and handed to execute, which
            // returns only after the request has run.
            services.execute(new SocialRequest(args, callback));
        }
    }

    public static final void destroyServices() {
        if (!initialized) {
            throw new IllegalStateException("Services were already destroyed!");
        } else {
            services.shutdown();
            initialized = false;
        }
    }

    public static final boolean isInitialized() {
        return initialized;
    }
}
