/*
 * Declares a class with no fields or methods.
 */
package com.ralnoro.basketball.engine.hud;

public class PowerBar {

}
