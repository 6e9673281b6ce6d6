package com.vellavik.commonsdk;

/**
 * One user per process; null until something sets it.
 */
public class Var {
    /** The logged-in user. */
    public static KZUser user;
}
