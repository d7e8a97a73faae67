package com.samsung.util;

//
// Stand-in for the Samsung handset's vibrator: there is no device here,
// so each vibration prints one line.
//

public class Vibration {

    public static void start(int duration, int strength) {

        System.out.println("vibration: "+duration+" s, strength "+strength);

    }

}
