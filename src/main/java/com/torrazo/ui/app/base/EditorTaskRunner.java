/*
 * Runs an IEditorTask on a background ThreadRunner while a document-modal dialog shows its
 * progress and log messages. The task logs into a private anonymous Logger whose
 * ProgressMessageHandler turns FINE records into progress-bar text and ProgressUpdate values, and
 * sends every other record to logMessage, which counts errors and warnings, keeps the full history
 * and fills a filtered list. startTask builds the dialog and queues the thread start on the event
 * thread. When the task returns, the post-run callback logs any failure or stop, then on the event
 * thread restores the editor title and calls taskEnded. taskEnded either closes the dialog
 * silently or turns it into a summary, and the level toggle buttons rebuild the visible list from
 * the history.
 */
package com.torrazo.ui.app.base;

import com.torrazo.ui.app.IEditorTask;
import com.torrazo.ui.app.IEditorTaskWithOwner;
import com.torrazo.ui.app.IEditorTaskWithSuccessRunnable;
import com.torrazo.ui.app.base.BasicIconFactory.IconType;
import com.torrazo.ui.app.base.ThreadRunner.PostRunnable;
import com.torrazo.ui.components.ColoredStatusLabel;
import com.torrazo.ui.components.IMessageIconProvider;
import com.torrazo.ui.components.LogMessageListTransferHandler;
import com.torrazo.ui.components.LogRecordListCellRenderer;
import com.torrazo.ui.components.MousePopupAdapter;
import com.torrazo.ui.util.StatusColorUtil;
import com.torrazo.ui.util.UiUtils;
import com.torrazo.utilities.StringResource;
import com.torrazo.utilities.log.LogUtils;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.logging.Filter;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.Timer;

import net.miginfocom.swing.MigLayout;

/**
 * Utility class to run a task that reports progress. Takes an IEditorTask
 * object and handles running the task, reporting messages and progress in a
 * reasonably consistent manner.
 */
public class EditorTaskRunner<T> {
	/**
	 * After a force stop, ProgressMessageHandler drops any non-FINE record whose message contains
	 * this text instead of counting or listing it.
	 */
	private static final CharSequence THREAD_DEATH_TEXT = "ThreadDeath";

	/**
	 * Notified once the runner is finished with its dialog: from the close button, the success
	 * button, dismissWindow, or taskEnded when no message list was ever shown.
	 */
	public interface ITaskListener {
		public void taskEnded();
	}

	private ITaskListener listener;

	private IEditorTask task;
	private BasicEditor<T> editor;
	private JProgressBar progressBar;
	private Logger messageLogger;
	/**
	 * Every record handed to logMessage, whatever the level filters are; it is appended on the
	 * event thread and is the source filterMessages rebuilds the list from.
	 */
	private List<LogRecord> messages;
	private JDialog dialog;
	/**
	 * Holds only the records of messages that pass the current level filters.
	 */
	private DefaultListModel listModel;
	JButton closeButton;
	JButton successButton;
	private JButton stopButton;
	private JList messageList;
	private JScrollPane scrollPane;
	private JLabel taskLabel;

	private IMessageIconProvider iconProvider;
	private Formatter displayFormatter;
	private Formatter copyFormatter;
	/**
	 * Records at or above this level make the message list appear, and a visible list keeps the
	 * dialog open after the task ends.
	 */
	private Level minStickyWindowLevel;
	/**
	 * Incremented by updateLevelCounts: errors for levels above WARNING, warnings for levels above
	 * INFO up to WARNING; the success action runs only while errors is zero.
	 */
	private int errors = 0;
	private int warnings = 0;

	private BasicIconFactory iconFactory = new BasicIconFactory();

	private ThreadRunner threadRunner;

	/**
	 * Set by forceStop before the thread is stopped, so the handler already filters thread-death
	 * records when they arrive.
	 */
	private boolean forceStopped;

	/**
	 * ALL means no restriction; the other values are the buckets chosen by
	 * messageMatchesButtonFilter.
	 */
	private enum LevelEnum {
		ALL, ERROR, WARNING, INFO, DEBUG,
	};

	/**
	 * The button listeners keep ALL and the single levels exclusive: choosing a level removes ALL,
	 * and clearing the last level restores it.
	 */
	EnumSet<LevelEnum> filters = EnumSet.of(LevelEnum.ALL);
	/**
	 * While true, the message list ignores scrollRectToVisible, so new messages do not pull the
	 * view away from where the user scrolled.
	 */
	private boolean scrollLockEnabled = false;

	private JToolBar toolbar;
	private boolean debug;
	/**
	 * Coalesces scroll requests: it starts on the first message and fires once 100 ms later, so a
	 * burst of messages causes a single scroll to the last row.
	 */
	private final Timer scrollToBottomTimer;

	/**
	 * The constructor.
	 * 
	 * @param editor
	 *            the owning editor
	 * @param task
	 *            the task to run
	 * @param listener
	 *            object to notify when the task has ended
	 * @param iconProvider
	 *            icon provider/factory for message icons
	 * @param displayFormatter
	 *            formatter used to paint messages
	 * @param copyFormatter
	 *            formatter used to copy messages to the copy buffer
	 */
	public EditorTaskRunner(BasicEditor<T> editor, IEditorTask task,
			ITaskListener listener, IMessageIconProvider iconProvider,
			Formatter displayFormatter, Formatter copyFormatter, Filter filter) {
		this.listener = listener;
		this.iconProvider = iconProvider;
		this.displayFormatter = displayFormatter;
		this.copyFormatter = copyFormatter;
		this.editor = editor;
		this.task = task;
		messages = new ArrayList<>();
		// Parent handlers are switched off so records reach only ProgressMessageHandler and not
		// the global logging output.
		messageLogger = Logger.getAnonymousLogger();
		messageLogger.setUseParentHandlers(false);
		// A throwaway FINEST record probes the filter; if it passes, the logger level drops to
		// FINEST and the debug toggle is shown, otherwise FINER and FINEST records are discarded
		// at level FINE.
		debug = filter != null && filter.isLoggable(new LogRecord(Level.FINEST, "throwaway"));
		messageLogger.setLevel(Level.FINE);
		if (debug) {
			messageLogger.setLevel(Level.FINEST);
		}
		messageLogger.addHandler(new ProgressMessageHandler());
		if (filter != null) {
			messageLogger.setFilter(filter);
		}
	
		// With the default FINE, CONFIG, INFO, WARNING and SEVERE records open the list, because
		// FINE records themselves never reach logMessage.
		minStickyWindowLevel = Level.FINE;
		if (task instanceof IEditorTask.IEditorTask2) {
			IEditorTask.IEditorTask2 task2 = (IEditorTask.IEditorTask2) task;
			minStickyWindowLevel = task2.getMinimumStickyWindowLevel();
		}
		this.threadRunner = null;
		this.forceStopped = false;

		scrollToBottomTimer = new Timer(100, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int lastItemIndex = getListModel().getSize() - 1;
				getMessageList().ensureIndexIsVisible(lastItemIndex);
			}
		});
		scrollToBottomTimer.setRepeats(false);
	}

	/**
	 * The progress setters are called from the task thread through the handler, so each change is
	 * posted to the event thread.
	 */
	protected void setMinimumProgress(final int min) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				getProgressBar().setMinimum(min);
			}
		});
	}

	protected void setMaximumProgress(final int max) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				getProgressBar().setMaximum(max);
			}
		});
	}

	/**
	 * A negative value switches the bar to indeterminate mode; for example -1 shows a busy bar
	 * until a value of 0 or more arrives.
	 */
	protected void setCurrentProgress(final int current) {
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				getProgressBar().setIndeterminate(current < 0);
				getProgressBar().setValue(current);
			}
		});
	}

	protected BasicEditor<T> getEditor() {
		return editor;
	}

	protected IEditorTask getTask() {
		return task;
	}

	protected JDialog getDialog() {
		return dialog;
	}

	protected Logger getMessageLogger() {
		return messageLogger;
	}

	protected JProgressBar getProgressBar() {
		return progressBar;
	}

	protected DefaultListModel getListModel() {
		return listModel;
	}

	protected JList getMessageList() {
		return messageList;
	}

	protected JScrollPane getScrollPane() {
		return scrollPane;
	}

	protected List<LogRecord> getMessages() {
		return messages;
	}

	/**
	 * The null check covers progress messages that arrive before startTask has created the bar.
	 */
	protected void setProgressMessage(final String text) {
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				JProgressBar bar = getProgressBar();
				if (bar != null) {
					bar.setString(text);
					bar.setStringPainted(true);
				}
			}
		});
	}

	/**
	 * The main method that runs the task. This method launches an asynchronous
	 * task in the background.
	 */
	public void startTask() {
		// The original title is captured so dialogCloser can restore it, but only if the title
		// still equals this updated text.
		final String originalTitle = getEditor().getTitle();
		final String updatedTitle = MessageFormat.format("{0} - {1}",
				getTask().getDescription(), originalTitle);

		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				getEditor().setTitle(updatedTitle);
				getEditor().getComponent().setCursor(
						Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
		});

		String format = BasicEditorStrings.TASK_PROGRESS_TITLE_FORMAT
				.toString();
		String title = MessageFormat.format(format, getTask().getDescription());

		Window window = UiUtils.getWindow(getEditor().getComponent());

		// The owner must be a JDialog or a Frame; any other window type makes the Frame cast fail.
		if (window instanceof JDialog) {
			dialog = new JDialog((JDialog) window, title, true);
		} else {
			dialog = new JDialog((Frame) window, title, true);
		}

		// Document modality blocks input only to windows in the same owner hierarchy as the
		// editor.
		dialog.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);

		// The dialog is handed to the task before the thread starts.
		if (getTask() instanceof IEditorTaskWithOwner) {
			IEditorTaskWithOwner taskWithOwner = (IEditorTaskWithOwner) getTask();
			taskWithOwner.setOwner(dialog);
		}
		dialog.setName("task_dialog");
		// Closing the window goes through dismissWindow, which closes only once the close button
		// is enabled by taskEnded and otherwise calls cancelTask.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				dismissWindow();
			}
		});

		JPanel panel = new JPanel(new MigLayout("ins 5, wrap 1, hidemode 2, fill"));

		// Escape anywhere in the dialog triggers the same dismissWindow logic as the window close
		// box.
		panel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "dismiss_window");
		Action dismissAction = new AbstractAction() {

			@Override
			public void actionPerformed(ActionEvent e) {
				dismissWindow();
			}
		};
		panel.getActionMap().put("dismiss_window", dismissAction);

		taskLabel = new ColoredStatusLabel(title);
		progressBar = new JProgressBar();
		progressBar.setIndeterminate(true);
		progressBar.setPreferredSize(new Dimension(400, 20));

		listModel = new DefaultListModel();

		// Overriding scrollRectToVisible is what makes scroll lock work, since
		// ensureIndexIsVisible from the timer passes through it.
		messageList = new JList(listModel) {
			@Override
			public void scrollRectToVisible(Rectangle aRect) {
				if (!scrollLockEnabled) {
					super.scrollRectToVisible(aRect);
				}
			}
		};
		messageList.setName("task_message_list");
		addTransferHandler(messageList);
		UiUtils.addDragSelectionListener(messageList);

		messageList.addMouseListener(new MousePopupAdapter() {
			@Override
			public void showPopup(MouseEvent e) {
				JPopupMenu menu = new JPopupMenu();
				menu.add(new JMenuItem(new CopyAction(BaseActions.COPY_ALL,
						messageList, copyFormatter)));
				menu.add(new JMenuItem(new CopyAction(BaseActions.COPY_SELECTED,
						messageList, copyFormatter)));
				int x = e.getX();
				int y = e.getY();
				menu.show(e.getComponent(), x, y);
			}
		});

		messageList.setCellRenderer(new LogRecordListCellRenderer(iconProvider,
				displayFormatter));

		scrollPane = new JScrollPane(messageList);
		// The list starts hidden; logMessage reveals it for the first sticky-level record, and
		// taskEnded uses its visibility to decide whether to keep the dialog open.
		scrollPane.setVisible(false);
		scrollPane.setPreferredSize(new Dimension(500, 200));
		// Only user drags, where valueIsAdjusting is true, change the lock: ending at the bottom
		// unlocks, anywhere else locks. For example maximum 500 and visible 200 unlock at value
		// 300 only.
		final AdjustmentListener scrollListener = new AdjustmentListener() {

			@Override
			public void adjustmentValueChanged(AdjustmentEvent e) {
				JScrollBar scrollBar = (JScrollBar) e.getSource();

				if (!e.getValueIsAdjusting()) {
					return;
				}

				if (scrollBar.getValue() + scrollBar.getVisibleAmount() == scrollBar.getMaximum()) {
					scrollLockEnabled = false;
				} else {
					if (!scrollLockEnabled) {
						scrollLockEnabled = true;
					}
				}
			}
		};
		scrollPane.getVerticalScrollBar().addAdjustmentListener(scrollListener);

		closeButton = new JButton(BasicEditorStrings.CLOSE.toString());
		// Enabled only by taskEnded, so the task cannot be closed away while it is still running.
		closeButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				getDialog().setVisible(false);
				getDialog().dispose();
				notifyTaskListener();
			}
		});
		closeButton.setEnabled(false);

		successButton = null;
		// The success button exists only when the task supplies a non-null runnable; it stays
		// disabled until taskEnded, which enables it only with zero errors, and the click also
		// rechecks errors before running it.
		if (task instanceof IEditorTaskWithSuccessRunnable) {
			final IEditorTaskWithSuccessRunnable successTask = (IEditorTaskWithSuccessRunnable) task;
			final Runnable runnable = successTask.getSuccessRunnable();

			if (runnable != null) {
				successButton = new JButton(successTask.getSuccessActionLabel());
				successButton.setName("success_button");
				successButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						getDialog().setVisible(false);
						getDialog().dispose();
						if (errors == 0) {
							runnable.run();
						}
						notifyTaskListener();
					}
				});

				successButton.setEnabled(false);
			}
		}

		// A cooperative stop is offered whenever the task implements IStoppableTask; the forcing
		// stop is used only when it does not. Each button disables itself after one click.
		if (supportsStop()) {
			stopButton = new JButton(BasicEditorStrings.STOP.toString());
			stopButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					stop();
					stopButton.setEnabled(false);
				}
			});
			stopButton.setEnabled(true);
			stopButton.setName("stop");
		} else if (supportsForceStop()) {
			stopButton = new JButton(BasicEditorStrings.STOP.toString());
			stopButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					forceStop();
					stopButton.setEnabled(false);
				}
			});
			stopButton.setEnabled(true);
			stopButton.setName("force_stop");
		}

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new MigLayout());
		if (stopButton != null)
			buttonPanel.add(stopButton);
		buttonPanel.add(closeButton);
		if (successButton != null) {
			buttonPanel.add(successButton);
		}

		JToggleButton allButton = new JToggleButton(
				BasicEditorStrings.ALL_BUTTON_LABEL.toString(), true);
		JToggleButton errorButton = new JToggleButton(
				iconFactory.getIcon(IconType.ERROR));
		JToggleButton warningButton = new JToggleButton(
				iconFactory.getIcon(IconType.WARNING));
		JToggleButton infoButton = new JToggleButton(
				iconFactory.getIcon(IconType.INFO));
		JToggleButton debugButton = new JToggleButton(
				iconFactory.getIcon(IconType.DEBUG));
		// The debug toggle is visible only when the filter probe in the constructor enabled debug
		// logging.
		debugButton.setVisible(debug);
		setUpFilterButtons(allButton, errorButton, warningButton, infoButton,
				debugButton);

		allButton.setName("all_messages_button");
		errorButton.setName("error_messages_button");
		warningButton.setName("warning_messages_button");
		infoButton.setName("info_messages_button");
		debugButton.setName("debug_messages_button");

		toolbar = new JToolBar(SwingConstants.HORIZONTAL);
		toolbar.setBorderPainted(false);
		toolbar.setOpaque(false);
		toolbar.setFloatable(false);

		toolbar.add(allButton);
		toolbar.addSeparator();
		toolbar.add(errorButton);
		toolbar.add(warningButton);
		toolbar.add(infoButton);
		toolbar.add(debugButton);

		panel.add(toolbar);
		// The toolbar is hidden along with the scroll pane; logMessage shows both together.
		toolbar.setVisible(false);

		panel.add(scrollPane, "growx, growy, wrap");

		panel.add(taskLabel, "split, growx, growprio 50");
		panel.add(progressBar, "growx, wrap");

		panel.add(buttonPanel, "align right");

		dialog.getContentPane().add(panel);

		dialog.pack();
		// The success button, when present, becomes the default button so Enter triggers it once
		// it is enabled.
		if (successButton != null) {
			successButton.getRootPane().setDefaultButton(successButton);
		} else {
			closeButton.getRootPane().setDefaultButton(closeButton);
		}

		UiUtils.centerDialog(UiUtils.getBounds(getEditor()), dialog);
		// The dialog is shown later on the event thread, and only if taskEnded has not been set;
		// the shared lock means a task that finishes first never shows the progress dialog.
		// Without showProgress, only taskEnded can show it.
		if (getTask().showProgress()) {
			EventQueue.invokeLater(new Runnable() {

				@Override
				public void run() {
					synchronized (EditorTaskRunner.this) {
						if (!taskEnded) {
							getDialog().setVisible(true);
						}
					}
				}
			});
		}

		Runnable runTask = new Runnable() {
			@Override
			public void run() {
				getTask().run(getMessageLogger());
			}
		};
		// Called by ThreadRunner with the outcome. A ThreadDeath is reported as a forced quit; any
		// other throwable gets an error message plus a FINEST stack trace, which passes the
		// message logger only in debug mode.
		PostRunnable postRun = new PostRunnable() {
			@Override
			public void run(boolean successful, Throwable t) {
				Logger debugLogger = LogUtils.getDebugLogger();
				if (!successful) {
					if (t instanceof ThreadDeath) {
						String messageFormat = BasicEditorStrings.FORCE_QUIT_TASK_ERROR_FORMAT
								.toString();
						String text = MessageFormat.format(messageFormat,
								getTask().getDescription());
						getMessageLogger().severe(text);
						debugLogger.severe(text);
					} else {
						String messageFormat = BasicEditorStrings.UNEXPECTED_ERROR_WHILE_RUNNING_TASK_FORMAT
								.toString();
						String text = MessageFormat.format(messageFormat,
								getTask().getDescription(), t.toString());
						getMessageLogger().severe(text);
						debugLogger.severe(text);
						String stacktrace = UiUtils.getHtmlStackTrace(t);
						debugLogger.finest(stacktrace);
						getMessageLogger().finest(stacktrace);
					}
				} else if (supportsStop()) {
					IEditorTask.IStoppableTask stoppable = (IEditorTask.IStoppableTask) task;
					if (stoppable.stopped()) {
						String messageFormat = BasicEditorStrings.STOP_TASK_ERROR_FORMAT
								.toString();
						String text = MessageFormat.format(messageFormat,
								getTask().getDescription());
						getMessageLogger().severe(text);
						debugLogger.severe(text);
					}
				}
				// Posted after the messages above; because the event queue runs in order, their
				// logMessage updates, including revealing the list, finish before taskEnded checks
				// the list's visibility.
				Runnable dialogCloser = new Runnable() {
					@Override
					public void run() {
						if (getEditor().getTitle().equals(updatedTitle)) {
							getEditor().setTitle(originalTitle);
						}
						taskEnded();
					}
				};
				EventQueue.invokeLater(dialogCloser);
			}
		};
		// threadRunner is assigned on the event thread, so stop and forceStop return false until
		// this runnable has run.
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				threadRunner = new ThreadRunner(runTask, postRun);
				threadRunner.start();
			}
		});
	}

	/**
	 * Each level toggle gets a FilterToggleActionListener over the other three; the All toggle
	 * clears every level toggle and resets filters to ALL alone.
	 */
	private void setUpFilterButtons(final JToggleButton allButton,
			final JToggleButton errorButton, final JToggleButton warningButton,
			final JToggleButton infoButton, final JToggleButton debugButton) {
		UiUtils.setNarrowMargin(allButton);
		UiUtils.setNarrowMargin(errorButton);
		UiUtils.setNarrowMargin(warningButton);
		UiUtils.setNarrowMargin(infoButton);

		errorButton.addActionListener(new FilterToggleActionListener(
				errorButton, allButton, LevelEnum.ERROR, warningButton,
				infoButton, debugButton));
		warningButton.addActionListener(new FilterToggleActionListener(
				warningButton, allButton, LevelEnum.WARNING, errorButton,
				infoButton, debugButton));
		infoButton.addActionListener(new FilterToggleActionListener(infoButton,
				allButton, LevelEnum.INFO, errorButton, warningButton,
				debugButton));
		debugButton.addActionListener(new FilterToggleActionListener(
				debugButton, allButton, LevelEnum.DEBUG, errorButton,
				warningButton, infoButton));

		allButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				allButton.setSelected(true);
				errorButton.setSelected(false);
				warningButton.setSelected(false);
				infoButton.setSelected(false);
				debugButton.setSelected(false);

				filters.add(LevelEnum.ALL);
				filters.remove(LevelEnum.ERROR);
				filters.remove(LevelEnum.WARNING);
				filters.remove(LevelEnum.INFO);
				filters.remove(LevelEnum.DEBUG);

				filterMessages();
			}
		});
	}

	/**
	 * Selecting a level adds it and drops ALL; deselecting removes it. If no level toggle is left
	 * selected, All is reselected: with only Error on, clicking Error again leaves filters as just
	 * ALL.
	 */
	private class FilterToggleActionListener implements ActionListener {
		private JToggleButton thisButton;
		private JToggleButton allButton;
		private LevelEnum level;
		private JToggleButton[] otherButtons;

		public FilterToggleActionListener(JToggleButton thisButton,
				JToggleButton allButton, LevelEnum level,
				JToggleButton... otherButtons) {
			this.thisButton = thisButton;
			this.allButton = allButton;
			this.otherButtons = otherButtons;
			this.level = level;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			if (thisButton.isSelected()) {
				allButton.setSelected(false);

				filters.add(level);
				filters.remove(LevelEnum.ALL);
			} else {
				filters.remove(level);
			}

			boolean anySelected = thisButton.isSelected();
			for (JToggleButton button : otherButtons) {
				anySelected |= button.isSelected();
			}

			if (!anySelected) {
				allButton.setSelected(true);
				filters.add(LevelEnum.ALL);
				filters.remove(level);
			}

			filterMessages();
		}
	}

	private void addTransferHandler(JList list) {
		list.setTransferHandler(new LogMessageListTransferHandler(
				copyFormatter));
	}

	/**
	 * Called when the user tries to dismiss the dialog while the task is still running; here it
	 * does nothing, so the dialog simply stays open.
	 */
	protected void cancelTask() {
		// no-op
	}

	/**
	 * Guarded by the runner's monitor so the delayed dialog-show in startTask and taskEnded agree
	 * on whether the task has finished.
	 */
	protected boolean taskEnded = false;

	/**
	 * Runs on the event thread after the task thread is done. If no message ever opened the list,
	 * the dialog closes and the listener is notified at once; otherwise the dialog is shown,
	 * retitled with the counts, and its label, colour and icon summarise the result.
	 */
	protected void taskEnded() {
		synchronized (this) {
			taskEnded = true;
		}
		closeButton.setEnabled(true);

		if (stopButton != null) {
			stopButton.setEnabled(false);
		}
		if (successButton != null) {
			boolean enableOnSuccess = (errors == 0);
			successButton.setEnabled(enableOnSuccess);
		}

		boolean messageListIsVisible = getScrollPane().isVisible();
		if (!messageListIsVisible) {
			getDialog().setVisible(false);
			getDialog().dispose();
			notifyTaskListener();
		} else {
			if (!getDialog().isVisible()) {

				EventQueue.invokeLater(new Runnable() {

					public void run() {
						synchronized (EditorTaskRunner.this) {
							getDialog().setVisible(true);
						}
					}

				});

			}

			// The singular form is used only for exactly one, so zero uses the plural, as in 0
			// errors.
			String e = (errors == 1 ? BasicEditorStrings.ERROR
					: BasicEditorStrings.ERRORS).toString();
			String w = (warnings == 1 ? BasicEditorStrings.WARNING
					: BasicEditorStrings.WARNINGS).toString();
			String title = StringResource.format(BasicEditorStrings.TASK_PROGRESS_COMPLETED_TITLE_FORMAT,
					new Object[] {getTask().getDescription(),
					errors, e,
					warnings, w});
			getDialog().setTitle(title);
			String format;
			// The wording follows the counts: for example 0 errors and 2 warnings picks
			// TASK_COMPLETED_WITH_WARNINGS.
			if (errors == 0 && warnings == 0) {
				format = BasicEditorStrings.TASK_COMPLETED_SUCCESSFULLY
						.toString();
			} else if (errors == 0) {
				format = BasicEditorStrings.TASK_COMPLETED_WITH_WARNINGS
						.toString();
			} else if (warnings == 0) {
				format = BasicEditorStrings.TASK_COMPLETED_WITH_ERRORS
						.toString();
			} else {
				format = BasicEditorStrings.TASK_COMPLETED_WITH_ERRORS_AND_WARNINGS
						.toString();
			}
			String label = MessageFormat.format(format,
					getTask().getDescription(), errors, e, warnings, w);
			taskLabel.setText(label);
			taskLabel.setBackground(StatusColorUtil.getColor(errors, warnings));
			IconType type = IconType.OK;
			if (errors > 0) {
				type = IconType.ERROR;
			} else if (warnings > 0) {
				type = IconType.WARNING;
			}
			taskLabel.setIcon(iconFactory.getIcon(type));
			progressBar.setVisible(false);
		}

		// The editor component is null-checked here, so the wait cursor set in startTask is reset
		// only when a component exists.
		JComponent comp = getEditor().getComponent();
		if (comp != null) {
			comp.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	private void notifyTaskListener() {
		listener.taskEnded();
	}

	/**
	 * FINE records act as a progress channel: non-empty text becomes the bar's string, and a
	 * single ProgressUpdate parameter sets the minimum, maximum or current value. They are never
	 * counted or listed. Every other record goes to logMessage, opening the list only at or above
	 * minStickyWindowLevel; with WARNING as that level, an INFO record is stored but does not open
	 * it.
	 */
	class ProgressMessageHandler extends Handler {

		@Override
		public void publish(LogRecord message) {
			if (message.getLevel().equals(Level.FINE)) {
				String text = message.getMessage();
				if (text != null && text.length() > 0) {
					setProgressMessage(text);
				}
				Object[] params = message.getParameters();
				if (params != null && params.length == 1
						&& params[0] instanceof ProgressUpdate) {
					ProgressUpdate update = (ProgressUpdate) params[0];
					switch (update.getProgressType()) {
					case MIN:
						setMinimumProgress(update.getValue());
						break;
					case MAX:
						setMaximumProgress(update.getValue());
						break;
					case CURRENT:
						setCurrentProgress(update.getValue());
						break;
					default:
						break;
					}
				}
			} else if (!forceStopped
					|| !message.getMessage().contains(THREAD_DEATH_TEXT)) {
				int minLevel = minStickyWindowLevel.intValue();
				int messageLevel = message.getLevel().intValue();
				boolean showMessages = (messageLevel >= minLevel);
				logMessage(message, showMessages);
			}
		}

		@Override
		public void flush() {
		}

		@Override
		public void close() throws SecurityException {
		}
	}

	/**
	 * The first record that opens the list also shows the toolbar, repacks the dialog and keeps
	 * its centre: a 420x100 dialog at (100,100) growing to 520x330 moves to (50,-15).
	 */
	public void logMessage(final LogRecord message,
			final boolean showMessageList) {
		// The counts are updated on the logging thread. The full history and the list model are
		// changed only on the event thread, where filterMessages reads the history.
		updateLevelCounts(message);

		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				getMessages().add(message);
				boolean messageListIsVisible = getScrollPane().isVisible();
				if (showMessageList && !messageListIsVisible) {
					Rectangle bounds = getDialog().getBounds();
					getScrollPane().setVisible(true);
					toolbar.setVisible(true);
					getDialog().pack();
					Dimension size = getDialog().getSize();
					bounds.x += (bounds.width - size.width) / 2;
					bounds.y += (bounds.height - size.height) / 2;
					bounds.width = size.width;
					bounds.height = size.height;
					getDialog().setBounds(bounds);
				}

				// The history always gets the record, but the visible model only when it passes
				// the current level filters.
				if (messageMatchesButtonFilter(message))
					getListModel().addElement(message);

				if (!scrollToBottomTimer.isRunning()) {
					scrollToBottomTimer.start();
				}
			}
		});
	}

	/**
	 * Rebuilds the visible list from the full history; called on the event thread by the filter
	 * buttons.
	 */
	void filterMessages() {
		getListModel().removeAllElements();
		for (LogRecord message : messages) {
			if (messageMatchesButtonFilter(message))
				getListModel().addElement(message);
		}
	}

	/**
	 * Buckets by level value: above WARNING is error, above INFO is warning, above FINE (CONFIG
	 * and INFO) is info, and the rest is debug. ALL matches every bucket.
	 */
	private boolean messageMatchesButtonFilter(LogRecord message) {
		Level level = message.getLevel();
		if (level.intValue() > Level.WARNING.intValue()) {
			if (filters.contains(LevelEnum.ERROR)
					|| filters.contains(LevelEnum.ALL))
				return true;
		} else if (level.intValue() > Level.INFO.intValue()) {
			if (filters.contains(LevelEnum.WARNING)
					|| filters.contains(LevelEnum.ALL))
				return true;
		} else if (level.intValue() > Level.FINE.intValue()) {
			if (filters.contains(LevelEnum.INFO)
					|| filters.contains(LevelEnum.ALL))
				return true;
		} else {
			if (filters.contains(LevelEnum.DEBUG)
					|| filters.contains(LevelEnum.ALL))
				return true;
		}
		return false;
	}

	/**
	 * Uses the same thresholds as messageMatchesButtonFilter's error and warning buckets, and
	 * counts every record regardless of the visible filters.
	 */
	private void updateLevelCounts(LogRecord message) {
		Level level = message.getLevel();
		int val = level.intValue();
		if (val > Level.WARNING.intValue()) {
			errors++;
		} else if (val > Level.INFO.intValue()) {
			warnings++;
		}
	}

	public boolean supportsForceStop() {
		return (task instanceof IEditorTask.IForceStoppableTask);
	}

	/**
	 * Returns false when the task cannot be force-stopped or its thread has not been created yet.
	 */
	@SuppressWarnings("deprecation")
	public boolean forceStop() {
		if (supportsForceStop() && threadRunner != null) {
			forceStopped = true;
			threadRunner.forceStopThread();
			return true;
		}
		return false;
	}

	public boolean supportsStop() {
		return (task instanceof IEditorTask.IStoppableTask);
	}

	/**
	 * Only asks the task to stop; the thread ends when the task returns, and postRun then reports
	 * the stop.
	 */
	public boolean stop() {
		if (supportsStop() && threadRunner != null) {
			IEditorTask.IStoppableTask stoppableTask = (IEditorTask.IStoppableTask) task;
			stoppableTask.stopTask();
			return true;
		}
		return false;
	}

	/**
	 * After the task has ended this closes the dialog and notifies the listener; before that it
	 * only calls cancelTask.
	 */
	private void dismissWindow() {
		if (closeButton.isEnabled()) {
			getDialog().setVisible(false);
			getDialog().dispose();
			notifyTaskListener();
		} else {
			cancelTask();
		}
	}
}
