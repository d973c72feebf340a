/*
 * An Address subtype that adds no fields or behaviour.
 */
package com.evvira.decoration.model;

import java.io.Serializable;

public class City extends Address implements Serializable{

}
