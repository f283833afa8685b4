/*
 * Formats a number of seconds as clock text, either minutes and seconds or hours, minutes and
 * seconds.
 */
package com.ixrenix.words;

public class CTime {
    public static String FromSecToMin(long Sec) {
        // Minutes are not capped at 59: 125 gives "02:05" and 3725 gives "62:05".
        int Min = (int) Sec / 60;
        Sec = Sec % 60;

        String strSec=String.format("%02d",Sec);
        String strMin=String.format("%02d", Min);
        return strMin+":"+strSec;
    }	

    public static String FromSec(long Sec) {
        // For 3725: Hour is 1, Min is (3725 - 3600) / 60 = 2 and Sec is 5, giving "1:02:05".
        int Hour = (int) Sec / 3600;

        int Min = (int) (Sec - (Hour * 3600)) / 60;

        Sec = Sec % 60;

        String strSec=String.format("%02d",Sec);
        return String.format("%d", Hour) + ":" + String.format("%02d", Min) + ":" + strSec;
    }
    
    public static String FromSec(String strSec) {
    	// Throws NumberFormatException if the text is not a whole number.
    	long Sec=Long.parseLong(strSec);
        int Hour = (int) Sec / 3600;

        int Min = (int) (Sec - (Hour * 3600)) / 60;

        Sec = Sec % 60;

        String strSec2=String.format("%02d",Sec);
        return String.format("%d", Hour) + ":" + String.format("%02d", Min) + ":" + strSec2;
    }    
}
