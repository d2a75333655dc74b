/*
 * Keeps the outcome of the last scan in volatile fields, which a scanner thread writes and
 * getBadges reads, building a fresh list on each call. A failure message outranks everything else:
 * when one is set, only a severe badge with that text comes back; otherwise zero to two warnings.
 */
package com.torrazo.systemconsole.internal.utilities;

import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.internal.core.SystemNodeBadge;
import com.torrazo.systemconsole.internal.core.SystemNodeBadger.IBadgeFactory;
import com.torrazo.systemconsole.internal.core.SystemNodeBadger.ISystemNodeBadge;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * Badges of a debug connection's last scan: its failure, a stopped clock, a held reset.
 */
public class ClockBadgeFactory implements IBadgeFactory {
    private volatile String message;
    /**
     * Starts true, so no clock warning shows before the first scan reports.
     */
    private volatile boolean clockRunning = true;
    private volatile boolean resetAsserted;

    /** The failure of the last scan, or null when it succeeded. */
    public void setMessage(String message) {
        this.message = message;
    }

    public void setClockRunning(boolean clockRunning) {
        this.clockRunning = clockRunning;
    }

    public void setResetAsserted(boolean resetAsserted) {
        this.resetAsserted = resetAsserted;
    }

    @Override
    public List<ISystemNodeBadge> getBadges(ISystemNode node) {
        List<ISystemNodeBadge> badges = new ArrayList<ISystemNodeBadge>();
        // Read once into a local so the null check and the badge text see the same value even if
        // another thread changes it in between.
        String m = message;
        if (m != null) {
            badges.add(new SystemNodeBadge(Level.SEVERE, m));
            // Returning here hides the clock and reset warnings while a failure is shown.
            return badges;
        }
        if (!clockRunning) {
            badges.add(new SystemNodeBadge(Level.WARNING, "Clock not running"));
        }
        if (resetAsserted) {
            badges.add(new SystemNodeBadge(Level.WARNING, "Reset asserted"));
        }
        return badges;
    }
}
