/*
 * Forwards selection changes from registered providers to this manager's own listeners, but only
 * for the provider set as focused, or for changes passed with no provider. Each provider is hooked
 * up with one shared internal listener, which routes into notifyListeners, and every delivery is
 * posted to the AWT event queue as a separate task per listener. While no provider has been set as
 * focused, only setSelection reaches the listeners.
 */
package com.torrazo.ui.app.base;

import com.torrazo.ui.app.ISelection;
import com.torrazo.ui.app.ISelectionListener;
import com.torrazo.ui.app.ISelectionManager;
import com.torrazo.ui.app.ISelectionProvider;

import java.awt.EventQueue;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class SelectionManager implements ISelectionManager
{
    private ISelectionProvider focusedProvider;
    /**
     * A copy-on-write set lets listeners be added or removed while a notification loop is
     * iterating.
     */
    private Set<ISelectionListener> listeners = new CopyOnWriteArraySet<ISelectionListener>();

    /**
     * One instance is shared by all providers, so removeSelectionProvider can detach it by
     * identity; the provider argument tells events apart.
     */
    private ISelectionListener globalListener = new ISelectionListener()
    {
        @Override
        public void selectionChanged(ISelectionProvider provider, ISelection selection)
        {
            notifyListeners(provider, selection);
        }
    };

    /**
     * The provider argument is not passed on; notifying with null bypasses the focus check so the
     * selection always reaches the listeners.
     */
    public void setSelection(ISelectionProvider provider, ISelection selection)
    {
        notifyListeners(null, selection);
    }

    public void addSelectionProvider(ISelectionProvider provider)
    {
        if (provider != null)
        {
            provider.addSelectionListener(globalListener);
        }
    }

    public void removeSelectionProvider(ISelectionProvider provider)
    {
        if (provider != null)
        {
            provider.removeSelectionListener(globalListener);
        }
    }

    public void setFocusedProvider(ISelectionProvider provider)
    {
        focusedProvider = provider;
    }

    protected void notifyListeners(final ISelectionProvider provider, final ISelection selection)
    {
        if (provider == focusedProvider || provider == null)
        {
            // Only notify listeners if provider has the focus or no provider is given.
            for (final ISelectionListener listener : listeners)
            {
                // Delivery happens later on the event dispatch thread, so listeners never run
                // inside the caller of notifyListeners.
                EventQueue.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        listener.selectionChanged(provider, selection);
                    }
                });
            }
        }
    }

    @Override
    public void addSelectionListener(ISelectionListener listener)
    {
        listeners.add(listener);
    }

    @Override
    public void removeSelectionListener(ISelectionListener listener)
    {
        listeners.remove((listener));
    }
}
