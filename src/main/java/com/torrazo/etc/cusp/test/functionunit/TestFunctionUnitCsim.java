/*
 * Runs the function-unit flow and cross-checks each template's method resources, and each entity's
 * csim description, against the entity's actions and sockets. Each problem is printed to stderr
 * and counted, and the test asserts the count is zero. Messages printed to stdout are warnings and
 * are not counted. test_CsimValid finds each template's "main" decl and passes every method
 * resource to checkActions. checkActions turns movs into per-decl ActionChecker state through
 * addMov, then matches that state against actions. Afterwards checkEntityCsim evaluates every csim
 * expression through a UsedVariableMap to collect the MiniEval names it reads, and checkNamesValid
 * flags any name that is not allowed.
 */
package com.torrazo.etc.cusp.test.functionunit;

import com.torrazo.etc.cusp.common.exceptions.CuspInternalError;
import com.torrazo.etc.cusp.common.util.UsedVariableMap;
import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.functionunit.FUAction;
import com.torrazo.etc.cusp.functionunit.FUCSim;
import com.torrazo.etc.cusp.functionunit.FUDecl;
import com.torrazo.etc.cusp.functionunit.FUEntity;
import com.torrazo.etc.cusp.functionunit.FUGeneric;
import com.torrazo.etc.cusp.functionunit.FUMethodPart;
import com.torrazo.etc.cusp.functionunit.FUMethodResourceTemplate;
import com.torrazo.etc.cusp.functionunit.FUMethodTemplate;
import com.torrazo.etc.cusp.functionunit.FUParameterTemplate;
import com.torrazo.etc.cusp.functionunit.FUSimBlock;
import com.torrazo.etc.cusp.functionunit.FUSocket;
import com.torrazo.etc.cusp.functionunit.FUTemplate;
import com.torrazo.etc.cusp.functionunit.FunctionUnitFlow;
import com.torrazo.etc.cusp.functionunit.FunctionUnitList;
import com.torrazo.etc.cusp.language.symboltable.CuspMiniEval;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class TestFunctionUnitCsim extends BaseTestCase
{
	public void test_CsimValid() throws TestException {
		TSTART();
		CuspFlowState.prepareForRegtest();

		FunctionUnitFlow fuflow = new FunctionUnitFlow();
		FunctionUnitList fulist = fuflow.runFlow();
		int errors = 0;

		for (FUTemplate templ : fulist.getFUs(true)) {
			String fuName = templ.getTypeName();

			//Skip the internal templates
			if (fuName.startsWith("_")) continue;

			// Resource lengths may name these parameters, but only in the "$[NAME]" form
			// (goodLength is called with dollarOpen true).
			FUParameterTemplate[] params = templ.getParameters();
			Set<String>	paramNames = new HashSet<String>();
			for (FUParameterTemplate param : params) {
				paramNames.add(param.getParamName());
			}

			FUEntity entity;
			FUDecl mainDecl = null;
			
			// If several decls are named "main", the last one wins.
			for (FUDecl decl : templ.getDecls())
			{
				if (decl.getName().equals("main"))
					mainDecl = decl;
			}
				
			// A template without a main decl is counted as an error and gets no resource checks.
			if (mainDecl == null) {
				System.err.println("FU " + fuName + " doesn't have a <decl name='main'> section");
				errors++;
				continue;
			}
				
			entity = FUEntity.find(mainDecl.getEntityName());
			FUCSim csim = entity.getCsim();
			// Templates whose main entity has no csim are skipped here, but checkEntityCsim below
			// still runs for every entity.
			if (csim == null) continue;
				

			for (FUMethodTemplate method : templ.getMethods())
			{
				String name = method.getMethodName();
				String where = "FU " + fuName + ", method " + name;

				for (FUMethodResourceTemplate resource : method.getMethodResources()) {
					errors += checkActions(templ, resource, where);

					String length = resource.getLengthRaw();
					// For example, "4" or "$[LATENCY]" passes when LATENCY is a template
					// parameter, while a bare "LATENCY" fails.
					if (!goodLength(length, paramNames, true)) {
						System.err.println(where + " has a bad resource length: '" + length + "'");
						errors++;
					}
				}
			}
		}

		// Entities come from CuspFlowState's list, not from fulist, so this covers every entity
		// and not only those reached from a template's main decl.
		for (FUEntity entity : CuspFlowState.getFuList().getAllEntities()) {
			errors += checkEntityCsim(entity);
		}

		if (errors > 0) {
			System.err.println("Found " + errors + " errors in Csim test");
		}
		
		TassertTrue(errors == 0);
		TPASS();
	}

	/**
	 * Checks one entity's csim names, its output-socket clashes and each action's lengths,
	 * triggers, overlaps and csim model, returning the number of errors found.
	 */
	private int checkEntityCsim(FUEntity entity) {
		int errors = 0;
		
		String entityName = entity.getName();
		boolean hasClock = entity.hasClock();

		Set<String> genericNames = new HashSet<String>();
		for (FUGeneric generic : entity.getGenerics()) {
			genericNames.add(generic.getName());
		}
		
		//Check for actions being missing
		
		if (entity.getActions().length == 0) {
			// An entity with no actions is only a warning, and the method returns 0 before any
			// csim name checks.
			System.out.println("Entity " + entityName + " doesn't have any <action> tags");
			return errors;
		}
		
		//Check sim variables and sim blocks for bad names
		
		FUCSim csim = entity.getCsim();
		if (csim != null) {
			Set<String>	usedStrings = new HashSet<String>();
			// testMap is handed to MiniEval so that the names the expressions reference end up in
			// usedStrings, which checkNamesValid then filters.
			UsedVariableMap testMap = new UsedVariableMap(usedStrings);

			for (FUSimBlock block : csim.getSimBlocks()) {

				if (block.getCondition() != null)
					CuspMiniEval.eval(block.getCondition(), testMap);

				// A CuspInternalError raised while substituting block code is ignored so that one
				// block does not stop the test; sim var types below get no such guard.
				try {
					CuspMiniEval.replace(block.getCode(), testMap, null);
				} catch (CuspInternalError ok) {}
				
			}

			for (FUCSim.FUCSimVar var : csim.getSimVars()) {

				if (var.condition != null)
					CuspMiniEval.eval(var.condition, testMap);
				CuspMiniEval.replace(var.type, testMap, null);
			}

			errors += checkNamesValid("Entity " + entityName, usedStrings, entity, genericNames);
			
			//check csim variables don't overlap with output sockets

			Set<String>	outSockNames = new HashSet<String>();
			for (FUSocket sock : entity.getSockets()) {
				if (sock.isOutput()) {
					outSockNames.add(sock.getSocketName());
				}
			}

			Set<String>	vars = new HashSet<String>();
			// A csim variable with the same name as an output socket is an error.
			for (FUCSim.FUCSimVar var : csim.getSimVars()) {
				vars.add(var.name);
				if (outSockNames.contains(var.name)) {
					System.err.println("Entity " + entityName
									   + ", csim variable '" + var.name
									   + "' duplicates an output socket");
					errors++;
				}
			}
		}

		//Check actions for bad sockets
		Set<String> actionCsims = new HashSet<String>();
		// Holds the actions already accepted for this entity, so each new action's triggers are
		// compared against every earlier one.
		Collection<FUAction> actions = new Vector<FUAction>();
		// Limits the missing-csim warning to one per entity.
		boolean reportedNoCsim = false;

    	for (FUAction action : entity.getActions()) {
			String where = "Entity " + entityName + ", action " + action.getName();

			//Check for bad lengths / restarts

			if (!goodLength(action.getLength(), genericNames, false)) {
				System.err.println(where + " has a bad length: '" + action.getLength() + "'");
				errors++;
			}

			if (!goodLength(action.getRestart(), genericNames, false)) {
				System.err.println(where + " has a bad restartInterval: '" + action.getRestart() + "'");
				errors++;
			}

			//Check for bad triggers

			String[] triggers = action.getTriggers();
			// An empty trigger list means the action fires every cycle, which only a noop may do.
			if (triggers.length == 0 && !action.isNoop()) {
				System.err.println(where + " triggers on every cycle but is not a noop");
				errors++;
			}

			Set<String> trigSet = new HashSet<String>();

			for (String trigger : triggers) {

				trigSet.add(trigger);

				// A trigger such as "go`trigger=1" loses "=1" here and its 8-character "`trigger"
				// suffix below, leaving the socket name "go".
				int equals = trigger.indexOf('=');
				if (equals >= 0) {
					trigger = trigger.substring(0, equals);
				}

				boolean triggerPort = trigger.endsWith("`trigger");
				
				if (triggerPort)
					trigger = trigger.substring(0, trigger.length()-8);

				FUSocket sock = entity.findSocket(trigger);
				if (sock == null) {
					System.err.println(where + " refers to nonexistent socket " + trigger);
					errors++;
				} else {
					boolean isOutput = sock.isOutput();

					if (triggerPort) {
						// A `trigger on a socket that is not a trigger socket is allowed only when
						// the entity has no clock or the length is "0", and the socket is an
						// output.
						boolean comb = !hasClock || action.getLength().equals("0");

						if (!sock.isTrigger() && (!comb || !isOutput)) {
							System.err.println(where + " triggers from nontrigger socket " + trigger);
							errors++;
						}
					}
					// A plain value trigger may not read an output socket.
					if (!triggerPort && isOutput) {
						System.err.println(where + " looks at value of output socket " + trigger);
						errors++;
					}
				}
			}

			//Check for overlapping triggers

			boolean doubleMatch = false;
			// Actions that overlap an earlier one are not added to the list, so they are not
			// reported again against later actions.
			for (FUAction otherAction : actions) {
				if (otherAction.match(trigSet) && !canOverlap(action, otherAction)) {
					System.err.println(where + " has overlapping triggers with " + otherAction.getName());
					errors++;
					doubleMatch = true;
				}
			}
			if (!doubleMatch)
				actions.add(action);

			//Check that the action is handled properly in the csim
	
			if (action.isNoop()) continue;

			String csimName = action.getName();

			if (csimName == null || csimName.length() == 0) {
				System.err.println(where + " does not have a name");
				errors++;
				continue;
			}

			// Non-noop actions on an entity without a csim only warn, once per entity, and skip
			// the model checks.
			if (csim == null) {
				if (!reportedNoCsim) {
					System.out.println("Entity " + entityName
									   + " doesn't have a <csim> tag but has actions which aren't noops");
					reportedNoCsim = true;
				}
				continue;
			}

			FUCSim.FUCSimOp model = csim.getModel(csimName);
			if (model == null) {
				System.err.println(where + " does not have a csim model");
				errors++;
				continue;
			} else {
				actionCsims.add(csimName);
			}

			// firstUsedStrings collects names used by cycle-0 update sources and steps, and
			// usedStrings collects everything else, including stalls and every condition.
			Set<String> firstUsedStrings = new HashSet<String>();
			Set<String> usedStrings = new HashSet<String>();

			UsedVariableMap firstTestMap = new UsedVariableMap(firstUsedStrings);
			UsedVariableMap testMap = new UsedVariableMap(usedStrings);

			for (FUCSim.FUCSimStall stall : model.stalls) {
				CuspMiniEval.replace(stall.expr, testMap, null);
				if (stall.condition != null)
					CuspMiniEval.eval(stall.condition, testMap);
			}

			for (FUCSim.FUCSimUpdate update : model.updates) {
				UsedVariableMap map = (update.cycleFrom == 0 ? firstTestMap : testMap);
				CuspMiniEval.replace(update.from, map, null);
				if (update.condition != null)
					CuspMiniEval.eval(update.condition, testMap);
			}

			for (FUCSim.FUCSimStep step : model.steps) {
				UsedVariableMap map = (step.getCycle(-1) == 0 ? firstTestMap : testMap);
				CuspMiniEval.replace(step.code, map, null);
				if (step.condition != null)
					CuspMiniEval.eval(step.condition, testMap);
			}

			Set<String> unusedSocks = new HashSet<String>();

			// Each input must be read in cycle 0 as _SOCK_<NAME>; when it is, that name and its
			// _SOCKU_ form are removed from the set. An input read only in later cycles stays in
			// usedStrings, so checkNamesValid reports it as unknown, and it is also warned about
			// as unused.
			for (String sockName : action.getInputs()) {
				String name = "_SOCK_" + sockName.toUpperCase();
				if (firstUsedStrings.contains(name)) {
					firstUsedStrings.remove(name);
					firstUsedStrings.remove("_SOCKU_" + sockName.toUpperCase());
				} else {
					unusedSocks.add(sockName);
				}
			}

			// The merge happens only after the input-socket names have been removed.
			usedStrings.addAll(firstUsedStrings);

			errors += checkNamesValid(where, usedStrings, entity, genericNames);

			if (unusedSocks.size() != 0) {
				System.out.println(where + " does not use input sockets '" + unusedSocks + "'");
			}

			// Every update target must name an existing output socket.
			for (FUCSim.FUCSimUpdate update : model.updates) {
				FUSocket sock = entity.findSocket(update.to);
				if (sock == null) {
					System.err.println(where + " has an update which uses a bad target (" + update.to + ")");
					errors++;
				} else if (!sock.isOutput()) {
					System.err.println(where + " has an update to a socket which is not an output (" + update.to + ")");
					errors++;
				}
			}
		}

		return errors;
	}

	/**
	 * Removes the names MiniEval code may use (#NAME, NAME, _CURRENT_PC, generics and
	 * _TYPEOF_<SOCKET> for each socket) from the caller's set, which is changed in place. Any
	 * names left count as a single error however many there are.
	 */
	private int checkNamesValid(String where, Set<String> usedStrings,
								FUEntity entity, Set<String> genericNames) {
		
		int errors = 0;
		
		usedStrings.remove("#NAME");
		usedStrings.remove("NAME");
		usedStrings.remove("_CURRENT_PC");
		usedStrings.removeAll(genericNames);

		for (FUSocket sock : entity.getSockets()) {
			usedStrings.remove("_TYPEOF_" + (sock.getSocketName().toUpperCase()));
		}

		if (!usedStrings.isEmpty()) {
			System.err.println(where + " uses unknown MiniEval variables '" + usedStrings + "'");
			errors++;
		}

		return errors;
	}
	
	/**
	 * Builds a fresh ActionChecker for each decl, keyed by decl name, so each resource is checked
	 * on its own.
	 */
	private int checkActions(FUTemplate templ, FUMethodResourceTemplate resource, String where) {
		int errors = 0;

		// Find the decl sections

		Map<String,ActionChecker> declMap = new HashMap<String,ActionChecker>();
		for (FUDecl decl : templ.getDecls()) {
			declMap.put(decl.getName(), new ActionChecker(decl.getName(), decl.getEntity()));
		}

		// Each mov is recorded twice: its dest as a socket receiving the source value, and its
		// source as a socket that only gets its trigger bit.
		for (FUMethodPart mov : resource.getMovs()) {
			String source = mov.source;

			// Skip movs which are local to the function unit

			if (source.startsWith("#"))
				continue;

			String dest = mov.dest;

			// Check input sockets to see what values they are getting

			errors += addMov(declMap, where, dest, source);

			//Check output sockets to see if there are any controlMovs

			errors += addMov(declMap, where, source, null);
		}
		
		//Use the info which we have collected to check the actions

		for (ActionChecker ac : declMap.values()) {
			// Decls that received no movs, or whose entity has no actions, are not checked.
			if (ac.isEmpty() || ac.getEntity().getActions().length == 0)
				continue;
			errors += ac.checkActions(where, resource);
		}

		return errors;
	}

	/**
	 * Parses dest as "$[_FU_<decl>].<socket>". For example, "$[_FU_MAIN].in1" gives decl "main"
	 * and socket "in1", because the decl is lower-cased before the declMap lookup. Strings of any
	 * other shape record nothing and return 0, and an unknown socket returns 1.
	 */
	int addMov(Map<String,ActionChecker> declMap, String where, String dest, String source) {
		
		// See if this is a <fu_socket>

		int closeIndex = dest.indexOf(']');
		if (dest.startsWith("$[_FU_")
			&& closeIndex >= 0
			&& dest.substring(closeIndex).startsWith("].")) {
			
			String destDecl = dest.substring(6, closeIndex).toLowerCase();
			String destSock = dest.substring(closeIndex+2);

			ActionChecker ac = declMap.get(destDecl);
			FUEntity entity = ac.getEntity();
			FUSocket sock = entity.findSocket(destSock);

			if (sock == null) {
				System.err.println(where + " names unknown destination socket " + dest);
				return 1;
			}

			// Trigger bits

			if (sock.isTrigger() || (sock.isOutput() && !entity.hasClock()))
				ac.addMov(destSock + "`trigger=1");

			// Value being stored to

			if (source != null) {

				// Constant sources are recorded as fixed values: _ONE and _COND become "1", and
				// _ZERO becomes "0".
				String value = null;

				if (source.equals("$[_ONE]") || source.equals("$[_COND]"))
					value = "1";
				else if (source.equals("$[_ZERO]"))
					value = "0";

				if (value != null)
					ac.addMov(destSock + "=" + value);

				// Check for controlled input

				if (value == null && sock.getWidth().equals("1")) {
					// A 1-bit socket fed from any other source has a data-dependent value, so
					// checkAllVariants later tries it as both 0 and 1.
					ac.addControlMov(destSock);
				}
			}

			return 0;
		}

		return 0;
	}

	/**
	 * Gathers, for one decl, the socket settings a resource's movs imply ("sock=v" and
	 * "sock`trigger=1") plus the 1-bit sockets whose value is unknown. partialMatch is set once
	 * any tried setting matches a set of actions that do not overlap.
	 */
	private class ActionChecker {
		private String declName;
		private FUEntity entity;
		private Set<String> movs;
		private Vector<String> controlMovs;
		boolean partialMatch;

		ActionChecker(String declName, FUEntity entity) {
			this.movs = new HashSet<String>();
			this.controlMovs = new Vector<String>();
			this.partialMatch = false;
			this.declName = declName;
			this.entity = entity;
		}

		public FUEntity getEntity() {
			return entity;
		}
		
		public void addMov(String string) {
			movs.add(string);
		}

		public void addControlMov(String mov) {
			controlMovs.add(mov);
		}

		public boolean isEmpty() {
			return movs.isEmpty() && controlMovs.isEmpty();
		}

		/**
		 * Without control movs a single reporting findAction call decides the result. With control
		 * movs, a silent pass over all variants first sets partialMatch; if nothing matched, that
		 * is one error. Otherwise a reporting pass counts each failing variant.
		 */
		public int checkActions(String where, FUMethodResourceTemplate resource) {
			int errors = 0;
			where += ", entity=" + declName;
			if (controlMovs.isEmpty()) {
				if (!findAction(where, movs, "", resource, true)) {
					errors++;
				}
			} else {
				checkAllVariants(where, movs, controlMovs, resource, false);
				if (!partialMatch) {
					System.err.println(where + " does not match any actions");
					errors++;
				} else {
					errors += checkAllVariants(where, movs, controlMovs, resource, true);
				}
			}
			return errors;
		}

		private int checkAllVariants(String where, Set<String> mainMovs,
				Vector<String> controlMovs, FUMethodResourceTemplate resource, boolean report) {
			int errors = 0;
			// There are 2^n variants, and bit j of i gives control mov j's value. For example,
			// with controls [a,b] and i=2, the variant adds "a=0" and "b=1" and the comment reads
			// " when a=0, b=1".
			for (int i = 0; i < (1 << controlMovs.size()); i++) {
				Set<String> movs = new HashSet<String>(mainMovs);
				StringBuffer comment = new StringBuffer();
				comment.append(" when ");
				for (int j = 0; j < controlMovs.size(); j++) {
					String userMov = controlMovs.elementAt(j)
						+ "=" + Integer.toString((i >> j) & 1);
					movs.add(userMov);
					comment.append(userMov);
					comment.append(", ");
				}
				// controlMovs is never empty here, so at least one ", " exists to trim.
				comment.setLength(comment.length() - 2); // remove last comma
				if (!findAction(where, movs, comment.toString(), resource, report))
					errors++;
			}
			return errors;
		}

		/**
		 * Returns false for a non-matching setting only when report is true. A match fails if two
		 * matching actions share a trigger string without canOverlap holding. For the main decl it
		 * also compares each non-noop action's length, which only warns, and its restart, which
		 * fails.
		 */
		private boolean findAction(String where, Set<String> mainMovs, String comment, FUMethodResourceTemplate resource, boolean report) {
			boolean pass = true;
			List<FUAction> trigActions = new Vector<FUAction>();
			for (FUAction action : entity.getActions()) {
				if (action.match(mainMovs))
					trigActions.add(action);
			}
			if (trigActions.isEmpty()) {
				if (report) {
					System.err.println(where + " does not match any actions" + comment);
					pass = false;
				}
			} else {
				boolean overlap = false;
				if (trigActions.size() > 1) {
					Map<String,FUAction> usedTriggers = new HashMap<String,FUAction>();
					for(FUAction action : trigActions) {
						for (String trigger : action.getTriggers()) {
							FUAction otherAction = usedTriggers.get(trigger);
							if (otherAction == null) {
								usedTriggers.put(trigger, action);
							} else {
								// The break leaves only the inner trigger loop; the outer loop
								// keeps running but cannot clear overlap.
								if (!canOverlap(action, otherAction)) {
									overlap = true;
									break;
								}
							}
						}
					}					
				}

				if (overlap) {
					if (report)
						System.err.println(where + " matches several overlapping actions" + comment);
					pass = false;
				} else {
					partialMatch = true;
					// Check resource matches the action(s) specification
					for (FUAction action : trigActions) {
						if (!action.isNoop() && declName.equals("main")) {
							// report only main entity ones (hence the "if")
							String resourceLength = resource.getLengthRaw();
							// A "$[X]" resource value is unwrapped to "X" so it can be compared
							// with the action's bare generic name.
							if (resourceLength.startsWith("$[") && resourceLength.endsWith("]")) {
								resourceLength = resourceLength.substring(2,
										resourceLength.length() - 1);
							}
							if (!action.getLength().equals(resourceLength)) {
								System.out.println(where + " has different lengths in action "
										+ action.getName() + " (" + action.getLength() + ")"
										+ " and resource (" + resourceLength + ")");
							}
							String resourceRestart = resource.getRestartRaw();
							if (resourceRestart.startsWith("$[") && resourceRestart.endsWith("]")) {
								resourceRestart = resourceRestart.substring(2, resourceRestart.length() - 1);
							}
							if (!action.getRestart().equals(resourceRestart)) {
								System.err.println(where + " has different restarts in action "
										+ action.getName() + " (" + action.getRestart() + ")"
										+ " and resource (" + resourceRestart + ")");
								pass = false;
							}
						}
					}
				}
			}

			return pass;
		}
	}

	/**
	 * Accepts a value made only of digits, or a name from nameSet: written "$[name]" when
	 * dollarOpen is true, or bare when it is false.
	 */
	private boolean goodLength(String length, Set<String> nameSet, boolean dollarOpen) {
		if (isNumeric(length)) return true;
		if (dollarOpen && length.startsWith("$[") && length.endsWith("]") && nameSet.contains(length.substring(2, length.length()-1)))
			return true;
		if (!dollarOpen && nameSet.contains(length))
			return true;
		return false;
	}

	private boolean isNumeric(String string) {
		boolean numeric = true;

		for (int i = 0; i < string.length(); i++) {
			if (!Character.isDigit(string.charAt(i)))
				numeric = false;
		}

		return numeric;
	}
	
	/**
	 * Two actions may share triggers only if their restarts are equal, their action classes are
	 * the same (compared with ==) and their input arrays are equal in order.
	 */
	private static boolean canOverlap(FUAction action, FUAction otherAction) {
		return action.getRestart().equals(otherAction.getRestart())
		&& action.getActionClass() == otherAction.getActionClass()
		&& Arrays.equals(action.getInputs(), otherAction.getInputs());
	}
}
