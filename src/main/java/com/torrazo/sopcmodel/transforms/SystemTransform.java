/*
 * Applies one transform step across a module hierarchy, breadth-first from the top-level module.
 * doRecursiveTransform seeds a queue with the top module and a null parent, then calls
 * transformToQueue until the queue is empty. Each call polls a module/parent pair, transforms the
 * module through nodeTransform, and swaps the result into its parent through the parent's
 * IMutableSystem extension. It then queues the result's children, paired with the transformed
 * module as their parent. The leafnode flag, set through setLeafTransform before the run, decides
 * which children are queued.
 */
package com.torrazo.sopcmodel.transforms;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IModuleSystem2;
import com.torrazo.entityinterfaces.moduleext.IModuleSystemContainer;
import com.torrazo.entityinterfaces.moduleext.IVariationWrapper;
import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.sopcmodel.transforms.avalon.Messages;
import com.torrazo.sopcmodel.transforms.interfaces.IMutableSystem;
import com.torrazo.sopcmodel.transforms.interfaces.ITransformStep;
import com.torrazo.sopcmodel.util.MessageUtils;

import java.util.LinkedList;
import java.util.Queue;

public class SystemTransform {

  private IModule topLevel;
  private ITransformStep theTransform;
  private ILibrarian librarian;
  private IMessageLogger logger;
  /**
   * When false, only children that have submodules of their own are descended into; when true,
   * every child is queued and so also gets transformed.
   */
  private boolean leafnode = false;

  public SystemTransform(IModule topLevel, ITransformStep theTransform, ILibrarian librarian,
      IMessageLogger logger) {
    this.theTransform = theTransform;
    this.topLevel = topLevel;
    this.librarian = librarian;
    this.logger = logger;
  }

  /**
   * Only modules exposing IMutableSystem that are neither variation wrappers nor system containers
   * are transformed; any other module is returned as the same object. The caller relies on that
   * identity to skip replacement.
   */
  public IModule nodeTransform(IModule node) {
    IModule transformed = node;
    if (node.hasExtension(IMutableSystem.class)
        && !node.hasExtension(IVariationWrapper.class)
        && !node.hasExtension(IModuleSystemContainer.class)) {
      String name = theTransform.getElementClass().getName();
      MessageUtils.infoF(logger, node, EMessageID.GenerationRelated, Messages.RUNNING_TRANSFORM,
          name);
      long start = System.currentTimeMillis();
      transformed = TransformUtils.doTransformMutable(transformed, theTransform, librarian, logger);
      long elapsed = System.currentTimeMillis() - start;
      // Elapsed milliseconds are split into seconds and remainder, e.g. 2345 ms is reported as 2
      // and 345.
      MessageUtils.infoF(logger, node, EMessageID.GenerationRelated, Messages.DONE_RUNNING_TRANSFORM,
          name, elapsed / 1000L, elapsed % 1000L);
    }
    
    return transformed;
  }

  public IModule doRecursiveTransform() {
    Queue<ModuleParentPair> q = new LinkedList<ModuleParentPair>();
    // The root has no parent, so it is never replaced in a hierarchy; its transformed form reaches
    // the caller only through the return value.
    q.add(new ModuleParentPair(topLevel, null));

    // initial level
    IModule root = transformToQueue(q);

    // following levels
    while (!q.isEmpty()) {
      // Later results are dropped because transformToQueue has already written each replacement
      // into its parent.
      transformToQueue(q);
    }

    return root;
  }
  
  private IModule transformToQueue(Queue<ModuleParentPair> q) {
    ModuleParentPair pair = q.poll();
    // this is the node to transform
    IModule original = pair.getModule();
    // The transform runs before children are read, so descent follows the children of the
    // transformed module, not those of the original.
    IModule transformed = nodeTransform(original);
    // System2 interface
    IModuleSystem2 transformedSystem2 = wrapAsOrGetSystem2(transformed);
    // parent transformed
    IModule nodeParent = pair.getParent();
    IMutableSystem nodeParentMutable = null;
    // need mutable interface to replace module
    if ( nodeParent != null ) {
      nodeParentMutable = nodeParent.getExtension(IMutableSystem.class);
    }

    // replace module in its hierarchy
    if (nodeParentMutable!=null && original != transformed ) {
      nodeParentMutable.replaceElement(original, transformed);
    }

    // set tree descent
    if (transformedSystem2 != null) {  
      for (IModule oneModule : transformedSystem2.getModules()) {
        if (leafnode) {
          // Children are paired with the transformed module so that their own replacements go into
          // it.
          q.add(new ModuleParentPair(oneModule, transformed));  
        } else {
          IModuleSystem2 oneRapper = wrapAsOrGetSystem2(oneModule);
          // only descend into modules that contain submodules
          if (oneRapper != null
              && oneRapper.getModules() != null
              && oneRapper.getModules().size() > 0) {
            q.add(new ModuleParentPair(oneModule, transformed));
          }
        }
      }
    }


    return transformed;
  }

  /**
   * Returns the IModuleSystem2 extension of the module, or null if it has none.
   *
   * @param transformed module to inspect
   * @return the IModuleSystem2 extension or null
   */
  private IModuleSystem2 wrapAsOrGetSystem2(IModule transformed) {
    // A null module yields null, so a node whose transform returned null gets no children queued.
    if (transformed == null) return null;

    IModuleSystem2 sys2 = transformed.getExtension(IModuleSystem2.class);
    if (sys2 != null) {
      return sys2;
    }

    return null;
  }

  /**
   * Store parent child relationship
   */
  private class ModuleParentPair {
    private IModule module;
    /**
     * The already transformed parent, or null for the top-level module.
     */
    private IModule parent;

    public ModuleParentPair(IModule module, IModule parent) {
      this.module = module;
      this.parent = parent;
    }

    public IModule getModule() {
      return this.module;
    }

    public IModule getParent() {
      return this.parent;
    }

  }
  
  /**
   * Must be called before doRecursiveTransform, since the flag is read while children are queued.
   */
  public void setLeafTransform(boolean leafnode) {
    this.leafnode = leafnode;
  }


}
