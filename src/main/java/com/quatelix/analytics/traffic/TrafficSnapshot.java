package com.quatelix.analytics.traffic;

class TrafficSnapshot {
    /**
     * Last-read per-package counters used to turn cumulative values into per-tick deltas.
     */
    long txBytes = 0;
    long rxBytes = 0;
    long useTime = 0;
    long useDuration = 0;
    final TrafficStatsManager owner;

    TrafficSnapshot(TrafficStatsManager owner) {
        this.owner = owner;
    }
}
