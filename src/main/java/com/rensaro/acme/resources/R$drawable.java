package com.rensaro.acme.resources;

/**
 * Resource ids stored as plain ints; changing one makes every user load a different drawable.
 */
public abstract class R$drawable {
    public static int box_empty_disabled = 2131230889;
    public static int downcircle = 2131230926;
    public static int filledlogo = 2131231008;
    public static int ic_logo_q = 2131231056;
    public static int ic_refresh = 2131231067;
    public static int neutralcircle = 2131231238;
    public static int spaced = 2131231299;
    public static int trending_up = 2131231389;
    public static int upcircle = 2131231390;
}
