package com.torrazo.qsys.blackboxmodule.model;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterStatics;
import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.librarianinterfaces.IVersion;
import com.torrazo.qsys.blackboxmodule.definitions.BlackboxDataObject;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.util.CatalogCard;
import com.torrazo.sopcmodel.util.ParameterDescriptor;
import com.torrazo.sopcmodel.util.Version;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The element class of a black box: a module known only by its ports and parameters (e.g. read
 * from an IP-XACT component file). Its instances are BlackBoxModules.
 */
public class BlackBoxModuleClass extends BeanElementClass<IModule> {

   /** The name of the empty black box every library holds. */
   public static final String EMPTY_BLACK_BOX_NAME = "black_box";

   private final BlackboxDataObject data;

   public BlackBoxModuleClass(BlackboxDataObject data, ILibrarian librarian) {
      super(BlackBoxModule.class, librarian);
      this.data = data;
   }

   /** @return a card for the empty black box (no ports, no parameters), which the user fills in */
   public static CatalogCard getCatalogCard(ILibrarian librarian) {
      BlackboxDataObject empty = new BlackboxDataObject();
      empty.setName(EMPTY_BLACK_BOX_NAME);
      empty.setVersion("1.0");
      BlackBoxModuleClass bb = new BlackBoxModuleClass(empty, librarian);
      CatalogCard card = CatalogCard.create();
      card.setName(bb.getName());
      card.setDisplayName(bb.getDisplayName());
      card.setVersion(bb.getVersion());
      card.setType(BlackBoxModuleClass.class);
      card.setSubtype(IModule.class);
      card.setItem(bb);
      return card;
   }

   public BlackboxDataObject getData() {
      return data;
   }

   @Override
   public String getName() {
      return data.getName();
   }

   @Override
   public String getDisplayName() {
      return data.getName();
   }

   @Override
   public IVersion getVersion() {
      return Version.create(data.getVersion());
   }

   @Override
   public Collection<String> getCategories() {
      if (data.getVendor() == null && data.getLibrary() == null)
         return Collections.emptyList();
      return Collections.singletonList(data.getVendor() + '/' + data.getLibrary());
   }

   @Override
   public Class<?> getSubtype() {
      return IModule.class;
   }

   @Override
   public Collection<File> getSourceFiles() {
      if (data.getFilePath() == null)
         return Collections.emptyList();
      return Collections.singletonList(new File(data.getFilePath()));
   }

   /** The parameters of the black box, all strings, with the file's values as defaults. */
   List<ParameterDescriptor> getBlackBoxParameters() {
      List<ParameterDescriptor> result = new ArrayList<ParameterDescriptor>();
      for (Map.Entry<String, String> e : data.getParameters().entrySet())
         result.add(ParameterDescriptor.create(e.getKey(), String.class, e.getValue()));
      return result;
   }

   @Override
   public Collection<IParameterStatics> getParameterStatics() {
      return new ArrayList<IParameterStatics>(getBlackBoxParameters());
   }
}
