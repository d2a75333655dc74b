/*
 * Describes the RapidIO core type to the library. It creates AlteraRio instances bound to itself,
 * reports a fixed name, category and catalog tags, loads its version on first use, and supplies
 * ElementClassInfo objects for documentation and core details.
 */
package com.torrazo.megacore.rio;

import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.elementclassext.IElementClassCoreInfo;
import com.torrazo.entityinterfaces.elementclassext.IElementClassDocumentationInfo;
import com.torrazo.librarianinterfaces.ECatalogCardTag;
import com.torrazo.librarianinterfaces.IVersion;
import com.torrazo.megawizard2.html.MegaCoreVersionInfo;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public class AlteraRioClass implements IElementClass {
  
   private String name = "rapidio";
   private String displayName = "RapidIO";
   private String description = "This is Altera Rapid IO core";
   /**
    * Loaded on the first getVersion call, and stays null if loading fails.
    */
   private IVersion version = null;
    
    static final String author = "Altera Corporation";

    @Override
    public AlteraRio newInstance() {
        return new AlteraRio(this);
    }

    @Override
    public String getName() {
    	return name;
    }

	public String getDisplayName() {
		return displayName;
	}

    @Override
    public IVersion getVersion() {
        // If loading throws IOException, the trace is printed, null is returned, and the next call
        // tries again.
        if (version == null)
        {
        try {
            version = MegaCoreVersionInfo.createVersionInfo(this.getClass().getClassLoader());
        } catch (IOException e) {
            e.printStackTrace();
        }
        }
        return version;
    }

    public String getDescription() {
        return description;
    }

	public Collection getCategories() {			
		// A new one-item list is built on every call.
		Collection cCategories = new ArrayList();		
		cCategories.add("Interface Protocols/High Speed");		
		return cCategories;
	}	
	public String getAuthorship() {
		return null  ;
	}
	public Collection getParameterStatics() {
		return null;
	}
	public Collection getSourceFiles() {
		return null;
	}
	public boolean instanceHasExtension(Class clazz) {
		return false;
	}
	public boolean hasExtension(Class clazz) {
		// Answers by building the extension itself, so a true answer for either info interface
		// constructs an ElementClassInfo and runs its resource loading.
		Object o = getExtension(clazz);
		return (o!=null);
	}
	public <T> T getExtension(Class<T> clazz) {
		// Order matters with isAssignableFrom: a broad type such as Object matches here and
		// returns this.
		if (clazz.isAssignableFrom(IElementClass.class)) {
			return (T) this;
		}
		if (clazz.isAssignableFrom(IElementClassDocumentationInfo.class))
		{
			// Each request builds a new ElementClassInfo, so the documentation and core-info
			// branches never share one.
			IElementClassDocumentationInfo docInfo = new ElementClassInfo(this);
			return clazz.cast(docInfo);
		}
		
		if (clazz.isAssignableFrom(IElementClassCoreInfo.class)) {			
			IElementClassCoreInfo classCoreInfo = new ElementClassInfo(this);
			return clazz.cast(classCoreInfo);
		}
		return null;
	}
	public <X> X getObject(Class<X> type) {
		return (X) this;
	}
	public Class getType() {
		return IElementClass.class;
	}
	public Map<ECatalogCardTag, String> getTags() {
		return Collections.EMPTY_MAP;
	}
	/**
	 * Only the enum overload below answers tags; this one always throws.
	 */
	public String getTag(String key) {
		throw new RuntimeException("not implemented");
	}

	public String getTag(ECatalogCardTag key) {
		// the connection type is reported as a tag as well
		switch (key) {
		case AUTHORSHIP:
			return author;
		case CONNECTION_TYPES:
			return "avalon";
		default:
			return null;
		}
	}
	public Class<?> getSubtype() {
		return IModule.class;
	}
	
	protected File getCoreInstallationPath() {
		String strMyLocation = null;
		try {
			// '+' is escaped first so that URLDecoder keeps a literal plus in the path instead of
			// turning it into a space.
			strMyLocation = URLDecoder.decode(this.getClass().getProtectionDomain().getCodeSource().getLocation().getFile().toString().replace("+", "%2B"), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return null;
		}
		strMyLocation = strMyLocation.replace("file:", "");
		
		// From a jar, the core root is three levels above the jar file, so /x/rapidio/lib/tb/r.jar
		// gives /x/rapidio. A jar path that does not exist yields null.
		if(strMyLocation.indexOf(".jar") > 0){
			File myLocation = new File(strMyLocation);
			if (!myLocation.exists()){
				return null;
			}			
			File fCoreLibIPToolBench = new File(myLocation.getParent());
			File fCoreLib = new File(fCoreLibIPToolBench.getParent());
			File fCore = new File(fCoreLib.getParent());
			return fCore;
		}
		else{
			// Outside a jar, the root is rapidio under MEGACORE_ROOT. If that variable is unset,
			// File treats the result as the relative path rapidio.
			String megacoreRoot = System.getenv("MEGACORE_ROOT");
			return new File(megacoreRoot, "rapidio");
		}

	}
}
