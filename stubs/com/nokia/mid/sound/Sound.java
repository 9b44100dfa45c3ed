/*
 * Stand-in for the Nokia UI API's Sound, which no registry serves. There is no sound device
 * here, so the tone data is not played.
 */
package com.nokia.mid.sound;

public class Sound {

    public static final int FORMAT_TONE = 1;

    public Sound(byte[] data, int type) {
    }

    public void init(byte[] data, int type) {
    }

    public void play(int loop) {
    }
}
