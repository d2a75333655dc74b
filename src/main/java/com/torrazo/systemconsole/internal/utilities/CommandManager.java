/*
 * Installs the Command-annotated public methods of a class or object as command nodes and lets
 * consumers follow changes to them. introspectAndInstallCommands wraps each such method in an
 * AnnotatedCommand, names the node after it, and adds all the nodes in one batch; removeCommands
 * takes a list back out. CommandListener, attached through AbstractNodeListener.attach, queues
 * each add or remove batch as a CommandAction until getPendingActions drains the queue.
 * AnnotatedCommand works out its parameter names and required flags once, at construction, and
 * calls the method by reflection.
 */
package com.torrazo.systemconsole.internal.utilities;

import com.torrazo.systemconsole.core.ICommand;
import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.IService;
import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.ISystemPlugin;
import com.torrazo.systemconsole.internal.core.SystemFilesystem;
import com.torrazo.systemconsole.internal.core.SystemNode;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Turns the Command-annotated methods of a class into command nodes under
 * /contributions/commands, where the script engines pick them up.
 */
public class CommandManager {
	private CommandManager() {
	}

	/** A batch of command nodes that came or went. */
	public static class CommandAction {
		private final boolean add;
		private final List<ISystemNode> nodes;

		CommandAction(boolean add, List<ISystemNode> nodes) {
			this.add = add;
			this.nodes = nodes;
		}

		public boolean isAdd() {
			return add;
		}

		public List<ISystemNode> getNodes() {
			return nodes;
		}
	}

	/** Collects the changes to the command nodes until they are fetched. */
	public static class CommandListener implements ISystemNode.INodeListener {
		private final List<CommandAction> pending = new ArrayList<CommandAction>();

		public synchronized void childrenAdded(ISystemNode node, List<ISystemNode> added) {
			// The list is copied so that later changes to the caller's list do not alter the
			// queued action.
			pending.add(new CommandAction(true, new ArrayList<ISystemNode>(added)));
		}

		public synchronized void childrenRemoved(ISystemNode node, List<ISystemNode> removed) {
			pending.add(new CommandAction(false, new ArrayList<ISystemNode>(removed)));
		}

		/** The changes since the last call, oldest first; the first call also lists the nodes already there. */
		public synchronized List<CommandAction> getPendingActions() {
			if (pending.isEmpty()) {
				return Collections.emptyList();
			}
			// Copying and clearing under the same lock means no change is lost between two calls
			// or handed out twice.
			List<CommandAction> result = new ArrayList<CommandAction>(pending);
			pending.clear();
			return result;
		}
	}

	static ISystemNode getCommandsNode(ISystemFilesystem fs) {
		return fs.getConnectionPoint(ISystemFilesystem.WellKnownLocation.contributions)
				.getChildByName(SystemFilesystem.COMMANDS);
	}

	public static CommandListener newCommandListener(ISystemFilesystem fs) {
		CommandListener l = new CommandListener();
		// attach reports the commands already present, which become the first queued action.
		AbstractNodeListener.attach(getCommandsNode(fs), l);
		return l;
	}

	/**
	 * Installs the commands of target. A Class gives commands that act on the object found on the
	 * node named by their first argument (or made by the class's static create(ISystemNode)); any
	 * other object gives commands called on that object.
	 */
	public static List<ISystemNode> introspectAndInstallCommands(ISystemFilesystem fs, Object target, IService service)
			throws Exception {
		Class<?> clazz = target instanceof Class ? (Class<?>) target : target.getClass();
		// A Class target leaves instance null, so those commands act on whatever target invoke2
		// receives.
		Object instance = target instanceof Class ? null : target;
		List<ISystemNode> nodes = new ArrayList<ISystemNode>();
		// getMethods covers only public methods, inherited ones included.
		for (Method m : clazz.getMethods()) {
			ISystemPlugin.Command c = m.getAnnotation(ISystemPlugin.Command.class);
			if (c == null) {
				continue;
			}
			AnnotatedCommand cmd = new AnnotatedCommand(clazz, instance, m, c, service);
			// The node name comes from toString: service "svc" with command "scan" gives
			// "svc_scan"; with no service it is just "scan".
			SystemNode n = new SystemNode(cmd.toString());
			n.putInterface(ICommand.class, cmd);
			nodes.add(n);
		}
		// When no method carries the annotation, nothing is added and the returned list is empty.
		if (!nodes.isEmpty()) {
			getCommandsNode(fs).addChildren(-1, nodes);
		}
		return nodes;
	}

	public static void removeCommands(ISystemFilesystem fs, List<ISystemNode> nodes) {
		getCommandsNode(fs).removeChildren(nodes);
	}

	/**
	 * The help text for a key: from HelpStrings.properties in the package of the declaring class
	 * or one of its parent packages; null when there is none.
	 */
	static String lookupHelp(Class<?> clazz, String key) {
		if (key == null || key.isEmpty()) {
			return null;
		}
		// A class with no package leaves pkg empty, so the loop never runs and the result is null.
		String pkg = clazz.getPackage() == null ? "" : clazz.getPackage().getName();
		while (!pkg.isEmpty()) {
			try {
				ResourceBundle b = ResourceBundle.getBundle(pkg + ".HelpStrings", Locale.getDefault(),
						clazz.getClassLoader(), ResourceBundle.Control.getControl(ResourceBundle.Control.FORMAT_PROPERTIES));
				if (b.containsKey(key)) {
					return b.getString(key);
				}
			} catch (MissingResourceException e) {
				// try the parent package
			}
			int dot = pkg.lastIndexOf('.');
			// For package "a.b.c", the lookup tries a.b.c.HelpStrings, then a.b, then a, and gives
			// up once no dot is left.
			pkg = dot < 0 ? "" : pkg.substring(0, dot);
		}
		return null;
	}

	static class AnnotatedCommand implements ICommand {
		private final Class<?> key;
		private final Object instance;
		private final Method method;
		private final ISystemPlugin.Command ann;
		private final IService service;
		private final List<IParameter> parameters = new ArrayList<IParameter>();

		AnnotatedCommand(Class<?> key, Object instance, Method method, ISystemPlugin.Command ann, IService service) {
			this.key = key;
			this.instance = instance;
			this.method = method;
			this.ann = ann;
			this.service = service;
			// setAccessible lets invoke reach public methods declared on a class that is not
			// itself public.
			method.setAccessible(true);
			Class<?>[] types = method.getParameterTypes();
			Annotation[][] annotations = method.getParameterAnnotations();
			String[] names = ann.paramNames();
			int positional = 0;
			for (int i = 0; i < types.length; i++) {
				String option = null;
				for (Annotation a : annotations[i]) {
					if (a instanceof ISystemPlugin.Option) {
						option = ((ISystemPlugin.Option) a).option();
					}
				}
				// The option name wins; otherwise the paramNames entry at the parameter's index is
				// used, counting option parameters too; otherwise "arg" plus the index. With
				// paramNames {"node","count"}, a third parameter is named "arg2".
				final String name = option != null ? option : (i < names.length ? names[i] : "arg" + i);
				final String dash = option;
				final Class<?> type = types[i];
				// Options are never required. When requiredParams is negative, every positional
				// parameter is required except the last parameter of a varargs command; otherwise
				// only the first requiredParams positional ones are. With requiredParams 1 and
				// positional parameters a and b, only a is required.
				final boolean required = option == null
						&& (ann.requiredParams() < 0 ? !(ann.varargs() && i == types.length - 1) : positional < ann.requiredParams());
				if (option == null) {
					positional++;
				}
				parameters.add(new IParameter() {
					public String getName() {
						return name;
					}

					public String getDashName() {
						return dash;
					}

					public Class<?> getType() {
						return type;
					}

					public boolean isRequired() {
						return required;
					}

					public String getHelp() {
						// Parameters carry no help text of their own; only the command has help.
						return null;
					}
				});
			}
		}

		public String getCommandName() {
			return ann.name();
		}

		public IService getService() {
			return service;
		}

		public String getNamespace() {
			return ann.namespace().isEmpty() ? null : ann.namespace();
		}

		public String getHelp() {
			return lookupHelp(method.getDeclaringClass(), ann.help());
		}

		public String getHelpExample() {
			// The example text is looked up under the help key plus "_EXAMPLE", through the same
			// package search.
			return lookupHelp(method.getDeclaringClass(), ann.help() + "_EXAMPLE");
		}

		public List<IParameter> getParameters() {
			return Collections.unmodifiableList(parameters);
		}

		public Class<?> getReturnType() {
			return method.getReturnType();
		}

		public Class<?> getKey() {
			return key;
		}

		public boolean isNodeless() {
			return ann.nodeless();
		}

		public boolean isThreadSafe() {
			return ann.threadSafe();
		}

		public boolean isRemoteSafe() {
			return ann.remoteSafe();
		}

		public boolean isExperimental() {
			return ann.experimental();
		}

		public boolean isFlushBefore() {
			return ann.flushBefore();
		}

		public boolean isFlushAfter() {
			return ann.flushAfter();
		}

		public boolean isVarargs() {
			return ann.varargs();
		}

		public boolean isDeprecated() {
			// Either the annotation flag or the Java @Deprecated annotation marks the command
			// deprecated.
			return ann.deprecated() || method.isAnnotationPresent(Deprecated.class);
		}

		public boolean isAutoOpen() {
			return ann.autoOpen();
		}

		public Object invoke2(Object target, Object[] arguments) throws Exception {
			Class<?>[] types = method.getParameterTypes();
			Object[] args = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				// Arguments that are missing past the end of the array become null, and extra ones
				// are ignored; a null for a primitive parameter is refused, naming that parameter.
				Object a = arguments != null && i < arguments.length ? arguments[i] : null;
				if (a == null && types[i].isPrimitive()) {
					throw new IllegalArgumentException("missing value for " + parameters.get(i).getName());
				}
				args[i] = a;
			}
			// A passed target takes precedence over the stored instance; when both are null, only
			// a static method can be invoked.
			return method.invoke(target != null ? target : instance, args);
		}

		@Override
		public String toString() {
			return (service != null ? service.getServiceName() + "_" : "") + ann.name();
		}
	}
}
