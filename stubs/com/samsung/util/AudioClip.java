package com.samsung.util;

//
// Stand-in for the Samsung handset's sound API: there is no device here,
// so a clip reads no file and each play prints one line naming the clip.
//

public class AudioClip {

    private String name;

    public AudioClip(int type, String name) {

        this.name=name;

    }

    /**
     * Loop and volume are ignored here, where the handset uses them.
     */
    public void play(int loop, int volume) {

        System.out.println("sound: "+name);

    }

    public void stop() {

    }

}
