/*
 * Builds a single catalog card from an .ipxact file. A BlackBoxModuleResolver reads the file, and
 * its name, version, vendor and library fill the card. The resolved data object is kept for the
 * card's object getter, which builds the module only when asked. Tag defaults from setTagDefault
 * fill only the tags still blank after that.
 */
package com.torrazo.sopcfactories;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.librarianinterfaces.ECatalogCardTag;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.qsys.blackboxmodule.definitions.BlackboxDataObject;
import com.torrazo.qsys.blackboxmodule.model.BlackBoxModuleClass;
import com.torrazo.qsys.blackboxmodule.model.ConversionManager;
import com.torrazo.qsys.ipxact.module.BlackBoxModuleResolver;
import com.torrazo.sopcmodel.extensions.ICatalogCardFactory2;
import com.torrazo.sopcmodel.extensions.ICatalogCardFactoryDefaults;
import com.torrazo.sopcmodel.util.CatalogCard;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.sopcmodel.util.Version;
import com.torrazo.utilities.AltString;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class IPXactBlackBoxFactory implements ICatalogCardFactory2, ICatalogCardFactoryDefaults {
	
	public static final String DEFAULT_CATEGORY = "Black Box Components";
	
	private ILibrarian librarian;
	private Map<ECatalogCardTag, String> tagDefaults = new EnumMap<ECatalogCardTag, String>(ECatalogCardTag.class);
	
	@Override
	public String[] getFileExtensions() {
		return new String[] { ".ipxact" };
	}

	@Override
	public List<ICatalogCard> analyseFile(File file, IMessageLogger logger) {
		String ipxactFilePath = file.getAbsolutePath();
		
		BlackBoxModuleResolver resolver = new BlackBoxModuleResolver(logger);
		// The file must be analysed before the data and the name, version, vendor and library are
		// read back from the resolver.
		resolver.analyzeFile(file);
		final BlackboxDataObject data = resolver.getBlackBoxModuleData();
		
		String cardName = resolver.getName();
		String cardVersion = resolver.getModuleVersion();
		String cardVendor = resolver.getVendor();
		String cardLibrary = resolver.getLibrary();
		
		// A null name yields an empty list, so no card is made for that file.
		if (cardName == null) return Collections.emptyList();
				
		CatalogCard card = null;
		card = CatalogCard.create();
		card.setName(cardName);
		card.setDisplayName(cardName);
		// One category joins vendor and library with a slash, e.g. vendor x and library y give
		// x/y; a null part becomes the text null.
		card.setCategories(new String[] {cardVendor + '/' + cardLibrary});		
		card.setFactoryName(getClass().getSimpleName());
		card.setFilePath(ipxactFilePath);
		card.setSourceFiles(Arrays.asList(new String[] {ipxactFilePath}));
		card.setVersion(new Version(cardVersion));
		card.setType(BlackBoxModuleClass.class);
		card.setSubtype(IModule.class);
		card.setTag2(ElementUtils.ECommonTags.COMPONENT_EDITABLE,false);
		card.setTag2(ElementUtils.ECommonTags.COMPONENT_HIDE_FROM_SOPC, true);
		// Set before the defaults loop, so a default AUTHORSHIP applies only when the vendor is
		// blank.
		card.setTag(ECatalogCardTag.AUTHORSHIP, cardVendor);
		
		for (final Map.Entry<ECatalogCardTag, String> tagEntry : tagDefaults.entrySet()) {
			if (AltString.isBlank(card.getTag(tagEntry.getKey()))) {
				final ECatalogCardTag key = tagEntry.getKey();
				card.setTag (key, tagEntry.getValue());
			}
		}
		card.setObjectGetter(new CatalogCard.IObjectGetter() {
			@SuppressWarnings("unchecked")
			@Override
			public <T> T getObject(Class<T> klazz, IMessageLogger cardLogger)  {
				// Each call makes a new ConversionManager with the librarian field as it stands at
				// that time, and asks it for the module from the captured data; klazz is not
				// consulted.
				ConversionManager manager = new ConversionManager(librarian);
				return (T)manager.getBlackBoxModule(data);
			}
		});
		List<ICatalogCard> cards = new ArrayList<ICatalogCard>();
		cards.add(card);
		return cards;
	}
	
	/**
	 * Fills name and display name only when they are null, and always overwrites the factory name.
	 * It replaces the categories with DEFAULT_CATEGORY when there are none or the first is blank,
	 * e.g. ["", "x"] becomes [Black Box Components].
	 */
	public void setCardDefaults(CatalogCard card, String cardName) {
		if (card.getName() == null) card.setName(cardName);
		if (card.getDisplayName() == null) card.setDisplayName(cardName);
		card.setFactoryName(getClass().getSimpleName());
		
		if (card.getCategories() == null 
				|| card.getCategories().isEmpty() 
				|| AltString.isBlank(card.getCategories().toArray(new String[0])[0])) {
			card.setCategories(new String[] { DEFAULT_CATEGORY });
		}

	}
	
	@Override
	public void setLibrarian(ILibrarian librarian) {
		this.librarian = librarian;
	}

	@Override
	public boolean setTagDefault(ECatalogCardTag tag, Object b) {
		// A later call for the same tag replaces the earlier value, and the result is always true.
		tagDefaults.put(tag, b.toString());
		return true;
	}

}
