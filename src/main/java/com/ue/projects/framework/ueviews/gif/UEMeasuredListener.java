/*
 * Receives a measured view's height-to-width ratio from its onMeasure.
 */
package com.ue.projects.framework.ueviews.gif;

public interface UEMeasuredListener {
    void setSize(double ratio);
}
