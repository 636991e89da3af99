package com.qq.e.comm.net;

/** Stand-in for the GDT ad SDK (not served): its network client type. */
public interface NetworkClient {
}
