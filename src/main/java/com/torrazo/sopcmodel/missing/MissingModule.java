package com.torrazo.sopcmodel.missing;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.librarianinterfaces.IVersion;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.beanelement.BeanModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in a system for a module whose kind the library cannot make: it keeps the kind, version
 * and parameter values the system asked for (so they are written back unchanged) and why loading
 * failed.
 */
public class MissingModule extends BeanModule {

   private String moduleKind;
   private IVersion moduleVersion;
   private Map<String, String> moduleParameters = new LinkedHashMap<String, String>();
   private List<IMessage> loadingErrors = new ArrayList<IMessage>();

   public MissingModule(BeanElementClass<?> elementClass) {
      super(elementClass);
   }

   public static MissingModule create() {
      return BeanElementClass.newInstance(MissingModule.class);
   }

   @BeanElementAnnotation.NotAParameter
   public String getModuleKind() {
      return moduleKind;
   }

   public void setModuleKind(String moduleKind) {
      this.moduleKind = moduleKind;
   }

   @BeanElementAnnotation.NotAParameter
   public IVersion getModuleVersion() {
      return moduleVersion;
   }

   public void setModuleVersion(IVersion moduleVersion) {
      this.moduleVersion = moduleVersion;
   }

   /** The parameter values the system gave the missing module (kept to be written back). */
   @BeanElementAnnotation.NotAParameter
   public Map<String, String> getModuleParameters() {
      return moduleParameters;
   }

   public void setModuleParameters(Map<String, String> moduleParameters) {
      this.moduleParameters = moduleParameters;
   }

   @BeanElementAnnotation.NotAParameter
   public List<IMessage> getLoadingErrors() {
      return loadingErrors;
   }

   public void setLoadingErrors(List<IMessage> loadingErrors) {
      this.loadingErrors = loadingErrors;
   }

   @Override
   public List<? extends IConnectionPoint> elaborate() {
      return Collections.emptyList();
   }
}
