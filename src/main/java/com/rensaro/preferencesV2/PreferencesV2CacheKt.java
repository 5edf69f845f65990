package com.rensaro.preferencesV2;

import org.jetbrains.annotations.NotNull;

public abstract class PreferencesV2CacheKt {
    /**
     * Overlays {@code update} onto {@code current}; nullable fields of {@code update} fall back to
     * the values of {@code current}.
     */
    @NotNull
    static final PreferenceV2 mergeWith(@NotNull PreferenceV2 current, @NotNull PreferenceV2 update) {
        String name = update.getName();
        // Both name arguments come from update, so current's values for these slots are never
        // kept.
        String name1 = update.getName();
        boolean deleted = update.isDeleted();
        PreferenceType preferenceType = update.getPreferenceType();
        // A null field in update keeps current's value, e.g. null type with current SYSTEM gives
        // SYSTEM.
        PreferenceType type = preferenceType == null ? current.getPreferenceType() : preferenceType;
        PreferenceDataType dataType = update.getDataType();
        PreferenceDataType mergedDataType = dataType == null ? current.getDataType() : dataType;
        String label = update.getLabel();
        String mergedLabel = label == null ? current.getLabel() : label;
        // value and deleted have no null fallback and always replace current's, unlike type,
        // dataType, label and scope.
        String value = update.getValue();
        PreferenceScope scope = update.getScope();
        return current.copy(name, name1, deleted, type, mergedDataType, mergedLabel, value, scope == null ? current.getScope() : scope);
    }
}
