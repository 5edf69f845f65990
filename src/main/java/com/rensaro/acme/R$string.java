package com.rensaro.acme;

public abstract class R$string {
    /**
     * Resource ids of strings; resolve them through Resources, never use the numbers.
     */
    public static int BUGSNAG_RELEASE_STAGE = 2131886080;
    public static int LD_TOKEN = 2131886081;
    public static int MIXPANEL_TOKEN = 2131886082;
}
