/*
 * Base card element for a news body that stores fourteen string fields describing a player or
 * competitor card, including four links. The player and competitor subclasses call the long
 * constructor, pass null for the links that do not apply, and append their own fields to the
 * Parcel after the ones written here. Every value, including the numeric-looking statistics, is
 * kept as a String exactly as supplied. The Parcel constructor and writeToParcel share one fixed
 * field order, and every subclass depends on it.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

public class ElementCard extends ParrafoElement implements Parcelable {
    /**
     * Named card type values. The constructor and setter store the type string as given and never
     * compare it against these.
     */
    public static final String TYPE_SIMPLE = "simple";
    public static final String TYPE_DETAIL = "detail";
    public static final String TYPE_COMPLETE = "complete";

    /**
     * Creates cards from a Parcel through the protected Parcel constructor. Each subclass declares
     * its own CREATOR so that its own type is rebuilt.
     */
    public static final Creator<ElementCard> CREATOR = new Creator<ElementCard>() {
        @Override
        public ElementCard createFromParcel(Parcel in) {
            return new ElementCard(in);
        }

        @Override
        public ElementCard[] newArray(int size) {
            return new ElementCard[size];
        }
    };
    private String mName;
    private String mTeamLogo;
    private String playerMainLink;
    private String competitorMainLink;
    private String playerStatLink;
    private String competitorStatLink;

    private String mTypeCardSnippet;

    private String mPosition;
    private String mCountry;
    private String mCompetitionName;
    private String mImage;
    private String mPlayedGames;
    private String mGoals;
    private String mAvgGoals;

    /**
     * Argument order differs from both field declaration order and Parcel order: the four links
     * come last as player main, player stat, competitor main, competitor stat. Any argument may be
     * null. The player subclass passes null for the competitor stat link, and the competitor
     * subclass passes null for both player links.
     */
    public ElementCard(String mName, String mTeamLogo, String mTypeCardSnippet, String mPosition, String mCountry, String mCompetitionName, String mImage, String mPlayedGames, String mGoals, String mAvgGoals, String playerMainLink, String playerStatLink, String competitorMainLink, String competitorStatLink) {
        this.mName = mName;
        this.mTeamLogo = mTeamLogo;
        this.playerMainLink = playerMainLink;
        this.competitorMainLink = competitorMainLink;
        this.playerStatLink = playerStatLink;
        this.competitorStatLink = competitorStatLink;
        this.mTypeCardSnippet = mTypeCardSnippet;
        this.mPosition = mPosition;
        this.mCountry = mCountry;
        this.mCompetitionName = mCompetitionName;
        this.mImage = mImage;
        this.mPlayedGames = mPlayedGames;
        this.mGoals = mGoals;
        this.mAvgGoals = mAvgGoals;
    }

    /**
     * Reads the parent's fields first, then the fourteen strings in exactly the order
     * writeToParcel writes them. The links are read as player main, competitor main, player stat,
     * competitor stat, which is not the constructor's order. Reordering only one side would shift
     * every later value into the wrong field, including the subclass fields read after these.
     */
    protected ElementCard(Parcel in) {
        super(in);
        mName = in.readString();
        mTeamLogo = in.readString();
        mTypeCardSnippet = in.readString();
        mPosition = in.readString();
        mCountry = in.readString();
        mCompetitionName = in.readString();
        mImage = in.readString();
        mPlayedGames = in.readString();
        mGoals = in.readString();
        mAvgGoals = in.readString();
        playerMainLink = in.readString();
        competitorMainLink = in.readString();
        playerStatLink = in.readString();
        competitorStatLink = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's data must go first because the Parcel constructor calls super(in) before
        // reading anything here.
        super.writeToParcel(dest, flags);
        dest.writeString(mName);
        dest.writeString(mTeamLogo);
        dest.writeString(mTypeCardSnippet);
        dest.writeString(mPosition);
        dest.writeString(mCountry);
        dest.writeString(mCompetitionName);
        dest.writeString(mImage);
        dest.writeString(mPlayedGames);
        dest.writeString(mGoals);
        dest.writeString(mAvgGoals);
        dest.writeString(playerMainLink);
        dest.writeString(competitorMainLink);
        dest.writeString(playerStatLink);
        dest.writeString(competitorStatLink);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The accessors below return and replace the stored strings directly, with no parsing or
     * validation.
     */
    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmTeamLogo() {
        return mTeamLogo;
    }

    public void setmTeamLogo(String mTeamLogo) {
        this.mTeamLogo = mTeamLogo;
    }

    public String getmTypeCardSnippet() {
        return mTypeCardSnippet;
    }

    public void setmTypeCardSnippet(String type) {
        this.mTypeCardSnippet = type;
    }

    public String getmPosition() {
        return mPosition;
    }

    public void setmPosition(String mPosition) {
        this.mPosition = mPosition;
    }

    public String getmCountry() {
        return mCountry;
    }

    public void setmCountry(String mCountry) {
        this.mCountry = mCountry;
    }

    public String getmCompetitionName() {
        return mCompetitionName;
    }

    public void setmCompetitionName(String mCompetitionName) {
        this.mCompetitionName = mCompetitionName;
    }

    public String getmImage() {
        return mImage;
    }

    public void setmImage(String mImage) {
        this.mImage = mImage;
    }

    public String getmPlayedGames() {
        return mPlayedGames;
    }

    public void setmPlayedGames(String mPlayedGames) {
        this.mPlayedGames = mPlayedGames;
    }

    public String getmGoals() {
        return mGoals;
    }

    public void setmGoals(String mGoals) {
        this.mGoals = mGoals;
    }

    public String getmAvgGoals() {
        return mAvgGoals;
    }

    public void setmAvgGoals(String mAvgGoals) {
        this.mAvgGoals = mAvgGoals;
    }

    public String getPlayerMainLink() {
        return playerMainLink;
    }

    public void setPlayerMainLink(String playerMainLink) {
        this.playerMainLink = playerMainLink;
    }

    public String getPlayerStatLink() {
        return playerStatLink;
    }

    public void setPlayerStatLink(String playerStatLink) {
        this.playerStatLink = playerStatLink;
    }

    public String getCompetitorMainLink() {
        return competitorMainLink;
    }

    public void setCompetitorMainLink(String competitorMainLink) {
        this.competitorMainLink = competitorMainLink;
    }

    public String getCompetitorStatLink() {
        return competitorStatLink;
    }

    public void setCompetitorStatLink(String competitor) {
        this.competitorStatLink = competitor;
    }
}
