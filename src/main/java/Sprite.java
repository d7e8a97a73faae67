/**
 * Sprite.java: Sprite class
 */

public class Sprite {

    //
    // Parent
    //

    public CarRaid cr;

    public static final int spW=32;
    public static final int spH=32;

    //
    // Members
    //

    // Collision frame

    public int x1;
    public int y1;
    public int x2;
    public int y2;

    // Collision coords

    public int x;
    public int y;

    public int img;

    public int w;
    public int h;

    public int vx;
    public int vy;

    // Sprite types

    public static final int TP_EMPTY=0;

    // On road

    public static final int TP_CAR=1;
    public static final int TP_BIKE=2;
    public static final int TP_STAIN=3;
    public static final int TP_GIRL=4;
    public static final int TP_BUS=5;
    public static final int TP_CAN=6;
    public static final int TP_ROLL=7;

    // Types

    public int type;

    // Misc

    public boolean swap;

    //
    // Constructor
    //

    public Sprite(CarRaid cr) {

        super();

        this.cr=cr;
        type=TP_EMPTY;
        // vy is subtracted from the road speed in move, so a larger vy makes the sprite drift down
        // the screen more slowly.
        vy=2;
        vx=0;
        swap=false;

    }

    public Sprite() {

        super();

    }

    //
    // Check collision
    //

    public boolean collision(int ax1,int ay1,int ax2,int ay2) {

        // Reports no collision whatever box is passed.
        return false;

    }

    //
    // Move
    //

    public boolean move() {

        // The road speed is halved when the player's slow is 1; for example, with roadvy at 8 and
        // vy at 2, the sprite moves 6 per call, or 2 when slowed.
        y+=(GameScreen.roadvy>>cr.pl.slow)-vy;

        if(type==TP_BIKE) {

            int npos=x+vx;

            // A bike that would reach either road edge reverses and stays still for that call.
            if(npos<=Player.left) vx=2;
            else if(npos>=Player.right) vx=-2;
            else x+=vx;

        }

        // Returns false once the sprite is below the screen, and true otherwise.
        if(y>cr.gs.scrH) return false;
        else return true;

    }

}
