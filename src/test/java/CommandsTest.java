/*
 * Runs each soft-key command on the shared game through the Game harness and checks the mode or
 * flag it leaves behind.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class CommandsTest {

    @Test
    public void softKeyCommands() throws Exception {

        CarRaid cr=Game.play();
        // Fuel is lowered first so that New Game's reset to 1280 shows.
        cr.pl.fuel=5;
        Game.cmd("New Game");
        assertEquals(1280, cr.pl.fuel);
        assertEquals(cr.gs.MD_GAME, cr.gs.mode);

        Game.cmd("Hi-Scores");
        assertEquals(cr.gs.MD_HISCORES, cr.gs.mode);
        Game.press(Canvas.FIRE);
        assertEquals(cr.gs.MD_LOGO, cr.gs.mode);

        // Labels are matched by prefix; the command labelled Sound on leaves sound false, and
        // Sound off makes it true.
        Game.cmd("Sound on");
        assertFalse(cr.gs.sound);
        Game.cmd("Sound off");
        assertTrue(cr.gs.sound);
        Game.cmd("Vibration on");
        assertFalse(cr.gs.vibration);
        assertNotNull(Game.cmd(cr.gs, "Vibration off"));

        // From a running game, FIRE on the help screen returns to MD_GAME, while from the hi-score
        // table it returns to MD_LOGO.
        cr.pl.Start();
        Game.cmd("Help");
        assertEquals(cr.gs.MD_HELP, cr.gs.mode);
        Game.press(Canvas.FIRE);
        assertEquals(cr.gs.MD_GAME, cr.gs.mode);

        Game.cmd("About");
        assertEquals(cr.gs.MD_LOGO, cr.gs.mode);

        Game.cmd("Exit");
        assertNotSame(cr, MIDletBridge.getCurrentMIDlet());

    }

}
