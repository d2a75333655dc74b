/*
 * Receives program model elements through IProgramObject.accept, with one method per element
 * interface, so a visitor handles each kind through its own static type. Every implementing class
 * must define all of these methods. Adding an element interface therefore means adding a visit
 * method here and in every visitor.
 */
package com.torrazo.systemconsole.program.model;

public interface IProgramVisitor {

	void visitAccessDeclaration(IAccessDeclaration element);

	/**
	 * This method and visitBaseType receive IType subtypes, as do the class, const, enumeration,
	 * file, interface, packed, pointer, pointer-to-member and reference type methods.
	 */
	void visitArrayType(IArrayType element);

	void visitBaseType(IBaseType element);

	void visitClassType(IClassType element);

	void visitCommonBlock(ICommonBlock element);

	void visitCommonInclusion(ICommonInclusion element);

	void visitCondition(ICondition element);

	void visitConstType(IConstType element);

	void visitConstant(IConstant element);

	void visitEntryPoint(IEntryPoint element);

	void visitEnumerationType(IEnumerationType element);

	void visitEnumerator(IEnumerator element);

	void visitFileType(IFileType element);

	/**
	 * IFormalParameter is also an IProgramVariable, so a visitor can use its name, type, location
	 * and size here.
	 */
	void visitFormalParameter(IFormalParameter element);

	void visitFriend(IFriend element);

	void visitImportedDeclaration(IImportedDeclaration element);

	void visitImportedModule(IImportedModule element);

	void visitInheritance(IInheritance element);

	void visitInlinedSubroutine(IInlinedSubroutine element);

	void visitInterfaceType(IInterfaceType element);

	void visitLabel(ILabel element);

	void visitLexicalBlock(ILexicalBlock element);

	void visitMember(IMember element);

	void visitModule(IModule element);

	void visitNamelist(INamelist element);

	void visitNamelistItem(INamelistItem element);

	void visitNamespace(INamespace element);

	void visitPackedType(IPackedType element);

	/**
	 * Partial units arrive here, separately from visitCompileUnit.
	 */
	void visitPartialUnit(IPartialUnit element);

	void visitPointerType(IPointerType element);

	void visitPtrToMemberType(IPtrToMemberType element);

	void visitReferenceType(IReferenceType element);

	void visitRestrictType(IRestrictType element);

	void visitSetType(ISetType element);

	void visitSharedType(ISharedType element);

	void visitStringType(IStringType element);

	void visitStructureType(IStructureType element);

	void visitSubprogram(ISubprogram element);

	void visitSubrangeType(ISubrangeType element);

	void visitSubroutineType(ISubroutineType element);

	void visitTemplateTypeParameter(ITemplateTypeParameter element);

	void visitTemplateValueParameter(ITemplateValueParameter element);

	void visitThrownType(IThrownType element);

	void visitTryBlock(ITryBlock element);

	void visitTypedef(ITypedef element);

	void visitUnionType(IUnionType element);

	void visitUnspecifiedParameters(IUnspecifiedParameters element);

	void visitUnspecifiedType(IUnspecifiedType element);

	void visitVariable(IVariable element);

	void visitVariant(IVariant element);

	void visitVariantPart(IVariantPart element);

	void visitVolatileType(IVolatileType element);

	void visitWithStmt(IWithStmt element);

	void visitDwarfProcedure(IDwarfProcedure element);

	void visitImportedUnit(IImportedUnit element);

	/**
	 * A compile unit also lists its functions and variables and maps addresses to lines, which a
	 * visitor can reach from here.
	 */
	void visitCompileUnit(ICompileUnit element);

	void visitCatchBlock(ICatchBlock element);

}
