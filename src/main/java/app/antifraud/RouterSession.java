package app.antifraud;

import app.executor.ServiceWebViewClient;

/** The router's active session: running it answers the waiting requests with its client. */
public final class RouterSession implements Runnable {
    public final RequestRouter router;
    public final ServiceWebViewClient client;

    public RouterSession(RequestRouter router, ServiceWebViewClient client) {
        this.router = router;
        this.client = client;
    }

    @Override
    public void run() {
        // Answers every request waiting at this moment with this client.
        router.complete(client);
    }
}
