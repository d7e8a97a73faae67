/*
 * Drives the game from a Timer tick every 100 ms, and each tick dispatches on cr.gs.mode. In game
 * mode it moves, draws and repaints the screen on every tick. On the cover and game-over screens
 * it waits until 2000 ms have passed since oldtime, then calls Player.Start or Player.gameover. In
 * logo mode it scrolls the logo up 2 pixels per tick, pauses 2000 ms and then switches to the
 * cover.
 */
import java.util.Timer;
import java.util.TimerTask;

/**
 * GameTask.java: Timer event handler for animations
 */

public class GameTask extends TimerTask {

    //
    // Parent
    //

    public CarRaid cr;

    //
    // Members
    //

    // Timer

    public Timer ti;

    /**
     * Milliseconds since oldtime, measured at the start of each tick; oldtime only moves in game
     * mode and at the end of the logo, so on the cover it keeps growing until it reaches 2000.
     */
    public int dtime;

    /**
     * logotime is refreshed on every scroll step, so the 2000 ms logo pause counts from the last
     * step.
     */
    private long oldtime, newtime, logotime;

    private boolean process;

    //
    // Constructor
    //

    public GameTask(CarRaid cr) {

        super();

        this.cr=cr;

        ti=new Timer();
        process=false;
        oldtime=System.currentTimeMillis();
        // scheduleAtFixedRate runs late ticks back to back to catch up, so the process flag stops
        // a tick from starting while another is still running.
        ti.scheduleAtFixedRate(this, 100, 100);

    }

    /**
     * This constructor sets no parent and schedules no timer.
     */
    public GameTask() {

        super();

    }

    //
    // Timer action entry point
    //

    public void run() {

        if(!process) {

            process=true;

            newtime=System.currentTimeMillis();
            dtime=(int)(newtime-oldtime);

            //
            // Switch game modes and calculate its time
            //

            if(cr.gs.mode==cr.gs.MD_GAME) {

                cr.gs.move();
                cr.gs.draw();
                cr.gs.repaint();
                cr.gs.serviceRepaints();

                // Advanced each game tick, so dtime stays close to the 100 ms period.
                oldtime=newtime;


            } else if(cr.gs.mode==cr.gs.MD_COVER) {

                if(dtime>=2000) cr.pl.Start();

            } else if(cr.gs.mode==cr.gs.MD_GAMEOVER) {

                if(dtime>=2000) cr.pl.gameover();

            } else if(cr.gs.mode==cr.gs.MD_LOGO) {

                if(cr.gs.logoy>0) {

                    cr.gs.logoy-=2;
                    logotime=newtime;
                    cr.gs.drawlogo(cr.gs.logoy);
                    cr.gs.repaint();
                    cr.gs.serviceRepaints();

                } else if(newtime-logotime>=2000) {

                    // Resetting oldtime here makes the cover's 2000 ms wait start at this switch
                    // rather than at construction.
                    oldtime=newtime;
                    cr.gs.mode=cr.gs.MD_COVER;
                    cr.gs.repaint();

                }
            }

            process=false;
        }
    }

}
