/*
 * Stand-in for the Siemens game API's Light, which no registry serves. The phone's backlight is a
 * device this host does not have, so turning it off does nothing.
 */
package com.siemens.mp.game;

public class Light {

    public static void setLightOff() {
    }
}
