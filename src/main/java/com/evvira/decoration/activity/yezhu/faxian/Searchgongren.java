/*
 * Declares an empty public class with no fields or methods.
 */
package com.evvira.decoration.activity.yezhu.faxian;

public class Searchgongren {
}
