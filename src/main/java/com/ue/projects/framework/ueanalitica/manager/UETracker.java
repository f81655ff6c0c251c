/*
 * Base tracker contract: a single init call taking a context and a consent string.
 */
package com.ue.projects.framework.ueanalitica.manager;

import android.content.Context;

public interface UETracker {

    void init(Context context, String consentState);
}
