package com.torrazo.sopclibrary.conan;

import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.elementclassext.IElementClassDocumentationInfo;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.librarianinterfaces.ECatalogCardTag;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.ICatalogCardFactory;
import com.torrazo.librarianinterfaces.IVersion;
import com.torrazo.sopclibrary.conan.Analyzer.FactoryInfo;
import com.torrazo.sopclibrary.conan.Catalog.CardInfo;
import com.torrazo.sopcmodel.extensions.ICatalogCard2;
import com.torrazo.sopcmodel.extensions.IElementClassFactory;
import com.torrazo.sopcmodel.util.CatalogCard;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.sopcmodel.util.MessageUtils;
import com.torrazo.sopcmodel.util.Version;
import com.torrazo.utilities.AltFile;
import com.torrazo.utilities.AltString;
import com.torrazo.utilities.Utilities;
import com.torrazo.utilities.altNode.AltNode;
import com.torrazo.utilities.altNode.AltNodeXML;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Pattern;

/**
 * For all things IPX and Library Index
 *
 */
public class IpxUtils {
	
	/**
	 * The identifier of the top-level element in an IPX file
	 */
	private final static String IPX_FILE_MAIN_ELEMENT = "library";
	/**
	 * The identifier of the elements in an IPX file
	 */
	public final static String SIZE = "size";
	public final static String TIMESTAMP = "timestamp";
	public final static String CACHE = "cache";
	public final static String FACTORY = "factory";
	public final static String FILE = "file";
	public final static String SUBTYPE = "subtype";
	public final static String TYPE = "type";
	public final static String VERSION = "version";
	public final static String DESCRIPTION = "description";
	public final static String CATEGORIES = "categories";
	public final static String TAGS = "tags";
	public final static String TAG2 = "tag2";
	public final static String DISPLAY_NAME = "displayName";
	public final static String NAME = "name";
	public static final String CATALOG_CARD = "catalogCard";
	public final static String KEY = "key";
	public final static String VALUE = "value";
	public static final String SOURCE_FILE = "sourceFile";
	public static final String DOCUMENT_URL = "documentUrl";
	public static final String URL = "url";


	public static final String BREAKER = " /// ";
	
	public static final String PLUGIN = "plugin";
	public static final String COMPONENT = "component";
	public static final String TOOL = "tool";

	/**
	 * For a given search path, catalog all cards found and create a corresponding AltNode tree.
	 * 
	 * @param putThemHere the top-level AltNode into which to place all the CardInfos
	 * @param conan Conan holding all the scan results.
	 * @param searchPath the location of the file search
	 * @param outputDir the directory where the file is intended to be written. File paths will be written relative to this.
	 * 
	 * @return number of CardInfos placed into putThemHere
	 */
	public static int makeIpxAltNode(AltNode putThemHere, 
			Conan conan, String searchPath, String outputDir, IMessageLogger logger)
	{
		searchPath = AltFile.ensureDirectorySlash(searchPath);
		if (searchPath.endsWith("/"))
			searchPath += "**/*";
		
		// Gather all factory class names to use for messaging
		List<String> factoryNames = new ArrayList<String>();
		for (FactoryInfo factoryInfo : conan.getFactoryInfos())
			factoryNames.add(factoryInfo.getFactory().getClass().getSimpleName());
		String factories = AltString.join(factoryNames, ", ");;
		MessageUtils.infoF(logger, null, null,
				IpxUtilsMessages.FACTORIES, factories);

		// Run the analyzer on all IP files in the searchPath
		conan.addPluginPath(searchPath, "command line switch");
		conan.setFindWildcardIpx(false);
		conan.startCataloging(logger);
		List<ICatalogCard> cards = conan.getCatalog(null);
		int count = cards.size();
		MessageUtils.infoF(logger, null, null,
				IpxUtilsMessages.FOUND, count);

		// Serialize each CardInfo individually into the IPX tree.
		AltNode.Builder builder = new AltNode.Builder(putThemHere);
		int result = 0;
		// Each card is serialized from data already held by the catalog, so no plugin is loaded
		// here.
		for (ICatalogCard card : cards)
		{
			CardInfo cardInfo = conan.getCardInfo(card);
			// Build the IPX tree from the card and its CardInfo without refetching from the plugin.
			String ciCardFile = cardInfo.getCardFile();
			String factoryName = cardInfo.getFactoryName();
			AltNode cardNode = catalogCardToIpxNode(logger, card, ciCardFile, factoryName, outputDir);
			builder.addChild(cardNode);
			result++;
		}
		return result;
	}

	/**
	 * Converts a catalog card into an AltNode holding its attributes, source files,
	 * tag2s and document URLs.
	 * 
	 * @param logger receives errors while reading the card
	 * @param card the card to convert
	 * @param cardFile card file to use if the card does not know its own
	 * @param ipxBaseDir the card file path is written relative to this
	 * @return the card node, or null if the card could not be read
	 */
	private static AltNode catalogCardToCacheNode (IMessageLogger logger, ICatalogCard card, String cardFile, String ipxBaseDir)
	{
		ICatalogCard2 card2 = null;
		if (card instanceof ICatalogCard2)
			card2 = (ICatalogCard2) card;
		if (card2 != null) {
			// The card's own file takes precedence over the cardFile argument. That argument is
			// used only when the card cannot name one.
			String card2File = card2.getCardFile();
			if (card2File != null)
				cardFile = card2File;
		}
		String cardFileRelative = AltFile.getRelativePath(ipxBaseDir, cardFile);
		String name = card.getName();

		AltNode catalogCardNode = null;
		try {
			String displayName = card.getDisplayName();
			IVersion versionT = card.getVersion();
			String version = Version.toString(versionT);
			Class<?> typeT = card.getType();
			Class<?> subtypeT = card.getSubtype();
			String type = (typeT != null) ? typeT.getName() : ""; 
			String subtype = (subtypeT != null) ? subtypeT.getName() : "";
			String description = card.getDescription();

			List<String> tagsS = new ArrayList<>();
			// Every tag kind is tried. Only tags the card holds are written, each as "KEY=value"
			// and joined with BREAKER.
			Iterator<ECatalogCardTag> iter = Arrays.asList(ECatalogCardTag.values()).iterator();
			while (iter.hasNext())
			{
				ECatalogCardTag key = iter.next();
				String value = card.getTag(key);
				if (value != null) {
					String tagText = key + "=" + value;
					tagsS.add(tagText);
				}
			}
			String tags = AltString.join(tagsS, BREAKER);

			// Categories are joined with BREAKER. cardNodeToCardInfo splits them on the same
			// string.
			Collection<String> categoriesT = card.getCategories();
			String categories = AltString.join(categoriesT, BREAKER);

			catalogCardNode = new AltNode(CATALOG_CARD, null, AltNode.ANsection);
			catalogCardNode.setValue(NAME, name);
			catalogCardNode.setValue(FILE, cardFileRelative);
			catalogCardNode.setValue(DISPLAY_NAME, displayName);
			catalogCardNode.setValue(VERSION, version);
			catalogCardNode.setValue(DESCRIPTION, description);
			catalogCardNode.setValue(TAGS, tags);
			catalogCardNode.setValue(CATEGORIES, categories);
			catalogCardNode.setValue(TYPE, type);
			catalogCardNode.setValue(SUBTYPE, subtype);

			Collection<File> cardSourceFiles = card.getSourceFiles();
			if (cardSourceFiles != null)
				for (File cardSourceFile : cardSourceFiles) {
					if (cardSourceFile != null) {
						String cardSourceFilePath = cardSourceFile.getAbsolutePath();
						long cardSourceFileTimestamp = AltFile.getFileTimestamp(cardSourceFilePath);
						long cardSourceFileSize = AltFile.getFileLength(cardSourceFilePath);
						// Source file paths are written relative to the card file, not the IPX
						// directory. ipxNodeToCardInfo resolves them back against the card file.
						cardSourceFilePath = AltFile.getRelativePath(cardFile, cardSourceFilePath);

						AltNode sourceFileNode = new AltNode(SOURCE_FILE, null, AltNode.ANsection);
						sourceFileNode.setValue(FILE, cardSourceFilePath);
						sourceFileNode.setValue(TIMESTAMP, cardSourceFileTimestamp);
						sourceFileNode.setValue(SIZE, cardSourceFileSize);
						catalogCardNode.addChild(sourceFileNode);
					}
				}

			if (card2 != null)
			{
				List<String> tags2 = card2.getTags2();
				// Each tag2 becomes a child node with key and value attributes, in the card's
				// order.
				Iterator<String> iter2 = tags2.iterator();
				while (iter2.hasNext())
				{
					String key = iter2.next();
					String value = card2.getTag2(key);

					AltNode tag2Node = new AltNode(TAG2);
					tag2Node.setValue(KEY, key);
					tag2Node.setValue(VALUE, value);
					catalogCardNode.addChild(tag2Node);
				}

				List<IElementClassDocumentationInfo.IDocumentUrl> docs = card2.getDocumentUrls();
				if (docs != null)
					for (IElementClassDocumentationInfo.IDocumentUrl doc : docs)
					{
						AltNode docUrlNode = new AltNode(DOCUMENT_URL);
						docUrlNode.setValue(DISPLAY_NAME, doc.getTitle());
						docUrlNode.setValue(TYPE, doc.getType().name());
						docUrlNode.setValue(URL, doc.getUrl());
						catalogCardNode.addChild(docUrlNode);
					}
			}
		}
		catch (Throwable t)
		{
			MessageUtils.errorF(logger, card, EMessageID.Other,
					ConanMessages.LOADING_ERROR,
					name, t.toString()+t.getMessage());
			catalogCardNode = null;
		}
		return catalogCardNode;
	}	

	/**
	 * Create an IPX AltNode from a Card of any type
	 * @param logger
	 * @param card
	 * @param cardFile
	 * @param factoryName
	 * @param relativeTo CardFile may be made relative to this.
	 * @return an AltNode with the information organized for IPX
	 */
	public static AltNode catalogCardToIpxNode(IMessageLogger logger, ICatalogCard card, String cardFile, String factoryName, String relativeTo) {
		// The element class is replaced by a catalog card built from it. The conversion and the
		// type and subtype checks below then read that card.
		if (card instanceof IElementClass)
			card = ElementUtils.createCatalogCard((IElementClass<?>) card, factoryName, cardFile);
		AltNode cardNode = catalogCardToCacheNode(logger, card, cardFile, relativeTo);
		if (cardNode == null)
			return null;
		cardNode.setValue(FACTORY, factoryName);
		
		// Source file entries are not kept in the IPX output
		AltNode[] children = cardNode.getChildren(SOURCE_FILE); 
		for (AltNode sourceFileNode : children)
			cardNode.removeChild(sourceFileNode);

		// A component has card type IElementClass and subtype IModule
		Class<?> type = card.getType();
		Class<?> subtype = card.getSubtype();
		boolean isComponent = (type == IElementClass.class)
				&& (subtype == IModule.class);
		if (isComponent)
		{
			// A component node drops type and subtype. ipxNodeToCardInfo restores them from the
			// "component" key, so the two must stay in step.
			cardNode.setKey(COMPONENT);
			cardNode.removeChild(TYPE);
			cardNode.removeChild(SUBTYPE);
		}
		else
			cardNode.setKey(PLUGIN);
		return cardNode;
	}

	private static void err (IMessageLogger logger, String msg)
	{
		MessageUtils.errorF(logger, null, EMessageID.Other,
				msg);
	}
	
	/**
	 * Writes an IPX file for a set of cards.
	 * @param outputFile the .ipx file to create
	 * @param cards a list of ICatalogCards. Each should also be ICatalogCard2 derived.
	 * @param logger
	 * @return true if all cards were valid and the file was written
	 */
	public static boolean writeIpxFile (File outputFile, List<ICatalogCard> cards,
			IMessageLogger logger)
	{
		if ((outputFile == null) || (cards == null))
		{
			err (logger, "outputFile and cards must be spec'd");
			return false;
		}
		String fileS = AltFile.getAbsolutePath(outputFile);

		AltNode root = new AltNode(IPX_FILE_MAIN_ELEMENT);
		AltNode.Builder builder = new AltNode.Builder(root);
		builder.addComment(" date: " + AltString.dateTime());

		boolean result = true;
		for (ICatalogCard card : cards)
		{
			if (card == null)
			{
				err (logger, "null card in list");
				result = false;
				continue;
			}
			String name = card.getName();
			if (!(card instanceof ICatalogCard2))
			{
				err (logger, "card " + name + " was not ICatalogCard2");
				result = false;
				continue;
			}
			ICatalogCard2 card2 = (ICatalogCard2) card;
			String factoryName = card2.getFactoryName();
			// A missing factory name or card file marks the run as failed, but the card is still
			// converted and added. Because the write below depends on result, one bad card means
			// no file is written at all.
			if (factoryName == null) {
				err (logger, "card " + name + " has null factoryName");
				result = false;
			}
			String cardFile = card2.getCardFile();
			if (cardFile == null) {
				err (logger, "card " + name + " has null cardFile");
				result = false;
			}

			// Card file paths are made relative to the absolute path of the output file.
			AltNode cardNode = catalogCardToIpxNode(logger, card, cardFile, factoryName, fileS);
			if (cardNode == null)
			{
				result = false;
				continue;
			}
			builder.addChild(cardNode);
		}
		
		if (result)
		{
			String fileContents = AltNodeXML.toXmlString(root);
			result = AltFile.writeFile(fileS, fileContents);
		}
		
		return result;
	}
	
	/**
	 * Create the XML of an .ipx file by searching various paths.
	 * The result has a top-level library element holding a plugin or component
	 * element for each card found, each with a catalogCard child.
	 * 
	 * @param conanWithFactories supplies the plugin factories to use
	 * @param createdBy optional text for a "generated by" comment
	 * @param logger
	 * @param sourceDirectories List of directories to find files
	 * @param outputDir file paths are written relative to this
	 * @param thoroughDescent passed to Conan.setDescendAdjacentDirectories()
	 * @param relativeVarsMap optional map of variable names to path values; the values are replaced by ${name}
	 * @param messageBefore optional message placed before the cards
	 * @param messageAfter optional message placed after the cards
	 * @return the IPX XML text
	 */
	public static String makeIpxXml (Conan conanWithFactories, String createdBy,
			IMessageLogger logger,
			List<String> sourceDirectories,
			String outputDir,
			boolean thoroughDescent,
			Map<String, String> relativeVarsMap,
			String messageBefore,
			String messageAfter)
	{
		// A fresh Conan is used so that no earlier scan results of conanWithFactories carry over.
		// Only its factories and their extensions are copied.
		Conan conan = Conan.create();
		conan.setDescendAdjacentDirectories(thoroughDescent);

		for (FactoryInfo factoryInfo : conanWithFactories.getFactoryInfos())
		{
			ICatalogCardFactory factory = factoryInfo.getFactory();
			List<String> extensions = factoryInfo.getExtensions();
			String[] extensionsA = extensions.toArray(new String[0]);
			conan.addFactory(factory, null, extensionsA);
		}
		
		AltNode result = new AltNode("library");
		AltNode.Builder builder = new AltNode.Builder(result);
		builder.addComment(" date: " + AltString.dateTime());
		if (AltString.aintBlank(createdBy))
			builder.addComment(" generated by: " + createdBy);
		if (AltString.aintBlank(messageBefore))
			builder.addXMLText("message", messageBefore);
		// Cards from all search paths gather here first. That lets the per-path count comments
		// come before the cards in the output.
		AltNode unionNode = new AltNode();
		builder.addComment(" ");
		for (String searchPath : sourceDirectories)
		{
			searchPath = searchPath.trim();
			String searchPathAbsolute = AltFile.getAbsolutePath(searchPath);
			int count = makeIpxAltNode(unionNode, conan, searchPathAbsolute, outputDir, logger);
			builder.addComment("    " + count + " in " + searchPath);
		}
		builder.addComment(" ");
		
		// The children are moved after the scan so that all cards follow the count comments and
		// precede messageAfter.
		List<AltNode> children = unionNode.getChildren();
		for (AltNode child : children)
			result.addChild(child);
		
		if (AltString.aintBlank(messageAfter))
			builder.addXMLText("message", messageAfter);

		String outputXml = AltNodeXML.toXmlString(result);
		
		if (relativeVarsMap != null)
		{
			// post-processing path variableization
			for (Map.Entry<String,String> entry : relativeVarsMap.entrySet())
			{
				String varName = entry.getKey();
				String varValue = entry.getValue();
				// The backslash keeps '$' literal in the replacement, so the text gets "${name}"
				// and not a group reference.
				String varDollar = "\\${"+varName+"}";
				outputXml = outputXml.replaceAll(Pattern.quote(varValue), varDollar);
			}
		}
		return outputXml;
	}
	
	/**
	 * Apply new tag2s to an existing Card
	 * @param tags2 tag2s to set
	 * @param card card who will get tag2s
	 */
	public static void applyTags2ToCard (Map<String,String> tags2, CatalogCard card)
	{
		if ((tags2==null) || (card==null))
			return;
		// Existing tag2 values are never overwritten. Only keys the card lacks, or holds as null,
		// are set. A null map or card does nothing.
		for (Map.Entry<String,String> entry : tags2.entrySet())
		{
			String key = entry.getKey();
			String oldValue = card.getTag2(key);
			if (oldValue == null)
			{
				String value = entry.getValue();
				card.setTag2(key, value);
			}
		}
	}
	
	/**
	 * Return a list of cards described by an .ipx file.
	 *  
	 * @param ipxString contents of the .ipx file which the caller must have read already
	 * @param tags2 tag2s applied to cards that lack them
	 * @param logger
	 * @param directory directory where the .ipx file existed
	 * @param fixer a callback that can fix up paths and find factories.
	 * @return a List with simple information for each new Card.
	 */
	public static List<CardInfo> ipxStringToCards (String ipxString, 
			Map<String, String> tags2,
			IMessageLogger logger,
			String directory,
			IIpxFileFixer fixer)
	{
		List<CardInfo> result = new ArrayList<>();
		AltNode ipx = AltNodeXML.xmlFromString(ipxString);
		List<AltNode> children = ipx.getChildren();
		for (AltNode child : children)
		{
			String nodeKey = child.getKey();
			// Only plugin and component elements become cards. Comments, messages and other
			// children are skipped.
			if (PLUGIN.equals(nodeKey) || 
					COMPONENT.equals(nodeKey))
			{
				CardInfo cardInfo = ipxNodeToCardInfo(tags2, 
						logger, directory, child, fixer);
				if (cardInfo != null)
					result.add(cardInfo);
			}
		}
		return result;
	}

	/**
	 * Create a CardInfo from an attributed AltNode
	 * @param tags2 tag2s applied to the card where it lacks them
	 * @param logger
	 * @param dirpath
	 * @param ipxNode
	 * @param fixer may modify paths to avoid absolute paths
	 * @return
	 */
	public static CardInfo ipxNodeToCardInfo (Map<String, String> tags2,
			IMessageLogger logger,
			String dirpath,
			AltNode ipxNode,
			IIpxFileFixer fixer)
	{
		String cardFile = ipxNode.getValueExactKey(FILE);
		// The fixer runs before the path is resolved against the IPX directory, so it sees the
		// path exactly as stored.
		if (fixer != null)
		{
			cardFile = fixer.fixFilePath(cardFile);
		}
		cardFile = AltFile.getAbsolutePath(dirpath, cardFile);
		// This restores the type and subtype that catalogCardToIpxNode removes from component
		// nodes. It mutates the passed node before it is read.
		if (COMPONENT.equals(ipxNode.getKey()))
		{
			// a component is an IElementClass with subtype IModule
			ipxNode.setValue(TYPE, IElementClass.class.getName());
			ipxNode.setValue(SUBTYPE, IModule.class.getName());
		}
		String factoryName = ipxNode.getValueExactKey(FACTORY);
		
		FactoryInfo factoryInfo = null;
		// Without a fixer there is no FactoryInfo. The card then gets no factory name, and its
		// thawer returns null.
		if (fixer != null)
		{
			factoryInfo = fixer.findFactoryInfo(factoryName);
		}
		
		CardInfo cardInfo = cardNodeToCardInfo(ipxNode, cardFile, factoryInfo, logger, null, null);
		// The cast holds because cardNodeToCardInfo always stores a CatalogCard.
		CatalogCard card = (CatalogCard)cardInfo.getCard();

		// Optionally apply tag2s from above
		if (tags2 != null) {
			applyTags2ToCard(tags2, card);
		}
		
		// Fix up source file paths relative to the card file
		Collection<File> sourceFiles = card.getSourceFiles();
		List<String> fixedUpSourceFiles = new ArrayList<>();
		for (File sourceFile : sourceFiles)
		{
			String path = sourceFile.getPath();
			if (fixer != null)
				path = fixer.fixFilePath(path);
			path = AltFile.getAbsolutePath(cardFile, path);
			fixedUpSourceFiles.add(path);
		}
		card.setSourceFiles(fixedUpSourceFiles);

		return cardInfo;
	}

	/**
	 * Create a Card from a cardNode.
	 * The card gets a CardThawer that loads the real plugin on demand.
	 * @param cardNode in the standard .ipx format
	 * @param cardFile the plugin file of the card; if null, taken from the node
	 * @param factoryInfo the factory that can analyze the card file
	 * @param logger
	 * @param sourceFilePathsForCard can be null, then the source files are read from the card node
	 * @param coldCardAccumulator optional list collecting the created thawers
	 * @return the CardInfo that was present in node
	 */
	public static CardInfo cardNodeToCardInfo(AltNode cardNode, String cardFile,
			FactoryInfo factoryInfo, IMessageLogger logger,
			List<String> sourceFilePathsForCard,
			List<CardThawer> coldCardAccumulator
			)
	{
		String name = getXmlValue(cardNode, NAME);
		String displayName = getXmlValue(cardNode, DISPLAY_NAME);
		String version = getXmlValue(cardNode, VERSION);
		String type = getXmlValue(cardNode, TYPE);
		String subtype = getXmlValue(cardNode, SUBTYPE);
		String description = getXmlValue(cardNode, DESCRIPTION);
		String categories = getXmlValue(cardNode, CATEGORIES);
		String tags = getXmlValue(cardNode, TAGS);
		if (cardFile == null)
		{
			cardFile = getXmlValue(cardNode, FILE);
		}
		
		IVersion versionT = Version.create(version);
		Class<?> typeT = classForNameOrNull(type);		// If this was data read from an ipx file ...
		Class<?> subtypeT = classForNameOrNull(subtype);//   ... then we cannot expect these classes to be loaded

		// When paths are passed in, the node's sourceFile children are ignored. When none have a
		// file value, the list stays null.
		if (sourceFilePathsForCard == null)
		{
			AltNode[] sourceFileNodes = cardNode.getChildren(SOURCE_FILE);
			for (AltNode sourceFileNode : sourceFileNodes)
			{
				String sourceFile = sourceFileNode.getValueExactKey(FILE);
				if (sourceFile != null)
				{
					if (sourceFilePathsForCard == null)
						sourceFilePathsForCard = new ArrayList<>();
					sourceFilePathsForCard.add(sourceFile);
				}
			}
		}
		
		// A LinkedHashMap keeps tag2 order as written. For a repeated key, the last value wins
		// while the first position is kept.
		Map<String, String> tags2 = new LinkedHashMap<>();
		AltNode[] tag2Nodes = cardNode.getChildren(TAG2);
		for (AltNode tag2Node : tag2Nodes)
		{
			String key = tag2Node.getValueExactKey(KEY);
			String value = tag2Node.getValueExactKey(VALUE);
			tags2.put(key, value);
		}
		
		// An absent value becomes an empty string so that split never sees null. Values must not
		// contain BREAKER, or they split into separate entries.
		if (categories == null)
			categories = "";
		String[] categoriesT = categories.split(BREAKER);
		
		Map<ECatalogCardTag, String> tagsT = new HashMap<>();
		if (tags == null)
			tags = "";
		String[] tagsS = tags.split(BREAKER);
		for (String tag : tagsS)
		{
			String[] parts = tag.split("=",  2);// limit the number of fields to 2 so it ignores values that are also "="'s
			if (parts != null)
			if (parts.length == 2)
			{
				// For example, "k = a=b" gives the key "k" and the value "a=b" after trimming.
				String keyS = parts[0].trim();
				String valueS = parts[1].trim();
				
				ECatalogCardTag key = 
						Utilities.valueOf(ECatalogCardTag.class, keyS);
				// Unknown tag names are warned about and dropped, and the rest of the card is
				// still built.
				if (key != null)
					tagsT.put(key, valueS);
				else {
					MessageUtils.warningF(logger, null, EMessageID.Other, "cache file trouble " + keyS);
				}
			}
		}

		CatalogCard card = CatalogCard.create();
		card.setName(name);
		card.setDisplayName(displayName);
		card.setVersion(versionT);
		card.setDescription(description);
		card.setCategories(categoriesT);
		card.setTags(tagsT);
		card.setType(typeT);
		card.setSubtype(subtypeT);
		card.setSourceFiles(sourceFilePathsForCard);
		card.setTags2(tags2);
		card.setFilePath(cardFile);
		
		if (factoryInfo != null)
			card.setFactoryName(factoryInfo.getSimpleName());
		
		AltNode[] docNodes = cardNode.getChildren(DOCUMENT_URL);
		for (AltNode docNode : docNodes)
		{
			String title = docNode.getValueExactKey(DISPLAY_NAME);
			String docType = docNode.getValueExactKey(TYPE);
			IElementClassDocumentationInfo.IDocumentUrl.EDocType eDocType =
					Utilities.valueOf(IElementClassDocumentationInfo.IDocumentUrl.EDocType.class, docType);
			String url = docNode.getValueExactKey(URL);
			card.addDocumentUrl(title, eDocType, url);
		}

		CardInfo cardInfo = CardInfo.create();
		cardInfo.setCard(card);
		cardInfo.setCardFile(cardFile);
		cardInfo.setFactory(factoryInfo);
		cardInfo.setLoaded(false);
		
		// CardThawer knows the resource file containing a Java Plugin as well as 
		// where a pointer to the data (known as a 'ColdCardInfo') can be reached.
		CardThawer thawer = CardThawer.create(cardInfo, factoryInfo, cardFile);
		card.setObjectGetter(thawer);	
		// Thawers that share an accumulator list thaw one another's cards from a single analysis.
		if (coldCardAccumulator != null)
		{
			coldCardAccumulator.add(thawer);
			thawer.setClutch(coldCardAccumulator);
		}
			
		return cardInfo;
	}
	
	/**
	 * A card getter that links to a Card definition from which a Java Plugin (i.e. an Element Class definition)
	 * can be created on demand.
	 * 
	 * Analysis results of non-element-class factories are cached per file.
	 */
	private static class CardThawer implements CatalogCard.IObjectGetter {

		public static CardThawer create ( CardInfo coldCardInfo, 
				FactoryInfo factoryInfo, String filepath)
		{
			CardThawer result = new CardThawer();
			result.coldCardInfo = coldCardInfo;
			result.factoryInfo = factoryInfo;
			result.filepath = filepath;
			return result;
		}

		private boolean thawed = false;	
		private Object object = null;	// a discovered card should have this after thawing
		private CardInfo coldCardInfo = null;
		private FactoryInfo factoryInfo = null;
		private String filepath = null;
		private List<CardThawer> clutch = null;
		
		/**
		 * This cache is static, so every thawer shares it for the life of the class, keyed by
		 * File. Only factories that are not IElementClassFactory use it. Nothing shown ever
		 * removes an entry.
		 */
		private static final Map<File,Collection<ICatalogCard>> fileToCardsMap = new HashMap<>();

		@SuppressWarnings({ "unchecked", "rawtypes" })
		public <T> T getObject(Class<T> klazz, IMessageLogger logger) 
		{
			// thawed becomes true only when thaw1Card finds a match. After a failed match, a null
			// factory or null cards, the next call analyses again, though cached files are not
			// re-read.
			if (thawed == false)
			{
				double startTime = System.currentTimeMillis();
				if (filepath == null)
					filepath = "";
				ICatalogCard coldCard = null;
				if (coldCardInfo != null)
					coldCard = coldCardInfo.getCard();
				// A missing file is only reported. Analysis still runs with the path as given, and
				// a null path has become "".
				if (!AltFile.isExistingFile(filepath))
					MessageUtils.errorF(logger, coldCard, EMessageID.Other,
							ConanMessages.MISSING_FILE,
							filepath);
				FactoryInfo fi = factoryInfo;
				if (fi == null)
					return null;
				ICatalogCardFactory factory = fi.getFactory();
				File file = new File(filepath);

				Collection<ICatalogCard> cards;
				if (factory instanceof IElementClassFactory)
				{
					cards = new ArrayList<>();
					IElementClass<?> ec = ((IElementClassFactory)factory).analyzeToElementClass(file, logger);
					if (ec != null)
						((Collection) cards).add(ec);
				}
				else
				{
					// avoid duplicate analysis of same source file
					//  Caution: trouble if the file changes content!
					cards = fileToCardsMap.get(file);
					if (cards == null)
					{
						cards = factory.analyseFile(file, logger);
						fileToCardsMap.put(file, cards);
					}
				}
								
				if (cards == null)
					return null;

				int cardCount = cards.size();
				boolean requiresVersionMatch = false;
				// Versions only decide the match when the file yields more than one card with the
				// cold card's name, type and subtype. For example, if a file gives three cards and
				// two are "x" with the same type and subtype, a cold card "x" must then match on
				// version too.
				if (cardCount > 1)
				{
					// count number of matches without versions
					int matchCount = 0;
					String coldCardName = coldCard.getName();
					if (coldCardName == null)
						coldCardName = "";
					Class<?> coldCardType = coldCard.getType();
					Class<?> coldCardSubtype = coldCard.getSubtype();
					for (ICatalogCard card : cards)
					{
						if (coldCardName.equals(card.getName()))
							if (coldCardType == card.getType())
							if (coldCardSubtype == card.getSubtype())
							matchCount++;
						if (matchCount > 1)
							requiresVersionMatch = true;
					}
				}

				for (ICatalogCard card : cards) 
				{
					thaw1Card(card, logger, requiresVersionMatch);
				}
				
				double endTime = System.currentTimeMillis();
				// Milliseconds are converted to seconds before being added to the factory totals.
				// For example, 1500 ms adds 1.5. Every card the file yields counts toward
				// pluginsFound, matched or not.
				double thawTime = (endTime - startTime) / 1000;
				factoryInfo.setAnalysisTime(factoryInfo.getAnalysisTime() + thawTime);
				factoryInfo.setPluginsFound(factoryInfo.getPluginsFound() + cardCount);
			}
				
			return (T)object;
		}
		
		void setClutch (List<CardThawer> clutch)
		{
			this.clutch = clutch;
		}
		
		/**
		 * Thaw the cold card (or the matching cards of the clutch) from a card found in the file.
		 * @param card a card found by analysing the file
		 * @param logger
		 * @param requiresVersionMatch if true, then a version check must pass; else a version mismatch only gives a warning.
		 */
		private void thaw1Card(ICatalogCard card, IMessageLogger logger, boolean requiresVersionMatch)
		{			
			Class<?> cardType = card.getType();
			if (clutch == null)
			{
				ICatalogCard coldCard = coldCardInfo.getCard();
				
				String cardName = card.getName();
				String coldCardName = coldCard.getName();
				Class<?> coldCardType = coldCard.getType();
				Class<?> cardSubtype = card.getSubtype();
				Class<?> coldCardSubtype = coldCard.getSubtype();
				IVersion cardVersion = card.getVersion();
				IVersion coldCardVersion = coldCard.getVersion();

				if (AltString.equals(cardName, coldCardName))
				if ((cardType == coldCardType))
				if ((cardSubtype == coldCardSubtype))
				{
					boolean versionMatch = Version.equals(cardVersion, coldCardVersion);
					// Without a clutch, a version difference is tolerated unless
					// requiresVersionMatch is set. In that case the object is still taken and a
					// VERSION_MISMATCH warning is logged.
					if (versionMatch ||
						(!requiresVersionMatch))
					{
						object = card.getObject(cardType);
						thawed = true;
						coldCardInfo.setLoaded(true);
						if (!versionMatch)
						{
							Object[] params = new Object[]{ Version.toString(coldCardVersion),
									Version.toString(cardVersion)};
							MessageUtils.warningF(logger, card, EMessageID.Other,
									ConanMessages.VERSION_MISMATCH,
									params);
						}
					}
				}
			}
			else
			{
				// With a clutch, one analysis thaws every thawer in the list whose card matches by
				// name, version, type and subtype. A single file scan can therefore serve all
				// cards read from the same IPX.
				for (CardThawer fbCardThawer : clutch)
				{
					ICatalogCard fbCard = fbCardThawer.coldCardInfo.getCard();
					if (fbCard != null)
					if (cardMatch(card, fbCard))
					{
						fbCardThawer.object = card.getObject(cardType);
						fbCardThawer.thawed = true;
						fbCardThawer.coldCardInfo.setLoaded(true);
					}
				}
			}
		}
		
		@Override
		public String toString()
		{
			String name = null;
			if (coldCardInfo != null)
			{
				ICatalogCard card = coldCardInfo.getCard();
				if (card != null)
					name = card.getName();
			}
			String result = "";
			if (name != null)
				result += "cardThawer name: " + name +"\n";
			result += "cardThawer file: " + filepath +"\n";
			result += "cardThawer thawed: " + thawed + "\n";
			String factoryName;
			if (factoryInfo != null)
				factoryName = factoryInfo.getFactory().getClass().getSimpleName();
			else
				factoryName = "(none)";
			result += "cardThawer factory: " + factoryName  + "\n";
			return result;
		}
	}	

	/**
	 * Allow caller to fix Ipx file problems that depend on the external
	 * environment.
	 *
	 */
	public interface IIpxFileFixer {

		/**
		 * Convert a path to a definitive one, possibly relocated
		 * @param filePath 
		 * @return a path to the same target that definitively exists on this system
		 */
		String fixFilePath (String filePath);
		
		/**
		 * Look up the FactoryInfo for a factory name.
		 * @return the factoryInfo which references the factory
		 */
		FactoryInfo findFactoryInfo (String factoryName);
	}
	
	/**
	 * @param card1 existing
	 * @param card2 new card to test
	 * @return true if name, version, type and subtype match
	 */
	static boolean cardMatch (ICatalogCard card1, ICatalogCard card2)
	{
		String name1 = card1.getName();
		String name2 = card2.getName();
		boolean namesMatch = AltString.equals(name1, name2);
		if (!namesMatch)
			return false;
		IVersion v1 = card1.getVersion();
		IVersion v2 = card2.getVersion();
		// Versions must compare equal. A version difference alone rejects the pair, unlike the
		// non-clutch path in thaw1Card.
		int versionComparison = Version.compare(v1, v2);
		if (versionComparison != 0)
			return false;
		Class<?> type1 = card1.getType();
		Class<?> type2 = card2.getType();
		if (type1 != type2)
			return false;
		Class<?> subtype1 = card1.getSubtype();
		Class<?> subtype2 = card2.getSubtype();
		if (subtype1 != subtype2)
			return false;
		return true;
	}

	/**
	 * Load a class by name.
	 * @param className - fully qualified class name
	 * @return null or the desired Class
	 */
	private static Class<?> classForNameOrNull (String className)
	{
		Class<?> result = null;
		try {
			// A null name, or any failure to load the class, gives null.
			if (className != null)
				result = Class.forName(className);
		} catch (Throwable e) {
		}
		return result;
	}
	
	/**
	 * Extract a value from an xml node (AltNode), whether defined as an attribute
	 * or as the text of a child element.
	 */
	private static String getXmlValue (AltNode node, String key)
	{
		String result = null;
		result = node.getValueExactKey(key);
		// Attributes win. Child element text is read only when no attribute of that key exists.
		if (result == null)
		{
			// fall back to the text of a child element of that name
			AltNode child = node.getChild(key);
			if (child != null)
				if (child.getKind() == AltNode.ANsection)
			{
				AltNode xmlText = child.getChild(0);
				if (xmlText != null)
					if (xmlText.getKind() == AltNode.ANxmltext)
				{
					result = xmlText.getValue();
				}
			}
		}
		return result;
	}
	
	/**
	 * Get value of Tag.
	 * @return true if the ipx Node is from a QsysPro file
	 * @param cardNode node 
	 */
	public static boolean isQsysProFile(AltNode cardNode){
		// This is true only for the exact value "QsysPro", read as an attribute or as child
		// element text.
		Optional<String> tool = Optional.ofNullable(getXmlValue(cardNode, TOOL));
		
		if(tool.isPresent() && tool.get().equals("QsysPro"))
			return true;
		
		return false;
	}

}
