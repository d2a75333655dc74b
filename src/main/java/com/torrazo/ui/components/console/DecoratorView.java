/*
 * Wraps one view and forwards sizing, painting, position mapping and document updates to it,
 * appearing to the view tree as a parent with exactly one child. setParent makes this decorator
 * the wrapped view's parent, so the child's preferenceChanged calls arrive here. preferenceChanged
 * then reports this decorator, not the child, to its own parent. Subclasses override the
 * forwarding methods whose behaviour they extend.
 */
package com.torrazo.ui.components.console;

import java.awt.Graphics;
import java.awt.Shape;

import javax.swing.event.DocumentEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Position;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * A view that passes everything on to the view it wraps, so that subclasses can add to its
 * painting and behaviour.
 */
public class DecoratorView extends View
{
    private final View decorated;

    public DecoratorView(View decorated)
    {
        // Takes the wrapped view's element, so the element and offsets this view reports are the
        // child's.
        super(decorated.getElement());
        this.decorated = decorated;
    }

    public View getDecoratedView()
    {
        return decorated;
    }

    @Override
    public void setParent(View parent)
    {
        super.setParent(parent);
        // Detaching passes null down so the wrapped view is detached too; attaching re-parents the
        // wrapped view under this decorator rather than under the outer parent.
        decorated.setParent(parent == null ? null : this);
    }

    @Override
    public int getViewCount()
    {
        return 1;
    }

    @Override
    public View getView(int n)
    {
        // The index is ignored; with a view count of 1, only index 0 is meaningful.
        return decorated;
    }

    @Override
    public float getPreferredSpan(int axis)
    {
        return decorated.getPreferredSpan(axis);
    }

    @Override
    public float getMinimumSpan(int axis)
    {
        return decorated.getMinimumSpan(axis);
    }

    @Override
    public float getMaximumSpan(int axis)
    {
        return decorated.getMaximumSpan(axis);
    }

    @Override
    public float getAlignment(int axis)
    {
        return decorated.getAlignment(axis);
    }

    @Override
    public void setSize(float width, float height)
    {
        // The size goes straight to the wrapped view; this view keeps none of its own, so its
        // spans are those of the child.
        decorated.setSize(width, height);
    }

    @Override
    public void paint(Graphics g, Shape allocation)
    {
        // A subclass that paints extra content before or after this call places it under or over
        // the wrapped view's painting.
        decorated.paint(g, allocation);
    }

    @Override
    public Shape modelToView(int pos, Shape a, Position.Bias b) throws BadLocationException
    {
        return decorated.modelToView(pos, a, b);
    }

    @Override
    public Shape modelToView(int p0, Position.Bias b0, int p1, Position.Bias b1, Shape a) throws BadLocationException
    {
        return decorated.modelToView(p0, b0, p1, b1, a);
    }

    @Override
    public int viewToModel(float x, float y, Shape a, Position.Bias[] biasReturn)
    {
        return decorated.viewToModel(x, y, a, biasReturn);
    }

    @Override
    public int getNextVisualPositionFrom(int pos, Position.Bias b, Shape a, int direction, Position.Bias[] biasRet)
            throws BadLocationException
    {
        return decorated.getNextVisualPositionFrom(pos, b, a, direction, biasRet);
    }

    @Override
    public void insertUpdate(DocumentEvent e, Shape a, ViewFactory f)
    {
        decorated.insertUpdate(e, a, f);
    }

    @Override
    public void removeUpdate(DocumentEvent e, Shape a, ViewFactory f)
    {
        decorated.removeUpdate(e, a, f);
    }

    @Override
    public void changedUpdate(DocumentEvent e, Shape a, ViewFactory f)
    {
        decorated.changedUpdate(e, a, f);
    }

    @Override
    public void preferenceChanged(View child, boolean width, boolean height)
    {
        // The child isn't passed on: the parent only knows this decorator as its child, so it is
        // told that the decorator changed.
        View parent = getParent();
        if (parent != null)
        {
            parent.preferenceChanged(this, width, height);
        }
    }
}
