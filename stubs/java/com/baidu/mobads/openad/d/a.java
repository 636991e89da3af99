package com.baidu.mobads.openad.d;

import java.util.concurrent.Executor;

/** Stand-in for the Baidu mobads SDK (not served): the class whose static pool field i the app swaps. */
public class a {
    private static Executor i;
}
