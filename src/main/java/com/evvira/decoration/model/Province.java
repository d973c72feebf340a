/*
 * An Address subtype that inherits Serializable from Address.
 */
package com.evvira.decoration.model;

public class Province extends Address {

}
