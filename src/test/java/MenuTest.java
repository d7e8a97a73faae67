/*
 * Exercises the pause menu, the Continue command and the language switch on the shared game, and
 * checks where the game-over text is painted. pause and pick drive the MIDlet the way the emulator
 * and the arrow keys would.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class MenuTest {

    // A pause and a resume, as when the window is minimised and restored
    static CarRaid pause() throws Exception {

        CarRaid cr=Game.cr;
        MIDletAccess ma=MIDletBridge.getMIDletAccess(cr);
        // Five ticks run while paused, and the fuel checks that follow show they did not advance
        // the game.
        ma.pauseApp();
        Game.tick(5);
        ma.startApp();
        assertSame(cr.gs, Game.current(GameScreen.class));
        return cr;

    }

    // The menu's item, by the arrow keys, then select
    static void pick(int item) throws Exception {

        // Seven UP presses come first, so the DOWN presses count from item 0 whatever was selected
        // before.
        for(int i=0; i<7; i++) Game.press(Canvas.UP);
        for(int i=0; i<item; i++) Game.press(Canvas.DOWN);
        Game.press(Canvas.FIRE);

    }

    @Test
    public void pauseShowsMenuAndContinueResumesGame() throws Exception {

        CarRaid cr=Game.play();
        Game.tick(10);
        cr.pl.score=3;
        int fuel=cr.pl.fuel;
        pause();
        assertEquals(cr.gs.MD_MENU, cr.gs.mode);
        assertEquals(fuel, cr.pl.fuel);
        cr.gs.paint(Image.createImage(176, 176).getGraphics());
        // Item 0 continues: the game is back in MD_GAME with fuel and score as they were before
        // the pause.
        pick(0);
        assertEquals(cr.gs.MD_GAME, cr.gs.mode);
        assertEquals(fuel, cr.pl.fuel);
        assertEquals(3, cr.pl.score);

    }

    @Test
    public void languageSwitchAndRussianLocale() throws Exception {

        CarRaid cr=Game.play();
        pause();
        // Item 3 switches the locale, to ru here and back to en at the second pick.
        pick(3);
        assertEquals("ru", cr.st.locale);
        String[] menu=(String[])Game.field(cr.gs, "menu");

        // Item 3 names the other language itself
        for(int i=0; i<menu.length; i++)
            if(i!=3) assertFalse(cr.st.get(menu[i]).equals(menu[i]) || cr.st.get(menu[i]).equals("###"));

        assertEquals("ИГРА ОКОНЧЕНА", cr.st.get("GAME OVER"));
        assertEquals("Вы набрали ", cr.st.get("You have "));
        assertNull(Game.cmd(cr.gs, "Continue"));
        assertNull(Game.cmd(cr.gs, "###"));
        assertNotNull(Game.cmd(cr.gs, "Звук вкл"));
        pick(3);
        assertEquals("en", cr.st.locale);
        assertNotNull(Game.cmd(cr.gs, "Continue"));
        assertNull(Game.cmd(cr.gs, "Продолжить"));

        // A fresh Strings takes its locale from microedition.locale, and the property stays set
        // for the rest of the JVM.
        System.setProperty("microedition.locale", "ru-RU");
        assertEquals("Выход", new Strings().get("Exit"));

    }

    @Test
    public void continueCommandKeepsOrBringsBackGame() throws Exception {

        CarRaid cr=Game.play();
        Game.tick(3);
        int fuel=cr.pl.fuel;
        Game.cmd("Continue");
        assertEquals(fuel, cr.pl.fuel);
        Game.cmd("Hi-Scores");
        Game.cmd("Continue");
        assertEquals(cr.gs.MD_GAME, cr.gs.mode);
        assertEquals(fuel, cr.pl.fuel);

        // Help from the pause menu keeps the paused game
        pause();
        Game.cmd("Help");
        Game.press(Canvas.FIRE);
        Game.cmd("Continue");
        assertEquals(cr.gs.MD_GAME, cr.gs.mode);
        assertEquals(fuel, cr.pl.fuel);

        // After a game over, from the hi-score table, a new game
        cr.pl.lives=1;
        cr.pl.fuel=1;
        while(cr.gs.mode==cr.gs.MD_GAME) Game.tick(1);
        Game.cmd("Continue");
        assertEquals(cr.gs.MD_GAMEOVER, cr.gs.mode);
        // gameover is called directly so the name box can be answered without waiting on ticks; an
        // empty name, then Continue, starts a new game with 2 lives.
        cr.pl.gameover();
        Game.name("");
        Game.current(GameScreen.class);
        Game.cmd("Continue");
        assertEquals(cr.gs.MD_GAME, cr.gs.mode);
        assertEquals(2, cr.pl.lives);

    }

    @Test
    public void gameOverCentredOnRoad() throws Exception {

        CarRaid cr=Game.play();
        // The mode is set directly, so only the painting of the game-over text is checked.
        cr.gs.mode=cr.gs.MD_GAMEOVER;
        Image im=Image.createImage(176, 176);
        cr.gs.paint(im.getGraphics());
        int[] rgb=new int[176*176];
        im.getRGB(rgb, 0, 176, 0, 0, 176, 176);
        int x1=176, x2=0, y2=0;

        // Builds the bounding box of the pixels of colour 0xFFDD05, with alpha masked off: x1 and
        // x2 are the left and right edges, and y2 is the lowest row.
        for(int i=0; i<rgb.length; i++)
            if((rgb[i]&0xFFFFFF)==0xFFDD05) {

                x1=Math.min(x1, i%176);
                x2=Math.max(x2, i%176);
                y2=Math.max(y2, i/176);

            }

        // The box's centre must lie within 1 pixel of left+64, e.g. x1=40 and x2=130 with left=21
        // give 170 against 170. Its bottom row must fall in top+51 to top+64.
        assertTrue(Math.abs(x1+x2-2*(cr.gs.left+64))<=2);
        assertTrue(y2<=cr.gs.top+64 && y2>cr.gs.top+50);

    }

}
