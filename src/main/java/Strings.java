/*
 * Chooses Russian or English from the microedition.locale property and translates interface keys
 * through a Hashtable filled in the constructor. get returns the key unchanged in English, or the
 * Russian text otherwise, and "###" for a key with no entry.
 */
import java.util.Hashtable;

/**
 * Strings.java: Localization strings holder
 */

public class Strings {

    //
    // Members
    //    

    private Hashtable ru;

    public String locale;

    //
    // Constructor
    //

    public Strings() {

        super();

        ru=new Hashtable();

        locale=System.getProperty("microedition.locale");

        if(locale!=null) {

            // Keeps the two-letter language code, for example "ru-RU" becomes "ru".
            locale=locale.substring(0,2).toLowerCase();

        } else {

            locale="en";

        }

        // Assigning the literal "ru" matters because get compares with ==, which matches the
        // interned literal but not the substring result.
        if(locale.compareTo("ru")!=0) locale="en";
        else locale="ru";

        // Initialize different languages (only russian)

        ru.put("Continue","Продолжить");
        ru.put("New Game","Новая Игра");
        ru.put("Hi-Scores","Победители");
        ru.put("Sound","Звук");
        ru.put("Vibration","Вибрация");
        ru.put("on","вкл");
        ru.put("off","выкл");
        ru.put("Help","Помощь");
        ru.put("About","О Программе");
        ru.put("Exit","Выход");
        ru.put("GAME OVER","ИГРА ОКОНЧЕНА");
        ru.put("You have ","Вы набрали ");
        ru.put(". Name:",". Имя:");
        ru.put("HI-SCORES","ПОБЕДИТЕЛИ");
        ru.put("CONTINUE","ПРОДОЛЖИТЬ");
        ru.put("NEW GAME","НОВАЯ ИГРА");
        ru.put("HELP","ПОМОЩЬ");
        ru.put("ABOUT","О ПРОГРАММЕ");
        ru.put("EXIT","ВЫХОД");

    }

    //
    // Get string
    //

    public String get(String text) {

        String str;

        if(locale=="ru") str=(String)ru.get(text);
        else str=text;

        // Only reachable in Russian mode, for keys absent from the table.
        if(str==null) str="###";
        return str;

    }

}
