/*
 * Extends the base card with eight string fields for a player card: number, age, team name, total
 * games, yellow, red and total cards, and average cards. Its constructor routes the shared values
 * to the base card along with the player main link, player stat link and competitor main link. The
 * competitor stat link is always null. These eight fields follow the base card's data in a Parcel,
 * in one fixed order used by both the Parcel constructor and writeToParcel.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

public class ElementCardPlayer extends ElementCard implements Parcelable {

    /**
     * Rebuilds ElementCardPlayer objects, so the eight player fields stored after the base data
     * are read back.
     */
    public static final Creator<ElementCardPlayer> CREATOR = new Creator<ElementCardPlayer>() {
        @Override
        public ElementCardPlayer createFromParcel(Parcel in) {
            return new ElementCardPlayer(in);
        }

        @Override
        public ElementCardPlayer[] newArray(int size) {
            return new ElementCardPlayer[size];
        }
    };
    private String mNumber;
    private String mAge;
    private String mTeamName;
    private String mTotalGames;
    private String mYellowCards;
    private String mRedCards;
    private String mTotalCards;
    private String mAvgCards;

    /**
     * The three links come last here, as player main, player stat and competitor main. They are
     * forwarded into the base constructor's link slots with null in the final competitor stat
     * slot. For example, trailing arguments pMain, pStat, cMain end up as playerMainLink,
     * playerStatLink and competitorMainLink, while competitorStatLink stays null.
     */
    public ElementCardPlayer(String name, String teamLogo, String typeCardSnippet, String playerPos, String playerCountry, String competitionName, String image, String playerMatchesPlayed, String playerGoals, String playerAvgGoals, String mNumber, String mAge, String mTeamName, String mTotalGames, String mYellowCards, String mRedCards, String mTotalCards, String mAvgCards, String playerMainLink, String playerStatLink, String competitorMainLink) {
        super(name, teamLogo, typeCardSnippet, playerPos, playerCountry, competitionName, image, playerMatchesPlayed, playerGoals, playerAvgGoals, playerMainLink, playerStatLink, competitorMainLink, null);
        this.mNumber = mNumber;
        this.mAge = mAge;
        this.mTeamName = mTeamName;
        this.mTotalGames = mTotalGames;
        this.mYellowCards = mYellowCards;
        this.mRedCards = mRedCards;
        this.mTotalCards = mTotalCards;
        this.mAvgCards = mAvgCards;
    }

    /**
     * Must read the base card first through super(in), then the eight strings in the order
     * writeToParcel writes them.
     */
    protected ElementCardPlayer(Parcel in) {
        super(in);
        mNumber = in.readString();
        mAge = in.readString();
        mTeamName = in.readString();
        mTotalGames = in.readString();
        mYellowCards = in.readString();
        mRedCards = in.readString();
        mTotalCards = in.readString();
        mAvgCards = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mNumber);
        dest.writeString(mAge);
        dest.writeString(mTeamName);
        dest.writeString(mTotalGames);
        dest.writeString(mYellowCards);
        dest.writeString(mRedCards);
        dest.writeString(mTotalCards);
        dest.writeString(mAvgCards);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Accessors store and return the raw strings. Nothing converts card counts, games or age to
     * numbers.
     */
    public String getmNumber() {
        return mNumber;
    }

    public void setmNumber(String mNumber) {
        this.mNumber = mNumber;
    }

    public String getmAge() {
        return mAge;
    }

    public void setmAge(String mAge) {
        this.mAge = mAge;
    }

    public String getmTeamName() {
        return mTeamName;
    }

    public void setmTeamName(String mTeamName) {
        this.mTeamName = mTeamName;
    }

    public String getmTotalGames() {
        return mTotalGames;
    }

    public void setmTotalGames(String mTotalGames) {
        this.mTotalGames = mTotalGames;
    }

    public String getmYellowCards() {
        return mYellowCards;
    }

    public void setmYellowCards(String mYellowCards) {
        this.mYellowCards = mYellowCards;
    }

    public String getmRedCards() {
        return mRedCards;
    }

    public void setmRedCards(String mRedCards) {
        this.mRedCards = mRedCards;
    }

    public String getmTotalCards() {
        return mTotalCards;
    }

    public void setmTotalCards(String mTotalCards) {
        this.mTotalCards = mTotalCards;
    }

    public String getmAvgCards() {
        return mAvgCards;
    }

    public void setmAvgCards(String mAvgCards) {
        this.mAvgCards = mAvgCards;
    }
}
