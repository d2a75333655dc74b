/*
 * Counts how often each catalog card is used by a list of elements and turns each card into a
 * PluginReport. countCards tallies each element's class, and for modules also each connection
 * point's class, in an insertion-ordered map. getPluginReports then builds one report per map
 * entry in first-seen order. The card file and factory class are looked up through an optional
 * Conan.
 */
package com.torrazo.sopcreport;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.ICatalogCardFactory;
import com.torrazo.sopclibrary.conan.Analyzer;
import com.torrazo.sopclibrary.conan.Catalog;
import com.torrazo.sopclibrary.conan.Conan;
import com.torrazo.sopcmodel.util.Version;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collect and report every CatalogCard (Module and ConnectionPoint) used in an
 * ensemble. Include number of instances of each module.
 *
 */
public class PluginReportBuilder {
    public static PluginReport create(ICatalogCard card, int instanceCount, Conan conan) {
        PluginReport er = new PluginReport();
        
        Catalog.CardInfo cardInfo = null;
        // Without a Conan, pluginFile and pluginFactory stay unset.
        if (conan != null) {
            cardInfo = conan.getCardInfo(card);
        }
        
        er.name = card.getName();
        er.type = class2Name(card.getType());
        er.subtype = class2Name(card.getSubtype());
        er.displayName = card.getDisplayName();
        er.version = Version.toString(card.getVersion());
        er.instanceCount = instanceCount;
        
        if (cardInfo != null) {
            er.pluginFile = cardInfo.getCardFile();
            Analyzer.FactoryInfo factoryInfo = cardInfo.getFactoryInfo();
            if (factoryInfo != null) {
                ICatalogCardFactory factory = factoryInfo.getFactory();
                if (factory != null) {
                    // Only the factory's simple class name is reported, not its package.
                    er.pluginFactory = factory.getClass().getSimpleName();
                }
            }
        }
        
        return er;
    }
    
    /**
     * Missing type or subtype becomes an empty string rather than null.
     */
    private static String class2Name(Class<?> k) {
        if (k == null) {
            return "";
        }
        return k.getName();
    }

    /**
     * Increment the instance count of a catalog card
     */
    private static void addCard(Map<ICatalogCard,Integer> cards, ICatalogCard card) {
        // Counting starts from 0, so a card's first sighting stores 1. Cards are told apart by the
        // map's key equality.
        Integer count = cards.get(card);
        if (count == null) {count = 0;}
        count++;
        cards.put(card, count);
    }
    
    private  static Map<ICatalogCard, Integer> countCards(List<IElement> elements) {
        // Insertion order keeps the report list in the order cards were first met.
        Map<ICatalogCard, Integer> cards = new LinkedHashMap<ICatalogCard, Integer>();

        for (IElement element : elements) {
            IElementClass<?> ec = element.getElementClass();
            // An element with no class is skipped along with its connection points.
            if (ec == null) {
                continue;
            }
            
            addCard(cards, ec);
            
            if (element instanceof IModule) {
                // For example, two modules of one class, each with one point of a shared class,
                // give count 2 for the module card and 2 for the point card.
                Collection<IConnectionPoint> points = ((IModule) element).getConnectionPoints();
                for (IConnectionPoint p : points) {
                    ec = p.getElementClass();
                    if (ec != null) {
                        addCard(cards, ec);
                    }
                }
            }
        }
        
        return cards;
    }
    
    public static List<PluginReport> getPluginReports(List<IElement> iElements, Conan conan) {
            List<PluginReport> pluginReports = new ArrayList<PluginReport>();
            Map<ICatalogCard, Integer> cards = countCards(iElements);
            
            for(Map.Entry<ICatalogCard, Integer> cardEntry : cards.entrySet()) {
                ICatalogCard card = cardEntry.getKey();
                int count = cardEntry.getValue();
                
                // One report per distinct card, in map order.
                PluginReport pr = create(card, count, conan);
                pluginReports.add(pr);
            }
            
            return pluginReports;                    
    }
    
}
