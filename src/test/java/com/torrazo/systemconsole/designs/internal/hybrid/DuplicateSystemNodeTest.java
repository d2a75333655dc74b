/*
 * Checks that a DuplicateSystemNode disposed from a DuplicateSystemNodeHolder is not taken as a
 * duplicate by a later node of the same name and LinkPoint. Both nodes must get false from
 * mergeWithDuplicates, the result the lone first node gets in an empty holder.
 */
package com.torrazo.systemconsole.designs.internal.hybrid;

import static org.junit.Assert.assertFalse;

import com.torrazo.systemconsole.designs.internal.quartus_designs.LinkPoint;

import java.util.HashMap;

import org.junit.Test;

public class DuplicateSystemNodeTest {

	@Test
	public void rebuiltNodeBecomesPrimaryAfterLonePrimaryIsDisposed() {
		DuplicateSystemNodeHolder holder = new DuplicateSystemNodeHolder();
		LinkPoint lp = LinkPoint.create(new HashMap<String, String>());
		DuplicateSystemNode old = new DuplicateSystemNode("slave_0", lp, new HashMap<Class<?>, Object>(), null);
		assertFalse(old.mergeWithDuplicates(holder));
		old.dispose();
		DuplicateSystemNode rebuilt = new DuplicateSystemNode("slave_0", lp, new HashMap<Class<?>, Object>(), null);
		assertFalse(rebuilt.mergeWithDuplicates(holder));
	}
}
