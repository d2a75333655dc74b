/*
 * Contract for turning Ethernet core parameters into the connection points the core exposes, plus
 * one separate connection point used for simulation.
 */
package com.torrazo.megacore.tse.connections;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.megacore.tse.model.IEthernetCoreParameter;

import java.util.List;

public interface IConnectionFactory {

	public List<IConnectionPoint> buildConnectionPoints(IEthernetCoreParameter parameters);
	
	public IConnectionPoint buildSimulationConnectionPoint(IEthernetCoreParameter parameters);
}
