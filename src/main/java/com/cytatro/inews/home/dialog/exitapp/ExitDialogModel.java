package com.cytatro.inews.home.dialog.exitapp;

/** The exit dialogs from config: one for Alipay withdrawals, one for WeChat. */
public class ExitDialogModel {
    public Config alipay;
    public Config wchat;

    public static class Config {
        public String title;
        public String desc;
        public String desc2;
        public String right;
        public String left;
        public String uri;
    }
}
