/*
 * Plays the shared game tick by tick, with Game.rnd and Game.put fixing what newSprite draws. It
 * checks the steering limits, lane spawning, the bike's turns, crashes, pick-ups and the empty
 * tank. Pressed keys are released before the tests that steer end, since the same MIDlet serves
 * every test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class PlayTest {

    @Test
    public void arrowsSteerWithinLimitsAndCoast() throws Exception {

        CarRaid cr=Game.play();
        Game.press(Canvas.LEFT);
        Game.press(Canvas.UP);
        assertEquals(-3, cr.pl.ax);
        assertEquals(-3, cr.pl.ay);
        // Thirty ticks hold the car against its limits, x 15 and y 0; the same run on RIGHT and
        // DOWN later ends at 79 and 70.
        Game.tick(30);
        assertEquals(15, cr.pl.x);
        assertEquals(0, cr.pl.y);
        Game.release(Canvas.LEFT);
        Game.release(Canvas.UP);
        Game.tick(10);
        assertEquals(0, cr.pl.vx);
        Game.press(Canvas.RIGHT);
        Game.press(Canvas.DOWN);
        Game.tick(2);
        Game.release(Canvas.RIGHT);
        Game.release(Canvas.DOWN);
        assertEquals(0, cr.pl.ax);
        assertEquals(0, cr.pl.ay);
        int x=cr.pl.x;
        Game.tick(10);
        // Released keys zero the acceleration, but the car coasts on for a while and then stops
        // within five more ticks.
        assertTrue(cr.pl.x>x);
        x=cr.pl.x;
        Game.tick(5);
        assertEquals(x, cr.pl.x);
        Game.press(Canvas.RIGHT);
        Game.press(Canvas.DOWN);
        Game.tick(30);
        assertEquals(79, cr.pl.x);
        assertEquals(70, cr.pl.y);
        Game.release(Canvas.RIGHT);
        Game.release(Canvas.DOWN);

    }

    @Test
    public void lanesSpawnAndSpritesLeaveBelow() throws Exception {

        CarRaid cr=Game.play();
        // Every random draw is 0. Lanes given distance 4 spawn on this tick and those at 9999 do
        // not, so three sprites appear, in lanes 0, 1 and 4.
        Game.rnd(0);
        cr.gs.distance=new int[]{4, 4, 9999, 9999, 4};
        Game.tick(1);
        Sprite[] s=Game.spr();
        assertEquals(3, cr.gs.spNum);
        assertEquals(Sprite.TP_BUS, s[0].type);
        assertEquals(1, s[0].x);
        assertEquals(Sprite.TP_CAR, s[1].type);
        assertEquals(15, s[1].x);
        assertEquals(Sprite.TP_GIRL, s[2].type);
        assertEquals(109, s[2].x);
        int bus=s[0].y, car=s[1].y;
        cr.gs.distance=new int[]{9999, 9999, 9999, 9999, 9999};
        Game.tick(1);
        // The bus moves down 4 per tick and the car 2, and after 90 more ticks every sprite has
        // left below.
        assertEquals(bus+4, s[0].y);
        assertEquals(car+2, s[1].y);
        Game.tick(90);
        assertEquals(0, cr.gs.spNum);

    }

    @Test
    public void bikeTurnsAtLimitAndBeforeCar() throws Exception {

        CarRaid cr=Game.play();
        // A car in lane 2, then a bike going left in lane 3
        Game.rnd(0, 0, 110, 0, 0);
        cr.gs.distance=new int[]{9999, 9999, 4, 4, 9999};
        Game.tick(1);
        Sprite car=Game.spr()[0], bike=Game.spr()[1];
        assertEquals(Sprite.TP_BIKE, bike.type);
        assertEquals(Sprite.TP_CAR, car.type);
        int turns=0, vx=bike.vx;

        for(int i=0; i<20; i++) {

            Game.tick(1);
            // On each tick the bike keeps x at 79 or less and its box right of the car's box; at
            // least two changes of vx show that it turned.
            assertTrue(bike.x<=79 && bike.x+bike.x1>car.x+car.x2);
            if(bike.vx!=vx) turns++;
            vx=bike.vx;

        }

        assertTrue(turns>=2);

    }

    @Test
    public void crashesCostRepairThenLives() throws Exception {

        CarRaid cr=Game.play();
        PrintStream out=System.out;
        ByteArrayOutputStream buf=new ByteArrayOutputStream();
        // Output is captured to read the lines that the sound clip and the vibrator print; the
        // finally block restores it and both flags.
        System.setOut(new PrintStream(buf, true));

        try {

            Game.put(1, 0);
            cr.gs.draw();
            assertEquals(1280-256, cr.pl.repair);
            assertEquals(0, cr.gs.spNum);
            assertTrue(buf.toString().contains("sound: /bang.mmf"));
            assertTrue(buf.toString().contains("vibration"));
            buf.reset();
            cr.gs.sound=false;
            cr.gs.vibration=false;
            cr.pl.repair=0;
            // With repair at 0, a crash costs a life instead and refills repair to 1280, and with
            // sound and vibration off nothing is printed.
            Game.put(1, 110, 110);
            cr.gs.draw();
            assertEquals("", buf.toString());
            assertEquals(1, cr.pl.lives);
            assertEquals(1280, cr.pl.repair);
            cr.pl.repair=0;
            Game.put(1, 0);
            cr.gs.draw();
            assertEquals(cr.gs.MD_GAMEOVER, cr.gs.mode);

        } finally {

            System.setOut(out);
            cr.gs.sound=true;
            cr.gs.vibration=true;

        }
    }

    @Test
    public void stainCanRollGirlsAndBusStop() throws Exception {

        CarRaid cr=Game.play();
        Game.put(1, 150);
        cr.gs.draw();
        cr.gs.spNum=0;
        // While slow is set, five ticks of RIGHT leave x at 47, and 30 ticks later slow has
        // cleared.
        assertEquals(1, cr.pl.slow);
        Game.press(Canvas.RIGHT);
        Game.tick(5);
        assertEquals(47, cr.pl.x);
        Game.tick(30);
        assertEquals(0, cr.pl.slow);
        Game.press(Canvas.RIGHT);
        Game.tick(1);
        Game.release(Canvas.RIGHT);
        assertTrue(cr.pl.x>47);

        cr.pl.fuel=100;
        cr.pl.repair=0;
        Game.put(1, 200, 0);
        cr.gs.draw();
        Game.put(1, 200, 200);
        cr.gs.draw();
        // After the two sprites drawn with 200,0 and 200,200, fuel and repair are back at 1280 and
        // both sprites are gone.
        assertEquals(1280, cr.pl.fuel);
        assertEquals(1280, cr.pl.repair);
        assertEquals(0, cr.gs.spNum);

        cr.pl.girls=3;
        Game.put(4);
        cr.gs.draw();
        assertEquals(4, cr.pl.girls);
        Game.put(4);
        cr.gs.draw();
        assertEquals(4, cr.pl.girls);
        // At 4 girls, a lane-4 sprite is neither counted nor removed.
        assertEquals(1, cr.gs.spNum);
        cr.gs.spNum=0;
        Game.put(0);
        cr.gs.draw();
        assertEquals(4, cr.pl.score);
        assertEquals(0, cr.pl.girls);

    }

    @Test
    public void emptyTankCoastsAndCostsLivesToGameOver() throws Exception {

        CarRaid cr=Game.play();
        cr.pl.fuel=1;
        Game.tick(2);
        assertEquals(0, cr.pl.fuel);
        // An empty tank sets slow and blocks acceleration. After 30 ticks a life is gone, fuel is
        // refilled past 1200 and play goes on, and an empty tank on the last life ends the game
        // within 33 ticks.
        assertEquals(1, cr.pl.slow);
        Game.press(Canvas.RIGHT);
        Game.tick(1);
        assertEquals(0, cr.pl.ax);
        Game.release(Canvas.RIGHT);
        Game.tick(30);
        assertEquals(1, cr.pl.lives);
        assertTrue(cr.pl.fuel>1200);
        assertEquals(cr.gs.MD_GAME, cr.gs.mode);
        cr.pl.fuel=1;
        Game.tick(33);
        assertEquals(cr.gs.MD_GAMEOVER, cr.gs.mode);

    }

}
