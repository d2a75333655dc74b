/*
 * Holds the parameters shared by every Ethernet context state and implements the parts of
 * IContextState that depend only on them. Connection points and the simulation connection point
 * are built on each call by whatever factory a subclass returns from getConnetionFactory.
 * getHDLModuleName derives the generated module name from core variation, SERDES, GIGE advance
 * mode, transceiver type, FIFO-less mode and device family. Subclasses supply the HDL constants,
 * extensions and a validator.
 */
package com.torrazo.megacore.tse.context.states;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.megacore.tse.connections.IConnectionFactory;
import com.torrazo.megacore.tse.hdlconstants.HDLConstant;
import com.torrazo.megacore.tse.model.EthernetParameters;
import com.torrazo.megacore.tse.model.IEthernetCoreParameter;
import com.torrazo.megacore.tse.model.validators.IValidator;

import java.util.Collection;
import java.util.List;

public abstract class EthernetState implements IContextState {
	private EthernetParameters parameter;
	private Collection<IConnectionPoint> connectionPoints;
	
	public EthernetState(EthernetParameters parameter) {
		this.parameter = parameter;
	}
	
	@Override
	public List<IConnectionPoint> getConnectionPoints() 
	{
		// A new list is built from the current parameters on every call; nothing is cached here.
		return getConnetionFactory().buildConnectionPoints(getParameter());
	}

	@Override
	public IConnectionPoint getSimulationConnectionPoint() {
		return getConnetionFactory().buildSimulationConnectionPoint(getParameter());
	}

	protected abstract IConnectionFactory getConnetionFactory();

	/**
	 * Example: MAC_PCS with embedded SERDES, GIGE advance mode, a non-LVDS transceiver, family
	 * STRATIXIV and FIFO-less off first gives "mac_pcs_pma_gige" and then
	 * "altera_tse_mac_pcs_pma_gige". The same settings on a family outside the excluded list give
	 * "altera_tse_mac_pcs_pma_gige_phyip".
	 */
	public String getHDLModuleName() 
	{
		String prefixOfHDLModuleName = "altera_tse";
		String prefixOfUseMultiChannelFifolessMAC = "multi";
		String hdlModuleName =  "mac";

		try 
		{
			getParameter().isUseMAC();
			getParameter().isUsePCS();
			boolean ifPCSuseEmbeddedSerdes = getParameter().isIfPCSuseEmbeddedSerdes();
			// Advance mode only counts when embedded SERDES is on, so with SERDES off this is
			// false however the GIGE flag is set.
			boolean bGigeAdvanceMode = getParameter().isGigeAdvanceMode() & ifPCSuseEmbeddedSerdes; 
			boolean isLVDS_IO = getParameter().getTransceiver_type() == IEthernetCoreParameter.TransceiverType.LVDS_IO;
			boolean ifUseMultiChannelFifolessMAC = getParameter().isEnable_fifoless();
			
			IEthernetCoreParameter.eCoreVariation coreVariation = getParameter().getCore_variation();
			IDeviceFamily.EDeviceFamily deviceFamily = getParameter().getDeviceFamily();
			switch (coreVariation) {
			case MAC_ONLY:
			case SMALL_MAC_10_100:
			case SMALL_MAC_GIGE:
				hdlModuleName = "mac";
				// With FIFO-less enabled a MAC-only core becomes "altera_tse_multi_mac"; otherwise
				// it becomes "altera_tse_mac".
				if (ifUseMultiChannelFifolessMAC)
					hdlModuleName = prefixOfHDLModuleName + "_" + prefixOfUseMultiChannelFifolessMAC + "_" + hdlModuleName;
				else
					hdlModuleName = prefixOfHDLModuleName + "_" + hdlModuleName;
				break;
			case MAC_PCS:
				if (ifPCSuseEmbeddedSerdes)
				{
					if (bGigeAdvanceMode
							&& !isLVDS_IO
							&& deviceFamily != IDeviceFamily.EDeviceFamily.STRATIXIIGX
							&& deviceFamily != IDeviceFamily.EDeviceFamily.STRATIXIV
							&& deviceFamily != IDeviceFamily.EDeviceFamily.STRATIXIIGXLITE
							&& deviceFamily != IDeviceFamily.EDeviceFamily.ARRIAII
							&& deviceFamily != IDeviceFamily.EDeviceFamily.ARRIAIIGZ
							&& deviceFamily != IDeviceFamily.EDeviceFamily.STINGRAY
							&& deviceFamily != IDeviceFamily.EDeviceFamily.HARDCOPYIV) 
						hdlModuleName = "mac_pcs_pma_gige_phyip";
					else if(bGigeAdvanceMode && !isLVDS_IO) 
						hdlModuleName = "mac_pcs_pma_gige";
					else
						hdlModuleName = "mac_pcs_pma";
				}
				else
					hdlModuleName = "mac_pcs";

				if (ifUseMultiChannelFifolessMAC)
					hdlModuleName = prefixOfHDLModuleName + "_" + prefixOfUseMultiChannelFifolessMAC + "_" + hdlModuleName;
				else
					hdlModuleName = prefixOfHDLModuleName + "_" + hdlModuleName;
				break;
			case PCS_ONLY:
				if (ifPCSuseEmbeddedSerdes)
				{
					if (bGigeAdvanceMode
							&& !isLVDS_IO
							&& deviceFamily != IDeviceFamily.EDeviceFamily.STRATIXIIGX
							&& deviceFamily != IDeviceFamily.EDeviceFamily.STRATIXIV
							&& deviceFamily != IDeviceFamily.EDeviceFamily.STRATIXIIGXLITE
							&& deviceFamily != IDeviceFamily.EDeviceFamily.ARRIAII
							&& deviceFamily != IDeviceFamily.EDeviceFamily.ARRIAIIGZ
							&& deviceFamily != IDeviceFamily.EDeviceFamily.STINGRAY
							&& deviceFamily != IDeviceFamily.EDeviceFamily.HARDCOPYIV) 
						hdlModuleName = "pcs_pma_gige_phyip";
					else if(bGigeAdvanceMode && !isLVDS_IO) 
						hdlModuleName = "pcs_pma_gige";
					else
						hdlModuleName = "pcs_pma";
				}
				else
					hdlModuleName = "pcs";

				// The PCS-only name never takes the multi prefix, whatever the FIFO-less setting.
				hdlModuleName = prefixOfHDLModuleName + "_" + hdlModuleName;
				break;
			}
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}

		return hdlModuleName;
	}

	public abstract Collection<HDLConstant> getHDLConstants();

	protected EthernetParameters getParameter() 
	{
		return parameter;
	}
	
	@Override
	public IValidator getModelValidator()
	{
		// Default for states without a validator; each subclass shown overrides it.
		return null;
	}

	@Override
	public boolean hasExtension(Class clazz)
	{
		// True exactly when getExtension returns non-null, so any object getExtension creates per
		// call is also created by this check.
		return getExtension(clazz) != null;
	}
}
