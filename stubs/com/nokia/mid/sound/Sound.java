/*
 * Stand-in for the Nokia UI API's Sound, which no registry serves. There is no sound device
 * here: the tone data is kept and play does nothing audible.
 */
package com.nokia.mid.sound;

public class Sound {

    public static final int FORMAT_TONE = 1;

    private byte[] data;

    public Sound(byte[] data, int type) {
        init(data, type);
    }

    public void init(byte[] data, int type) {
        this.data = data;
    }

    public void play(int loop) {
    }
}
