/*
 * Empty class used only as the element type of Model.meshes.
 */
package com.ralnoro.basketball.engine.model;

public class Mesh {

}
