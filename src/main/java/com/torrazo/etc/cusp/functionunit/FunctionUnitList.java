package com.torrazo.etc.cusp.functionunit;

import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.etc.cusp.app.CuspProperties;
import com.torrazo.etc.cusp.common.exceptions.CuspException;
import com.torrazo.etc.cusp.common.logging.CuspLogger;
import com.torrazo.etc.cusp.entity.CuspLibrarianProxy;
import com.torrazo.etc.tta.FUFactory;
import com.torrazo.etc.tta.fulib.vhd.AllEntities;
import com.torrazo.etc.tta.fulib.vhd.AllFunctionUnits;
import com.torrazo.librarianinterfaces.ICatalogCard;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The parser for the FU definition files.
 */
public class FunctionUnitList
{
	/**
	 * Kept in descending priority order. getFUs and getFUsForOp expose this order.
	 */
	private List<FUTemplate> _fus;
	/**
	 * Keyed by lower-cased type name for case-insensitive lookup.
	 */
	private Map<String, FUTemplate> fus;
	private Map<String, FUEntity> entities;
	

	private CuspLogger _log;
	/* classes whose resources are searched for FU definition files */
	private Collection<Class<?>> resourcePath;
	/* the librarian slave (proxy) */
	private CuspLibrarianProxy librarian;
	
	public FunctionUnitList()
	{
		fus = new HashMap<String, FUTemplate>();
		entities = new HashMap<String, FUEntity>();
		_fus = new Vector<FUTemplate>();
		_log = CuspLogger.getLogger();
		resourcePath = new Vector<Class<?>>();
	}
	
	public Collection<FUTemplate> getFUs(boolean loadAll)
	{
		if (loadAll)
		{
			// Names already loaded are served from the map, so this only loads what is missing.
			for (String fuName : AllFunctionUnits.names)
			{
				findUnit(fuName);
			}
		}
		
		return _fus;
	}
	
	private void add(FUTemplate fu)
	{
		// A later template with the same lower-cased name replaces the map entry, but it is still
		// inserted into the list as well.
		fus.put(fu.getTypeName().toLowerCase(), fu);

		int newPriority = fu.getPriority();
		int index = 0;
		for (FUTemplate exist : _fus)
		{
			// Inserts before the first entry of strictly lower priority, so equal priorities keep
			// load order. With [5,3,3], adding 4 gives [5,4,3,3] and adding 3 gives [5,3,3,3].
			if (exist.getPriority() < newPriority)
			{
				_fus.add(index, fu);
				return;
			}
			++index;
		}
		_fus.add(fu);
	}
	
	private static void closeReader(Reader reader)
	{
		try
		{
			reader.close();
		}
		catch (IOException e)
		{
			// nothing more can be done here
		}
	}

	/**
	 * Loads a unit specified by a file.
	 * 
	 * @param file The file to load.
	 */
	public void loadUnit(File file) throws CuspException
	{
		try
		{
			// Only a missing file becomes a CuspException. Parse problems are logged by the Reader
			// overload.
			FileReader reader = new FileReader(file);
			try
			{
				loadUnit(reader, file.getAbsolutePath());
			}
			finally
			{
				closeReader(reader);
			}
		}
		catch (FileNotFoundException e)
		{
			throw new CuspException(e);
		}
	}

    /**
     * Loads a unit specified by a Reader.
     *
     * @param xmlReader The reader to load from.
     * @param resourceName The name of the resource being loaded.
     */
    public void loadUnit (Reader xmlReader, String resourceName)
    {
        _log.fine ("Loading FU template " + resourceName);
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		try
		{
			// do not resolve external entities
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch ( ParserConfigurationException e )
		{
			// feature not supported by this parser
		}
		DocumentBuilder d = null;
	    try
	    {
	    	d = dbf.newDocumentBuilder();
		}
	    catch ( ParserConfigurationException e )
	    {
			_log.upset("Failed to load function unit due to error: ", e);
			return;
	    }
	    Document doc = null;
	    try
	    {
	    	doc = d.parse(new InputSource(xmlReader));
		}
	    catch ( SAXException e )
	    {
			_log.upset("Failed to load function unit due to error: ", e);
			return;
	    }
	    catch ( IOException e )
	    {
			_log.upset("Failed to load function unit due to error: ", e);
			return;
	    }
	    
	    Element top = doc.getDocumentElement();
	    String topLevelTag = top.getTagName();
	    // The root tag decides the result: "fu" adds a template, "entity" registers an entity, and
	    // any other root is ignored.
	    if(topLevelTag.equals("fu"))
	    {
	    	FUTemplate fu = new FUTemplate(resourceName, doc);
	    	_log.fine("Finished loading FU " + fu.getTypeName());
	    	add(fu);
	    }
	    else if(topLevelTag.equals("entity"))
	    {
	    	FUEntity entity = FUEntity.create(resourceName, top);
	    	registerEntity(entity);
	    }
    }
    
	/**
	 * Find a unit by name.
	 * 
	 * @param name A name of the unit to locate.
	 * 
	 * @return The FU template with the name, or null if not found.
	 */
	public FUTemplate findUnit(String name)
	{
		// Lower-cased so lookups and resource names are case-insensitive.
		name = name.toLowerCase();
		
		FUTemplate fu = fus.get(name);
		
		if (fu == null)
		{
			String resourceName = name + ".xml";
			// A leading underscore is dropped from the file name only: "_add" loads "add.xml", but
			// the lookup below still uses "_add".
			if(resourceName.startsWith("_"))
				resourceName = resourceName.substring(1);
			
			// Searched in registration order, and the first class that has the resource wins.
			// Class.getResourceAsStream resolves the relative name against that class's package.
			for (Class<?> clazz : resourcePath)
			{
                InputStream inStream = clazz.getResourceAsStream(resourceName);
				
				if (inStream != null)
                {
                    Reader reader = new InputStreamReader(inStream);
                    try
                    {
                        loadUnit(reader, resourceName);
                    }
                    finally
                    {
                        closeReader(reader);
                    }
					break;
                }
			}
			// Still null if no resource was found, or if the file held an entity rather than an
			// fu.
			fu = fus.get(name);
		}
		return fu;
	}

	/**
	 * Returns all function units which contain the given operator.
	 * 
	 * @param op The name of an operator to search for.
	 * 
	 * @return The function units that are able to perform the given operation.
	 */
	public FUTemplate[] getFUsForOp(String op)
	{
		LinkedList<FUTemplate> fus = new LinkedList<FUTemplate>();
		for (FUTemplate fu : _fus)
		{
			// Iterates the priority-ordered list, so the result lists the highest priority first.
			if (fu.getMethodsForOp(op).length > 0)
			{
				fus.add(fu);
			}
		}
		return fus.toArray(new FUTemplate[fus.size()]);
	}

	/**
	 * Registers a class whose resources are searched when loading units automatically.
	 * 
	 * @param path The class to add.
	 */
	public void registerAutoLoadResource(Class<?> path)
	{
		resourcePath.add(path);
	}

	/**
	 * Find an FU which will carry data over the TCE channels whose names
	 * are contained in "busses". Currently always returns null.
	 * @param busses contains the names of the TCE channels.
	 * @return null
	 */
	public FUTemplate getChannelFu(String []busses)
	{
		return null; 
	}

	/**
	 * Registers the librarian slave with this list so module look-ups can be done.
	 * @param librarian a proxy to a librarian instance
	 */
	public void setLibrarian(CuspLibrarianProxy librarian)
	{
		this.librarian = librarian;
	}
	
	/**
	 * Gets a template to abstract a child entity in an environment
	 * 
	 * @param entityName name of the child entity
	 * @return the template for the entity, or null if not found
	 */
	public FUTemplate getChildEntity(String entityName)
	{
		String name = entityName.toLowerCase();
	
		// see if we already know it
		FUTemplate fut = fus.get(name);
		if(fut != null)
		{
			return fut;
		}

		// get it from the librarian
		IElementClass<IModule> ec = findModuleElementClass(entityName);
		// Null when no librarian is set or no catalog card matches.
		if(ec == null)
		{
			return null;
		}
		
		// now we have to create a new template for this module class 
		fut = new FUTemplate(ec);
		// Cached only in the map, not the list, so librarian templates never appear in getFUs or
		// getFUsForOp.
		fus.put(name, fut);
		return fut;
	}


	/** Convenience method to search the librarian for a module
	 * @param name for module to find
	 * @return element class of module
	 */
	private IElementClass<IModule> findModuleElementClass(String name)
	{
		// use the librarian to get the element class for this module
		if(librarian == null)
		{
			return null;
		}

		// search for the element class
		ICatalogCard card = librarian.findCatalogCard(IElementClass.class, IModule.class, name, null, null);
		if(card == null)
		{
			return null;
		}

		// get the element class
		@SuppressWarnings("unchecked")
		IElementClass<IModule> ec = card.getObject(IElementClass.class);
		return ec;
	}


	public void registerEntity(FUEntity entity)
	{
		String entityName = entity.getName();
		// Keyed by the entity's name as given, while findEntity looks up lower-cased names. An
		// entity already stored under the name is kept, and a later one is not stored.
		FUEntity exists = entities.get(entityName);
		if (exists == null)
		{
			entities.put(entityName, entity);
		}
		else if (exists.compareTo(entity) != 0)
		{
		}
	}
	
	public Collection<FUEntity> getAllEntities()
	{
		// A live view of the map, so later registrations show up in it.
		return entities.values();
	}
	
	public FUEntity findEntity(String name)
	{
		// The original case is kept for the librarian search, and the lower-cased form for the
		// local maps.
		String librarianEntityName = name;
		name = name.toLowerCase();
		
		FUEntity entity = entities.get(name);
		
		if (entity == null)
		{
			// look for FU entities, not component classes.
			String hint = AllEntities.getEntityLocation(name);
			if (hint == null) hint = name;
			// Loading a unit registers any entity it contains through loadUnit, which is why the
			// map is checked again.
			findUnit(hint);
			
			entity = entities.get(name);
		}

		if (entity == null)
		{
			// look in the librarian.
			IElementClass<IModule> elementClass = findModuleElementClass(librarianEntityName);
			if (elementClass != null)
			{
				entity = new FUEntity(elementClass);
				// Cached under the lower-cased name so the next lookup avoids the librarian.
				entities.put(name, entity);
			}
		}
		
		if (entity == null)
		{
			// some function units are not referenced in the AllFunctionUnit list.
			String autoloadDir = CuspProperties.getProperty(FUFactory.class, "autoLoadTtaFuDir", "");
			if (autoloadDir != null && autoloadDir.length() > 0)
			{
				File fuFile = new File(autoloadDir, name + ".xml");
				if (fuFile.exists())
				{
					try
					{
						// The file was just checked to exist, so the CuspException path covers
						// only a file removed in between.
						loadUnit(fuFile);
						
						entity = entities.get(name);
					}
					catch (CuspException e)
					{
						// do nothing
					}
				}
			}
		}
		return entity;
	}
}
