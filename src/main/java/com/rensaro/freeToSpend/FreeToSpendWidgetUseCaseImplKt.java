package com.rensaro.freeToSpend;

public abstract class FreeToSpendWidgetUseCaseImplKt {
    /**
     * Arguments go as left, total, spent, planned and must match Value's constructor order.
     */
    static final FreeToSpendWidgetUseCase.State.Value summarize(FreeToSpend freeToSpend) {
        return new FreeToSpendWidgetUseCase.State.Value(freeToSpend.getLeftToSpendAmount(), freeToSpend.getTotalToSpendAmount(), freeToSpend.getSpentAmount(), freeToSpend.getCalculatedPlannedSpendingAmount());
    }
}
