/*
 * Declares an Object3D subtype that adds no members of its own.
 */
package com.ralnoro.basketball.engine.entities;

public class FlareEmitter extends Object3D {

}
