/*
 * Holds one game's listing data; mInstalled stays 0 until GameList sets it to 1 or -1.
 */
package com.bellefen.mgplus;

public class Game {
public String mTitle;
public int mIconResId;
public int mInstalled;
public String mPackageName;
public String mVideoUrl;
public String mDescription;

public Game() {

}
}
