/*
 * Maps delivery objects, their connections and parameters, and delivery repositories onto REST
 * DTOs. toDto(Delivery) is the entry point for a full delivery. It calls the connection and
 * parameter overloads for each nested item, so the resulting DTO carries copies of those lists
 * rather than the delivery's own.
 */
package com.zenriza.engine.rest.ws.helpers;

import com.zenriza.engine.core.rest.dto.PropertyDto;
import com.zenriza.engine.core.rest.dto.delivery.ConnectionDto;
import com.zenriza.engine.core.rest.dto.delivery.DeliveryDto;
import com.zenriza.engine.core.rest.dto.delivery.ParameterDto;
import com.zenriza.engine.core.rest.dto.delivery.RepositoryDto;
import com.zenriza.engine.delivery.Delivery;
import com.zenriza.engine.main.repository.IDeliveryRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DeliveryHelper {

	/**
	 * Only static methods are used, so instances are not created.
	 */
	private DeliveryHelper () {
		
	}

	//DeliveryDto
	public static DeliveryDto toDto(String path) {
		DeliveryDto deliveryDto = new DeliveryDto();		
		deliveryDto.setName(path);
		return deliveryDto;
	}

	public static DeliveryDto toDto(Delivery delivery) {
		DeliveryDto deliverydto = new DeliveryDto();	
		// A null delivery yields an empty DTO rather than an exception.
		if(delivery == null) {
			return deliverydto;
		}
		deliverydto.setBuildDate(delivery.getBuildDate());
		deliverydto.setBuildUser(delivery.getBuildUser());
		deliverydto.setChecksum(delivery.getChecksum());
		deliverydto.setChecksumVersion(delivery.getChecksumVersion());
		deliverydto.setConfigurationCode(delivery.getConfigurationCode());
		deliverydto.setDescription(delivery.getDescription());
		deliverydto.setExportDate(delivery.getExportDate());
		deliverydto.setExportUser(delivery.getExportUser());
		deliverydto.setId(delivery.getId());
		deliverydto.setName(delivery.getName());
		deliverydto.setPackageId(delivery.getPackageId());
		deliverydto.setIdProc(delivery.getProcId());	
		deliverydto.setVersion(delivery.getVersion());
		// Fresh lists are set before filling, so the DTO's lists never share storage with the
		// delivery's collections.
		deliverydto.setConnections(new ArrayList<ConnectionDto>());
		delivery.getConnection().forEach(c -> deliverydto.getConnections().add(toDto(c)));		
		deliverydto.setParameters(new ArrayList<ParameterDto>());
		delivery.getParameters().forEach((p, k) -> deliverydto.getParameters().add(toDto(p, k)));	
		return deliverydto;
	}

	//RepositoryDto
	public static RepositoryDto toDto(IDeliveryRepository irepository) {
		RepositoryDto repository = new RepositoryDto();
		repository.setDefault(irepository.isDefault());
		repository.setWebservice(irepository.isWebservice());
		repository.setName(irepository.getName());
		repository.setType(irepository.getInfo().getType());
		repository.setScanMode(irepository.getScanMode());
		return repository;
	}

	/**
	 * Returns a new empty map on each call.
	 */
	public static Map<String, Object> toMap() {
		return new HashMap<>();
	}

	//ConnectionDto
	public static ConnectionDto toDto(Delivery.Connection connection) {
		ConnectionDto connectionDto = new ConnectionDto();
		connectionDto.setName(connection.getName());
		connectionDto.setType(connection.getType());
		connectionDto.setTransactions(new ArrayList<>());
		// Parameters go into the list ConnectionDto already holds; only the transactions list is
		// created here.
		connection.getConnectionParam().forEach((s, o) -> connectionDto.getParameters().add(new PropertyDto(s,o)));
		connectionDto.getTransactions().addAll(connection.getTransaction());
		return connectionDto;
	}

	//ParameterDto
	public static ParameterDto toDto(String path, Delivery.Parameter parameter) {
		ParameterDto parameterDto = new ParameterDto();
		// The parameter's name comes from its map key, and its value is the declared default, not
		// a runtime value.
		parameterDto.setName(path);
		parameterDto.setType(parameter.getType());
		parameterDto.setValue(parameter.getDefaultValue());
		parameterDto.setFault(parameter.isFault());
		parameterDto.setInput(parameter.isInput());
		parameterDto.setOutput(parameter.isOutput());
		return parameterDto;
	}

	public static Delivery fromDto(DeliveryDto deliveryDto) {
		return new Delivery();
	}
}
