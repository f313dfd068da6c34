/*
 * Material with a 32-char name and 128-char texture field.
 */
package com.ralnoro.basketball.engine.model;

public class MS3DMaterial extends Material
{
	char[] name = new char[32];
	char[] texture = new char[128];
}
