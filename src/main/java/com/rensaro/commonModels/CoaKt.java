package com.rensaro.commonModels;

public abstract class CoaKt {
    /**
     * Shared instance; every getUncategorized call returns this same object.
     */
    private static final Coa Uncategorized = new Coa(CoaType.Uncategorized, "0");

    public static final Coa getUncategorized() {
        return Uncategorized;
    }
}
