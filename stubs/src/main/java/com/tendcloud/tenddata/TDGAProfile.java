package com.tendcloud.tenddata;

import android.util.Log;

/**
 * Stand-in for TalkingData's player profile (analytics are not rebuilt here): each call is
 * logged under the tag "TalkingData".
 */
public class TDGAProfile {
    static final String TAG = "TalkingData";
    private final String profileId;

    public enum ProfileType {
        ANONYMOUS, REGISTERED
    }

    private TDGAProfile(String profileId) {
        this.profileId = profileId;
    }

    public static TDGAProfile setProfile(String profileId) {
        Log.i(TAG, "setProfile " + profileId);
        return new TDGAProfile(profileId);
    }

    public void setProfileType(ProfileType type) {
        Log.i(TAG, profileId + " setProfileType " + type);
    }

    public void setLevel(int level) {
        Log.i(TAG, profileId + " setLevel " + level);
    }

    public void setGameServer(String gameServer) {
        Log.i(TAG, profileId + " setGameServer " + gameServer);
    }
}
