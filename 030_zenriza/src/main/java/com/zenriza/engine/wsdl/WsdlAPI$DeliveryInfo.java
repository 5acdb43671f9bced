package com.zenriza.engine.wsdl;

import com.zenriza.engine.delivery.Delivery;

/**
 * Pairs a loaded delivery with the repository name that becomes its operation and SOAP action.
 */
class WsdlAPI$DeliveryInfo {
	Delivery cache;
	String deliveryName;

	WsdlAPI$DeliveryInfo(WsdlAPI api) {
	}
}
