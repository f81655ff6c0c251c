/*
 * Extends the base card with six more string statistics for a competitor card: points, won, drawn
 * and lost games, goals conceded and average goals conceded. Its constructor forwards the shared
 * values to the base card with both player links set to null, keeping only the competitor links.
 * These fields travel through a Parcel after all of the base card's data, so both directions rely
 * on the base class handling its fields first.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

public class ElementCardCompetitor extends ElementCard implements Parcelable {

    /**
     * Returns ElementCardCompetitor instances, so a parcelled competitor card comes back with its
     * six extra fields instead of as a plain ElementCard.
     */
    public static final Creator<ElementCardCompetitor> CREATOR = new Creator<ElementCardCompetitor>() {
        @Override
        public ElementCardCompetitor createFromParcel(Parcel in) {
            return new ElementCardCompetitor(in);
        }

        @Override
        public ElementCardCompetitor[] newArray(int size) {
            return new ElementCardCompetitor[size];
        }
    };
    private String mCompetitionPoints;
    private String mPlayedWon;
    private String mPlayedDrawn;
    private String mPlayedLost;
    private String mGoalsConceded;
    private String mAvgGoalsConceded;

    /**
     * The ten leading arguments fill the base card's shared fields in the base constructor's
     * order. The player main and stat links are passed as null, and the two trailing arguments
     * become the competitor main and stat links.
     */
    public ElementCardCompetitor(String name, String teamLogo, String typeCardSnippet, String playerPos, String playerCountry, String competitionName, String image, String playerMatchesPlayed, String playerGoals, String playerAvgGoals, String mCompetitionPoints, String mPlayedWon, String mPlayedDrawn, String mPlayedLost, String mGoalsConceded, String mAvgGoalsConceded, String competitorMainLink, String competitorStatLink) {
        super(name, teamLogo, typeCardSnippet, playerPos, playerCountry, competitionName, image, playerMatchesPlayed, playerGoals, playerAvgGoals, null, null, competitorMainLink, competitorStatLink);
        this.mCompetitionPoints = mCompetitionPoints;
        this.mPlayedWon = mPlayedWon;
        this.mPlayedDrawn = mPlayedDrawn;
        this.mPlayedLost = mPlayedLost;
        this.mGoalsConceded = mGoalsConceded;
        this.mAvgGoalsConceded = mAvgGoalsConceded;
    }

    /**
     * super(in) reads the parent and base card fields first. The six reads that follow must stay
     * in the same order as the writes in writeToParcel.
     */
    protected ElementCardCompetitor(Parcel in) {
        super(in);
        mCompetitionPoints = in.readString();
        mPlayedWon = in.readString();
        mPlayedDrawn = in.readString();
        mPlayedLost = in.readString();
        mGoalsConceded = in.readString();
        mAvgGoalsConceded = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mCompetitionPoints);
        dest.writeString(mPlayedWon);
        dest.writeString(mPlayedDrawn);
        dest.writeString(mPlayedLost);
        dest.writeString(mGoalsConceded);
        dest.writeString(mAvgGoalsConceded);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Plain accessors. Values are stored and returned as given, including null.
     */
    public String getmCompetitionPoints() {
        return mCompetitionPoints;
    }

    public void setmCompetitionPoints(String mCompetitionPoints) {
        this.mCompetitionPoints = mCompetitionPoints;
    }

    public String getmPlayedWon() {
        return mPlayedWon;
    }

    public void setmPlayedWon(String mPlayedWon) {
        this.mPlayedWon = mPlayedWon;
    }

    public String getmPlayedDrawn() {
        return mPlayedDrawn;
    }

    public void setmPlayedDrawn(String mPlayedDrawn) {
        this.mPlayedDrawn = mPlayedDrawn;
    }

    public String getmPlayedLost() {
        return mPlayedLost;
    }

    public void setmPlayedLost(String mPlayedLost) {
        this.mPlayedLost = mPlayedLost;
    }

    public String getmGoalsConceded() {
        return mGoalsConceded;
    }

    public void setmGoalsConceded(String mGoalsConceded) {
        this.mGoalsConceded = mGoalsConceded;
    }

    public String getmAvgGoalsConceded() {
        return mAvgGoalsConceded;
    }

    public void setmAvgGoalsConceded(String mAvgGoalsConceded) {
        this.mAvgGoalsConceded = mAvgGoalsConceded;
    }
}
