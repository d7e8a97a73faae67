/*
 * Runs a small top-down driving game on one canvas. It loads images and sounds, keeps a pool of
 * road sprites spawned lane by lane, and checks those sprites against the player in cr.pl. Each
 * frame is drawn into a 128-pixel offscreen buffer that paint centres on the display. move
 * advances the road, spawns and moves sprites, then moves the player. draw renders into scrbuf and
 * also applies every collision effect, so collisions are handled only when draw runs. The field
 * mode picks what paint shows, keys and commands switch it, and gameMode records the mode to
 * return to.
 */
import com.samsung.util.AudioClip;
import com.samsung.util.Vibration;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends Canvas implements CommandListener {
private AudioClip bang, bonus, girl;
public CarRaid cr;
public Image road, board, cover, logo, help;
/**
 * Shows the logo screen, with logoy at half the buffer height (64 once the main constructor has
 * forced scrH to 128); paint then blits whatever drawlogo last put into scrbuf.
 */
public void startLogo() {logoy=scrH>>1;mode=MD_LOGO;}
public boolean sound, vibration;
public Random rnd;
/**
 * roadvy is the scroll step in pixels per move, maxDist serves as a bit mask and minDist as an
 * offset, so every lane spawn distance falls in 256..511; spMax is the sprite pool size.
 */
public static final int roadvy = 4, minDist = 256, maxDist = 255,raw=32, spMax=10;
 /**
  * Entry 3 is never looked up through cr.st: paint puts a label for the other language in its
  * place, and FIRE on it switches the locale.
  */
 private static final String 
 menu[] ={"CONTINUE","NEW GAME","HI-SCORES",
 "\u0420\u0423\u0421\u0421\u041a\u0418\u0419","HELP","ABOUT","EXIT"};

public int roady = 0;
public int scrW, scrH, left, top, logoy;
/**
 * draw uses indexes 0 to 2 for steering with ax below, at or above zero, and 3 or 4 after a crash
 * via 3+(state>>3), so state 1..7 gives 3 and 8..15 gives 4.
 */
public Image[] car = new Image[5];

/**
 * Only spr[0..spNum-1] are live; the other slots hold idle Sprite objects that newSprite fills in
 * again.
 */
private  Sprite[] spr = new Sprite[spMax];
public int spNum;
/**
 * Per-lane countdown, indexes 0 to 4 matching newSprite's pos, cut by the scroll step on each
 * move; at zero or below that lane spawns a sprite.
 */
public int[] distance;
private Image img[], number[];
public Image scrbuf;
public Graphics scrgrap;
private Font fn;

public String test;
/**
 * Allocates the arrays only and leaves cr, images, scrbuf, sprites and rnd unset, so drawing,
 * spawning and input handling need the other constructor.
 */
public GameScreen() {
	img=new Image[9];
	number=new Image[4];
	distance=new int[5];
	winners=new String[10];
	scores=new String[10];
}
public GameScreen(CarRaid r) {
	img=new Image[9];
	number=new Image[4];
	distance=new int[5];
	winners=new String[10];
	scores=new String[10];

	this.cr=r;
	// One failed load ends the whole try block, so every image after it also stays unloaded.
	try {
		road=Image.createImage("/images/road.png");
		board=Image.createImage("/images/board.png");
		cover=Image.createImage("/images/cover.png");
		logo=Image.createImage("/images/logo.png");
		help=Image.createImage("/images/help.png");
	    
	    car[0]=Image.createImage("/images/carl.png");
		car[1]=Image.createImage("/images/car.png");
		car[2]=Image.createImage("/images/carr.png");
		
                car[3]=Image.createImage("/images/car1.png");
		car[4]=Image.createImage("/images/car2.png");
		  img[0]=Image.createImage("/images/yellowcar.png");
		  img[1]=Image.createImage("/images/greencar.png");
		  img[2]=Image.createImage("/images/bluecar.png");
		  img[3]=Image.createImage("/images/bike.png");
		  img[4]=Image.createImage("/images/stain.png");
		  img[5]=Image.createImage("/images/roll.png");
		  img[6]=Image.createImage("/images/can.png");
		  img[7]=Image.createImage("/images/girl.png");
		  img[8]=Image.createImage("/images/bus.png");
                  number[0]=Image.createImage("/images/1.png");
                  number[1]=Image.createImage("/images/2.png");
                  number[2]=Image.createImage("/images/3.png");
                  number[3]=Image.createImage("/images/4.png");

	} catch (Exception ex) {}
	
	// The field is at most 128 wide and always 128 tall; since the shift binds looser than the
	// minus, a 176-pixel-wide screen gives left=(176-128)>>1=24.
	scrW = getWidth(); scrH=getHeight();
	if(scrW>128) scrW=128;
        scrH=128;
	left=getWidth()-scrW>>1;
	top=getHeight()-scrH>>1;
	if(top<0) top<<=1;
	scrbuf=Image.createImage(scrW,scrH);
	
	  scrgrap=scrbuf.getGraphics();
	  // Makes the first paint clear the whole canvas, including any border outside the 128-pixel
	  // field.
	  clean=false;
	  for(int i=0; i<spMax; i++)
		  spr[i]=new Sprite(cr);
	 spNum=0;
          // rnd must exist before nextDistance uses it, and sound and vibration must be set before
          // setMenu builds their on/off labels.
          rnd=new Random(System.currentTimeMillis());
          nextDistance();
          selected=0;
         fn=Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_SMALL);
         
         bang=new AudioClip(1,"/bang.mmf");
         bonus=new AudioClip(1,"/bonus.mmf");
         girl=new AudioClip(1,"/girl.mmf");
         sound=true;
         vibration=true;
         setMenu();
}

/**
 * Each lane gets a random value masked to 0..255 and shifted by 256; a masked 100 gives 356 pixels
 * of scrolling before that lane spawns.
 */
public void nextDistance() {
    distance[0]=(rnd.nextInt()&maxDist)+minDist;
    distance[1]=(rnd.nextInt()&maxDist)+minDist;
    distance[2]=(rnd.nextInt()&maxDist)+minDist;
    distance[3]=(rnd.nextInt()&maxDist)+minDist;
    distance[4]=(rnd.nextInt()&maxDist)+minDist;
}
// Lane 0 spawns the bus stop, lane 4 a girl, lanes 1-3 random traffic or items.
public int newSprite(int pos) {
   // With all spMax slots live nothing is spawned and -1 is returned; otherwise the result is the
   // new sprite's vy, which is 2 for cars, 1 for bikes and 0 for the rest.
   if(spNum<spMax) {
	  if(pos==0) {  
		 spr[spNum].type=Sprite.TP_BUS;
		 spr[spNum].img=8;
		 // The bus stop sits at the left edge and starts at -spH, just above the buffer, so it
		 // scrolls in from the top.
		 spr[spNum].x=1;
		 spr[spNum].y=-Sprite.spH;
		 spr[spNum].vx=0;
		 spr[spNum].vy=0;
		 spr[spNum].x1=0;
		 spr[spNum].x2=22;
		 spr[spNum].y1=0;
		 spr[spNum].y2=31;
	  } else if(pos==4){
		  spr[spNum].type=Sprite.TP_GIRL;
		  spr[spNum].img=7;
		  // The girl stands on the right edge, and her hit box reaches 8 pixels left of her x.
		  spr[spNum].x=109;
		  spr[spNum].y=-Sprite.spH;
		  spr[spNum].vx=0;
		  spr[spNum].vy=0;
		  spr[spNum].x1=-8;
		  spr[spNum].x2=22;
		  spr[spNum].y1=12;
		  spr[spNum].y2=31;
	 } else {
	  // Multiplication binds before the shift, so (7*r)>>8 with r in 0..255 gives 0..6; r=200
	  // gives 1400>>8=5.
	  spr[spNum].img=7*(rnd.nextInt()&255)>>8;
	  if(spr[spNum].img==3) {
		  spr[spNum].type=Sprite.TP_BIKE;
		  spr[spNum].vy=1;
		  // (r&2) is 0 or 2, so vx becomes -2 or 2 and the bike drifts left or right.
		  spr[spNum].vx=2*((rnd.nextInt()&2)-1);
		  spr[spNum].x1=9;
		  spr[spNum].x2=21;
		  spr[spNum].y1=2;
		  spr[spNum].y2=29;
	  } else if(spr[spNum].img==4||spr[spNum].img==6) {
		  spr[spNum].vx=0; spr[spNum].vy=0;
		  spr[spNum].type=Sprite.TP_STAIN;
		  spr[spNum].x1=4; spr[spNum].x2=28; 
		  spr[spNum].y1=4; spr[spNum].y2=29;
		  spr[spNum].img=4;
	  }
	  else if(spr[spNum].img==5) {
		  // About half of the rolls for image 5 keep it as a repair roll; the other half switch to
		  // the fuel can, image 6.
		  if((rnd.nextInt()&255)>127) {
			  spr[spNum].vx=0; spr[spNum].vy=0;
			  spr[spNum].type=Sprite.TP_ROLL;
			  spr[spNum].x1=12; spr[spNum].x2=22;
			  spr[spNum].y1=11; spr[spNum].y2=21;
		  } else {
			  spr[spNum].vx=0; spr[spNum].vy=0;
			  spr[spNum].type=Sprite.TP_CAN;
			  spr[spNum].x1=12; spr[spNum].x2=22; 
			  spr[spNum].y1=8; spr[spNum].y2=19;
			  spr[spNum].img=6;

		  }
	  }
	  else {
		  // Rolls 0 to 2 are cars in the colour of img[0..2], all scrolling at vy 2.
		  spr[spNum].vx=0;
		  spr[spNum].vy=2;
		  spr[spNum].type=Sprite.TP_CAR;
		  spr[spNum].x1=7;
		  spr[spNum].x2=23;
		  spr[spNum].y1=0;
		  spr[spNum].y2=31;
	  }
	  // Middle lanes 1, 2 and 3 sit at x 15, 47 and 79, 32 pixels apart.
	  spr[spNum].x=15+32*(pos-1);
	  spr[spNum].y=-Sprite.spH;
	  }
	 // A new sprite starts with swap cleared, so a bike is checked for reversal on its first move.
	 spr[spNum].swap=false;
	 spNum++;
	 return spr[spNum-1].vy;
   }
 return -1;
}

/**
 * Removes a live sprite by swapping its slot with the last live one, so order is not kept and the
 * freed object sits just past spNum for reuse; pos is not range-checked.
 */
public void deleteSprite(int pos) {
 if(spNum>0) {
	 spNum--;
	 Sprite tmp=spr[pos];
	 spr[pos]=spr[spNum];
	 spr[spNum]=tmp;
 }
}

// Fixed-point (x1024) tables for the gauge needles.
static private final int cos[]={887,989,1024,989,887,724,512,265,0,-265,-512,-724,-887};
/**
 * Entry k is the angle (k-2)*15 degrees, so both tables run from -30 to 150 degrees.
 */
static private final int sin[]={-512,-265,0,265,512,724,887,989,1024,989,887,724,512};
/**
 * MD_GAME stored in gameMode marks a paused game that CONTINUE resumes rather than restarting.
 */
public static int MD_MENU=1,MD_GAME=2,MD_HELP=3,MD_ABOUT=4
  ,MD_GAMEOVER=5,MD_HISCORES=6,MD_LOGO=7,MD_COVER=0;
public int gameMode,mode,selected;
/**
 * False makes the next paint fill the whole canvas black before drawing.
 */
private boolean clean;

/**
 * Packs RGB 255, 221, 5 as 0xFFDD05, the colour for unselected menu entries and score text.
 */
private static final int clMenu=255*256*256+221*256+5;

private String winners[], scores[];
private Command cmdContinue, cmdNew,cmdHiScores,
cmdAbout,cmdHelp,cmdSound,cmdVibra,cmdExit;
  
/**
 * Menu, help, cover and high-score screens draw straight to g; logo, game and game-over screens
 * blit scrbuf, which drawlogo or draw filled.
 */
public void paint(Graphics g) {

 if(!clean) {g.setColor(0); g.fillRect(0, 0, getWidth(), getHeight()); clean=true;}
 if(mode!=MD_GAME && mode!=MD_GAMEOVER) {
	  if(mode==MD_LOGO) { g.drawImage(scrbuf,left,top,Graphics.TOP|Graphics.LEFT); 
	                 }
	  else if(mode==MD_COVER) {  g.drawImage(cover,left,top,Graphics.TOP|Graphics.LEFT); }
	  else if(mode==MD_HELP) {
		  g.drawImage(road,left,top,Graphics.TOP|Graphics.LEFT);
		  g.drawImage(board,left,top+scrH,Graphics.BOTTOM|Graphics.LEFT);
		  g.drawImage(help,left,top+scrH,Graphics.BOTTOM|Graphics.LEFT);
		  
	  }
	  else if(mode==MD_MENU) {
	    g.drawImage(cover,left,top,Graphics.TOP|Graphics.LEFT);
            // Starts three rows (7>>1) above centre; with an 11-pixel font, dy is 13 and y is
            // top+64-39=top+25.
            String m; int y=top+(scrH>>1)-(menu.length>>1)*(fn.getHeight()+2),
            dy=fn.getHeight()+2, cl;
	for(int i=0; i<menu.length; i++) {
          if(i==3) {
            // The label names the language the toggle would switch to, not the current one.
            if(cr.st.locale=="ru")
              m="ENGLISH";
            else
              m="\u0420\u0423\u0421\u0421\u041a\u0418\u0419";
          }
          else
            m=cr.st.get(menu[i]);
          if(i==selected)
            cl=0xFFFFFF;
          else
            cl=clMenu;
          drawString(g,m,left+(scrW>>1),y+dy*i,Graphics.TOP|Graphics.HCENTER,cl);
        }
	  }
	   else if(mode==MD_HISCORES) {
	    // A negative top is clamped to 0 so the title and list stay on the canvas.
	    int y=top;
            if(y<0) y=0;
	    // Refills winners and scores from the record store on every paint of this screen.
	    cr.rs.printScores(winners,scores);
	    g.drawImage(cover,left,top,Graphics.TOP|Graphics.LEFT);
	    drawString(g,
            cr.st.get("HI-SCORES"),left+(scrW>>1),y+4,Graphics.TOP|Graphics.HCENTER,clMenu);
	    for(int i=0; i<winners.length; i++) {
	        drawString(g,winners[i],left+8,y+4+(i+1)*fn.getHeight(),
                Graphics.TOP|Graphics.LEFT, clMenu);
            drawString(g,scores[i],left+scrW-8,y+4+(i+1)*fn.getHeight(),
                Graphics.TOP|Graphics.RIGHT, clMenu);
	    }
	  }
	 return;
 }

	// Game and game-over frames are whatever draw last rendered; the game-over text goes on top,
	// centred.
	g.drawImage(scrbuf,left,top,Graphics.TOP|Graphics.LEFT);
	if(mode==MD_GAMEOVER)
            drawString(g,cr.st.get("GAME OVER"),left+(scrW>>1),top+(scrH>>1),
            Graphics.BOTTOM|Graphics.HCENTER,clMenu);
 }
// Draws the text with a one-pixel black outline.
public void drawString(Graphics g,String str,int x, int y, int align, int color) {
	     g.setFont(fn);
	     g.setColor(0);
	     g.drawString(str,x+1,y,align);
	     g.drawString(str,x-1,y,align);
	     g.drawString(str,x,y-1,align);
	     g.drawString(str,x,y+1,align);
	     g.setColor(color);
	     g.drawString(str,x,y,align);    
	 }
/**
 * Boxes are sprite position plus hit-box offsets with inclusive edges, so touching counts; player
 * x 10..20 against sprite x 20..30 overlaps on x.
 */
public boolean collision(int i) {
int px1=cr.pl.x+cr.pl.x1;
int py1=cr.pl.y+cr.pl.y1;
int px2=cr.pl.x+cr.pl.x2;
int py2=cr.pl.y+cr.pl.y2;
int sx1=spr[i].x+spr[i].x1;
int sy1=spr[i].y+spr[i].y1;
int sx2=spr[i].x+spr[i].x2;
int sy2=spr[i].y+spr[i].y2;
if( ((px1>=sx1 && px1<=sx2) || (px2>=sx1 && px2<=sx2) || (px1<sx1 && px2>sx2))
&&
 ((py1>=sy1 && py1<=sy2) || (py2>=sy1 && py2<=sy2) || (py1<sy1 && py2>sy2))
  ) 
return true;
return false;
}
// Checks whether sprite o, shifted ahead by its horizontal speed, would hit another car or bike.
public boolean bikeCol(int o) {
int i;
int px1,py1,px2,py2;
for(i=0; i<spNum; i++) {
 if(o!=i && (spr[i].type==Sprite.TP_CAR || spr[i].type==Sprite.TP_BIKE)) {
 px1=spr[i].x+spr[i].x1; py1=spr[i].y+spr[i].y1;
 px2=spr[i].x+spr[i].x2; py2=spr[i].y+spr[i].y2;
 // 5*vx looks 10 pixels ahead for a bike moving at 2 or -2; only the x span is shifted, the y span
 // is left as is.
 int sx1=spr[o].x+spr[o].x1+5*spr[o].vx; int sy1=spr[o].y+spr[o].y1;
 int sx2=spr[o].x+spr[o].x2+5*spr[o].vx; int sy2=spr[o].y+spr[o].y2;
 if( ((px1>=sx1 && px1<=sx2) || (px2>=sx1 && px2<=sx2) || (px1<sx1 && px2>sx2))
 &&
  ((py1>=sy1 && py1<=sy2) || (py2>=sy1 && py2<=sy2) || (py1<sy1 && py2>sy2))
  ) 
 return true;}
}
return false;
}
public void draw() {
 int i;
 // roady stays in 0..scrH-1, and the second copy one screen higher fills the gap above it, so the
 // road wraps without a seam.
 scrgrap.drawImage(road,0,roady,Graphics.TOP|Graphics.LEFT);
 scrgrap.drawImage(road,0,roady-scrH,Graphics.TOP|Graphics.LEFT);
 // Static items and stops (TP_STAIN and up) are drawn first so cars and bikes appear on top of them.
 for(i=0; i<spNum; i++)
  if(spr[i].type>=Sprite.TP_STAIN) {
	 scrgrap.drawImage(img[spr[i].img],spr[i].x,spr[i].y,Graphics.TOP|Graphics.LEFT);

	 // Item contacts are tested every frame while the boxes overlap, so any effect not guarded by
	 // state repeats on each frame.
	 if(collision(i)) {
		 if(spr[i].type==Sprite.TP_STAIN) {
			 // Only a first oil contact counts; slow 1 halves the scroll step in move from 4 to 2.
			 if(cr.pl.oilstate==0) {cr.pl.oilstate=1; cr.pl.slow=1;}}
		 else if(spr[i].type==Sprite.TP_BUS) {
			 if(cr.pl.girls>0) {
				// The bus stays in play, so after girls drops to 0 any further contact does
				// nothing.
				if(sound) {bonus.stop(); bonus.play(1,3);}
				cr.pl.score+=cr.pl.girls;
				cr.pl.girls=0;  
			 }
		 	}  
		 else if(spr[i].type==Sprite.TP_CAN) {
		 	// 1280 is the full gauge value; the slowdown lifts only when the player is not in an
		 	// oil skid.
		 	cr.pl.fuel=1280;
		 	if(cr.pl.oilstate==0) cr.pl.slow=0;
		 	if(sound) {bonus.stop(); bonus.play(1,3);}
		 	deleteSprite(i); 
		 } 
		 else if(spr[i].type==Sprite.TP_ROLL) {
		 	cr.pl.repair=1280;
		 	if(sound) {bonus.stop(); bonus.play(1,3);}
		 	deleteSprite(i); 
		 } 
		 else if(spr[i].type==Sprite.TP_GIRL) {
		 	// The count is capped at 4, the number of digit images; at the cap the girl stays on
		 	// the road.
		 	if(cr.pl.girls<4) {
		 		cr.pl.girls++; 
		 		if(sound) {girl.stop(); girl.play(1,3);}
		 		deleteSprite(i);
		 	}
		 }
	}
  }
 for(i=0; i<spNum; i++)
  if(spr[i].type<Sprite.TP_STAIN) {
 	 scrgrap.drawImage(img[spr[i].img],spr[i].x,spr[i].y,Graphics.TOP|Graphics.LEFT);
 	 // Any car or bike contact removes that sprite and costs 256 repair.
 	 if(collision(i)) {
 		 cr.pl.state=1;
 		 if(vibration) try {Vibration.start(1,5);} catch(Exception ex) {};
	 	 if(sound) {bang.stop(); bang.play(1,3);}
 		 deleteSprite(i);
		 // Starting from 1280, with no other change, five hits bring repair to 0 and the sixth
		 // resets the player and costs a life, or ends the game on the last one.
		 if(cr.pl.repair>0) cr.pl.repair-=256;
		 else {
			 cr.pl.repair=1280;
			 cr.pl.fuel=1280;
			 cr.pl.state=0;
			 cr.pl.oilstate=0;
			 cr.pl.slow=0;
			 if(cr.pl.lives>1) cr.pl.lives--;
			 else mode=MD_GAMEOVER;
		 }
	 }
  }
  if(mode!=MD_GAMEOVER) {
  // While skidding, ((oilstate>>2)&1)<<1 swaps between images 0 and 2 every four oilstate steps;
  // oilstate 5 gives 2.
  if(cr.pl.state==0)
	  if(cr.pl.oilstate==0)
		  if(cr.pl.ax==0) i=1;
		  else if(cr.pl.ax>0) i=2;
		  else  i=0;
	  else i=(cr.pl.oilstate>>2&1)<<1;
  else i=3+(cr.pl.state>>3);
  
  scrgrap.drawImage(car[i],cr.pl.x,cr.pl.y,Graphics.TOP|Graphics.LEFT);
  }
  scrgrap.drawImage(board, 0, scrH, Graphics.BOTTOM|Graphics.LEFT);
  scrgrap.setColor(255*256*256);
  int y0=121,x0=55;
  // Gauge values 0..1280 map through >>7 and +1 to table entries 1..11; repair 1280 uses entry 11,
  // so the needle tip is 55-(-5792>>10)=61 and 121-(5792>>10)=116.
  int x=x0-(8*cos[(cr.pl.repair>>7)+1]>>10);
  int y=y0-(8*sin[(cr.pl.repair>>7)+1]>>10);
  scrgrap.drawLine(x0,y0,x,y);
  // A second line one pixel down and right thickens each needle.
  scrgrap.drawLine(x0+1,y0+1,x,y);
  x0=74;
  x=x0-(8*cos[(cr.pl.fuel>>7)+1]>>10);
  y=y0-(8*sin[(cr.pl.fuel>>7)+1]>>10);
  scrgrap.drawLine(x0,y0,x,y);
  scrgrap.drawLine(x0+1,y0+1,x,y);
  // Digit images cover 1 to 4, so lives must stay in that range for this lookup.
  if(cr.pl.girls>0)
      scrgrap.drawImage(number[cr.pl.girls-1],88,123,Graphics.TOP|Graphics.LEFT);
  scrgrap.drawImage(number[cr.pl.lives-1],38,123,Graphics.TOP|Graphics.LEFT);
 }

/**
 * In game, a press sets the player's acceleration to 3 in that direction; on the help screen any
 * key returns to gameMode.
 */
public void keyPressed(int code) {
	int action=getGameAction(code);
	if(mode==MD_GAME) {
	 switch(action) {
	  case LEFT: cr.pl.ax=-3; break;
	  case UP: cr.pl.ay=-3; break;
	  case RIGHT: cr.pl.ax=3; break;
	  case DOWN: cr.pl.ay=3; break;
	 }
	}
	else if(mode==MD_HELP) {mode=gameMode; repaint();}
	else if(mode==MD_MENU) switch(action) {
		case UP: if(selected>0) selected--; repaint(); break;
		case DOWN: if(selected<menu.length-1) selected++; repaint(); break;
		case FIRE: switch(selected) {
                    // CONTINUE resumes a paused game, and starts a new one when there is none.
                    case 0: if(gameMode==MD_GAME) {mode=gameMode;repaint();}
                      else cr.pl.Start(); break;
			case 1: cr.pl.Start(); break;
			case 2: mode=MD_HISCORES; repaint(); break;
                        // Command labels are fixed once created, so the commands are rebuilt in
                        // the new language.
                        case 3: if(cr.st.locale=="ru") cr.st.locale="en";
                                else cr.st.locale="ru";
                                setMenu(); repaint(); break;
			case 4: mode=MD_HELP; repaint(); break;
			case 5: startLogo(); repaint(); break;
                        case 6: cr.quit(); break;
		} break;
	} 
	     else if(mode==MD_HISCORES) startLogo();
}
/**
 * Clears an axis only if its sign still matches the released key, so a later opposite press is not
 * cancelled; this runs in every mode.
 */
public void keyReleased(int code) {
	int action=getGameAction(code);
    switch(action) {
	 case LEFT: if(cr.pl.ax<0) cr.pl.ax=0; break;
	 case UP: if(cr.pl.ay<0) cr.pl.ay=0; break;
	 case RIGHT: if(cr.pl.ax>0) cr.pl.ax=0; break;
	 case DOWN: if(cr.pl.ay>0) cr.pl.ay=0; break;
    }
}
public void move() {
	int i;
	// The step is 4 pixels, or 2 while slow is 1, and roady wraps modulo 128.
	roady=(roady+(roadvy>>cr.pl.slow))%scrH;
    for(i=0; i<5; i++) { 
     distance[i]-=(roadvy>>cr.pl.slow);
     // At 4 pixels per move, the 256..511 range means 64 to 127 moves between spawns in one lane.
     if(distance[i]<=0){ 
        int vy=newSprite(i);
        
        distance[i]=(rnd.nextInt()&maxDist)+minDist;
        // keep room around a new bike in the middle lanes (vy is -1 when none was spawned)
        if(vy>=0&&spr[spNum-1].type==Sprite.TP_BIKE){
         // After a bike spawns, the three middle lanes wait at least 64 more pixels, 16 moves at
         // full speed.
         if(distance[1]<64) distance[1]=64;
         if(distance[2]<64) distance[2]=64;
         if(distance[3]<64) distance[3]=64;
         }
       }
     }
	for(i=0; i<spNum; i++) {
		// A sprite whose move returns false is removed from the pool right away.
		if(!spr[i].move() )
			deleteSprite(i);
		// After a reversal, the next pass skips the test and clears swap, so a bike cannot flip
		// back on the following tick; the single & evaluates bikeCol for every sprite it reaches.
		if(!spr[i].swap) {
		 if(spr[i].type==Sprite.TP_BIKE&bikeCol(i)) {
			spr[i].vx=-spr[i].vx;
		    spr[i].swap=true;
		 }
		} else spr[i].swap=false;
	}
	// The player moves after all sprites have moved.
	cr.pl.move();
}
 /**
  * Removes the old commands and builds new ones from the current locale and the sound and
  * vibration flags, with priorities 1 to 8 giving their order.
  */
 private void setMenu() {
   if(cmdContinue!=null) removeCommand(cmdContinue);
   if(cmdNew!=null) removeCommand(cmdNew);
   if(cmdHiScores!=null) removeCommand(cmdHiScores);
   if(cmdSound!=null) removeCommand(cmdSound);
   if(cmdVibra!=null) removeCommand(cmdVibra);
   if(cmdHelp!=null) removeCommand(cmdHelp);
   if(cmdAbout!=null) removeCommand(cmdAbout);
   if(cmdExit!=null) removeCommand(cmdExit);
   cmdContinue=new Command(cr.st.get("Continue"),Command.SCREEN,1);
   cmdNew=new Command(cr.st.get("New Game"),Command.SCREEN,2);
   cmdHiScores=new Command(cr.st.get("Hi-Scores"),Command.SCREEN,3);
   String snd=cr.st.get("Sound")+" ", vbr=cr.st.get("Vibration")+" ";
   if(sound) snd+=cr.st.get("on"); else snd+=cr.st.get("off");
   if(vibration) vbr+=cr.st.get("on"); else vbr+=cr.st.get("off");
   cmdSound=new Command(snd,Command.SCREEN,4);
   cmdVibra=new Command(vbr,Command.SCREEN,5);
   cmdHelp=new Command(cr.st.get("Help"),Command.SCREEN,6);
   cmdAbout=new Command(cr.st.get("About"),Command.SCREEN,7);
   cmdExit=new Command(cr.st.get("Exit"),Command.EXIT,8);
   addCommand(cmdContinue);
   addCommand(cmdNew);
   addCommand(cmdHiScores);
   addCommand(cmdSound);
   addCommand(cmdVibra);
   addCommand(cmdHelp);
   addCommand(cmdAbout);
   addCommand(cmdExit);
   setCommandListener(this);
 }
public void commandAction(Command c, Displayable d) {
    if(c==cmdContinue) {
      // As the menu's CONTINUE: a running or ending game goes on, an interrupted one comes back.
      if(mode!=MD_GAME&&mode!=MD_GAMEOVER)
        if(gameMode==MD_GAME) {mode=gameMode;repaint();}
        else cr.pl.Start();
    }
    else 
    if(c==cmdNew)
        cr.pl.Start();
    else
    if(c==cmdHiScores) {
        // From the pause menu gameMode still holds the paused game.
        if(mode!=MD_MENU) gameMode=mode;
        mode=MD_HISCORES;
        repaint();
    }
    else
    if(c==cmdSound) {
        // Toggling rebuilds the commands so the label shows the new on or off state.
        sound=!sound;
        setMenu();
      }
    else
    if(c==cmdVibra) {
        vibration=!vibration;
        setMenu();
      }
    else
    if(c==cmdHelp) {
        if(mode!=MD_MENU) gameMode=mode;
        // Forces a full black clear so nothing from the previous screen remains outside the help
        // image.
        clean=false;
        mode=MD_HELP;
        repaint();
      }
    else
    if(c==cmdAbout) {
      clean=false;
      startLogo();
      repaint();
      }
    else
    if(c==cmdExit) {
        cr.quit();
      }
   }
/**
 * Fills scrbuf black and centres the logo, shifted down by y; paint shows it in MD_LOGO mode.
 */
public void drawlogo(int y ) {
  scrgrap.setColor(0);
  scrgrap.fillRect(0,0,scrW,scrH);
  scrgrap.drawImage(logo,scrW>>1,(scrH>>1)+y,Graphics.VCENTER|Graphics.HCENTER);
}

}
