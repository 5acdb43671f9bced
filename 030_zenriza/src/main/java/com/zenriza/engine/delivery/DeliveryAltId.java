package com.zenriza.engine.delivery;

/**
 * An alternative id of a delivery ("altId" element): its origin and value.
 */
public final class DeliveryAltId {
	public String origin;
	public String value;

	public DeliveryAltId(Delivery delivery) {
	}
}
