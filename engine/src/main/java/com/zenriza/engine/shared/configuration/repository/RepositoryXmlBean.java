/*
 * Binds the current deliveryRepository element directly to the shared attribute handling.
 */
package com.zenriza.engine.shared.configuration.repository;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.NONE)
public class RepositoryXmlBean extends AbstractRepositoryBean {

}
