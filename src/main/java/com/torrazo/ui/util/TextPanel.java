package com.torrazo.ui.util;

import com.torrazo.ui.components.SearchPanel;
import com.torrazo.ui.util.weblauncher.WebBrowserLauncher;
import com.torrazo.utilities.StringResource;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.Element;
import javax.swing.text.Highlighter;
import javax.swing.text.IconView;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

import net.miginfocom.swing.MigLayout;

/**
 * Panel containing text displayed by a non-editabled JEditorPane.
 * If the text passed to the panel starts with '<html' then the text will be interpreted
 * as HTML text. Otherwise the text will be displayed as plain text. If the text starts with
 * '<html' then it is expected to be a valid HTML document and no assumptions about
 * unescaped characters will be made.
 */
@SuppressWarnings("serial")
public class TextPanel extends JPanel {
	private JButton next;
	private JButton prev;
	/**
	 * This starts out empty rather than null because the constructor's setText call reaches
	 * updateHighlighter before any search. searchMatchEnds is read only while this list has
	 * entries.
	 */
	private List<Integer> searchMatchStarts = new ArrayList<Integer>();
	private List<Integer> searchMatchEnds;
	private String searchText = "";
	private JEditorPane textArea;
	private Map<String, Icon> images;
	private JScrollPane scrollPane;

	public TextPanel(String text) {
		this(text, Collections.<String, Icon>emptyMap());
	}

	/**
	 * Creates a new panel to display the given text.
	 *
	 * @param text
	 *            Text to display, can be HTML
	 * @param images A map containing all of the images used by an HTML string indexed
	 * by the 'SRC' property of the IMG tags.
	 */
	public TextPanel(String text, Map<String, Icon> images) {
		super(new MigLayout("wrap 1,fill"));

		this.images = images;

		textArea = new JEditorPane();
		// This runs before scrollPane exists, which is why setText's deferred scroll checks for
		// null.
		setText(text); // This can change the document type

		textArea.setEditable(false);
		textArea.setName("text");
		textArea.addHyperlinkListener(new HyperlinkListener() {

			@Override public void hyperlinkUpdate(HyperlinkEvent e) {
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					String url = e.getDescription();
					if (url == null)
						url = "";
					if (!url.matches("[a-zA-Z][a-zA-Z]+://.*$"))
						url = "file://" + url;

					try {
						WebBrowserLauncher.getLauncher().openUrl(url);
					} catch (Exception ex) {
						final String stringUrl = url;
						// The error dialog is deferred to the event queue and uses the URL as its
						// title.
						EventQueue.invokeLater(new Runnable() {
							@Override public void run() {
								String str = StringResource.format(UiUtilStrings.ERROR_OPENING_URL_FORMAT, stringUrl);
								JOptionPane.showMessageDialog(textArea, str, stringUrl, JOptionPane.ERROR_MESSAGE);
							}
						});
					}
				}
			}
		});

		scrollPane = new JScrollPane(textArea);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setPreferredSize(new Dimension(500, 400));
		add(scrollPane, "growx,growy");

		// Search Panel
		SearchPanel searchPanel = new SearchPanel(new SearchPanel.IFilterListener() {
			@Override
			public void updateFilter(String newText) {
				changeSearchText(textArea, newText);
			}
		});

		// "split 3" puts the search panel and the prev and next buttons in one row.
		add(searchPanel, "split 3,growx");
		// The size of the search panel is used to set the button height.
		prev = new JButton(UiUtilStrings.PREVIOUS_MATCH.toString());
		prev.setEnabled(false);
		UiUtils.setNarrowMargin(prev);
		prev.setPreferredSize(new Dimension(prev.getPreferredSize().width, searchPanel
				.getPreferredSize().height));
		prev.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (searchMatchStarts.size() == 0) {
					return;
				}
				int pos = textArea.getCaretPosition();
				int searchIndex = 0;
				// This moves to the last match starting before the caret, wrapping to the last
				// match. For example, with starts [5,20,40] and the
				// caret at 20, the caret moves to 5; with the caret at 5 it moves to 40.
				for (int i = searchMatchStarts.size() - 1; i >= 0; i--) {
					int x = searchMatchStarts.get(i);
					if (x < pos) {
						searchIndex = i + 1;
						break;
					}
				}

				searchIndex--;
				if (searchIndex < 0) {
					searchIndex = searchMatchStarts.size() - 1;
				}
				textArea.setCaretPosition(searchMatchStarts.get(searchIndex));
				updateHighlighter();
			}
		});

		next = new JButton(UiUtilStrings.NEXT_MATCH.toString());
		next.setEnabled(false);
		UiUtils.setNarrowMargin(next);
		next.setPreferredSize(new Dimension(next.getPreferredSize().width, searchPanel
				.getPreferredSize().height));
		next.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (searchMatchStarts.size() == 0) {
					return;
				}
				int pos = textArea.getCaretPosition();
				int searchIndex = -1;
				// This moves to the first match starting after the caret, wrapping to the first
				// match. For example, with starts [5,20,40] and the
				// caret at 20, the caret moves to 40; with the caret at 40 it moves to 5.
				for (int i = 0; i < searchMatchStarts.size(); i++) {
					int x = searchMatchStarts.get(i);
					if (x > pos) {
						searchIndex = i - 1;
						break;
					}
				}
				searchIndex++;
				if (searchIndex >= searchMatchStarts.size()) {
					searchIndex = 0;
				}
				textArea.setCaretPosition(searchMatchStarts.get(searchIndex));
				updateHighlighter();
			}
		});

		add(prev);
		add(next);

		// Scroll back to the top once the panel has been set up.
		EventQueue.invokeLater(new Runnable() {

			@Override
			public void run() {
				JViewport jv = scrollPane.getViewport();
				jv.setViewPosition(new Point(0, 0));
			}
		});
	}

	/*
	 * Text starting with "<html" is shown as HTML using an editor kit that can
	 * render the supplied images; anything else is shown as plain text.
	 */
	private void updateContentType(String text) {
		String contentType = "text/plain";
		// The prefix test is case-sensitive, so text starting with "<HTML" or with leading
		// whitespace is shown as plain text. The custom kit is installed first so that
		// setContentType finds a kit of the matching type and keeps it.
		if (text.startsWith("<html")) {
			contentType = "text/html";
			textArea.setEditorKit(getHtmlEditorKit());
		}
		textArea.setContentType(contentType);
	}

	protected void changeSearchText(JEditorPane editor, String searchText) {
		this.searchText = searchText;
		List<Integer> starts = new ArrayList<Integer>();
		List<Integer> ends = new ArrayList<Integer>();
		// Empty search text clears all matches and highlights and disables both buttons.
		if (searchText.length() != 0) {
			/* fill in the start index(s) */
			Pattern pattern = Pattern.compile(searchText,
					Pattern.LITERAL | Pattern.CASE_INSENSITIVE);

			Document doc = editor.getDocument();
			String text = "";
			try {
				// For HTML this is the document's content text, not its markup, so the offsets are
				// valid caret and highlight positions.
				text = doc.getText(0, doc.getLength());
			} catch (BadLocationException e) {
				text = "";
			}

			Matcher matcher = pattern.matcher(text);

			for (int index = 0; index < text.length(); index++) {
				boolean found;
				found = matcher.find(index);
				if (found) {
					int start = matcher.start();
					int end = matcher.end();
					starts.add(start);
					ends.add(end);
					// The next search starts from the end of this match, so matches never overlap.
					index = end - 1;
				} else
					break;
			}
			if (starts.size() > 0) {
				editor.setCaretPosition(starts.get(0));
			}
		}
		searchMatchStarts = starts;
		searchMatchEnds = ends;
		boolean enabled = starts.size() > 0;
		// prev and next are assigned only after the search panel is created, so a filter update
		// before that point finds them null.
		if (prev != null)
			prev.setEnabled(enabled);
		if (next != null)
			next.setEnabled(enabled);
		updateHighlighter();
	}

	private void updateHighlighter() {
		if (textArea == null)
			return;
		int cpos = textArea.getCaretPosition();
		Highlighter highlighter = textArea.getHighlighter();
		if (highlighter == null) {
			textArea.setHighlighter(new DefaultHighlighter());
		}
		if (highlighter != null) {
			highlighter.removeAllHighlights();
			Highlighter.HighlightPainter painter1 = new DefaultHighlighter.DefaultHighlightPainter(
					Color.green);

			Highlighter.HighlightPainter painter2 = new DefaultHighlighter.DefaultHighlightPainter(
					new Color(0xb0ffb0));

			for (int i = 0; i < searchMatchStarts.size(); i++) {
				int start = searchMatchStarts.get(i);
				int end = i < searchMatchEnds.size() ? searchMatchEnds.get(i)
						: start;
				try {
					// The match that contains the caret, including the case where the caret sits
					// at its end, gets the strong green. All other matches get the pale green.
					boolean alternate = cpos >= start && cpos <= end;
					highlighter.addHighlight(start, end, alternate ? painter1
							: painter2);
				} catch (BadLocationException e) {
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	private EditorKit getHtmlEditorKit() {
		ViewFactory viewFactory = new HTMLEditorKit.HTMLFactory() {

			@Override
			public View create(final Element elem) {
				final AttributeSet attrs = elem.getAttributes();
				Object elementName = attrs
						.getAttribute(AbstractDocument.ElementNameAttribute);
				// Elements that carry ElementNameAttribute are not treated as HTML tags.
				Object o = (elementName != null) ? null : attrs
						.getAttribute(StyleConstants.NameAttribute);
				if (o instanceof HTML.Tag) {
					HTML.Tag kind = (HTML.Tag) o;
					if (kind == HTML.Tag.IMG) {
						String imagePath = null;
						Object oo = attrs.getAttribute(HTML.Attribute.SRC);
						if (oo instanceof String)
							imagePath = (String) oo;

						// Show the supplied icon for this source instead of
						// loading the image.
						if (images.containsKey(imagePath)) {
							// This copies the element's attributes with IconAttribute swapped for
							// the supplied icon, leaving the document's own attributes unchanged.
							final MutableAttributeSet attributes = new SimpleAttributeSet();
							attributes.addAttributes(elem.getAttributes());
							attributes
									.removeAttribute(StyleConstants.IconAttribute);
							attributes.addAttribute(
									StyleConstants.IconAttribute,
									images.get(imagePath));

							// Everything except the attributes is delegated to the real element,
							// so offsets and tree structure remain those of the document.
							Element e = new Element() {
								@Override
								public AttributeSet getAttributes() {
									return attributes;
								}

								@Override
								public Document getDocument() {
									return elem.getDocument();
								}

								@Override
								public Element getElement(int index) {
									return elem.getElement(index);
								}

								@Override
								public int getElementCount() {
									return elem.getElementCount();
								}

								@Override
								public int getElementIndex(int offset) {
									return elem.getElementIndex(offset);
								}

								@Override
								public int getEndOffset() {
									return elem.getEndOffset();
								}

								@Override
								public String getName() {
									return elem.getName();
								}

								@Override
								public Element getParentElement() {
									return elem.getParentElement();
								}

								@Override
								public int getStartOffset() {
									return elem.getStartOffset();
								}

								@Override
								public boolean isLeaf() {
									return elem.isLeaf();
								}
							};

							return new IconView(e);
						}
					}
				}
				// Anything else, including images not in the given set,
				// uses the default HTML view.
				return super.create(elem);
			}
		};

		// A new kit is built on each call and always hands out the custom view factory.
		HTMLEditorKit kit = new HTMLEditorKit() {
			@Override
			public ViewFactory getViewFactory() {
				return viewFactory;
			}
		};
		return kit;
	}

	public void setText(String text) {
		// The content type, and with it the editor kit and document, must be set before the text
		// so the text is parsed by the right kit.
		updateContentType(text);
		textArea.setText(text);
		changeSearchText(textArea, searchText);
		// Scroll back to the top after the new text has been laid out.
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				// The scrollPane can be null because this method can be called before this
				// object's constructor method is finished.
				if (scrollPane != null) {
					JViewport jv = scrollPane.getViewport();
					jv.setViewPosition(new Point(0, 0));
				}
			}
		});
	}

}
