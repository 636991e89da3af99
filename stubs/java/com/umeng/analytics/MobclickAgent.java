package com.umeng.analytics;

/** Stand-in for Umeng analytics (not served): its scenario types, each with its value a. */
public class MobclickAgent {
    public enum EScenarioType {
        E_UM_NORMAL(0), E_UM_GAME(1), E_DUM_NORMAL(2), E_DUM_GAME(3);

        public final int a;

        EScenarioType(int a) {
            this.a = a;
        }
    }
}
