import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

//
// Test harness: starts the MIDlet in MicroEmulator once per JVM, waits
// for the logo and cover to give way to a game, then stops the timer so
// that tests tick the game by hand.
//

public class Game {

    public static CarRaid cr;
    public static String modes="";                  // Modes seen while starting

    public static CarRaid start() throws Exception {

        // One emulator per JVM. Every test class shares this game and whatever state the tests
        // before it left.
        if(cr==null) {

            Headless.main(new String[]{"--appclassloader","system","--rms","memory","CarRaid"});
            cr=(CarRaid)MIDletBridge.getCurrentMIDlet();
            // The wait is at most 20 s and never fails by itself. A start that ends early shows up
            // in the modes StartTest checks.
            long end=System.currentTimeMillis()+20000;
            int last=-1;

            while(last!=cr.gs.MD_GAME && System.currentTimeMillis()<end) {

                // Each change of mode is noted once. A mode lasting under the 2 ms poll can go
                // unseen.
                if(cr.gs.mode!=last) modes+=" "+(last=cr.gs.mode);
                Thread.sleep(2);

            }

            // With the timer cancelled, only tick() moves the game. The pause lets a run already
            // under way finish.
            cr.gt.cancel();
            Thread.sleep(200);

        }

        return cr;

    }

    // A new game, by hand
    public static CarRaid play() throws Exception {

        start().pl.Start();
        return cr;

    }

    // Ticks of the game timer
    public static void tick(int n) {

        // These ticks run on the test thread, not the event thread.
        for(int i=0; i<n; i++) cr.gt.run();

    }

    // Runs on MicroEmulator's event thread, as keys and commands do, and waits for it
    public static void ui(Runnable r) throws Exception {

        CountDownLatch done=new CountDownLatch(1);

        Display.getDisplay(cr).callSerially(() -> { try { r.run(); } finally { done.countDown(); } });

        // Waits at most 5 s and does not report a timeout. A hang shows up later as a failed
        // assertion.
        done.await(5, TimeUnit.SECONDS);

    }

    // Keys, by game action
    public static void press(int action) throws Exception {

        ui(() -> cr.gs.keyPressed(cr.gs.getKeyCode(action)));

    }

    public static void release(int action) throws Exception {

        ui(() -> cr.gs.keyReleased(cr.gs.getKeyCode(action)));

    }

    // The command whose label starts so, as the soft-key menu shows it
    public static Command cmd(Displayable d, String label) throws Exception {

        // getCommands is not public, so it is reached by reflection.
        Method m=Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        Vector v=(Vector)m.invoke(d);

        // The first command added that matches wins.
        for(int i=0; i<v.size(); i++)
            if(((Command)v.elementAt(i)).getLabel().startsWith(label)) return (Command)v.elementAt(i);

        // When no label matches, this is null, and cmd(String) passes that null on to
        // commandAction.
        return null;

    }

    public static void cmd(String label) throws Exception {

        Command c=cmd(cr.gs, label);
        ui(() -> cr.gs.commandAction(c, cr.gs));

    }

    // A name typed in the name box, then Ok
    public static void name(String name) throws Exception {

        TextBox tb=(TextBox)current(TextBox.class);
        Command ok=cmd(tb, "Ok");
        tb.setString(name);
        // Ok is handed to cr.pl, not to the game screen.
        ui(() -> cr.pl.commandAction(ok, tb));

    }

    // The screen shown, once it is of that class (setCurrent takes effect later)
    public static Displayable current(Class c) throws Exception {

        // Waits up to 100 × 20 ms = 2 s. After that it returns whatever screen is shown, even one
        // of another class.
        for(int i=0; i<100 && !c.isInstance(Display.getDisplay(cr).getCurrent()); i++)
            Thread.sleep(20);

        return Display.getDisplay(cr).getCurrent();

    }

    // A private field of the game
    public static Object field(Object o, String name) throws Exception {

        Field f=o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);

    }

    public static Sprite[] spr() throws Exception {

        return (Sprite[])field(cr.gs, "spr");

    }

    // A new sprite of the lane, with the random numbers given, put on the car
    public static Sprite put(int lane, int... v) throws Exception {

        rnd(v);
        cr.gs.newSprite(lane);
        // newSprite puts the new sprite in the last used slot.
        Sprite s=spr()[cr.gs.spNum-1];
        s.x=cr.pl.x;
        s.y=cr.pl.y;
        return s;

    }

    // Random numbers that newSprite draws, in turn
    public static void rnd(int... v) {

        cr.gs.rnd=new Random() {

            int i;

            // Cycles through v, so rnd(0) gives 0 on every draw. Only nextInt is replaced.
            public int nextInt() { return v[i++%v.length]; }

        };

    }

}
