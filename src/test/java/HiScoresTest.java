/*
 * Checks that a game over asks for a name and lists it first, that an empty name stores nothing,
 * and that printScores ranks stored scores best first.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class HiScoresTest {

    // Game over on the last drop of fuel, the name box 2 s later, then Ok with the name
    static void enter(CarRaid cr, int score, String name) throws Exception {

        cr.pl.score=score;
        cr.pl.lives=1;
        cr.pl.fuel=1;

        while(cr.gs.mode==cr.gs.MD_GAME) Game.tick(1);

        // The two sleeps add up to 2.1 s, so the first tick sees MD_GAMEOVER and the tick after
        // 600 ms more brings up the name box.
        Thread.sleep(1500);
        Game.tick(1);
        assertEquals(cr.gs.MD_GAMEOVER, cr.gs.mode);
        Thread.sleep(600);
        Game.tick(1);
        Game.name(name);

    }

    @Test
    public void gameOverAsksNameAndListsIt() throws Exception {

        CarRaid cr=Game.play();
        enter(cr, 20000, "ACE");
        assertSame(cr.gs, Game.current(GameScreen.class));
        assertEquals(cr.gs.MD_HISCORES, cr.gs.mode);
        cr.gs.paint(Image.createImage(176, 176).getGraphics());
        assertEquals("ACE", ((String[])Game.field(cr.gs, "winners"))[0]);
        assertEquals("20000", ((String[])Game.field(cr.gs, "scores"))[0]);

    }

    @Test
    public void emptyNameStoredNotAndBestFirst() throws Exception {

        CarRaid cr=Game.play();
        String[] n=new String[20], s=new String[20], s2=new String[20];
        cr.rs.printScores(n, s);
        // The table is the same before and after, so no record was added for the empty name.
        enter(cr, 7, "");
        cr.rs.printScores(n, s2);
        assertArrayEquals(s, s2);

        // i*10%13 gives 10,7,4,1,11,8,5,2,12,9,6,3 for i=1..12, so the scores are 10001..10012
        // with no repeats and P9 holds the best, 10012.
        for(int i=1; i<=12; i++) cr.rs.addScore(10000+i*10%13, "P"+i);

        String[] top=new String[10], val=new String[10];
        cr.rs.printScores(top, val);
        assertEquals("P9", top[0]);

        for(int i=0; i<10; i++) assertEquals(String.valueOf(10012-i), val[i]);

        // Row 19 stays blank while the store holds fewer than 20 records.
        cr.rs.printScores(n, s);
        assertEquals("", n[19]);
        assertEquals("", s[19]);

    }

}
