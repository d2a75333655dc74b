package com.torrazo.systemconsole.internal.core;

import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.ISystemNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;

import javax.swing.Icon;

/**
 * Badges are short notes (warnings, errors, information) shown on a node; a node gets them from
 * the badge factory put on it.
 */
public class SystemNodeBadger {
	private SystemNodeBadger() {
	}

	public interface ISystemNodeBadge {
		enum Flag {
			/** The badge concerns the node alone and is not shown on its ancestors. */
			LOCAL_BADGE
		}

		Level getLevel();

		String getText();

		/** The icon, or null for the one of the level. */
		Icon getBadge();

		Flag[] getFlags();
	}

	public interface IBadgeFactory {
		List<ISystemNodeBadge> getBadges(ISystemNode node);
	}

	public static void addBadgeFactory(ISystemNode node, IBadgeFactory factory) {
		node.putInterface(IBadgeFactory.class, factory);
	}

	/** The node's badges, the most severe first. */
	public static List<ISystemNodeBadge> getBadges(ISystemNode node) {
		IBadgeFactory f = node.getInterface(IBadgeFactory.class, IInterfaceContext.Route.THIS);
		if (f == null) {
			return Collections.emptyList();
		}
		List<ISystemNodeBadge> badges = new ArrayList<ISystemNodeBadge>(f.getBadges(node));
		badges.sort(Comparator.comparingInt((ISystemNodeBadge b) -> b.getLevel().intValue()).reversed());
		return badges;
	}
}
