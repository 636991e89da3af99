package com.cytatro.common.utils;

/** Marks a class whose members obfuscation must keep, e.g. one that Gson fills by field name. */
public interface INoProguard {
}
