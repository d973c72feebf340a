/*
 * String constants naming the actions for login, the success and failure of a login, changed info,
 * and sending a position (位置传过去).
 */
package com.evvira.decoration.utils;

public interface ActionUtil {

    public static final String LOGIN_ACTION = "FDHAIKFJKL";
    public static final String LOGIN_SUCCESS = "FDJAJKFNALJL";
    public static final String LOGIN_FALSE = "FDAFAGDADG";
    public static final String INFO_CHANGED = "FDHETYTASJK";

    /**
     * 位置传过去
     */
    public static final String POSITION_SEND = "JUIONLKA";
}
