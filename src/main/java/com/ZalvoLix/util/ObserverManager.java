package com.ZalvoLix.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the open screens that the day/night mode changed. Screens register themselves
 * (LActivity, LFragment); a switch is made with changeMode and then announced with
 * notifyNightModeChanged.
 */
public class ObserverManager {

    /** A screen that restyles itself for day or night. */
    public interface NightModeObserver {
        void onNightModeChanged(boolean isNight);
    }

    private static final ObserverManager INSTANCE = new ObserverManager();

    private final List<NightModeObserver> observers = new ArrayList<NightModeObserver>();
    private boolean night;

    public static ObserverManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(NightModeObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void unregister(NightModeObserver observer) {
        observers.remove(observer);
    }

    /** Records the new mode; observers hear of it on notifyNightModeChanged. */
    public synchronized void changeMode(boolean isNight) {
        night = isNight;
    }

    /** Tells every registered screen the recorded mode. */
    public void notifyNightModeChanged() {
        List<NightModeObserver> copy;
        boolean isNight;
        synchronized (this) {
            copy = new ArrayList<NightModeObserver>(observers);
            isNight = night;
        }
        for (NightModeObserver o : copy) {
            o.onNightModeChanged(isNight);
        }
    }
}
