/*
 * Builds the typed model object for each parsed debugging information entry and indexes it by
 * offset. createNode reads the tag from the abbreviation and a switch sends it to one protected
 * create method per supported tag. Each of those methods constructs the matching
 * DebugInformationEntry subclass from the same abbreviation, attribute map and region. Every
 * non-null result goes into dieMap under its offset, and getMap exposes that map directly, so a
 * lookup by offset finds only entries that have already passed through createNode. The constructor
 * also registers the factory on its context node under DIEFactory.class.
 */
package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.internal.core.SystemObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Instances hold state: dieMap grows across createNode calls, so one factory holds the index for
 * all the entries it has built and returned non-null.
 */
public class DIEFactory extends SystemObject
{
   /**
    * A HashMap keeps one entry per key, so a second entry with the same offset replaces the first.
    * Entries without a region all share key 0, because getOffset returns 0 for them.
    */
   private final Map<Integer, DebugInformationEntry> dieMap = new HashMap<Integer, DebugInformationEntry>();
   
   /**
    * The context must be non-null: super receives it first, and the next line calls putInterface
    * on it, which throws NullPointerException for null.
    */
   public DIEFactory(ISystemNode defaultContext)
   {
      super(defaultContext);
      // Registers this factory under DIEFactory.class on the context node, so it can be found
      // through that node's interface lookup by class.
      defaultContext.putInterface(DIEFactory.class, this);
   }
   
   /**
    * Returns the live map, not a copy: entries that createNode adds later appear in it, and
    * changes a caller makes alter the factory's own index.
    */
   public Map<Integer, DebugInformationEntry> getMap()
   {
      return dieMap;
   }

   /**
    * Returns null, and records nothing, for any tag that has no case below, so callers must check
    * the result. abbrev must be non-null, and a null tag makes the enum switch throw
    * NullPointerException. values and region are handed unchanged to the chosen create method.
    */
   public DebugInformationEntry createNode(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      DebugInformationEntry die = null;
      Tag tag = abbrev.getTag();
      
      // Each case forwards to a protected hook rather than calling a constructor directly. A
      // subclass of the factory can therefore substitute its own entry type for any single tag and
      // still keep this dispatch and the map registration.
      switch (tag) {
         case DW_TAG_access_declaration:
            die = createAccessDeclaration(abbrev, values, region);
            break;
         case DW_TAG_array_type:
            die = createArrayType(abbrev, values, region);
            break;
         case DW_TAG_base_type:
            die = createBaseType(abbrev, values, region);
            break;
         case DW_TAG_catch_block:
            die = createCatchBlock(abbrev, values, region);
            break;
         case DW_TAG_class_type:
            die = createClassType(abbrev, values, region);
            break;
         case DW_TAG_common_block:
            die = createCommonBlock(abbrev, values, region);
            break;
         case DW_TAG_common_inclusion:
            die = createCommonInclusion(abbrev, values, region);
            break;
         // A compile unit built here is indexed like any other entry; createCompilationUnit, by
         // contrast, bypasses both this switch and the map.
         case DW_TAG_compile_unit:
            die = createCompileUnit(abbrev, values, region);
            break;
         case DW_TAG_condition:
            die = createCondition(abbrev, values, region);
            break;
         case DW_TAG_const_type:
            die = createConstType(abbrev, values, region);
            break;
         case DW_TAG_constant:
            die = createConstant(abbrev, values, region);
            break;
         case DW_TAG_dwarf_procedure:
            die = createDwarfProcedure(abbrev, values, region);
            break;
         case DW_TAG_entry_point:
            die = createEntryPoint(abbrev, values, region);
            break;
         case DW_TAG_enumeration_type:
            die = createEnumerationType(abbrev, values, region);
            break;
         case DW_TAG_enumerator:
            die = createEnumerator(abbrev, values, region);
            break;
         case DW_TAG_file_type:
            die = createFileType(abbrev, values, region);
            break;
         case DW_TAG_formal_parameter:
            die = createFormalParameter(abbrev, values, region);
            break;
         case DW_TAG_friend:
            die = createFriend(abbrev, values, region);
            break;
         case DW_TAG_imported_declaration:
            die = createImportedDeclaration(abbrev, values, region);
            break;
         case DW_TAG_imported_module:
            die = createImportedModule(abbrev, values, region);
            break;
         case DW_TAG_imported_unit:
            die = createImportedUnit(abbrev, values, region);
            break;
         case DW_TAG_inheritance:
            die = createInheritance(abbrev, values, region);
            break;
         case DW_TAG_inlined_subroutine :
            die = createInlinedSubroutine(abbrev, values, region);
            break;
         case DW_TAG_interface_type:
            die = createInterfaceType(abbrev, values, region);
            break;
         case DW_TAG_label:
            die = createLabel(abbrev, values, region);
            break;
         case DW_TAG_lexical_block:
            die = createLexicalBlock(abbrev, values, region);
            break;
         case DW_TAG_member:
            die = createMember(abbrev, values, region);
            break;
         case DW_TAG_module:
            die = createModule(abbrev, values, region);
            break;
         case DW_TAG_namelist:
            die = createNamelist(abbrev, values, region);
            break;
         case DW_TAG_namelist_item:
            die = createNamelistItem(abbrev, values, region);
            break;
         case DW_TAG_namespace:
            die = createNamespace(abbrev, values, region);
            break;
         case DW_TAG_packed_type:
            die = createPackedType(abbrev, values, region);
            break;
         case DW_TAG_partial_unit:
            die = createPartialUnit(abbrev, values, region);
            break;
         case DW_TAG_pointer_type:
            die = createPointerType(abbrev, values, region);
            break;
         case DW_TAG_ptr_to_member_type:
            die = createPtrToMemberType(abbrev, values, region);
            break;
         case DW_TAG_reference_type:
            die = createReferenceType(abbrev, values, region);
            break;
         case DW_TAG_restrict_type:
            die = createRestrictType(abbrev, values, region);
            break;
         case DW_TAG_set_type:
            die = createSetType(abbrev, values, region);
            break;
         case DW_TAG_shared_type:
            die = createSharedType(abbrev, values, region);
            break;
         case DW_TAG_string_type:
            die = createStringType(abbrev, values, region);
            break;
         case DW_TAG_structure_type:
            die = createStructureType(abbrev, values, region);
            break;
         case DW_TAG_subprogram:
            die = createSubprogram(abbrev, values, region);
            break;
         case DW_TAG_subrange_type:
            die = createSubrangeType(abbrev, values, region);
            break;
         case DW_TAG_subroutine_type:
            die = createSubroutineType(abbrev, values, region);
            break;
         case DW_TAG_template_type_parameter:
            die = createTemplateTypeParameter(abbrev, values, region);
            break;
         case DW_TAG_template_value_parameter:
            die = createTemplateValueParameter(abbrev, values, region);
            break;
         case DW_TAG_thrown_type:
            die = createThrownType(abbrev, values, region);
            break;
         case DW_TAG_try_block:
            die = createTryBlock(abbrev, values, region);
            break;
         case DW_TAG_typedef:
            die = createTypedef(abbrev, values, region);
            break;
         case DW_TAG_union_type:
            die = createUnionType(abbrev, values, region);
            break;
         case DW_TAG_unspecified_parameters:
            die = createUnspecifiedParameters(abbrev, values, region);
            break;
         case DW_TAG_unspecified_type:
            die = createUnspecifiedType(abbrev, values, region);
            break;
         case DW_TAG_variable:
            die = createVariable(abbrev, values, region);
            break;
         case DW_TAG_variant:
            die = createVariant(abbrev, values, region);
            break;
         case DW_TAG_variant_part:
            die = createVariantPart(abbrev, values, region);
            break;
         case DW_TAG_volatile_type:
            die = createVolatileType(abbrev, values, region);
            break;
         case DW_TAG_with_stmt:
            die = createWithStmt(abbrev, values, region);
            break;
      }

      // Only entries that were actually constructed are indexed. Example: a DW_TAG_base_type entry
      // whose region starts at 45 becomes a BaseType stored under key 45. If a later entry also
      // starts at 45, it takes that key, while the earlier object stays whatever its caller holds.
      if (die != null) {
         dieMap.put(die.getOffset(), die);
      }
      
      // The instance stored in the map is the same one returned, so the caller and the index share
      // one object.
      return die;
   }
   
   /**
    * Builds a CompileUnit with no abbreviation, attributes or region. setAttributes turns the null
    * map into an empty one, so every getValue returns null, and getOffset reports 0. It goes
    * through neither createCompileUnit nor dieMap, so an override of that hook does not affect it
    * and getMap will not list it.
    */
   public CompileUnit createCompilationUnit()
   {
      return new CompileUnit(null,null,null);
   }

   /**
    * Each create method from here to the end passes its three arguments straight to the
    * constructor of the class for one tag. Overriding one in a subclass changes only the objects
    * built for that tag.
    */
   protected AccessDeclaration createAccessDeclaration(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new AccessDeclaration(abbrev, values, region);
   }

   /**
    * The narrow return type lets overriding subclasses and direct callers work with ArrayType
    * itself, while createNode stores the result only as a DebugInformationEntry.
    */
   protected ArrayType createArrayType(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new ArrayType(abbrev, values, region);
   }

   protected BaseType createBaseType(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new BaseType(abbrev, values, region);
   }

   protected CatchBlock createCatchBlock(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new CatchBlock(abbrev, values, region);
   }

   protected ClassType createClassType(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new ClassType(abbrev, values, region);
   }

   protected CommonBlock createCommonBlock(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new CommonBlock(abbrev, values, region);
   }

   protected CommonInclusion createCommonInclusion(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new CommonInclusion(abbrev, values, region);
   }

   /**
    * Reached from the DW_TAG_compile_unit case; unlike createCompilationUnit, it keeps the parsed
    * abbreviation, attributes and region, so the result has a real offset and attribute values.
    */
   protected CompileUnit createCompileUnit(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new CompileUnit(abbrev, values, region);
   }

   protected Condition createCondition(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new Condition(abbrev, values, region);
   }

   protected ConstType createConstType(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new ConstType(abbrev, values, region);
   }

   protected Constant createConstant(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new Constant(abbrev, values, region);
   }

   /**
    * Builds the DwarfProcedure for DW_TAG_dwarf_procedure. The constructor only stores the inputs;
    * its location is decoded from DW_AT_location each time it is asked for.
    */
   protected DwarfProcedure createDwarfProcedure(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new DwarfProcedure(abbrev, values, region);
   }

   /**
    * Builds the EntryPoint for DW_TAG_entry_point. Its getters decode values from the map passed
    * here on every call, through the TypeConverter found by interface lookup.
    */
   protected EntryPoint createEntryPoint(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new EntryPoint(abbrev, values, region);
   }

   protected EnumerationType createEnumerationType(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new EnumerationType(abbrev, values, region);
   }

   protected Enumerator createEnumerator(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new Enumerator(abbrev, values, region);
   }

   protected FileType createFileType(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new FileType(abbrev, values, region);
   }

   protected FormalParameter createFormalParameter(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new FormalParameter(abbrev, values, region);
   }

   protected Friend createFriend(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new Friend(abbrev, values, region);
   }

   protected ImportedDeclaration createImportedDeclaration(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new ImportedDeclaration(abbrev, values, region);
   }

   protected ImportedModule createImportedModule(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new ImportedModule(abbrev, values, region);
   }

   protected ImportedUnit createImportedUnit(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new ImportedUnit(abbrev, values, region);
   }

   protected Inheritance createInheritance(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new Inheritance(abbrev, values, region);
   }

   protected InlinedSubroutine createInlinedSubroutine(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new InlinedSubroutine(abbrev, values, region);
   }

   protected InterfaceType createInterfaceType(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new InterfaceType(abbrev, values, region);
   }

   protected Label createLabel(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new Label(abbrev, values, region);
   }

   protected LexicalBlock createLexicalBlock(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new LexicalBlock(abbrev, values, region);
   }

   protected Member createMember(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new Member(abbrev, values, region);
   }

   protected Module createModule(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new Module(abbrev, values, region);
   }

   protected Namelist createNamelist(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new Namelist(abbrev, values, region);
   }

   protected NamelistItem createNamelistItem(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new NamelistItem(abbrev, values, region);
   }

   protected Namespace createNamespace(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new Namespace(abbrev, values, region);
   }

   protected PackedType createPackedType(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new PackedType(abbrev, values, region);
   }

   protected PartialUnit createPartialUnit(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new PartialUnit(abbrev, values, region);
   }

   protected PointerType createPointerType(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new PointerType(abbrev, values, region);
   }

   protected PtrToMemberType createPtrToMemberType(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new PtrToMemberType(abbrev, values, region);
   }

   protected ReferenceType createReferenceType(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new ReferenceType(abbrev, values, region);
   }

   protected RestrictType createRestrictType(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new RestrictType(abbrev, values, region);
   }

   protected SetType createSetType(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new SetType(abbrev, values, region);
   }

   protected SharedType createSharedType(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new SharedType(abbrev, values, region);
   }

   protected StringType createStringType(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new StringType(abbrev, values, region);
   }

   protected StructureType createStructureType(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new StructureType(abbrev, values, region);
   }

   /**
    * Subprogram and the other entry classes below are built exactly like the ones above: nothing
    * is checked or converted here, so a missing or malformed attribute only surfaces when the
    * entry's own getters read it.
    */
   protected Subprogram createSubprogram(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new Subprogram(abbrev, values, region);
   }

   protected SubrangeType createSubrangeType(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new SubrangeType(abbrev, values, region);
   }

   protected SubroutineType createSubroutineType(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new SubroutineType(abbrev, values, region);
   }

   protected TemplateTypeParameter createTemplateTypeParameter(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new TemplateTypeParameter(abbrev, values, region);
   }

   protected TemplateValueParameter createTemplateValueParameter(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new TemplateValueParameter(abbrev, values, region);
   }

   protected ThrownType createThrownType(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new ThrownType(abbrev, values, region);
   }

   protected TryBlock createTryBlock(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new TryBlock(abbrev, values, region);
   }

   protected Typedef createTypedef(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new Typedef(abbrev, values, region);
   }

   protected UnionType createUnionType(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new UnionType(abbrev, values, region);
   }

   protected UnspecifiedParameters createUnspecifiedParameters(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new UnspecifiedParameters(abbrev, values, region);
   }

   protected UnspecifiedType createUnspecifiedType(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new UnspecifiedType(abbrev, values, region);
   }

   protected Variable createVariable(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new Variable(abbrev, values, region);
   }

   protected Variant createVariant(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new Variant(abbrev, values, region);
   }

   protected VariantPart createVariantPart(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new VariantPart(abbrev, values, region);
   }

   protected VolatileType createVolatileType(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new VolatileType(abbrev, values, region);
   }

   /**
    * This is the last of the per-tag hooks. Supporting a new tag needs both a hook like this one
    * and a matching case in createNode; without the case, createNode keeps returning null for that
    * tag.
    */
   protected WithStmt createWithStmt(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion region)
   {
      return new WithStmt(abbrev, values, region);
   }

}
