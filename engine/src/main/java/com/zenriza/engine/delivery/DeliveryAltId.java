package com.zenriza.engine.delivery;

/**
 * An alternative id of a delivery (an 'altId' element): where it comes from ("compilation", ...)
 * and its value. DeliveryParser fills the fields.
 */
final class DeliveryAltId {

	String origin;
	String value;

	DeliveryAltId(Delivery delivery) {
	}
}
