package com.fenrenix.toledotour;

/**
 * Runnable task used by the Handler to periodically poll the GPS.
 */
final class RefreshTask implements Runnable {
    private ToledoTour activity;

    RefreshTask(ToledoTour a) {
        activity = a;
    }

    @Override
    public final void run() {
        // The task reposts itself every time, even when polling is skipped. The interval is in
        // seconds, so 5 gives a 5000 ms delay.
        if ((activity.followGps == 1) && (activity.simulatedGps == 0) && (!activity.walkPaused))
            activity.simulateStep();
        // call run() again after delay
        activity.handler.postDelayed(this, activity.gpsIntervalSeconds * 1000);
    }

}
