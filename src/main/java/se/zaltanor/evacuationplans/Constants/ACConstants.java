/*
 * Shared sizing and layering values for the drawing code. They are public static fields that are
 * not final, so any class can change them at run time.
 */
package se.zaltanor.evacuationplans.Constants;

public class ACConstants
{

    //Symbol size for symbol placement => symbolButton Size
    public static int SL_SYMBOL_SIZE = 35;
    public static int SL_FORM_SIZE = 10;

    public static float CL_RULER_CIRCLE_DIA_IPAD = 50.0f;
    public static float CL_RULER_CIRCLE_DIA_IPHONE = 30.0f;

    /**
     * The four z-values run from 1.0 down to 0.0, with highlighted above unhighlighted.
     */
    public static float Z_POSITION_PRIORITY_HIGHEST = 1.0f;
    public static float Z_POSITION_HIGHLIGHT= 0.9f;
    public static float  Z_POSITION_UNHIGHLIGHT= 0.1f;
    public static float  Z_POSITION_PRIORITY_LEAST= 0.0f;

    public static  int LINE_WIDTH_CHANGE_VALUE =  2;
}
