/*
 * Declares an empty class with no fields or methods.
 */
package com.evvira.decoration.activity.yezhu.wode;

public class YzMeOrder{
}
