/*
 * Runs the selected own delivery on its runtime. It passes the runtime's connection details, the
 * delivery name, its repository directory and a configuration fetched from the engine registry to
 * the delivery utility.
 */
package com.torrimex.ui.navigator.internal.actions;

import com.zenriza.engine.log.engine.EngineRegistry;
import com.zenriza.ui.utils.DeliveryUtils;
import com.torrimex.ui.navigator.internal.data.DataModel;

import org.eclipse.jface.action.IAction;

public class ExecuteDelivery extends AbstractAction {

	@Override
	public void run(IAction action) {
		// Any other selection, including null, does nothing.
		if(selectedItem instanceof DataModel.OwnDelivery){
			DataModel.OwnDelivery delivery = (DataModel.OwnDelivery) selectedItem;
			DataModel.OwnRuntime runtime = delivery.getRuntime();
			
			String host = runtime.getHost();
			int port = runtime.getPort(); 
			String user = runtime.getUser(); 
			String password = runtime.getPassword();
			String deliveryName = delivery.getName();
			
			// The configuration is looked up with the same host, port, credentials, delivery name
			// and repository directory that are then used to execute the delivery.
			DeliveryUtils.executeDelivery(host, port, user, password, deliveryName, null, null, EngineRegistry.getDefault().getDeliveryConfiguration(host, port, user, password, deliveryName, delivery.getRepoDir()), delivery.getRepoDir());
		}
	}
}
