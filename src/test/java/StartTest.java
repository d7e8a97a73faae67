/*
 * Checks the start-up modes that the Game harness records and the car's starting place.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class StartTest {

    @Test
    public void logoThenCoverThenGame() throws Exception {

        CarRaid cr=Game.start();
        // MD_LOGO, MD_COVER, MD_GAME, each in turn
        assertEquals(" 7 0 2", Game.modes);
        assertSame(cr.gs, Game.current(GameScreen.class));
        assertEquals(47, cr.pl.x);
        assertEquals(70, cr.pl.y);
        // Painting the start screen onto a 176 by 176 image must not throw.
        cr.gs.paint(Image.createImage(176, 176).getGraphics());

    }

}
