package com.torrazo.dsp.graphs;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;

import javax.swing.JPanel;

/**
 * Common base class for various types of graphs.
 * Draws the graph axes, markings, etc. Also handles mouse and keyboard
 * events, including zoom functions.
 * This class does not know anything specific about a particular kind of graph,
 * such as how the points are calculated. This is the responsibility of
 * subclasses.
 */
@SuppressWarnings("serial")
public abstract class GraphComponent extends JPanel {

    // The minimum and maximum values being plotted, on each axis.
    private double maxXValue = 5.0;
    private double minXValue = 0.0;
    private double maxYValue = 0.0;
    private double minYValue = -120.0;

    // The current zoom levels (visible sections of the data)
    // on each axis.
    private double currentMinX = minXValue;
    /**
     * These initialisers read the range fields above, so they depend on those fields being
     * declared first. Later changes to the visible window go through resetZoom and zoomRectangle.
     */
    private double currentMaxX = maxXValue;
    private double currentMinY = minYValue;
    private double currentMaxY = maxYValue;

    // The number of divisions on each axis; the scales use one more
    // tick position than this, to include both edges.
    private int numXDivs = 16;
    /**
     * Each Scale gets one more tick position than the division count. For example, 16 divisions
     * give 17 x positions, covering both edges.
     */
    private int numYDivs = 12;

    // The axis labels.
    private AttributedString xAxisLabel;
    private AttributedString yAxisLabel;
    
    // The cached rectangle into which the graph content is plotted.
    private Rectangle2D cachedGraphRect = null;
    
    // Coordinates of the points relative to the screen, used to represent
    // all the data in the graph (not just the visible section).
    private int[][] cachedXPoints = null;
    /**
     * Indexed as [series][screen point]. A null here means the pixel positions are recalculated on
     * the next paint.
     */
    private int[][] cachedYPoints = null;

    // The length of the tick marks, in pixels.
    private final int tickLength = 4;
  
    // All the points of the graph (can be more than what we see on-screen).
    // First index is for points[] arrays (can have multiple series).
    public Point2D.Double[][] points;

    // The start coordinates when dragging.
    private int startX, startY;
    
    /**
     * Recomputed on every drag event. It is true only while the pointer is more than 2 pixels from
     * the press point with button 1 held.
     */
    private boolean dragging = false;
    /**
     * Set when the press lands outside the graph, or when Escape is pressed during a drag. It
     * stops the release from doing a click zoom.
     */
    private boolean dragCancelled = false;

    /**
     * Listens for mouse actions, such as those required for zooming.
     */
    class GraphComponentMouseAdapter extends MouseAdapter {

        @Override
        public void mouseClicked(MouseEvent e) {
            if (e.getButton() == MouseEvent.BUTTON3) {
                // right-click resets the zoom
                resetZoom();
                // The visible range has changed, so the cached pixel positions no longer match the
                // data.
                invalidateCachedPoints();
                repaint();
            }
        }

        /**
         * We could be potentially starting a zoom click-drag-release here.
         */
        @Override
        public void mousePressed(MouseEvent e) {
            if (e.getButton() == MouseEvent.BUTTON1) {
                // A press outside the plot area cancels both drag zoom and click zoom until the
                // next press inside it.
                if (getGraphRect().contains(e.getPoint())) {
                    dragCancelled = false;
                    startX = e.getX();
                    startY = e.getY();
                } else {
                    dragCancelled = true;
                }
            }
        }
        
        /**
         * Returns a value appropriate to the actual graph, for the given
         * point in pixels.
         */
        private double getScaledXValue(double value) {
            Rectangle2D rect = getGraphRect();
            // With the graph rect at x=100 and width 480, and a visible range of 0..5, pixel 340
            // gives 0.5 of the width and returns 2.5.
            double relativeX = (value - rect.getMinX()) / rect.getWidth();
            return currentMinX + (currentMaxX - currentMinX) * relativeX;
        }

        /**
         * Returns a value appropriate to the actual graph, for the given
         * point in pixels.
         */
        private double getScaledYValue(double value) {
            Rectangle2D rect = getGraphRect();
            double relativeY = (value - rect.getMinY()) / rect.getHeight();
            // Screen y grows downward. The top edge of the rect maps to currentMaxY and the bottom
            // edge to currentMinY.
            return currentMaxY - (currentMaxY - currentMinY) * relativeY;
        }

        /**
         * If we are dragging a zoom rectangle, zoom the graph.
         * Otherwise if the user is within the graph, zoom by a set amount.
         */
        @Override
        public void mouseReleased(MouseEvent e) {
            if (e.getButton() == MouseEvent.BUTTON1) {

                if (dragging) {
                    Point2D currentMousePos = e.getPoint();

                    // clamp the edges of the zoom rectangle to the graph rectangle:
                    Rectangle2D rect = getGraphRect();
                    // Clamping keeps the new window inside the current view, so a drag ending off
                    // the graph zooms only up to its edge.
                    int location = getGraphRect().outcode(currentMousePos);

                    if ((location & Rectangle2D.OUT_LEFT) != 0) {
                        currentMousePos.setLocation(rect.getMinX(), currentMousePos.getY());
                    } else if ((location & Rectangle2D.OUT_RIGHT) != 0) {
                        currentMousePos.setLocation(rect.getMaxX(), currentMousePos.getY());
                    }
                    if ((location & Rectangle2D.OUT_TOP) != 0) {
                        currentMousePos.setLocation(currentMousePos.getX(), rect.getMinY());
                    } else if ((location & Rectangle2D.OUT_BOTTOM) != 0) {
                        currentMousePos.setLocation(currentMousePos.getX(), rect.getMaxY());
                    }

                    double windowMaxX = Math.max(currentMousePos.getX(), startX);
                    double windowMinX = Math.min(currentMousePos.getX(), startX);

                    // A one-pixel minimum keeps the new range non-zero. calculatePoints divides by
                    // that range.
                    if (windowMaxX == windowMinX) {
                        windowMaxX += 1; // don't zoom in to 0 width
                    }

                    double windowMaxY = Math.max(currentMousePos.getY(), startY);
                    double windowMinY = Math.min(currentMousePos.getY(), startY);

                    if (windowMaxY == windowMinY) {
                        windowMaxY += 1; // don't zoom in to 0 height
                    }

                    zoomRectangle(windowMinX, windowMaxX, windowMinY, windowMaxY);

                // If we're not in the middle of a drag (user single-clicks),
                // then "jump-to" the clicked point
                // The zoom box will be a fixed size, but at a location based on the mouse click. 
                // The mouse is in the center of the zoom box, unless that extends beyond the
                // graph bounds, in which case the box is shifted back inside them.
                } else {
                    // Reached on a plain click, or when a drag came back within 2 pixels of its
                    // start.
                    if (! dragCancelled) {
                        dragging = false;
                        Rectangle2D rect = getGraphRect();

                        // The edges of a zoom box centered on the click
                        Point point = e.getPoint();
                        // Example: with width 480 the box reaches 120 pixels each side of the
                        // click. A click at x=130 gives minX=10, which the code below shifts right
                        // by 90.
                        int minX = point.x - ((int)rect.getWidth()) / 4;
                        int maxX = point.x + ((int)rect.getWidth()) / 4;
                        int minY = point.y - ((int)rect.getHeight()) / 4;
                        int maxY = point.y + ((int)rect.getHeight()) / 4;

                        // Create a rectangle centered at the clicked mouse cursor
                        // with its width and height equal to 1/2 the size of the 
                        // whole graph, but shifted such that it does not extend
                        // beyond the min or max maximum x and y values
                        Rectangle newRect = new Rectangle(new Point((int)(e.getX() - rect.getWidth()/4), 
                                                                    (int)(e.getY() - rect.getHeight()/4)), 
                                                          new Dimension((int)rect.getWidth()/2, (int)rect.getHeight()/2));
                        
                        // If the rectangle extends beyond the graph width, shift
                        // it to the max/min bounds but preserve the width of the rectangle
                        if (minX < rect.getMinX()) {
                            // The box is moved rather than cropped, so a click near an edge still
                            // zooms by the same factor of two.
                            newRect.translate((int)(rect.getMinX() - minX), 0);
                        } else if (maxX > rect.getMaxX()) {
                            newRect.translate((int)(rect.getMaxX() - maxX), 0);
                        }
                        // If the rectangle extends beyond the graph height, shift
                        // it to the max/min bounds but preserve the height of the rectangle
                        if (minY < rect.getMinY()) {
                            newRect.translate(0, (int)(rect.getMinY() - minY));
                        } else if (maxY > rect.getMaxY()) {
                            newRect.translate(0, (int)(rect.getMaxY() - maxY));
                        }

                        // newRect is in pixels. zoomRectangle converts it with the zoom level in
                        // force before this release.
                        zoomRectangle(newRect.getMinX(), newRect.getMaxX(), newRect.getMinY(), newRect.getMaxY());
                    }
                }

                // clean up after a zoom
                invalidateCachedPoints();
                // Runs after every button-1 release, including a cancelled one, so the next press
                // starts from a clean state.
                dragging = false;
                repaint();
            }
        }

        /**
         * Update the current zoom level based on the given zoom rectangle, in pixels.
         */
        private void zoomRectangle(double windowMinX, double windowMaxX, double windowMinY, double windowMaxY) {
            // The new minimum goes into a local first because getScaledXValue reads currentMinX.
            // Assigning it before computing the maximum would scale the maximum against the new
            // minimum.
            double newMinX = getScaledXValue(windowMinX);
            currentMaxX = getScaledXValue(windowMaxX);
            currentMinX = newMinX;
            // The upper pixel edge (smaller y) gives the new maximum. The local keeps currentMaxY
            // unchanged until currentMinY has been scaled.
            double newMaxY = getScaledYValue(windowMinY);
            currentMinY = getScaledYValue(windowMaxY);
            currentMaxY = newMaxY;
        }

        @Override
        public void mouseMoved(MouseEvent e) {

            if (getGraphRect().contains(e.getPoint())) {
                // show the cursor in the graph
                setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
            } else {
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }

        /**
         * If the left mouse button is depressed, remember the new coordinates
         * and if necessary repaint to show the zoom rectangle.
         */
        @Override
        public void mouseDragged(MouseEvent e) {
            if ((e.getModifiersEx() & InputEvent.BUTTON1_DOWN_MASK) != 0) {
                dragX = e.getX();
                dragY = e.getY();

                // Resetting here means a drag that returns within 2 pixels of the press turns back
                // into a click.
                dragging = false;
                if (!dragging && !dragCancelled) {
                    // Don't immediately start dragging because that confuses
                    // jumping to a point
                    if (Math.abs(dragX - startX) > 2) {
                        // The 2-pixel threshold stops small hand movement during a click from
                        // becoming a tiny drag zoom.
                        dragging = true;
                    }
                    else if ( Math.abs(dragY - startY) > 2 ) {
                        dragging = true;
                    }
                }
                repaint();
            }
        }
    }
    private GraphComponentMouseAdapter mouseAdapter = new GraphComponentMouseAdapter();
    public DataSource dataSource;
    private int dragX;
    private int dragY;
    /**
     * Indexed by series and by legend entry. The defaults cover two series only.
     */
    private Color[] pointsColors = new Color[]{Color.RED, Color.BLUE};
    /**
     * The text for the legend, if one is to be shown.
     * Only 2 are supported.
     */
    private String[] legendNames = null;
    /**
     * When true, points may be drawn as square steps. See calculatePoints.
     */
    private boolean stepped;
    /**
     * Listens for Escape to interrupt a drag. Registered while the panel is displayable.
     */
    private final KeyEventDispatcher escapeDispatcher;

    public GraphComponent(DataSource dataSource, boolean stepped) {

        this.dataSource = dataSource;
        this.stepped = stepped;

        // One adapter serves both listener kinds because drag state is shared between press, drag
        // and release.
        addMouseListener(mouseAdapter);
        addMouseMotionListener(mouseAdapter);

        // Registered with the global focus manager while displayable, so Escape is seen even when
        // this panel does not have keyboard focus.
        escapeDispatcher = new KeyEventDispatcher() {

            /**
             * Listen for the escape key to interrupt a drag.
             */
            @Override
            public boolean dispatchKeyEvent(KeyEvent e) {
                // Escape is consumed only during a drag. Otherwise it is left for normal dispatch.
                if (dragging && e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    dragging = false;
                    dragCancelled = true;
                    GraphComponent.this.repaint();

                    // We handled the event
                    return true;
                }
                // Returning false lets the event continue to its usual target.
                return false;
            }
        };

        addComponentListener(new ComponentAdapter() {

            /**
             * Clear the cached rectangle if the graph is resized, so that we
             * display the graph properly.
             */
            @Override
            public void componentResized(ComponentEvent e) {
                // The graph rect and every pixel position depend on the panel size, so all three
                // are rebuilt on the next paint.
                cachedGraphRect = null;
                cachedXPoints = null;
                cachedYPoints = null;
            }
        });
    }

    @Override
    public void addNotify() {
        super.addNotify();
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(escapeDispatcher);
    }

    @Override
    public void removeNotify() {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(escapeDispatcher);
        super.removeNotify();
    }

    /**
     * Set the colours to be used for each series. The list should be the same
     * size as the number of series.
     */
    public void setPointsColors(Color[] c) {
        // The array is stored as given. It needs one colour per series and per legend name.
        this.pointsColors = c;
    }

    /**
     * Sets up the graph. Returns true if the value ranges have changed and
     * the graph has been invalidated.
     */
    protected boolean setValueRanges(double minX, double maxX, double minY, double maxY) {
        // Exact comparison: a NaN argument always counts as a change.
        if (minX != this.minXValue || maxX != this.maxXValue
                || minY != this.minYValue || maxY != this.maxYValue) {

            this.minXValue = minX;
            this.maxXValue = maxX;
            this.minYValue = minY;
            this.maxYValue = maxY;

            // The value ranges have changed, so invalidate the cached points and
            // reset the zoom level.
            invalidateCachedPoints();
            // Any zoom window is dropped, because it may lie outside the new range.
            resetZoom();
            return true;
        }
        return false;
    }

    /**
     * Reset the zoom level to show the whole graph.
     */
    private void resetZoom() {
        currentMaxX = maxXValue;
        currentMinX = minXValue;
        currentMaxY = maxYValue;
        currentMinY = minYValue;
    }
    
    /**
     * Specify the number of main divisions to show on the graph's axes.
     * Must be a number that ensures we have integer divisions.
     */
    protected void setNumberOfDivisions(int xDivs, int yDivs) {
        // These values only take effect on the next paint, through getXScale and getYScale.
        this.numXDivs = xDivs;
        this.numYDivs = yDivs;
    }

    /**
     * Sets up the array of points to be plotted in various series.
     * This will be the actual data points, not their pixel locations.
     * Multiple series can be represented by passing multiple arrays.
     *
     * If the points will be generated on-the-fly, implement setPoints()
     * instead.
     *
     * @param points the data points, one array per series
     */
    protected void setPoints(Point2D.Double[][] points) {

        // The cache is cleared even when the same array is passed again, so the pixels are always
        // rebuilt from the array's contents.
        invalidateCachedPoints();
        
        this.points = points;
    }

    /**
     * Invalidate the cached graph points so that they will be recalculated
     * on the next repaint.
     */
    private void invalidateCachedPoints() {
        cachedXPoints = null;
        cachedYPoints = null;
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);

        Graphics2D g = (Graphics2D) graphics;
        // setRenderingHints replaces the whole hint set. drawGraphPoints later replaces it again
        // with shape antialiasing.
        g.setRenderingHints(new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON));
        try {
            // The axes are drawn first so the plotted lines and the drag box appear on top. A
            // BadZoomException from building a scale skips the ticks, points and drag box.
            drawAxesTicksAndLabels(g);
            drawGraphPoints(g);
            
            // The rubber band is drawn only once the 2-pixel threshold has been passed.
            if (dragging) {
                g.setColor(Color.GRAY);
                // Normalised so the box can be drawn whichever way the drag went.
                int dragMaxX = Math.max(dragX, startX);
                int dragMinX = Math.min(dragX, startX);
                int dragMaxY = Math.max(dragY, startY);
                int dragMinY = Math.min(dragY, startY);

                if (dragMinX == dragMaxX) {
                    dragMaxX++; // make sure the rectangle is never 0-width
                }
                if (dragMinY == dragMaxY) {
                    dragMaxY++;
                }
                
                g.drawRect(dragMinX, dragMinY, dragMaxX - dragMinX, dragMaxY - dragMinY);
            }
        } catch (BadZoomException e) {
            // No axis labels or points for a bad zoom - just the blank axes.
            drawBlankGraphAxes(g);
        }
    }

    /**
     * Get the rectangle we'll use to draw the actual graph, in display
     * coordinates. 
     */
    private Rectangle2D getGraphRect() {
        // Cached until a resize clears it.
        if (cachedGraphRect == null) {
            Dimension dims = getSize();
            // Fixed margins: 100 pixels on the left, 24 on top, 20 on the right, 50 at the bottom.
            // A 600x400 panel gives a rect at (100,24) that is 480 wide and 326 high.
            int xAxisStart = 100;
            int yAxisStart = 24;
            int xAxisStop = 20;
            int yAxisStop = 50;
            int xAxisVertPos = dims.height - yAxisStop;
            int xAxisEndPoint = dims.width - xAxisStop;
            int width = xAxisEndPoint - xAxisStart;
            int height = xAxisVertPos - yAxisStart;
            cachedGraphRect = new Rectangle(xAxisStart, yAxisStart, width, height);
            
        }
        return cachedGraphRect;
    }

    /**
     * Work out where on the screen the points should be located.
     * These will be cached for efficiency, to be recalculated if the
     * zoom level changes or other conditions occur.
     */
    private void calculatePoints() {
        // Rebuilt only after one of the invalidation points clears the cache.
        if (cachedXPoints == null || cachedYPoints == null) {

            // Deferred points setup (if points aren't static in the instance)
            if (points == null) {
                // Subclasses that compute points lazily fill them in here through
                // setPoints(Point2D.Double[][]). forceRedraw nulls points to trigger this.
                setPoints();
            }

            if (points != null) {
                Rectangle2D rect = getGraphRect();
                
                // Convert the values to a screen position
                double xRange = (currentMaxX - currentMinX);
                double yRange = (currentMaxY - currentMinY);

                // If we're zoomed enough, come up with "stepped" (Square Wave)
                // points - there will be two screen points for every one data point.
                boolean drawSteps = false;
                // Requires at least one series. The step decision uses only the first two x values
                // of the first series. For example, a spacing of 0.01 over a range of 5 at width
                // 480 gives 0.96 pixels, so no steps.
                if (stepped && points[0].length > 1) {
                    // If there's less than a pixel to next pixel, don't double everything
                    // Save time and just use normal plots
                    drawSteps = (((points[0][1].x - points[0][0].x) / xRange) * rect.getWidth()) >= 1.0;
                }

                // If we are stepping, draw double the amount of points (less one)
                // Otherwise draw a normal plot, so 1 point for 1 screen location.
                int length = drawSteps ? (points[0].length * 2) - 1 : points[0].length;

                // Every series is sized from points[0], so each series needs the same number of
                // points. Stepping n points gives 2n-1 entries.
                cachedXPoints = new int[points.length][length];
                cachedYPoints = new int[points.length][length];

                // With stepping, the data points go to the even indices and the odd ones are
                // filled in below.
                int increment = (drawSteps) ? 2 : 1;
                
                for (int set = 0; set < points.length; set++) {
                    int i = 0;
                    for (Point2D.Double p: points[set]) {
                        // Example: x=2.5 with a 0..5 range and the rect at x=100, width 480, gives
                        // pixel 340.
                        cachedXPoints[set][i] = (int) (((p.x - currentMinX) / xRange) * rect.getWidth() + rect.getMinX());
                        // y is measured backwards in screen coordinates
                        cachedYPoints[set][i] = (int) (rect.getMaxY() - ((p.y - currentMinY) / yRange) * rect.getHeight());
                        
                        // Limit the values we plot to 2 times the bottom edge of the graph
                        if(cachedYPoints[set][i] > 2* rect.getMaxY()) {
                            // Values far below the view are pinned at twice the bottom pixel,
                            // which keeps polyline coordinates bounded. The clip hides them.
                            cachedYPoints[set][i] = 2* (int) rect.getMaxY();
                        }
                        i += increment;
                    }

                    // Example: data pixels (10,50) and (20,40) get (20,50) inserted between them,
                    // a horizontal run and then a rise.
                    if (drawSteps) {
                        // For square-wave style graphing, the data points sit at the even
                        // indices. Fill each odd index with the next point's x and the
                        // previous point's y, so that each step consists of first a
                        // horizontal and then a vertical line.
                        for (int j = 1; j < cachedXPoints[set].length; j += 2) {
                            // The length 2n-1 is odd, so j+1 is always a valid even index.
                            cachedXPoints[set][j] = cachedXPoints[set][j + 1];
                            cachedYPoints[set][j] = cachedYPoints[set][j - 1];
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets up the points of the graph. Call setPoints(Point2D.Double[][])
     * to set the points here.
     */
    protected abstract void setPoints();

    /**
     * Draws the points of the graph.
     */
    private void drawGraphPoints(Graphics2D g) {
        // May leave the caches null when there are no points. In that case nothing is drawn.
        calculatePoints();

        if (cachedXPoints != null && cachedYPoints != null) {
            
            Shape oldClip = g.getClip();
            Color oldColor = g.getColor();
            g.setRenderingHints(new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON));
            // Intersecting with the graph rect keeps zoomed-out-of-view segments from drawing over
            // the axes and labels.
            g.clip(getGraphRect());
            
            for (int set = 0; set < cachedXPoints.length; set++) {
                // Throws if there are more series than colours.
                g.setColor(pointsColors[set]);
                g.drawPolyline(cachedXPoints[set], cachedYPoints[set], cachedXPoints[set].length);
            }

            g.setClip(oldClip);
            g.setColor(oldColor);
        }
    }

    /**
     * Draw the axes, labels, markings and legend for the graph.
     */
    private void drawAxesTicksAndLabels(Graphics2D g) throws BadZoomException {
        // Blank axes go first, so a BadZoomException thrown while creating a scale leaves them
        // already drawn.
        drawBlankGraphAxes(g);
        
        // Set up the divisions
        Scale scaleX = getXScale(currentMinX, currentMaxX);
        Scale scaleY = getYScale(currentMinY, currentMaxY);

        drawXAxisTicks(g, scaleX);
        drawYAxisTicks(g, scaleY);
        drawYAxisLabel(g);
        drawXAxisLabel(g);

        // draw the legend
        Rectangle2D graphRect = getGraphRect();
        // The legend uses the strip above the plot, from y=0 to the graph top, spanning the plot
        // width.
        int xStart = (int)graphRect.getMinX();
        int xEnd = (int)graphRect.getMaxX();
        int yStart = 0;
        int yEnd = (int)graphRect.getMinY();
        Rectangle2D legendRect = new Rectangle(xStart, yStart, xEnd-xStart, yEnd-yStart);
        drawLegend(g, legendRect);
    }

    /**
     * Draw the legend along the top of the graph.
     */
    private void drawLegend(Graphics2D g, Rectangle2D legendRect) {
        // With no legend names set, nothing is drawn.
        if (legendNames == null) {
            return;
        }

        FontMetrics fm = g.getFontMetrics();
        int[] legendWidths = new int[legendNames.length];

        for (int i = 0; i < legendNames.length; i++) {
            legendWidths[i] = fm.stringWidth(legendNames[i]);
        }

        // Information about how far through the legend we have written
        int lineLength = 35;
        // Laid out right to left. Each entry is its text, padX, a 35-pixel line, then a 20-pixel
        // gap. For example, a 40-wide label with the right edge at 580 puts the text at 530..570
        // and the line at 485..520, and the next entry ends at 465.
        int padX = 10;
        int bigGap = 20;

        // The starting position for the written legend
        int x = (int)legendRect.getMaxX() - padX;
        int y = (int)(legendRect.getCenterY());

        // Find the vertical centering mark
        int fontHeight = fm.getLeading() + fm.getAscent() - 1;

        // Move backwards, since the legend is right-aligned.
        for (int i = legendNames.length - 1; i >= 0; i--) {

            // Needs a colour for every legend name. The text and its line share that series
            // colour.
            g.setColor(pointsColors[i]);
            // The baseline is lowered by about half a text height so the text centres on the
            // line's y.
            g.drawString(legendNames[i], x - legendWidths[i], y + (fontHeight / 2));
            x -= legendWidths[i];
            x -= padX;

            // Draw the legend line for the name
            g.drawLine(x - lineLength, y, x, y);
            x -= lineLength + bigGap;
        }
    }

    /** Returns a Scale for the Y values */
    private Scale getYScale(double min, double max) throws BadZoomException {
        // The extra position puts ticks on both the bottom and the top edges.
        return new Scale(min, max, Axis.Y_AXIS, numYDivs + 1);
    }

    /** Returns a Scale for the X values */
    private Scale getXScale(double min, double max) throws BadZoomException {
        return new Scale(min, max, Axis.X_AXIS, numXDivs + 1);
    }

    /**
     * Clear the graph area and draw the plain x and y axes.
     */
    private void drawBlankGraphAxes(Graphics2D g) {

        // Draw the actual axes 
        Rectangle2D graphRect = getGraphRect();
        int xAxisStart = (int) graphRect.getMinX();
        int xAxisEndPoint = (int) graphRect.getMaxX();
        int xAxisVertPos = (int) graphRect.getMaxY();
        int yAxisStart = (int) graphRect.getMinY();

        // Clear the previous render
        g.setColor(Color.WHITE);
        // Fills only the plot rect. The margins are cleared by super.paintComponent.
        g.fill(getGraphRect());
        g.setColor(Color.BLACK);

        // Draw in thick lines
        Stroke oldStroke = g.getStroke();
        g.setStroke(new BasicStroke(2.0f));
        g.drawLine(xAxisStart, xAxisVertPos, xAxisEndPoint, xAxisVertPos);
        // The y axis starts one pixel below the top of the rect.
        g.drawLine(xAxisStart, yAxisStart + 1, xAxisStart, xAxisVertPos);

        // switch back to old stroke for future drawing
        g.setStroke(oldStroke);
    }

    /**
     * Returns the number as shown on the x-axis, for the given
     * actual x value.
     *
     * @param value
     *          The value we are plotting on the graph.
     * @return
     *          What should be shown on the axis at that point.
     */
    protected abstract String getXAxisNumber(double value);

    /**
     * Returns the number as shown on the y-axis, for the given
     * actual y value.
     *
     * @param value
     *          The value we are plotting on the graph.
     * @return
     *          What should be shown on the axis at that point.
     */
    protected abstract String getYAxisNumber(double value);

    /**
     * 2 pixels on, 5 off, for the grid lines.
     */
    private static Stroke dashedLine = new BasicStroke(1.0f,
            BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_BEVEL,
            0.0f,
            new float[]{2.0f, 5.0f},
            0.0f);

    /**
     * Draw a dashed gray line between the given points.
     */
    private static void drawGrayDottedLine(Graphics2D g, Rectangle2D graphRect, int x1, int y1, int x2, int y2) {

        Color oldColor = g.getColor();
        Stroke oldStroke = g.getStroke();

        g.setColor(Color.GRAY);
        g.setStroke(dashedLine);

        g.drawLine(x1, y1, x2, y2);

        g.setStroke(oldStroke);
        g.setColor(oldColor);
    }

    /**
     * Draw the ticks and gridlines along the X axis.
     */
    private void drawXAxisTicks(Graphics2D g, Scale scaleX) {
        Rectangle2D graphRect = getGraphRect();

        int xAxisVertPos = (int) graphRect.getMaxY();

        // The styles of the various numbers on the bottom (x) axis
        Font oldFont = g.getFont();
        // The font is scaled to 80%, and the original is restored after the loop.
        Font newFont = oldFont.deriveFont(AffineTransform.getScaleInstance(0.8, 0.8));
        g.setFont(newFont);

        FontMetrics fm = g.getFontMetrics();

        // Draw the tick markings and the numbers on the x axis
        Scale.AxisTick[] ticks = scaleX.getAxisTicks(getGraphRect());
        for (Scale.AxisTick tick: ticks) {
            int x = tick.position;

            // Draw little tick on the axis
            g.drawLine(x, xAxisVertPos, x, xAxisVertPos + tickLength);

            // If we have a number for this division, draw it.
            String divLabel = tick.label;

            if (divLabel != null) {
                // Only draw the gray dotted line if this isn't the start
                // of the graph, because that overlaps and confuses the tick.
                if (x > graphRect.getMinX()) {
                    // The line starts 2 pixels above the axis so it does not overdraw the
                    // 2-pixel-thick axis line.
                    drawGrayDottedLine(g, graphRect, x, xAxisVertPos - 2, x, (int) graphRect.getMinY());
                }

                // Start drawing the label just below the graph
                Rectangle2D textBounds = fm.getStringBounds(divLabel, g);
                // Subtracting the bounds' centre x centres the text on the tick. The baseline sits
                // one text height plus a tick length below the axis.
                g.drawString(divLabel, (int) (x - textBounds.getCenterX()), (int) (xAxisVertPos + textBounds.getHeight() + tickLength));
            }
        }

        // back to regular font
        g.setFont(oldFont);
    }

    /**
     * Draw the ticks and gridlines along the Y axis.
     */
    private void drawYAxisTicks(Graphics2D g, Scale scaleY) {
        Rectangle2D graphRect = getGraphRect();

        // The styles of the various numbers along the side (y) axis
        Font oldFont = g.getFont();
        Font newFont = oldFont.deriveFont(AffineTransform.getScaleInstance(0.8, 0.8));
        g.setFont(newFont);
        FontMetrics fm = g.getFontMetrics();

        int yAxisHorizPos = (int) graphRect.getMinX();

        // Draw the tick markings and the numbers on the y axis
        Scale.AxisTick[] ticks = scaleY.getAxisTicks(getGraphRect());
        for (Scale.AxisTick tick: ticks) {
            int y = tick.position;

            // Draw little tick on the axis
            g.drawLine(yAxisHorizPos - tickLength, y, yAxisHorizPos, y);

            // If we have a number for this division, draw it.
            String divLabel = tick.label;

            if (divLabel != null) {
                // Don't draw a gray dotted line at the very bottom
                // because that conflicts with the x axis
                if (y < graphRect.getMaxY()) {
                    // The line starts one pixel right of the y axis so it does not overdraw it.
                    drawGrayDottedLine(g, graphRect, yAxisHorizPos + 1, y, (int) graphRect.getMaxX(), y);
                }

                Rectangle2D textBounds = fm.getStringBounds(divLabel, g);
                // The text is right-aligned, leaving two tick lengths between the text and the
                // axis. String bounds measure y from the baseline, so subtracting centre y centres
                // the text on the tick.
                g.drawString(divLabel, (int) (yAxisHorizPos - tickLength - textBounds.getWidth() - tickLength), (int) (y - textBounds.getCenterY()));
            }
        }

        // back to regular font
        g.setFont(oldFont);
    }

    /**
     * Draw the y-axis label, if one has been set.
     */
    private void drawYAxisLabel(Graphics2D g) {
        if (yAxisLabel != null) {
            FontMetrics fm = g.getFontMetrics();
            Rectangle2D rect = getGraphRect();
            AttributedCharacterIterator iter = yAxisLabel.getIterator();
            // The bounds' centre y is negative (above the baseline). Adding it raises the label by
            // half its height plus a tick length above the plot. Subtracting centre x centres the
            // label over the y axis.
            Rectangle2D labelRect = fm.getStringBounds(iter, iter.getBeginIndex(), iter.getEndIndex(), g);

            // Drawn above the top of the y axis
            g.drawString(iter, (int)(rect.getMinX() - labelRect.getCenterX()), (int)(rect.getMinY() + labelRect.getCenterY() - tickLength));
        }
    }

    /**
     * Draw the x-axis label, if one has been set.
     */
    private void drawXAxisLabel(Graphics2D g) {
        if (xAxisLabel != null) {
            FontMetrics fm = g.getFontMetrics();
            Rectangle2D rect = getGraphRect();
            AttributedCharacterIterator iter = xAxisLabel.getIterator();
            Rectangle2D bounds = fm.getStringBounds(iter, iter.getBeginIndex(), iter.getEndIndex(), g);

            int xt = (int) (rect.getCenterX() - bounds.getCenterX());
            // Two text heights below the axis puts the label under the tick numbers.
            int yt = (int) (rect.getMaxY() + bounds.getHeight()*2 + tickLength);
            g.drawString(iter, xt, yt);
        }
    }

    /**
     * Set what should be drawn as the x-axis label. 
     */
    public void setXAxisLabel(AttributedString label) {
        this.xAxisLabel = label;
    }

    /**
     * Set what should be drawn as the y-axis label.
     */
    public void setYAxisLabel(AttributedString label) {
        this.yAxisLabel = label;
    }

    /**
     * Used to force a repaint when a property used for determining a 
     * draw operation may have changed.
     */
    public void forceRedraw() {
        invalidateCachedPoints();
        // Nulling points makes the next paint call the subclass's setPoints() to regenerate the
        // data.
        points = null;
        repaint();
    }

    /**
     * Set the text for the legend entries (corresponding to the series).
     * Note that only two entries are supported.
     */
    public void setLegend(String... names) {
        // The varargs array is kept as passed. The entries pair with pointsColors by index.
        legendNames = names;
    }
}
