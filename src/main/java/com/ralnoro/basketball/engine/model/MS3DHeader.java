/*
 * Holds a version number and a ten-character id.
 */
package com.ralnoro.basketball.engine.model;

public class MS3DHeader {
	int version;
	 char[] id = new char[10];
}
