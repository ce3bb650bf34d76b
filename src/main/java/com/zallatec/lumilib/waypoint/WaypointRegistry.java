/*
 * Thread-safe map of waypoints keyed by id, with expiry purging and snapshot listing; waypoints
 * that are null or lack an id are ignored on put.
 */
package com.zallatec.lumilib.waypoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class WaypointRegistry {
    private final ConcurrentHashMap<String, Waypoint> waypoints = new ConcurrentHashMap<String, Waypoint>();

    public void put(Waypoint waypoint) {
        if (waypoint != null && waypoint.id() != null) waypoints.put(waypoint.id(), waypoint);
    }

    public Waypoint get(String id) { return waypoints.get(id); }
    public void remove(String id) { waypoints.remove(id); }

    public void purge(long now) {
        for (Waypoint waypoint : waypoints.values()) {
            // The two-argument remove only drops the entry if it still maps to this instance, so a
            // replacement put under the same id meanwhile survives.
            if (waypoint.expired(now)) waypoints.remove(waypoint.id(), waypoint);
        }
    }

    public List<Waypoint> all() { return Collections.unmodifiableList(new ArrayList<Waypoint>(waypoints.values())); }
}
