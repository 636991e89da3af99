package com.qq.e.comm.net;

import java.util.concurrent.Executor;

/** Stand-in for the GDT ad SDK (not served): the client whose executor field c the app swaps. */
public class NetworkClientImpl implements NetworkClient {
    private static final NetworkClientImpl INSTANCE = new NetworkClientImpl();
    private Executor c;

    public static NetworkClient getInstance() {
        return INSTANCE;
    }
}
