/*
 * Maps the sign-in reward list that Gson reads from the sign_points JSON array; each SignPoint
 * pairs a time value with a coin amount.
 */
package com.cytatro.inews.home.sign;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class TimeFrameSigninAward {


    @SerializedName(value = "sign_points")
    private List<SignPoint> sign_points;

    public List<SignPoint> getSign_points() {
        return sign_points;
    }

    public void setSign_points(List<SignPoint> sign_points) {
        this.sign_points = sign_points;
    }

    public final static class SignPoint{


        @SerializedName(value = "coin")
        public int coin;

        @SerializedName(value = "time")
        public int time;


    }
}
