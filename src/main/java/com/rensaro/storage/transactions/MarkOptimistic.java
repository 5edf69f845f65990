/*
 * An empty abstract class with no members; only subclasses can be instantiated.
 */
package com.rensaro.storage.transactions;

public abstract class MarkOptimistic {
}
