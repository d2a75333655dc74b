/*
 * Runs scripts for many lightweight clients in Tcl slave interpreters that all live inside one
 * shared interpreter per console. A group is found or created for each console and starts its
 * shared ScriptEngine lazily on the console's executor, and every caller waits until that startup
 * finishes. Each client gets a numeric id at construction. Its first script creates a safe slave
 * stored in the Tcl variable slave_<id> and aliases the permitted commands into it. A weak
 * reference to each client lets the group delete that slave once the client is garbage collected.
 */
package com.torrazo.systemconsole.scripting.slave;

import com.torrazo.systemconsole.core.ISystemConsole;
import com.torrazo.systemconsole.internal.core.SimpleFuture;
import com.torrazo.systemconsole.internal.core.SystemExecutor;
import com.torrazo.systemconsole.internal.core.SystemTask;
import com.torrazo.systemconsole.internal.core.TaskPriority;
import com.torrazo.systemconsole.scripting.ScriptEngine;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public class SlaveScriptEngine  {

    static class SlaveScriptGroup {

        /**
         * Weak keys let a group go once its console is unreachable; WeakHashMap is not
         * thread-safe, so every access holds the map's lock.
         */
        private final static Map<ISystemConsole, SlaveScriptGroup> groups = new WeakHashMap<ISystemConsole, SlaveScriptGroup>();

        final static void deleteGroupsForTest() {
            synchronized (groups) {
                groups.clear();
            }
        }

        /**
         * All engines and handle lookups for one console therefore share one interpreter and one
         * handle slot.
         */
        final static SlaveScriptGroup find(ISystemConsole sysc) {
            synchronized (groups) {
                SlaveScriptGroup ssg = groups.get(sysc);
                if (ssg != null)
                    return ssg;
                ssg = new SlaveScriptGroup(sysc);
                groups.put(sysc, ssg);
                return ssg;
            }
        }

        private final ISystemConsole sys;
        private final AtomicBoolean started = new AtomicBoolean();
        private final CountDownLatch ready = new CountDownLatch(1);

        private ScriptEngine se;

        private int nextId = 1;
        private final ReferenceQueue<Object> queue = new ReferenceQueue<Object>();
        private final List<DecoderWeakReference> refs = new LinkedList<DecoderWeakReference>();
        private volatile Object handle;

        SlaveScriptGroup(ISystemConsole sys) {
            this.sys = sys;
        }

        /**
         * The latch is released only after the channels are nulled and scriptEngineReady has run,
         * so no waiting caller sees a half-built engine.
         */
        private void startup() {
            se = new ScriptEngine(sys, ScriptEngine.Safety.LEGACY, 0, Collections.<String>emptyList(), "TCL Event Queue (shared interpreters)");
            se.setChannel("stdout", null);
            se.setChannel("stderr", null);
            se.scriptEngineReady();
            ready.countDown();
        }

        /**
         * Only the caller that wins the compareAndSet schedules startup. Every caller, including
         * that one, then blocks on the latch. If the wait is interrupted, the interrupt flag is
         * restored and a new SimpleFuture is returned without the script being queued.
         */
        Future<String> executeScript(final String script, ScriptEngine.ScriptMonitor monitor) {
            if (started.compareAndSet(false, true)) {
                SystemExecutor.addTaskIfNecessary(sys, new SystemTask(TaskPriority.MUTATOR) {
                    @Override
                    public void run() {
                        startup();
                    }
                });
            }
            try {
                ready.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return new SimpleFuture<String>();
            }
            return se.executeScript(script, monitor);
        }

        /**
         * Collected clients are reclaimed first, so this is true only while some engine registered
         * through getId is still unreleased.
         */
        public boolean isActive() {
            releaseUnusedSlaves();
            synchronized (refs) {
                return !refs.isEmpty();
            }
        }

        /**
         * Called before running a slave script
         * @param handle
         */
        void setHandle(Object handle) {
            this.handle = handle;
        }

        /**
         * get the current handle executing this script command on the slave
         * interpreter
         * 
         * @param clazz
         * @return null or class cast of known instance of sys
         */
        public <T> T getHandle(Class<T> clazz) {
            // The volatile field is read once so the test and the cast see the same value. Outside
            // a script it is null, because endScript clears it and isInstance is false for null.
            Object current = handle;
            if (clazz.isInstance(current))
                return clazz.cast(current);
            return null;
        }

        /**
         * Ids start at 1 and are taken under the refs lock, so each engine in a group gets a
         * distinct number: the first is kept in slave_1, the second in slave_2.
         */
        int getId(SlaveScriptEngine sse) {
            releaseUnusedSlaves();
            synchronized (refs) {
                final int id = nextId++;
                final DecoderWeakReference ref = new DecoderWeakReference(sse, queue, id);
                refs.add(ref);
                return id;
            }
        }

        /**
         * Drains every reference the garbage collector has enqueued, drops it from refs and queues
         * a script that deletes that client's slave and its slave_<id> variable. Because this goes
         * through executeScript, it can also trigger startup of the shared engine and wait for it.
         */
        private void releaseUnusedSlaves() {
            while (true) {
                DecoderWeakReference goner = (DecoderWeakReference) queue.poll();
                if (goner == null)
                    break;
                synchronized (refs) {
                    refs.remove(goner);
                }
                executeScript(String.format("interp delete $slave_%d\r\nunset slave_%d\r\n", goner.id, goner.id), null);
            }
        }

    }

    static class DecoderWeakReference extends WeakReference<Object> {
        private final int id;

        DecoderWeakReference(Object referent, ReferenceQueue<Object> queue, int id) {
            super(referent, queue);
            this.id = id;
        }
    }

    public static SlaveScriptEngine create(ISystemConsole sys, Object handle, List<String> permittedcommands) {
        SlaveScriptGroup group = SlaveScriptGroup.find(sys);
        return new SlaveScriptEngine(group, handle, permittedcommands);
    }

    private final SlaveScriptGroup group;
    private final ScriptEngine.ScriptMonitor monitor;
    private final List<String> commands;
    private final int id;
    private boolean active;

    /**
     * The monitor puts this engine's handle on the group for the length of each of its scripts,
     * which is how the static getHandle finds the running client.
     */
    private SlaveScriptEngine(final SlaveScriptGroup group, final Object handle, List<String> commands) {
        this.group = group;
        this.monitor = new ScriptEngine.ScriptMonitor() {
            @Override
            public void startScript() {
                group.setHandle(handle);
            }
            @Override
            public void endScript() {
                group.setHandle(null);
            }
        };
        this.commands = commands;
        this.id = group.getId(this);
    }

    /**
     * Execute a script in the slave interpreter.
     *
     * @param script
     * @return A Future which will block get() until the slave has completed its work.
     */
    public Future<String> executeScript(String script) {
        return executeScript(script, true);
    }

    /**
     * The first call prepends the setup script and sets active. That setup aliases only the
     * commands that exist in the shared interpreter at that moment and match a pattern, so
     * commands defined later are not aliased. Each call then points the shared variable slave at
     * this engine's interpreter. With safe true the script is wrapped in interp eval braces, so
     * its braces must balance. With safe false it runs in the shared interpreter itself.
     */
    public Future<String> executeScript(String script, boolean safe) {
        StringBuilder sb = new StringBuilder(script.length() + 100);
        if (!active) {
            sb.append("set slave [interp create -safe]\r\n");
            sb.append(String.format("set slave_%d $slave\r\n", id));
            if (this.commands != null && !this.commands.isEmpty()) {
                sb.append("proc wantproc {n} {");
                for (String cmnd : commands) {
                    // Each pattern is a glob matched against the whole command name, so "jtag_*"
                    // matches only names that start with "jtag_".
                    sb.append(String.format("if {[string match {%s} $n]} {return 1}\r\n", cmnd));
                }
                sb.append("return 0\r\n");
                sb.append("}\r\n");
                sb.append("foreach {n} [info commands] {\r\n");
                sb.append("if {[wantproc $n]} {$slave alias $n $n}\r\n");
                sb.append("}\r\n");
            }
            active = true;
        }
        sb.append(String.format("set slave $slave_%d\r\n", id));
        if (safe)
            sb.append(String.format("interp eval $slave_%d {\r\n", id));
        sb.append(script);
        if (safe)
            sb.append("\r\n}\r\n");
        return group.executeScript(sb.toString(), monitor);
    }

    /**
     * Returns null when no engine of this console's group is running a script, or when its handle
     * is not of the given class.
     */
    public static <T> T getHandle(ISystemConsole sys, Class<T> clazz) {
        SlaveScriptGroup group = SlaveScriptGroup.find(sys);
        return group.getHandle(clazz);
    }
}
