/*
 * Connection factory that hands the whole connection point list to a new SOPC factory on every
 * call and supplies no simulation connection point.
 */
package com.torrazo.megacore.tse.connections.factories;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.megacore.tse.connections.IConnectionFactory;
import com.torrazo.megacore.tse.model.IEthernetCoreParameter;

import java.util.List;

public class EthernetNativeConnectionPointsFactory2 implements IConnectionFactory {


	@Override
	public List<IConnectionPoint> buildConnectionPoints(IEthernetCoreParameter parameter) {
		EthernetSOPCConnectionPointsFactory connectionPointsFactory = new EthernetSOPCConnectionPointsFactory();
		
		return connectionPointsFactory.buildConnectionPoints(parameter);
	}

	@Override
	public IConnectionPoint buildSimulationConnectionPoint(IEthernetCoreParameter parameter) {
		// Callers get null here and must handle the absence of a simulation point.
		return null;
	}

	
}
