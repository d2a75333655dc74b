package com.torrazo.sopcmodel.transforms.avalon;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.extensions.IMemoryMappedConnectionPoint;
import com.torrazo.sopcmodel.transforms.mm.MerlinTransformStep;
import com.torrazo.sopcmodel.util.ElementUtils;

/**
 * Sizes the thread ID mapping table of each multithread traffic limiter (there is one only for a
 * master with multi-thread support): one entry for each thread ID the limiter's master can issue.
 */
@BeanElementAnnotation.Name("merlin_thread_id_mapping_table_transform")
public class ThreadIDMappingTableTransform extends MerlinTransformStep {

   static final String MULTITHREAD_LIMITER = "altera_merlin_multithread_traffic_limiter";
   static final String NUM_THREADS = "NUM_THREADS";

   public ThreadIDMappingTableTransform(BeanElementClass<?> ec) {
      super(ec);
   }

   private static BeanElementClass<ThreadIDMappingTableTransform> myElementClass = null;

   public static ThreadIDMappingTableTransform create() {
      if (myElementClass == null)
         myElementClass = BeanElementClass.create(ThreadIDMappingTableTransform.class);
      return myElementClass.newInstance();
   }

   @Override
   public void doExecute(IMessageLogger logger) {
      super.doExecute(logger);
      for (IModule m : getMerlinSystem().getModules()) {
         if (!MULTITHREAD_LIMITER.equals(ElementUtils.getKindName(m)))
            continue;
         // the limiter's command source works for its master (see TrafficLimiterTransform)
         IConnectionPoint master = getMerlinSystem().getBorderByLinkPoint(ElementUtils.getConnectionPoint(m, "cmd_src"));
         IMemoryMappedConnectionPoint mm = (master == null) ? null
               : master.getExtension(IMemoryMappedConnectionPoint.class);
         if (mm != null)
            m.setValue(NUM_THREADS, 1 << mm.getThreadIdWidth());
      }
   }
}
