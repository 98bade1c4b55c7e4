/*
 * Builds an "x_y" key from two positions, for example (2,5) giving "2_5".
 */
package jh.utils;

public class Utils {

    public static String getNameByPosition(int x,int y) {
        // This preset is the fallback. Cases 0 to 8 each produce "x_y", while any other y keeps
        // "x_0", so (2,9) gives "2_0".
        String string = "" + x + "_" + "0";
        switch (y) {
            case 0:
                string = "" + x + "_" + "0";
                break;
            case 1:
                string = "" + x + "_" + "1";
                break;
            case 2:
                string = "" + x + "_" + "2";
                break;
            case 3:
                string = "" + x + "_" + "3";
                break;
            case 4:
                string = "" + x + "_" + "4";
                break;
            case 5:
                string = "" + x + "_" + "5";
                break;
            case 6:
                string = "" + x + "_" + "6";
                break;
            case 7:
                string = "" + x + "_" + "7";
                break;
            case 8:
                string = "" + x + "_" + "8";
                break;

        }
        return string;
    }
}
