package com.cytatro.inews.home.list.model;

/** A placeholder row shown while a feed has no data yet. */
public final class EmptyObject {
    public static final EmptyObject INSTANCE = new EmptyObject();

    private EmptyObject() {
    }
}
