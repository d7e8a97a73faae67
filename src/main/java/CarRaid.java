import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class CarRaid extends MIDlet {
	public Strings st;
	/*** Объект игрового  экрана */
	public GameScreen gs;
	/*** Объект игрока */
	public Player pl;
	/*** Объект игрового таймера */
	public GameTask gt;
	/*** Рекорды-RMS */
	public RMSGameScores rs;
	
	/**
	 * Strings and the game screen are created before Player, RMS and GameTask, which all receive
	 * this MIDlet and may read its fields.
	 */
	public CarRaid(){
		st=new Strings();
		//Создаем игровой экран
		gs=new GameScreen(this);
		//Создаем игрока
		pl=new Player(this);
		//Создаем RMS
		rs=new RMSGameScores();
		//Создаем игровой таймер
		gt=new GameTask(this);
	}

	/*** Завершение работы программы */	
	protected void destroyApp(boolean unconditional)
		throws MIDletStateChangeException {
	}

	/*** Пауза */	
	protected void pauseApp() {
		// A running game stops, kept in gameMode for the menu's CONTINUE.
		if(gs.mode==gs.MD_GAME) {gs.gameMode=gs.mode; gs.mode=gs.MD_MENU;}
	}

	/*** Выход из игры */
	public void quit(){
		// Exceptions from destroyApp are swallowed, so a failure there also skips notifyDestroyed.
		try{
			destroyApp(false);
			notifyDestroyed();
		}catch(Exception e){
		
		}
	}
	
	protected void startApp() throws MIDletStateChangeException {
		//Запуск игровой части программы
		Displayable disp=Display.getDisplay(this).getCurrent();
		// getCurrent() is null only on the first start, so the logo starts once; after a pause the
		// previously shown screen is restored instead.
		if(disp==null){
			Display.getDisplay(this).setCurrent(gs);
			gs.startLogo();
			gs.repaint();
		}else{
			Display.getDisplay(this).setCurrent(disp);
			if(disp==gs){
				gs.repaint();
			}
		}
	}
}
