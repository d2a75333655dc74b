/*
 * Tests a CuspCardProvider against a MockLibrarian. setUp connects a fresh provider to a fresh
 * mock librarian and registers its cards through the librarian's adder, so each test can look
 * cards up by type, subtype and name. testRecreate builds its own provider instead and captures
 * the cookies passed to its adder. It then checks that every cookie rebuilds a card with the same
 * name.
 */
package com.torrazo.etc.cusp.test.entity;

import com.torrazo.entityinterfaces.IConnectionKit;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.etc.cusp.entity.CuspCardProvider;
import com.torrazo.etc.entitywiring.mockentities.MockLibrarian;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.ICatalogCardProvider;
import com.torrazo.librarianinterfaces.ILibrarian;

import java.util.HashMap;
import java.util.Map;

public class TestCuspCardProvider extends BaseEntityTest {

	private ILibrarian librarian;
	private IMessageLogger logger;


	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// JUnit 3 calls setUp before each test method, so every test gets a new librarian and no
		// registered cards carry over from another test.
		final MockLibrarian mocklibrarian = new MockLibrarian();
		librarian = mocklibrarian;
		ICatalogCardProvider cuspProvider = new CuspCardProvider();
		cuspProvider.setLibrarian(mocklibrarian);
		cuspProvider.initialise(mocklibrarian.createAdder());
		logger = getTestLogger();
	}
	
	public void testSocketCard() throws Exception {
		String cardName= "socket";
		ICatalogCard card = librarian.findCatalogCard(IConnectionKit.class, null, "socket", null, logger);

		assertNotNull(card);
		assertEquals("socket",card.getName());
		
		assertEquals(IConnectionKit.class,card.getType());
		IConnectionKit kit = card.getObject(IConnectionKit.class);
		assertNotNull(kit);
		
	}
	
	public void testClockBypass() throws Exception {
		String cardName= "alt_cusp_clock_bypass";
		ICatalogCard card = librarian.findCatalogCard(IElementClass.class, IModule.class, "alt_cusp_clock_bypass", null, logger);

		assertNotNull(card);
		
		assertEquals("alt_cusp_clock_bypass",card.getName());
		assertEquals(IElementClass.class,card.getType());
		assertEquals(IModule.class,card.getSubtype());
		
		// getObject is called with the raw IElementClass type and assigned to
		// IElementClass<IModule> through an unchecked conversion; only non-null is checked.
		IElementClass<IModule> eclass = card.getObject(IElementClass.class);
		
		assertNotNull(eclass);
	}
	
	/**
	 * Check we can recreate the same available cards from the provider as 
	 * we get back from initialize.
	 * 
	 */
	public void testRecreate(){
		final MockLibrarian mocklibrarian = new MockLibrarian();
		CuspCardProvider provider = new CuspCardProvider();
		// Keyed by cookie, so if a cookie repeats, the later card replaces the earlier one and the
		// size counted below goes down.
		final Map<String,ICatalogCard> cards = new HashMap<String, ICatalogCard>();
		ICatalogCardProvider.Adder adder = new ICatalogCardProvider.Adder() {

			public void add(ICatalogCard card, String cookie) {
				cards.put(cookie, card);
			}
		};
		provider.setLibrarian(mocklibrarian);
		provider.initialise(adder);
		// This is only a lower bound: 60 or more cards pass, and fewer fail with this message.
		assertTrue("We currently expect at least 60 cards", cards.size()>=60);
		for(Map.Entry<String, ICatalogCard> entry:cards.entrySet()){
			// Each card is rebuilt from its cookie alone, with null as the first argument; only
			// the names are compared, not the types or the objects.
			ICatalogCard recreate = provider.recreate(null, entry.getKey());
			String errorMsg = "Failed to recreate card from cookie "+entry.getKey();
			assertNotNull(errorMsg , recreate);
			ICatalogCard orig = entry.getValue();
			assertEquals(orig.getName(),recreate.getName());
		}
	}
}
