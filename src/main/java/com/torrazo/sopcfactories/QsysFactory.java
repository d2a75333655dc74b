/*
 * Turns a .qsys file into one lightweight catalog card. The file text is read once and parsed as
 * XML. The card comes from its component element or, if there is none, from the file's base name
 * and DEFAULT_CATEGORY. Building the system is deferred to the card's object getter, which reads
 * the captured text into an ensemble and wraps it in an EnsembleClass, so edits made to the file
 * after analysis are not seen. Tag defaults from setTagDefault fill only tags left blank.
 */
package com.torrazo.sopcfactories;

import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.librarianinterfaces.ECatalogCardTag;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.sopcdocument.ReadDocument;
import com.torrazo.sopclibrary.conan.Catalog;
import com.torrazo.sopclibrary.conan.IpxUtils;
import com.torrazo.sopcmodel.components.ensemblehierarchy.EnsembleClass;
import com.torrazo.sopcmodel.ensemble.Ensemble;
import com.torrazo.sopcmodel.extensions.ICatalogCard2;
import com.torrazo.sopcmodel.extensions.ICatalogCardFactory2;
import com.torrazo.sopcmodel.extensions.ICatalogCardFactoryDefaults;
import com.torrazo.sopcmodel.util.CatalogCard;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.sopcmodel.util.Version;
import com.torrazo.utilities.AltFile;
import com.torrazo.utilities.AltString;
import com.torrazo.utilities.altNode.AltNode;
import com.torrazo.utilities.altNode.AltNodeXML;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Handle Qsys files.
 *
 * Elements can be created simply by referencing Qsys files. This class
 * recognizes such files and constructs a card for them. This card is
 * lightweight. When someone uses this card to create a node, and not before,
 * the file is actually read and an ensemble is created.
 *
 *
 */
public class QsysFactory implements ICatalogCardFactory2, ICatalogCardFactoryDefaults {
	public static final String DEFAULT_CATEGORY = "System";

	private ILibrarian librarian;
	private Map<ECatalogCardTag, String> tagDefaults = new EnumMap<ECatalogCardTag, String>(ECatalogCardTag.class);

	@Override
	public String[] getFileExtensions() {
		return new String[] { ".qsys" };
	}

	// -------------------------------------------------------------------------
	private String doFileName(String source, String target) {
		// Replaces both spellings of the file name placeholder with target.
		source = source.replace("$$FILENAME", target);
		// $$FILENAME is not a substring of $${FILENAME}, so the two replacements act
		// independently; e.g. $${FILENAME}_sys with target top becomes top_sys.
		source = source.replace("$${FILENAME}", target);
		return source;
	}

	// -------------------------------------------------------------------------
	/**
	 *
	 * @param file
	 *            - a Qsys file.
	 * @param logger
	 * @see com.torrazo.librarianinterfaces.ICatalogCardFactory#analyseFile(java.io.File,
	 *      com.torrazo.entityinterfaces.message.IMessageLogger)
	 * @return a single card
	 */
	@Override
	public List<ICatalogCard> analyseFile(File file, IMessageLogger logger) {
		final String qsysFilePath = file.getAbsolutePath();

		final String baseName = AltFile.getBaseName(qsysFilePath);
		final String cardName = baseName;

		String contents = AltFile.readFile(qsysFilePath);
		// A null read result yields an empty list, so no card is made.
		if (contents == null) {
			return Collections.emptyList();
		}

		CatalogCard card = null;
		AltNode xml = AltNodeXML.xmlFromString(contents);
		AltNode component = xml.getChild("component");
		if (component != null) {
			boolean isQsysProFile = IpxUtils.isQsysProFile(component);
			if (isQsysProFile) {
				// Skip the .qsys files for Qsys Pro
				return Collections.emptyList();
			}
			// The card info from the component element is copied into a new card, and
			// setCardDefaults then fills name, display name and category where they are missing.
			Catalog.CardInfo info = IpxUtils.cardNodeToCardInfo(component, qsysFilePath, null, logger,
					Arrays.asList(new String[] { qsysFilePath }), null);
			card = CatalogCard.create(info.getCard());
			setCardDefaults(card, cardName);
		} else {
			card = CatalogCard.create();
			card.setName(cardName);
			card.setDisplayName(cardName);
			card.setCategories(new String[] { DEFAULT_CATEGORY });
			card.setFactoryName(getClass().getSimpleName());
			card.setFilePath(qsysFilePath);
			card.setSourceFiles(Arrays.asList(new String[] { qsysFilePath }));
			card.setVersion(Version.create());
		}
		// Placeholders are substituted after either branch, so names taken from the component
		// element can embed the base name.
		card.setName(doFileName(card.getName(), cardName));
		card.setDisplayName(doFileName(card.getDisplayName(), cardName));
		card.setType(IElementClass.class);
		card.setSubtype(IModule.class);
		card.setTag2(ElementUtils.ECommonTags.COMPONENT_EDITABLE,false);
		card.setTag2(ElementUtils.ECommonTags.COMPONENT_HIDE_FROM_SOPC, true);

		
		// Runs after the tags above are set, so a default only fills a tag that the file and this
		// method left blank.
		for (final Map.Entry<ECatalogCardTag, String> tagEntry : tagDefaults.entrySet()) {
			if (AltString.isBlank(card.getTag(tagEntry.getKey()))) {
				final ECatalogCardTag key = tagEntry.getKey();
				card.setTag(key, tagEntry.getValue());
			}
		}
		// The getter reads oCard's name, display name and path when it runs, not when it is
		// created.
		final CatalogCard oCard = card;
		oCard.setObjectGetter(new CatalogCard.IObjectGetter() {
			@SuppressWarnings("unchecked")
			@Override
			public <T> T getObject(Class<T> klazz, IMessageLogger cardLogger) {
				// Each call parses the captured contents again into a new Ensemble, using the
				// librarian field as it stands at that time.
				Ensemble e = ReadDocument.read(contents, librarian, cardLogger);
				ICatalogCard2 c = e.getCatalogCard();
				CatalogCard newCard = CatalogCard.create(c);
				setCardDefaults(newCard, cardName);
				// Overwriting after setCardDefaults makes the placeholder-substituted names of the
				// outer card win over those read from the document.
				newCard.setName(oCard.getName());
				newCard.setDisplayName(oCard.getDisplayName());

				newCard.setFilePath(oCard.getFilePath());
				newCard.setSourceFiles(Arrays.asList(new String[] { oCard.getFilePath() }));
				e.setCatalogCardContents(newCard);
				e.setGlobalResetBus(false);
				e.setSopcBorderPoints(false);


				// klazz is not consulted; the result is always an EnsembleClass cast to T.
				EnsembleClass ensembleClass = new EnsembleClass(e, librarian);
				return (T) ensembleClass;
			}
		});
		List<ICatalogCard> cards = new ArrayList<ICatalogCard>();
		cards.add(card);
		return cards;
	}

	/**
	 * Fills name and display name only when they are null, and always overwrites the factory name.
	 * It replaces the categories with DEFAULT_CATEGORY when there are none or the first is blank,
	 * e.g. ["", "x"] becomes [System].
	 */
	public void setCardDefaults(CatalogCard card, String cardName) {
		if (card.getName() == null)
			card.setName(cardName);
		if (card.getDisplayName() == null)
			card.setDisplayName(cardName);
		card.setFactoryName(getClass().getSimpleName());

		if (card.getCategories() == null || card.getCategories().isEmpty()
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
