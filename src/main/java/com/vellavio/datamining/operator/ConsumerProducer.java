/*
 * Marker interface that declares no methods.
 */
package com.vellavio.datamining.operator;

public interface ConsumerProducer {
}
