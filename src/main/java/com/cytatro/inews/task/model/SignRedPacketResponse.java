package com.cytatro.inews.task.model;

/** The sign-in red packet: how many days in a row the user has signed in. */
public class SignRedPacketResponse {
    public int signInUninterruptedDay;
}
