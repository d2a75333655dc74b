/*
 * Attaches a boolean constraint expression to modules and checks it during validation. initModule
 * registers the extension as a validator and builds the evaluator bound to that module, which
 * validate then depends on. Each module instance works on its own shallow clone, so each can hold
 * its own evaluator. An expression that is false or cannot be evaluated logs an error message and
 * flags the parameters the expression names.
 */
package com.torrazo.etc.genericentity.xml;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.etc.genericentity.MessageImpl;
import com.torrazo.etc.genericentity.Mutable.IModuleValidator;
import com.torrazo.etc.genericentity.Mutable.IMutableElement;
import com.torrazo.etc.genericentity.Mutable.IMutableElementClass;
import com.torrazo.etc.genericentity.Mutable.IMutableMessage;
import com.torrazo.etc.genericentity.Mutable.IMutableModule;
import com.torrazo.etc.genericentity.Mutable.IMutableParameterDescriptor;
import com.torrazo.etc.minieval.MiniEvalException;
import com.torrazo.etc.minieval2.MiniEval2Factory;
import com.torrazo.etc.minieval2.MiniEvalEntity;
import com.torrazo.etc.minieval2.MiniEvalExpression;
import com.torrazo.etc.minieval2.dataflow.MiniEvalValue;
import com.torrazo.etc.minieval2.parser.MiniEvalParseException;
import com.torrazo.etc.minieval2.visitors.ContainsVariables;

import java.util.Collection;

class EntityConstraintExtension implements 
	IEntityExtension, 
	IModuleValidator, 
	IEntityModuleInstanceExtension,
	Cloneable
{
	private String expression;
	private String error_message;
	/**
	 * Only assigned in initModule, so validate must not run before it.
	 */
	private MiniEvalEntity eval;
	
	public EntityConstraintExtension(String expression, String error_message) 
	{
		this.expression = expression;
		this.error_message = error_message;
	}
	
	/**
	 * Nothing is prepared at class level, because the constraint acts only on module instances.
	 */
	@Override
	public void initElementClass(IMutableElementClass<IModule> elementClass) {
	}
	
	@Override
	public void init(IMutableModule module) {
	}

	@Override
	public void initModule(IMutableModule module) {
		module.addValidator(this);
		eval = MiniEval2Factory.createEntityEval(module);
	}

	@Override
	public boolean validate(IMutableElement element, IMessageLogger logger) {
		String error_desc = error_message;
		// The expression text is parsed again on every validation.
		MiniEvalExpression expr = MiniEvalExpression.create(expression);
		try {
			MiniEvalValue v = eval.eval(expr);
			if (v.getBoolean()) {
				return true;
			}
		} catch (MiniEvalException e) {
			// An evaluation error counts as a failed constraint, and its text is appended to the
			// configured message.
			error_desc += " " + e.getMessage();
		}
		
		// List to obtain public Parameters of the IElement related to this expression.
		try {
			Collection<String> vars;
			vars = ContainsVariables.getVariables(expr);

			for (IMutableParameterDescriptor param : element.getMutableParameterDescriptors()) {
				// For example, with width > 0 the parameter named width is flagged when the check
				// fails.
				if (vars.contains(param.getName())) {
					// set "RELATED TO ERROR" state
					param.setIsRelatedToError(true);
				}
			}
		} catch (MiniEvalParseException e) {
			e.fillInStackTrace();
		}
		
		IMutableMessage message = new MessageImpl();
		message.setProblemDescription(error_desc);
		message.setLevel(EMessageLevel.Error);
		logger.receiveMessage(message);
		return false;
	}
	
	@Override
	protected Object clone() {
		try {
			// This is a shallow copy: the strings are shared, and eval keeps the original
			// reference until the clone's own initModule replaces it.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
	
	@Override
	public IEntityModuleInstanceExtension createModuleInstanceExtension() {
		// each module instance gets its own clone of this extension
		return (IEntityModuleInstanceExtension) clone();
	}
}
