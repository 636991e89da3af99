package com.cytatro.inews.home.sign;

import java.util.List;

import unnamed.JsonName;

public class TimeFrameSigninAward {


    @JsonName(value = "sign_points")
    private List<SignPoint> sign_points;

    public List<SignPoint> getSign_points() {
        return sign_points;
    }

    public void setSign_points(List<SignPoint> sign_points) {
        this.sign_points = sign_points;
    }

    /**
     * One entry of the sign_points list, read from the JSON keys coin and time.
     */
    public final static class SignPoint{


        @JsonName(value = "coin")
        public int coin;

        @JsonName(value = "time")
        public int time;


    }
}
