package com.rensaro.acme;

public abstract class R$bool {
    /**
     * Resource id of a boolean flag; read it via Resources.getBoolean.
     */
    public static int isProdBuild = 2131034119;
}
