/*
 * Contract for any source that supplies a list of connection points.
 */
package com.torrazo.megacore.tse.connections.customconnections;

import com.torrazo.entityinterfaces.IConnectionPoint;

import java.util.List;

public interface IPortsGenerateFromIPTB {

	public abstract List<IConnectionPoint> getConnectionPoints();

}
