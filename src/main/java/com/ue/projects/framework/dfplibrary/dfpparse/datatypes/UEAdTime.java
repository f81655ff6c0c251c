/*
 * Holds three integer timing settings (timeGap, delay and globalAppTimeGap) and carries them as a
 * Parcelable. UEDFPStructure stores one instance as its global time and reads globalAppTimeGap
 * from it.
 */
package com.ue.projects.framework.dfplibrary.dfpparse.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

public class UEAdTime implements Parcelable {

    /**
     * All three values are 0 on a new instance, and the setters store any int without range
     * checks.
     */
    private int timeGap;
    private int delay;
    private int globalAppTimeGap;

    public UEAdTime(){

    }

    public int getTimeGap() {
        return timeGap;
    }

    public void setTimeGap(int timeGap) {
        this.timeGap = timeGap;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getGlobalAppTimeGap() {
        return globalAppTimeGap;
    }

    public void setGlobalAppTimeGap(int globalAppTimeGap) {
        this.globalAppTimeGap = globalAppTimeGap;
    }

    /**
     * Reads timeGap, delay and globalAppTimeGap in the same order writeToParcel writes them; all
     * are ints, so a mismatch in order would swap values without any error.
     */
    private UEAdTime(Parcel in) {
        timeGap = in.readInt();
        delay = in.readInt();
        globalAppTimeGap = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(timeGap);
        dest.writeInt(delay);
        dest.writeInt(globalAppTimeGap);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createFromParcel is the only route to the private Parcel constructor.
     */
    public static final Parcelable.Creator<UEAdTime> CREATOR = new Parcelable.Creator<UEAdTime>() {
        @Override
        public UEAdTime createFromParcel(Parcel in) {
            return new UEAdTime(in);
        }

        @Override
        public UEAdTime[] newArray(int size) {
            return new UEAdTime[size];
        }
    };
}
