/*
 * Generates one HDL file for a tapped-delay module from a catalog element class. The element class
 * is looked up from catalog cards on first use and kept in a static field. write then creates a
 * module instance, applies the string parameters and a device family, and picks a synthesis
 * fileset. It runs that fileset's generate with callbacks that send the one expected output file
 * to the given File. Child instantiations are named from the output file's base name unless the
 * child supplies a fixed HDL name.
 */
package com.torrazo.etc.tta.fulib.quartus.test;

import com.torrazo.entityinterfaces.FileType;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.IGenerateCallbacks;
import com.torrazo.entityinterfaces.moduleext.IGetFixedHdlName;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateFileSets;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateFileSets.EFilesetPurpose;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateFileSets.IFileSet;
import com.torrazo.entityinterfaces.moduleext.ISetDeviceFamily;
import com.torrazo.etc.cusp.common.exceptions.CuspInternalError;
import com.torrazo.etc.cusp.common.logging.CuspLogger;
import com.torrazo.etc.cusp.entity.CuspCardProvider;
import com.torrazo.etc.tta.DeviceFamily;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.ICatalogCardProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class WriteOutTappedDelay {
	
	//Cached Element Class
	static IElementClass<IModule> tappedDelayElementClass;
	
	/**
	 * Only the first call with a null cache scans the provider's cards; later calls return the
	 * cached class without touching the catalog.
	 */
	static IElementClass<IModule> getTappedDelayElementClass() {
		if (tappedDelayElementClass == null) {
			ICatalogCardProvider provider = new CuspCardProvider();
			final List<ICatalogCard> cards = new ArrayList<ICatalogCard>();
			
			provider.initialise(new ICatalogCardProvider.Adder() {
				public void add(ICatalogCard card, String cookie) {
					// Only cards whose name contains "_tapped_delay" are collected, and the first
					// one the provider reports is used below; if none match, cards.get(0) throws
					// IndexOutOfBoundsException.
					if (card.getName().contains("_tapped_delay"))
						cards.add(card);
				}
			});
			
			ICatalogCard tdCard = cards.get(0);
			@SuppressWarnings("unchecked")
			IElementClass<IModule> ec = (IElementClass<IModule>)tdCard.getObject(IElementClass.class);
			tappedDelayElementClass = ec;
			
		}	
		return tappedDelayElementClass;
	}
	
	/**
	 * Write out tapped delay, returns the name that the entity was generated
	 * with
	 * @param tdOutputFile
	 * @param familyName
	 * @param params
	 * @return the name the entity was generated with
	 */
	String write(final File tdOutputFile, String familyName, Map<String,String> params) {
		//Find EC
		IElementClass<IModule> ec = getTappedDelayElementClass();
		//Create new Module Instance from Element Class
		IModule td = ec.newInstance();
		// Every map entry is applied as a string value on the new instance, before the device
		// family is set.
		for (String key : params.keySet())
			td.setValueString(key, params.get(key));
		
		IDeviceFamily family = DeviceFamily.getFamilyByName(familyName);
		td.getExtension(ISetDeviceFamily.class).setDeviceFamily(family);

		//get name of output
		final String tdFileName = tdOutputFile.getName();
		// The base name runs up to the first dot, so "td.vhd" gives "td" and "a.b.vhd" gives "a";
		// a name with no dot makes indexOf return -1 and substring throw.
		final String tdOutputName = tdFileName.substring(0, tdFileName.indexOf('.'));
		
		//Generation callbacks
		IGenerateCallbacks callbacks = new IGenerateCallbacks() {
			public java.io.OutputStream getOutputStream(String name, FileType type, IGenerateCallbacks.FileCategory category) throws IOException {
				// Only a request named base name plus ".vhd" opens the output file; any other
				// requested name throws CuspInternalError.
				if (name.equals(tdOutputName + ".vhd"))
					return new FileOutputStream(tdOutputFile);
				throw new CuspInternalError();
			}
			
			public void registerName(String namespace, String name, File file, int line) {
			}

			public IInstantiationInfo triggerChildInstantiation(IModule module, FileType lang) {
				
				//this determines the module name (for verilog) or entity name (for vhdl) that
				//inst is generated as in the generation chain
				String childName = tdOutputName + "_" + module.getName();
				IGetFixedHdlName fixedName = module.getExtension(IGetFixedHdlName.class);
				if (fixedName != null) {
					String name = fixedName.getFixedHdlName();
					if (name != null)
						childName = name;
				}
				final String name = childName;
				return new IGenerateCallbacks.IInstantiationInfo() {
					public String getChildModuleName() {
						return name;
					}
					
					public Map<String,String> getChildHdlParameters() {
						// Children are instantiated with no HDL parameter overrides.
						return Collections.emptyMap();
					}
				};
			}
			
			public void registerFiles(Collection<File> files) {
			}
		};
		IModuleGenerateFileSets.IFileSet childHdlSet = findHdlSet(td);
		//Create logger
		IMessageLogger logger = new CuspLogger(null, null, null);
		//Call generate
		childHdlSet.generate(tdOutputName, logger, callbacks);
		
		// The base name is both the name passed to generate and the value returned.
		return tdOutputName;
	}
	
	//Prefers a VHDL synthesis fileset, falling back to a Verilog one
	private static IFileSet findHdlSet(IModule child) {
		// Returns null when the module lacks the fileset extension or reports no fileset list.
		if (!child.hasExtension(IModuleGenerateFileSets.class))
			return null;
		IModuleGenerateFileSets filesets = child.getExtension(IModuleGenerateFileSets.class);
		List<IFileSet> sets = filesets.getAvailableFilesets();
		if (sets == null)
			return null;
		
		IFileSet verilogSet = null;
		// A SYNTH_VHDL purpose returns its set at once, while verilogSet holds the last
		// SYNTH_VERILOG set seen and is returned only when no set lists SYNTH_VHDL, or null if
		// neither appears.
		for (IFileSet set : sets) {
			Collection<EFilesetPurpose> purposes = set.getPurpose();
			if (purposes != null) {
				for (EFilesetPurpose purpose : purposes) {
					if (purpose == EFilesetPurpose.SYNTH_VHDL)
						return set;
					if (purpose == EFilesetPurpose.SYNTH_VERILOG)
						verilogSet = set;
				}
			}
		}
		return verilogSet;
	}


}
