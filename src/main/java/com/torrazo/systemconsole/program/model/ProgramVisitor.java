/*
 * Walks a program model tree depth-first, with one visit method for each kind of program object.
 * Each visit method hands its object to visitChildren. That method takes the object's system node,
 * asks every child node for its IProgramObject interface, and passes this same visitor to that
 * object's accept. Control thus alternates between visit methods and visitChildren, one pair of
 * stack frames per level. The class holds no fields, so any state a walk needs lives in a subclass
 * and is shared by every level of that walk.
 */
package com.torrazo.systemconsole.program.model;

import com.torrazo.systemconsole.core.ISystemNode;

/**
 * Default visitor. Every visit method here only descends into children, so subclasses override the
 * nodes they care about. An override that still wants the subtree must call visitChildren, or that
 * whole subtree is skipped.
 */
public class ProgramVisitor implements IProgramVisitor {

	/**
	 * An override can do its own work before calling visitChildren for a pre-order pass, after it
	 * for a post-order pass, or both.
	 */
	@Override
	public void visitAccessDeclaration(IAccessDeclaration pobj) {
		// A null pobj fails with a NullPointerException inside visitChildren when getNode is
		// called, since nothing here checks for it.
		this.visitChildren(pobj);
	}

	@Override
	public void visitArrayType(IArrayType pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitBaseType(IBaseType pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitCatchBlock(ICatchBlock pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitClassType(IClassType pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitCommonBlock(ICommonBlock pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitCommonInclusion(ICommonInclusion pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitCompileUnit(ICompileUnit pobj) {
		// Overriding only this method changes how compile units are handled. Every other kind
		// keeps its own default, so nodes below a compile unit are still descended as long as the
		// override calls visitChildren.
		this.visitChildren(pobj);
	}

	@Override
	public void visitCondition(ICondition pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitConstType(IConstType pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitConstant(IConstant pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitDwarfProcedure(IDwarfProcedure pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitEntryPoint(IEntryPoint pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitEnumerationType(IEnumerationType pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitEnumerator(IEnumerator pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitFileType(IFileType pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitFormalParameter(IFormalParameter pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitFriend(IFriend pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitImportedDeclaration(IImportedDeclaration pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitImportedModule(IImportedModule pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitImportedUnit(IImportedUnit pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitInheritance(IInheritance pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitInlinedSubroutine(IInlinedSubroutine pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitInterfaceType(IInterfaceType pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitLabel(ILabel pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitLexicalBlock(ILexicalBlock pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitMember(IMember pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitModule(IModule pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitNamelist(INamelist pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitNamelistItem(INamelistItem pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitNamespace(INamespace pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitPackedType(IPackedType pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitPartialUnit(IPartialUnit pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitPointerType(IPointerType pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitPtrToMemberType(IPtrToMemberType pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitReferenceType(IReferenceType pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitRestrictType(IRestrictType pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitSetType(ISetType pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitSharedType(ISharedType pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitStringType(IStringType pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitStructureType(IStructureType pobj) {
		this.visitChildren(pobj);
	}

	/**
	 * Because visitChildren is protected and always called through this, a subclass can override
	 * it once to change how descent works for every node kind.
	 */
	@Override
	public void visitSubprogram(ISubprogram pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitSubrangeType(ISubrangeType pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitSubroutineType(ISubroutineType pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitTemplateTypeParameter(ITemplateTypeParameter pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitTemplateValueParameter(ITemplateValueParameter pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitThrownType(IThrownType pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitTryBlock(ITryBlock pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitTypedef(ITypedef pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitUnionType(IUnionType pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitUnspecifiedParameters(IUnspecifiedParameters pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitUnspecifiedType(IUnspecifiedType pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitVariable(IVariable pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitVariant(IVariant pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitVariantPart(IVariantPart pobj) {
		this.visitChildren(pobj);
	}

	@Override
	public void visitVolatileType(IVolatileType pobj) {
		this.visitChildren(pobj);
	}

	/**
	 * Like every visit method here, this returns nothing, so a subclass that needs a result from
	 * the walk must collect it in its own fields.
	 */
	@Override
	public void visitWithStmt(IWithStmt pobj) {
		this.visitChildren(pobj);
	}

	/**
	 * Visits children in the order getChildren returns them. Recursion goes on only while accept
	 * calls back into a visit method that calls visitChildren. There is no cycle guard, so stack
	 * depth grows with tree depth.
	 */
	protected void visitChildren(IProgramObject pobj) {
		// getChildren is read once per call. An empty collection makes the object a leaf, and the
		// method returns at once. The for-each loop needs an Iterable, so a null from getNode or
		// getChildren ends the walk with a NullPointerException.
		for (ISystemNode child : pobj.getNode().getChildren()) {
			// Children are adapted rather than cast, so a node that is not a program object can
			// sit in the tree without causing a ClassCastException.
			IProgramObject iobj = child
					.getInterface(IProgramObject.class);
			// A child with no IProgramObject interface is skipped, and nothing below it is reached
			// from this walk.
			if (iobj != null) {
				// Passing this, not a fresh visitor, keeps subclass overrides and fields in force
				// at every depth. An exception thrown by any accept leaves the loop, so later
				// siblings are not visited.
				iobj.accept(this);
			}
		}
	}
}
