/*
 * Tracker capability that the manager resumes and pauses from its lifecycle calls.
 */
package com.ue.projects.framework.ueanalitica.manager;

public interface UELifecycleTracker extends UETracker {
    void resumeTracker();
    void pauseTracker();
}
