/*
 * Holds the player car's position, velocity and resource counters, and runs the name entry at game
 * end. Start resets every field, prepares cr.gs and switches to game mode. Each call to move burns
 * fuel, applies acceleration with friction and clamping, and advances the state and oilstate
 * timers. An empty tank eventually costs a life or sets MD_GAMEOVER. gameover shows a name
 * TextBox, and commandAction saves the score through cr.rs and restores the screen that gameover
 * saved in sc.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Player.java: Player data and manipulation class
 */

public class Player implements CommandListener {

    //
    // Parent
    //

    public CarRaid cr;

    //
    // Members
    //

    // Collision frame

    public int x1;
    public int y1;
    public int x2;
    public int y2;

    // Constants

    public static final int left=15;                   // Leftmost x coord
    public static final int right=79;                  // Rightmost x coord
    public static final int top=0;                  // Topmost y value
    public static final int bottom=70;                 // Bottommost y coord

    // Coords

    public int x;                                   // Coord x
    public int y;                                   // Coord y

    // Acceleration

    public int ax;
    public int ay;

    // Velocity

    public int vx;
    public int vy;

    public int state;
    public int oilstate;

    // Vars

    public int slow;
    public int repair;
    public int fuel;
    public int girls;
    public int score;
    public int lives;

    // HiScores

    private Displayable sc;
    private TextBox tb;
    private Command ok;

    //
    // Constructor
    //

    public Player(CarRaid cr) {

        super();

        this.cr=cr;
 
    }

    public Player() {

        super();

    }

    //
    // Player start
    //

    public void Start() {

        y=bottom;
        // Centres the car horizontally: 15 + (79 - 15) / 2 = 47.
        x=left+(right-left)/2;
        ax=0;
        ay=0;
        vx=0;
        vy=0;
        x1=7;
        y1=0;
        x2=23;
        y2=31;
        state=0;
        oilstate=0;
        slow=0;
        // Fuel drops by one per move call, so a full tank lasts 1280 calls.
        repair=1280;
        fuel=1280;
        girls=0;
        score=0;
        lives=2;
        // Clears the sprite count and sets the next distance before entering game mode, so the
        // first game tick starts from this state.
        cr.gs.spNum=0;
        cr.gs.nextDistance();
        cr.gs.mode=cr.gs.MD_GAME;

    }

    //
    // Game over
    //

    public void commandAction(Command c,Displayable s) {

        if(c==ok) {

            String nmStr=tb.getString();

            // An empty name stores no score, but the previous screen is still restored.
            if(nmStr.length()>0) cr.rs.addScore(score,nmStr);
            Display.getDisplay(cr).setCurrent(sc);

        }

    }

    public void gameover() {

            // The name is limited to 10 characters of any kind.
            tb=new TextBox(cr.st.get("You have ")+score+cr.st.get(". Name:"), "", 10, TextField.ANY);
            ok=new Command("Ok", Command.OK, 1);
            tb.addCommand(ok);
            tb.setCommandListener(this);
            sc=Display.getDisplay(cr).getCurrent();
            Display.getDisplay(cr).setCurrent(tb);
            // The game is over, so there is none for Continue to go back to.
            cr.gs.mode=cr.gs.gameMode=cr.gs.MD_HISCORES;
            cr.gs.repaint();
            return;

    }

    //
    // Car move
    //

    public void move() {

        // When fuel hits zero, oilstate is started only once, because the inner check passes only
        // while oilstate is 0.
        if(fuel>0) fuel--;
        else {

            if(oilstate==0) {

                slow=1;
                oilstate=1;

            }
        }

        // While oilstate runs, input acceleration is dropped, so friction alone brings the car to
        // rest.
        if(oilstate>0) {

            ax=0;
            ay=0;

        }

        vx+=ax;
        vy+=ay;

        // Friction: with no acceleration on an axis, velocity moves one step toward zero per call.
        if(ax==0) {

            if(vx>0) vx--;
            else if(vx<0) vx++;

        }

        if(ay==0) {

            if(vy>0) vy--;
            else if(vy<0) vy++;

        }

        if(vx>8) vx=8;
        else if(vx<-8) vx=-8;

        if(vy>8) vy=8;
        else if(vy<-8) vy=-8;

        // Arithmetic shift halves velocity, so the car moves at most 4 per call; vx = 1 gives 0
        // but vx = -1 gives -1.
        x+=vx>>1;
        y+=vy>>1;

        if(x>right) x=right;
        else if(x<left) x=left;
        if(y>bottom) y=bottom;
        else if(y<top) y=top;

        // Any positive state climbs by 2 until it reaches 15 or more, then drops to 0; from 1 it
        // takes eight calls to reach 15.
        if(state>0) {

            if(state<15) state+=2;
            else state=0;

        }

        if(oilstate>0) {

            // Started at 1, oilstate goes 1, 3, ..., 59, 61 and is cleared on the next call.
            if(oilstate<60) oilstate+=2;
            else {

                oilstate=0;

                // If fuel remains, only the slowdown ends; with an empty tank, the car is refilled
                // and a life is spent.
                if(fuel>0) slow=0;
                else {

                    repair=1280;
                    fuel=1280;
                    state=0;
                    oilstate=0;
                    slow=0;

                    // Start sets 2 lives, so the second empty tank sets MD_GAMEOVER instead of
                    // decrementing.
                    if(lives>1) lives--;
                    else cr.gs.mode=cr.gs.MD_GAMEOVER;

                }
            }
        }
    }

}
